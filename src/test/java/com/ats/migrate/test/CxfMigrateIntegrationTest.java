/*
 * Exercises the document web service end to end: each test builds a request object with
 * MigrateTestUtil, marshals it to XML through MigrateXmlService, sends it via
 * MigrateComunicacaoService wired to a live Recepcao SOAP port, and checks the code of the first
 * returned message item. setUp rebuilds the services, the port and a populated Filial before every
 * test, so tests share no state, but all of them need the remote endpoint to be reachable.
 */
package com.ats.migrate.test;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.util.builder.PessoaBuilder;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.XMLUtil;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.consulta.parametro.ParametrosConsulta;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.InvoiCyRetornoMensagemItem;
import com.ats.migrate.binding.ws.Recepcao;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;
import com.ats.migrate.binding.ws.RecepcaoSoapPort;
import com.ats.migrate.service.comunicacao.MigrateComunicacaoService;
import com.ats.migrate.service.comunicacao.MigrateXmlService;
import com.ats.migrate.service.comunicacao.impl.MigrateComunicacaoServiceImpl;
import com.ats.migrate.service.comunicacao.impl.MigrateXmlServiceImpl;
import com.ats.migrate.test.util.MigrateTestUtil;

import java.rmi.RemoteException;
import java.util.List;

import javax.xml.bind.JAXBException;
import javax.xml.bind.PropertyException;

import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CxfMigrateIntegrationTest {

	private static final Logger logger = LoggerFactory.getLogger(CxfMigrateIntegrationTest.class);
	
	private MigrateXmlService migrateXmlService ;
	private RecepcaoSoapPort migrateRecepcaoWebservice;
	private MigrateComunicacaoService migrateComunicacaoService;
	private Filial filial;
	
	@Before
	public void setUp() throws Exception {
		this.migrateXmlService = new MigrateXmlServiceImpl();
		// The port comes from the generated Recepcao service and is injected through
		// setMigrateRecepcaoHomologacaoWebservice, so every comunica call goes to that real
		// endpoint.
		this.migrateRecepcaoWebservice = new Recepcao().getRecepcaoSoapPort();
		final MigrateComunicacaoServiceImpl migrateComunicacaoService = new MigrateComunicacaoServiceImpl();
		migrateComunicacaoService.setMigrateRecepcaoHomologacaoWebservice(migrateRecepcaoWebservice);
		this.migrateComunicacaoService = migrateComunicacaoService;
		// This fully populated Filial is passed on every comunica call made by the tests.
		this.filial = PessoaBuilder.pessoaPreenchida(Filial.class).constroi();
	}

	@After
	public void tearDown() throws Exception {
		
	}

	@Test
	public void envio() throws PropertyException, JAXBException  {
		Envio envio = MigrateTestUtil.criaEnvio();
		// A submission has no parameter object, so an empty string is sent as the parameter XML;
		// the test then requires code 100 and exactly one extracted document.
		RecepcaoExecuteResponse retorno = mandaParaWebservice(envio, null);
		assertMensagem(100, retorno);
		List<Documento> docs = migrateXmlService.extraiDocumentos(retorno);
		Assert.assertEquals(1, docs.size());
	}

	@Test
	public void cancelamento() throws PropertyException, JAXBException  {
		EnvioEvento envio = MigrateTestUtil.criaCancelamento();
		RecepcaoExecuteResponse retorno = mandaParaWebservice(envio,null);
		assertMensagem(100, retorno);
	}
	
	@Test
	public void consulta() throws RemoteException, JAXBException  {
		Consulta consulta = MigrateTestUtil.criaConsulta();
		ParametrosConsulta parametro = MigrateTestUtil.criaParametrosConsulta();
		RecepcaoExecuteResponse retorno = mandaParaWebservice(consulta, parametro);
		// The query is checked against code 117, not 100; any other returned code fails the test.
		assertMensagem(117, retorno);

	}
	
	@Test
	public void retornoGuardaOCnpjDoDestinatario() {
		Documento doc = migrateXmlService.unmarshalDocumentoRetorno("<Documento><Resumo><DocCNPJDestinatario>01234567000189</DocCNPJDestinatario></Resumo></Documento>");
		Assert.assertTrue(XMLUtil.toJaxbStringGenerico(doc).contains("<DocCNPJDestinatario>01234567000189</DocCNPJDestinatario>"));
	}

	@Test
	public void retornoGuardaOValorTotalComCentavos() {
		Documento doc = migrateXmlService.unmarshalDocumentoRetorno("<Documento><Resumo><DocVlrTotal>45678.90</DocVlrTotal></Resumo></Documento>");
		Assert.assertTrue(XMLUtil.toJaxbStringGenerico(doc).contains("<DocVlrTotal>45678.90</DocVlrTotal>"));
	}

	/**
	 * Marshals the request and the optional parameter object to XML strings, hands both to
	 * comunica together with the shared filial, and logs the whole response at debug level as
	 * indented UTF-8 XML before returning it.
	 */
	private RecepcaoExecuteResponse mandaParaWebservice(final Object envio, final Object parametro) throws JAXBException, PropertyException {
		
		// Fails before any marshalling or network call when the request is null.
		new ValidationDSL().naoNulo("objeto a enviar", envio).validaParametros();
		
		String xmlIntegracao = this.migrateXmlService.paraString(envio);
		String xmlParametro = parametro==null ? "" : this.migrateXmlService.paraString(parametro);
		
		final RecepcaoExecuteResponse retorno = this.migrateComunicacaoService.comunica(xmlIntegracao, xmlParametro, filial);
		
		logger.debug("Retorno do WS {}", XMLUtil.toJaxbString(retorno, "UTF-8", true));
		
		return retorno;
		
	}

	private void assertMensagem(final int codigoEsperado, final RecepcaoExecuteResponse retorno) {
		// Only the first message item is checked; an empty item list makes next() throw
		// NoSuchElementException, and a null retorno or mensagem throws NullPointerException, so
		// the test errors instead of failing the assertion.
		final InvoiCyRetornoMensagemItem mensagemItem  = retorno.getInvoicyretorno().getMensagem().getMensagemItem().iterator().next();
		// The failure text includes the returned description, so a mismatch shows the service's
		// explanation next to the expected and actual codes.
		Assert.assertEquals("Mensagem difere do esperado: " + mensagemItem.getDescricao() + "; código do erro:", codigoEsperado,  mensagemItem.getCodigo());
	}
}
