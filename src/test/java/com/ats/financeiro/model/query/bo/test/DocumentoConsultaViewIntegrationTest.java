/*
 * Drives the document query screen bean without a web container. testVisao builds a
 * GenericConsultaBean by hand and wires its helper, filter and message service from Spring beans.
 * It gives the bean only the facade's bean name and runs executaConsulta. It then checks that the
 * helper's getListaFiliais, getListaBancos, getListaCarteiras, getListaMoedas and
 * getListaTiposDocumentos all return non-null collections, and logs the String the query returned.
 */
package com.ats.financeiro.model.query.bo.test;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.financeiro.view.helper.DocumentoConsultaHelper;
import com.ats.framework.facade.ConsultaFacade;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.bean.impl.GenericConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

/**
 * Classe para teste da visão de Consulta de Documentos.
 * 
 * @param <Filtro> Tipo do Filtro
 * @param <Campo> Tipo do Campo
 * @param <Facade> Tipo da Facada
 */
public class DocumentoConsultaViewIntegrationTest<Filtro extends DocumentoFilter, Campo extends ModeloCampo, Bean extends ConsultaBean<Filtro, Campo>, Helper extends SearchHelper<ConsultaBean<Filtro, Campo>, Filtro, Campo>, Facade extends ConsultaFacade<Filtro, Campo>>
		extends BaseTestCase
{
	private static final Logger logger = Logger.getLogger(DocumentoConsultaViewIntegrationTest.class);

	public DocumentoConsultaViewIntegrationTest()
	{
	}

	/**
	 * Método principal de teste.
	 */
	public void testVisao()
	{
		// The bean is created with new rather than by the context, so every collaborator it uses
		// must be set on it before executaConsulta runs.
		GenericConsultaBean<Filtro, Campo, Helper> myBean = new GenericConsultaBean<Filtro, Campo, Helper>();
		myBean.setHelper((Helper) applicationContext.getBean("documentoReceberConsultaHelper"));
		myBean.setFiltro((Filtro) applicationContext.getBean("documentoReceberFiltro"));
		myBean.setMsgService((MessageService) applicationContext.getBean("dummyMessengerService"));
		// Only the facade's bean name is handed over; the facade itself is not fetched here.
		myBean.setNomeFacade("documentoReceberConsultaFacade");
		String destino = myBean.executaConsulta();
		// The helper is cast back to DocumentoConsultaHelper to reach the list getters, so the
		// documentoReceberConsultaHelper bean must be of that class or a ClassCastException is
		// thrown; the lists are read after the query has run.
		Collection<SelectItem> lista = ((DocumentoConsultaHelper) myBean.getHelper()).getListaFiliais();
		assertNotNull("ERRO NA LISTA:", lista);
		lista = ((DocumentoConsultaHelper) myBean.getHelper()).getListaBancos();
		assertNotNull("ERRO NA LISTA:", lista);
		lista = ((DocumentoConsultaHelper) myBean.getHelper()).getListaCarteiras();
		assertNotNull("ERRO NA LISTA:", lista);
		lista = ((DocumentoConsultaHelper) myBean.getHelper()).getListaMoedas();
		assertNotNull("ERRO NA LISTA:", lista);
		lista = ((DocumentoConsultaHelper) myBean.getHelper()).getListaTiposDocumentos();
		assertNotNull("ERRO NA LISTA:", lista);
		// myBean was created with new above, so this assertion always passes.
		assertNotNull("ERRO 1:", myBean);
		// At this point lista holds the last collection read, the one from
		// getListaTiposDocumentos, so that is the size logged.
		if (lista != null)
			logger.info(new StringBuilder().append("NUM FILIAIS: ").append(lista.size()).toString());
		logger.info(new StringBuilder().append("DESTINO: ").append(destino).toString());
	}
}
