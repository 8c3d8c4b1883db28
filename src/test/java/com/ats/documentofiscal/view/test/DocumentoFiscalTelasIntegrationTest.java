/*
 * Screens of the module documentofiscal as the web start joins them (spring/modulos/documentofiscal.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.documentofiscal.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ConfigEnvioEmail;
import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.documentofiscal.view.bean.impl.LoteNotaDialogoManutencaoBeanImpl;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.documentofiscal.model.pojo.filtro.ApuracaoStFemFilter;
import com.ats.framework.model.util.PeriodoUtil;
import java.math.BigDecimal;
import com.ats.documentofiscal.model.pojo.auxiliar.OrdemCompraAuxiliar;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.model.pojo.filtro.OrdemCompraFilter;
import com.ats.documentofiscal.view.bean.impl.LoteNotaConsultaBeanImpl;
import com.ats.documentofiscal.view.bean.impl.OrdemCompraPesquisaBeanImpl;
import com.ats.documentofiscal.view.bean.impl.ParametroOrdemCompraConfigurationBeanImpl;
import com.ats.documentofiscal.view.bean.impl.CancelamentoLoteNFEntradaDialogoBeanImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;

import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.jmock.Expectations;
import org.jmock.Mockery;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;

public class DocumentoFiscalTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testContaDeEmailDoCompradorGravadaPeloDialogo() {
		BO<Comprador> bo = (BO<Comprador>) applicationContext.getBean("compradorBO");
		Comprador comprador = new Comprador();
		comprador.setCodigo("CMPT1");
		comprador.setNome("Comprador dos testes");
		bo.inclui(comprador);
		GenericDialogoManutencaoBean<Comprador, ?, ?> dialogo = (GenericDialogoManutencaoBean<Comprador, ?, ?>) applicationContext
				.getBean("compradorDialogoManutencaoBean");
		dialogo.setPojo(comprador);
		dialogo.setModo("alteracao");
		ConfigEnvioEmail email = new ConfigEnvioEmail();
		email.setServidorEnvio("smtp.localhost");
		email.setUsuario("compras");
		comprador.setConfigEnvioEmail(email);
		assertNull("A conta de e-mail sem porta foi aceita.", dialogo.alterar());
		email.setPorta(25);
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("smtp.localhost", bo.buscaPeloId(comprador.getId()).getConfigEnvioEmail().getServidorEnvio());
	}

	@SuppressWarnings("unchecked")
	public void testCancelamentoDeLoteSemFiltroRecusado() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		CancelamentoLoteNFEntradaDialogoBeanImpl<?> tela = (CancelamentoLoteNFEntradaDialogoBeanImpl<?>) applicationContext
				.getBean("cancelamentoLoteNFEntradaDialogoBean");
		tela.limpar();
		assertNull(tela.filtrar());
		assertNull("Um lote foi escolhido sem filtro.", tela.getIdLote());
	}

	@SuppressWarnings("unchecked")
	private Filial filialNaSessao() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		return filial;
	}

	private Session sessao() {
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	@SuppressWarnings("unchecked")
	public void testLotesDeNotasDaFilialConsultados() {
		Filial filial = filialNaSessao();
		sessao().createSQLQuery("insert into lotenota (id, dataentrada, finalizado, filial_id) values (:id, :data, false, :filial)")
				.setParameter("id", 990101L).setParameter("data", new Date()).setParameter("filial", filial.getId()).executeUpdate();
		LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?> tela = (LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>) applicationContext
				.getBean("loteNotaConsultaBean");
		tela.filtrar();
		assertEquals(1, tela.getDadosConsulta().size());
		assertEquals(Long.valueOf(990101L), tela.getDadosConsulta().get(0).getMestre().getId());
	}

	/**
	 * The purchase order OCT1 of the branch, written straight into its table, searched by its code.
	 */
	@SuppressWarnings("unchecked")
	private OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> ordemCompraPesquisada() {
		Filial filial = filialNaSessao();
		sessao().createSQLQuery("insert into ordemcompra (id, codigo, dataemissao, filial_id, statusordemcompra) values (:id, :codigo, :data, :filial, :status)")
				.setParameter("id", 990102L).setParameter("codigo", "OCT1").setParameter("data", new Date()).setParameter("filial", filial.getId())
				.setParameter("status", StatusOrdemCompra.EM_ABERTO.name()).executeUpdate();
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = (OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter>) applicationContext
				.getBean("ordemCompraPesquisaBean");
		tela.setFiltro(new OrdemCompraFilter());
		tela.getFiltro().setCodigo("OCT1");
		tela.filtrar();
		return tela;
	}

	public void testOrdensDeCompraPesquisadas() {
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = ordemCompraPesquisada();
		assertEquals(1, tela.getDadosPesquisa().size());
		assertEquals(StatusOrdemCompra.EM_ABERTO, tela.getDadosPesquisa().get(0).getStatus());
	}

	@SuppressWarnings("unchecked")
	public void testOrdensDeCompraImpressas() throws Exception {
		OrdemCompraPesquisaBeanImpl<OrdemCompraAuxiliar, OrdemCompraFilter> tela = ordemCompraPesquisada();
		OrdemCompraFilter filtro = tela.getFiltro();
		filtro.setDados(tela.getDadosPesquisa());
		GenericDialogoImpressaoBean<OrdemCompraFilter> impressao = (GenericDialogoImpressaoBean<OrdemCompraFilter>) applicationContext.getBean("ordemCompraDialogoImpressaoBean");
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
	}

	public void testControleDeAcessoDasOrdensDeCompraGravado() {
		filialNaSessao();
		ParametroOrdemCompraConfigurationBeanImpl parametros = (ParametroOrdemCompraConfigurationBeanImpl) applicationContext
				.getBean("parametroOrdemCompraConfigurationBean");
		parametros.inicializa();
		assertEquals("confirmar", parametros.confirmar());
		assertNotNull(parametros.getControleAcessoOrdemCompraHelper().getParametro().getId());
	}

	@SuppressWarnings("unchecked")
	public void testDocumentoProprioDeEntradaAbertoParaInclusao() {
		filialNaSessao();
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		Map<String, Object> requisicao = new HashMap<String, Object>();
		requisicao.put("resetarDialogo", Boolean.TRUE);
		requisicao.put(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				ignoring(faces);
			}
		});
		FacesMockUtil.registerFacesContext(faces);
		try {
			GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?> dialogo = (GenericDialogoManutencaoBean<DocumentoProprioEntrada, ?, ?>) applicationContext
					.getBean("documentoProprioEntradaDialogoManutencaoBean");
			assertTrue(dialogo.getAutorizado());
			assertEquals("inclusao", dialogo.getModo());
			assertNotNull(dialogo.getPojo().getTransportador());
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/**
	 * A lot of entry notes made as its screens make it: the simple note dialog opened for inclusion by the lot's screen (the
	 * request attributes the lot's screen writes), the note typed and confirmed, which creates the lot; the lot found by the
	 * consultation of lots and printed (RelatorioLoteNotaServiceImpl, relatorioEntradaDeNotas).
	 */
	@SuppressWarnings("unchecked")
	public void testLoteDeNotasFeitoEImpresso() throws Exception {
		Filial filial = filialNaSessao();
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setNome("Fornecedor dos testes");
		sessao().save(fornecedor);
		Mockery mockery = new Mockery();
		final FacesMockUtil.FacesContextMock faces = mockery.mock(FacesMockUtil.FacesContextMock.class);
		FacesMockUtil.ExternalContextMock externo = mockery.mock(FacesMockUtil.ExternalContextMock.class);
		mockery.checking(FacesMockUtil.expectExternalContext(faces, externo));
		Map<String, Object> requisicao = new HashMap<String, Object>();
		requisicao.put("resetNota", Boolean.TRUE);
		requisicao.put(GenericDialogoManutencaoBean.PARAMETRO_ACAO_MANUTENCAO, "incluir");
		FacesMockUtil.expectParametersAttributes(mockery, externo, requisicao);
		mockery.checking(new Expectations() {
			{
				ignoring(faces);
			}
		});
		FacesMockUtil.registerFacesContext(faces);
		try {
			LoteNotaDialogoManutencaoBeanImpl<LoteNota> dialogo = (LoteNotaDialogoManutencaoBeanImpl<LoteNota>) applicationContext
					.getBean("loteNotaDialogoManutencaoBean");
			assertTrue(dialogo.getAutorizado());
			assertEquals("inclusao", dialogo.getModo());
			DocumentoEntradaSimples nota = (DocumentoEntradaSimples) dialogo.getDocumentoEntradaBean().getPojo();
			// as the note's page does when it opens for an inclusion
			dialogo.getHelperDocumento().limpa(nota);
			dialogo.getHelperDocumento().processaParaExibicao();
			nota.setNumero("4711");
			nota.setSerie("1");
			nota.setPessoa(fornecedor);
			nota.setModeloNotaFiscal(ModeloNotaFiscal.NF_ENTRADA);
			nota.setEspecieNotaFiscal(EspecieNotaFiscal.NF);
			nota.setDataEmissao(new Date());
			nota.setDataEntrada(new Date());
			nota.getValorNF().getTotalNF().setValorTotalNota(new BigDecimal("250.00"));
			dialogo.confirmar();
			assertNotNull("O lote não foi criado.", dialogo.getIdLote());
		} finally {
			FacesMockUtil.cleanup();
		}
		LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?> consulta = (LoteNotaConsultaBeanImpl<ConsultaLoteNotaFilter, LoteNota, ?>) applicationContext
				.getBean("loteNotaConsultaBean");
		consulta.filtrar();
		assertEquals(1, consulta.getDadosConsulta().size());
		assertEquals(1, consulta.getDadosConsulta().get(0).getDetalhes().size());
		ConsultaLoteNotaFilter filtro = consulta.getFiltro();
		filtro.setDados(consulta.getDadosConsulta());
		GenericDialogoImpressaoBean<ConsultaLoteNotaFilter> impressao = (GenericDialogoImpressaoBean<ConsultaLoteNotaFilter>) consulta.getRelatorioBean();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 5, "ISO-8859-1").startsWith("%PDF"));
		assertEquals(filial, consulta.getDadosConsulta().get(0).getMestre().getFilial());
	}

	/**
	 * The ICMS ST and FEM calculation of a branch without entry notes in the month: the report's query runs and the print
	 * says there is nothing to print.
	 */
	@SuppressWarnings("unchecked")
	public void testApuracaoStFemSemNotasNadaImprime() throws Exception {
		GenericDialogoImpressaoBean<ApuracaoStFemFilter> impressao = (GenericDialogoImpressaoBean<ApuracaoStFemFilter>) applicationContext.getBean("relatorioApuracaoStFemBean");
		ApuracaoStFemFilter filtro = impressao.getFiltro();
		filtro.setFilial(filialNaSessao());
		filtro.setPeriodo(PeriodoUtil.mesCorrente());
		try {
			impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), new ByteArrayOutputStream());
			fail("A apuração sem notas foi impressa.");
		} catch (Exception e) {
			assertTrue(String.valueOf(e.getMessage()), String.valueOf(e.getMessage()).contains("Não foi encontrado nenhum dado"));
		}
	}
}
