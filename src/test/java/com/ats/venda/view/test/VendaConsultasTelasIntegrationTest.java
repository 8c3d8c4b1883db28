/*
 * Sales queries, rankings, goals and fiscal reports as the web start joins them
 * (spring/modulos/venda-consultas.xml), driven through their actions outside JSF: the beans of the
 * HTTP session are kept per test thread, the README user is logged in and the session gets the
 * branch of the first load directly, as the login does after a valid licence. The data each query
 * answers with is made in the test through the program's BOs and rolled back with it.
 */
package com.ats.venda.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.MetaGeral;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.filtro.MetaGeralFilter;
import com.ats.venda.view.bean.impl.MetasConsultaBeanImpl;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class VendaConsultasTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testMetaCadastradaEPesquisada() {
		MetaGeral meta = new MetaGeral();
		meta.setMetaPara(EstabelecerMeta.GERAL);
		meta.setPeriodo(PeriodoMetaGeral.MENSAL);
		meta.setTotalPedidos(new BigDecimal("5000.00"));
		meta.setTotalFaturado(new BigDecimal("4000.00"));
		((CadastroFacade<MetaGeral>) applicationContext.getBean("metaGeralFacade")).inclui(meta);
		grava();

		MetasConsultaBeanImpl<MetaGeral, MetaGeralFilter> tela = (MetasConsultaBeanImpl<MetaGeral, MetaGeralFilter>) applicationContext.getBean("metasConsultaBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setMetaPara(EstabelecerMeta.GERAL);
		tela.executaConsulta();
		assertTrue("A meta incluída não foi pesquisada.", tela.getDadosPesquisa().contains(meta));
	}

	/** Writes what the test made, as the request that made it would have, before the query reads it. */
	private void grava() {
		((DAO<?, ?>) applicationContext.getBean("pedidoDAO")).flush();
	}

	private <F extends Serializable> byte[] pdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
		return pdf.toByteArray();
	}
}
