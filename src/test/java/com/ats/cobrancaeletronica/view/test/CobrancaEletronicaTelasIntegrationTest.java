/*
 * Screens, grid and lookup of the module cobrancaeletronica as the web start joins them
 * (spring/modulos/cobrancaeletronica.xml), driven outside JSF: the beans of the HTTP session are
 * kept per test thread, the README user is logged in and, where a screen works with the branch,
 * the session gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.cobrancaeletronica.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.RelatorioTitulosProcessadosFilter;
import com.ats.cobrancaeletronica.model.pojo.auxiliar.TituloArquivoRetorno;
import com.ats.cobrancaeletronica.model.pojo.filtro.ArquivoRetornoFilter;
import com.ats.cobrancaeletronica.model.util.ArquivoRemessaCnab;
import com.ats.cobrancaeletronica.model.util.RegistroCnab;
import com.ats.cobrancaeletronica.view.bean.impl.ArquivoRetornoDialogoBeanImpl;
import com.ats.cobrancaeletronica.view.bean.impl.EmissaoBoletoConsultaBeanImpl;
import com.ats.cobrancaeletronica.view.bean.impl.ParametroCobrancaCadastroBeanImpl;
import com.ats.cobrancaeletronica.view.helper.ParametroCobrancaHelper;
import com.ats.cobrancaeletronica.view.dwr.CobrancaBancariaDWR;
import com.ats.financeiro.config.ParametroContasReceber;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.util.Date;
import java.util.Map;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

/**
 * Each test gets the session scope, the logged-in user and the branch FL001 from setUp; logOff in
 * tearDown ends the login.
 */
public class CobrancaEletronicaTelasIntegrationTest extends BaseTestCase {

	private AcessoService<?> acessoService;

	/**
	 * The branch the session holds; screens are checked against this very instance.
	 */
	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// Without a registered "session" scope, getBean of the session-scoped screens fails
		// outside a web request; SimpleThreadScope keeps one instance per thread.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		// FL001 must exist in the test database; a null here would make the branch assertions
		// compare against null.
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	public void testGradeInformaAFilialLogada() {
		CobrancaBancariaDWR dwr = (CobrancaBancariaDWR) applicationContext.getBean("cobrancaBancariaDWR");
		// The grid's DWR answers with the code of the branch put into the session in setUp.
		assertEquals("FL001", dwr.buscaCodigoFilialLogada());
	}

	public void testEmissaoDeBoletosNaoPesquisaSemModalidade() {
		EmissaoBoletoConsultaBeanImpl<?, ?> tela = (EmissaoBoletoConsultaBeanImpl<?, ?>) applicationContext.getBean("emissaoBoletoConsultaBean");
		// reiniciaConsulta fills the filter with the session's branch and an end date for the due
		// period.
		tela.reiniciaConsulta();
		assertSame(filial, tela.getFiltro().getFiliais()[0]);
		assertNotNull(tela.getFiltro().getPeriodoVencimento().getDataFinal());
		tela.executaConsulta();
		// Fails only when the search ran and returned rows; a refused search or an empty result
		// both pass.
		assertFalse("A pesquisa correu sem o banco e a modalidade.", tela.getConsultou() && !tela.getDadosPesquisa().isEmpty());
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}

	@SuppressWarnings("unchecked")
	public void testModalidadeSemDescricaoRecusadaPelaTela() {
		ParametroCobrancaCadastroBeanImpl<ParametroCobranca> tela = (ParametroCobrancaCadastroBeanImpl<ParametroCobranca>) applicationContext
				.getBean("parametroCobrancaCadastroBean");
		ParametroCobranca modalidade = new ParametroCobranca();
		modalidade.setFilial(filial);
		modalidade.setBanco(novoBanco());
		tela.setPojo(modalidade);
		// confirmar gives no navigation outcome, and neither ultimoPojo nor the id show a stored
		// record.
		assertNull(tela.confirmar());
		assertNull("A modalidade sem descrição foi gravada.", tela.getUltimoPojo());
		assertNull(modalidade.getId());
	}

	/**
	 * A record opened after another shows its own account, not the one the first showed.
	 */
	@SuppressWarnings("unchecked")
	public void testContaDaModalidadeAbertaDepoisDeOutra() {
		ParametroCobrancaCadastroBeanImpl<ParametroCobranca> tela = (ParametroCobrancaCadastroBeanImpl<ParametroCobranca>) applicationContext
				.getBean("parametroCobrancaCadastroBean");
		ParametroCobrancaHelper<?, ?> helper = (ParametroCobrancaHelper<?, ?>) tela.getHelper();
		// Two records in turn on the same screen and helper, so state left by the first would show
		// on the second.
		for (String numero : new String[] { "1001", "2002" }) {
			ContaBancaria conta = new ContaBancaria();
			conta.setNumero(numero);
			ParametroCobranca modalidade = new ParametroCobranca();
			modalidade.setContaBancaria(conta);
			tela.setModo("alteracao");
			tela.setPojo(modalidade);
			helper.processaParaExibicao();
			// assertSame demands the second record's own account object, not the one kept from the
			// first.
			assertSame(conta, helper.getContaBancaria());
		}
	}

	@SuppressWarnings("unchecked")
	public void testLayoutsDaRemessaDaModalidade() {
		ParametroCobranca modalidade = new ParametroCobranca();
		modalidade.setDescricao("Cobrança simples");
		modalidade.setBanco(novoBanco());
		((ParametroCobrancaBO<ParametroCobranca>) applicationContext.getBean("parametroCobrancaBO")).inclui(modalidade);
		assertEquals("A modalidade não tomou a filial da sessão.", filial, modalidade.getFilial());
		LookupService lookup = (LookupService) applicationContext.getBean("layoutRemessaLookup");
		// The lookup key is the saved modality's id joined with ";C".
		Map<String, String> layouts = lookup.buscaPelaChave(modalidade.getId() + ";C");
		// Every layout in ArquivoRemessaCnab.LAYOUTS must be offered for the modality.
		for (String layout : ArquivoRemessaCnab.LAYOUTS) {
			assertTrue(layouts.containsKey(layout));
		}
	}

	@SuppressWarnings("unchecked")
	public void testRelatorioDosTitulosDoRetornoImpresso() {
		GenericDialogoImpressaoBean<RelatorioTitulosProcessadosFilter> relatorio = (GenericDialogoImpressaoBean<RelatorioTitulosProcessadosFilter>) applicationContext
				.getBean("relatorioArquivoRetornoBean");
		TituloArquivoRetorno titulo = new TituloArquivoRetorno();
		titulo.setNossoNumero("0000123");
		titulo.setDataOcorrencia(new Date());
		titulo.setValorTitulo(10.5);
		titulo.setValorPago(10.5);
		RelatorioTitulosProcessadosFilter filtro = new RelatorioTitulosProcessadosFilter();
		filtro.getLiquidacoes().add(titulo);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		relatorio.getFacade().imprime(relatorio.getRelatorio(), filtro, FormatoRelatorio.PDF, relatorio.getOpcao(), pdf);
		// A PDF stream begins with the bytes "%PDF".
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}

	/**
	 * A CNAB 400 return of the bank, read with the branch's payment forms of the liquidation
	 * configured, hands to its report the title whose document the program does not have, and
	 * liquidates the branch's receivable of the other title with the next liquidation number, as
	 * the pages' liquidations get theirs.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testRetornoProcessadoComTituloNaoEncontrado() {
		// This DAO is used only for its generic inclui, to store a document type, a receivable and
		// a payment form.
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO");
		TipoDocumento tipo = new TipoDocumento();
		tipo.setTipoDocto("TRB");
		tipo.setDescricao("Título do retorno");
		tipo.setTipo(AmbasReceberPagar.RECEBER);
		// The type is stored first because the document refers to it.
		dao.inclui(tipo);
		DocumentoReceber documento = new DocumentoReceber();
		documento.setCodigoDocumento("RET-1");
		documento.setFilial(filial);
		documento.setPessoa(filial);
		documento.setTipoDocumento(tipo);
		documento.setSituacaoDocumento(TipoSituacaoDocumento.EM_ABERTO);
		documento.setDataEmissao(new Date());
		documento.setDataVencimento(new Date());
		documento.setValorOriginal(100d);
		documento.setValorLiquidoDocumento(100d);
		documento.setValorPago(0d);
		documento.setValorDevolvido(0d);
		dao.inclui(documento);
		FormaPagamento forma = new FormaPagamento();
		forma.setDescricao("Cobrança bancária");
		forma.setAtivo(true);
		((HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO")).inclui(forma);
		ParametroContasReceber parametros = (ParametroContasReceber) applicationContext.getBean("cobrancaParametroContasReceber");
		// Both liquidation forms of the branch point at the new form, with and without bank
		// integration.
		parametros.setLiqCobComIntegBanc(forma, filial);
		parametros.setLiqCobSemIntegBanc(forma, filial);
		// The header is "02RETORNO" padded to 400 characters; replace(76, 79) puts bank 999 at
		// positions 77 to 79, the code novoBanco gives.
		StringBuilder cabecalho = new StringBuilder(String.format("%-400s", "02RETORNO"));
		cabecalho.replace(76, 79, "999");
		StringBuilder titulo = new StringBuilder(String.format("%-400s", "1"));
		// The unknown title: nosso número 000000999991 at 71 to 82, occurrence 02 at 109 to 110,
		// sequence 2.
		titulo.replace(70, 82, "000000999991").replace(108, 110, "02").replace(394, 400, "000002");
		// The paid title carries the stored document's id in the company field, so it is found and
		// liquidated for R$ 100,00.
		String pago = new RegistroCnab(400).num(1, 1, 1).alfa(38, 62, String.valueOf(documento.getId())).num(71, 82, 5).num(109, 110, 6)
				.num(111, 116, "150320").valor(153, 165, 100d).valor(254, 266, 100d).num(296, 301, "160320").num(395, 400, 3).toString();
		ArquivoRetornoDialogoBeanImpl<ArquivoRetornoFilter> tela = (ArquivoRetornoDialogoBeanImpl<ArquivoRetornoFilter>) applicationContext
				.getBean("arquivoRetornoDialogoBean");
		tela.getFiltro().setBanco(novoBanco());
		tela.getFiltro().setArquivoRetorno((cabecalho + "\r\n" + titulo + "\r\n" + pago + "\r\n").getBytes());
		// confirmar processes the file and hands the result to the report bean read below.
		tela.confirmar();
		RelatorioTitulosProcessadosFilter relatorio = ((GenericDialogoImpressaoBean<RelatorioTitulosProcessadosFilter>) applicationContext
				.getBean("relatorioArquivoRetornoBean")).getFiltro();
		assertNotNull("O arquivo de retorno não foi processado.", relatorio);
		assertEquals(1, relatorio.getNaoProcessadosNaoEncontrados().size());
		assertEquals("000000999991", ((TituloArquivoRetorno) relatorio.getNaoProcessadosNaoEncontrados().get(0)).getNossoNumero());
		assertEquals(1, relatorio.getLiquidacoes().size());
		// get(0) throws if the document got no movement; a null number means the liquidation was
		// stored without one.
		Object numero = dao.getHibernateTemplate().find("select m.liquidacaoDocumento.numeroLiquidacao from MovimentoDocumento m where m.documento.id = ?", documento.getId()).get(0);
		assertNotNull("A liquidação do retorno não foi numerada.", numero);
	}

	@SuppressWarnings("unchecked")
	private Banco novoBanco() {
		Banco banco = new Banco();
		banco.setCodigo("999");
		banco.setNome("Banco de testes");
		((BO<Banco>) applicationContext.getBean("bancoBO")).inclui(banco);
		return banco;
	}
}
