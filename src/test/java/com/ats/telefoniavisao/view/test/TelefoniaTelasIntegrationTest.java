/*
 * Telephony screens as the web start joins them (spring/modulos/telefoniavisao.xml, venda-telefonia.xml,
 * verba.xml, comissao.xml), driven outside JSF: the beans of the HTTP session are kept per test thread,
 * the README user is logged in and the session gets the branch of the first load directly, as the login
 * does after a valid licence. A maintenance dialog clears its record for the next one once it is saved,
 * so such a dialog is driven, as in a request, with no transaction of the test around it, and the test
 * removes what it saved; the other jobs run in the test's transaction, rolled back at its end.
 */
package com.ats.telefoniavisao.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;
import com.ats.telefoniapojo.model.pojo.ServicoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.filter.RelatorioVendasVendedorFilter;
import com.ats.telefoniavisao.view.bean.ImportaExtratoPriceConfiguracaoDialogoBean;
import com.ats.telefoniavisao.view.bean.impl.AtualizarDadosTelefoniaDialogoManutencaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.RelatorioVendasVendedorBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.RelatorioVendasVendedorImpressaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.VinculoServicosExtratoDialogoManutencaoBeanImpl;
import com.ats.venda.model.pojo.filtro.enumeration.TipoPeriodoVenda;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.comissao.model.bo.consulta.ComissaoRelatorioBO;
import com.ats.comissao.model.bo.consulta.impl.auxiliar.DadoComissaoContaCorrente;
import com.ats.comissao.model.pojo.ContaCorrenteComissao;
import com.ats.comissao.model.pojo.TipoLancComissao;
import com.ats.comissao.model.pojo.filtro.ComissaoRelatorioFilter;
import com.ats.comissao.model.pojo.filtro.enumeration.OrdemComissao;
import com.ats.framework.exception.ValidationException;
import com.ats.telefonia.model.bo.ComissaoTelefoniaProdutoBO;
import com.ats.telefoniapojo.enumeration.TipoColunaExtrato;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaProduto;
import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;
import com.ats.telefoniavisao.view.bean.ComissaoTelefoniaProdutoDialogoBean;
import com.ats.telefoniavisao.view.dwr.CadastroConfigImpExtratoMestreDetalhe;
import com.ats.venda.model.pojo.telefonia.auxiliar.ContratoModificadoPojoAuxiliar;
import com.ats.venda.view.bean.telefonia.impl.ModificacaoContratosDialogoManutencaoBeanImpl;
import com.ats.verba.facade.DescricaoRegraNegocioTelefoniaCadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;
import com.ats.verba.view.dwr.ConfigPlanilhaVerbasTelefoniaDWR;
import com.ats.verba.view.helper.impl.ConfigPlanilhaVerbasTelefoniaFormHelperImpl;
import com.ats.verba.view.helper.impl.DescricaoRegraNegocioTelefoniaFormHelperImpl;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.comissao.model.pojo.auxiliar.ConsultaComissaoMestre;
import com.ats.comissao.view.bean.impl.ConsultaComissaoBeanImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.venda.model.pojo.filtro.ConsultaComissaoFilter;
import com.ats.venda.model.pojo.enumeration.PeriodoMetaGeral;
import com.ats.venda.model.pojo.enumeration.EstabelecerMeta;
import com.ats.venda.model.pojo.MetaGeralVendedor;
import com.ats.venda.model.pojo.filtro.enumeration.InformacaoUtilizadaComissao;
import com.ats.venda.model.pojo.filtro.enumeration.OrigemComissao;
import com.ats.telefoniapojo.enumeration.PlanosDeFachadaExtrato;
import com.ats.telefoniapojo.enumeration.StatusContrato;
import com.ats.telefoniapojo.model.pojo.PlanoExtratoOperadora;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniavisao.view.bean.impl.AlteracaoPrecosOperadoraDialogoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.ConfigImportacaoStatusGedBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.VinculoPlanosExtratoDialogoManutencaoBeanImpl;
import com.ats.venda.model.dao.telefonia.ContratoTelefoniaDAO;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.model.pojo.telefonia.HistoricoContrato;
import com.ats.venda.model.pojo.telefonia.TelefoneHabilitado;
import com.ats.venda.view.bean.telefonia.impl.ContratoTelefoniaAlteracaoDialogoBeanImpl;
import com.ats.venda.view.bean.telefonia.impl.ContratoTelefoniaEnviadoCentralDialogoBeanImpl;
import com.ats.venda.view.bean.telefonia.impl.ContratoTelefoniaRecebidoCentralDialogoBeanImpl;
import com.ats.venda.view.bean.telefonia.impl.ImportaPlanilhaStatusGedManutencaoBeanImpl;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.enumeration.Meses;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoConsultaContestacao;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;
import com.ats.telefoniavisao.view.bean.ImportaExtratoComissaoConfiguracaoDialogoBean;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.filter.telefonia.PlanilhaContestacaoFilter;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;
import com.ats.venda.model.pojo.telefonia.ContestacaoItem;
import com.ats.venda.model.pojo.telefonia.ImportacaoExtrato;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.util.PedidoUtil;
import com.ats.venda.view.bean.telefonia.impl.ContestacaoDialogoBeanImpl;
import com.ats.venda.view.helper.telefonia.impl.ImportacaoExtratoOperadoraHelperImpl;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.operadora.model.pojo.ColunaConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.ConfigPlanilhaVerbasTelefonia;
import com.ats.operadora.model.pojo.ItemConfigPlanilhaVerba;
import com.ats.operadora.model.pojo.VerbaTelefonia;
import com.ats.operadora.model.pojo.enumeration.SubstituiAcrescenta;
import com.ats.telefonia.model.bo.ComissaoTelefoniaFaturamentoBO;
import com.ats.telefonia.model.bo.ComissaoTelefoniaOperacaoPlanoBO;
import com.ats.telefoniapojo.enumeration.TipoColaborador;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.VinculoOperacaoExtrato;
import com.ats.telefoniavisao.view.bean.ComissaoTelefoniaFaturamentoDialogoBean;
import com.ats.telefoniavisao.view.bean.ComissaoTelefoniaOperacaoPlanoDialogoBean;
import com.ats.telefoniavisao.view.bean.impl.CadastroPromocaoDialogoManutencaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.PrecoChipOperadoraRegDialogoManutencaoBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.PromocaoTelefoniaPesquisaBeanImpl;
import com.ats.telefoniavisao.view.bean.impl.VinculoOperacaoExtratoManutencaoBeanImpl;
import com.ats.verba.model.bo.ValorVerbaTelefoniaBO;
import com.ats.verba.model.pojo.ValorVerbaTelefonia;
import com.ats.verba.view.bean.impl.ImportacaoPlanilhaVerbaDialogoBeanImpl;
import com.ats.framework.view.helper.impl.PlanilhaUploadFormHelperImpl;
import com.ats.framework.view.mock.FacesMockUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.stream.Collectors;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.text.SimpleDateFormat;

import javax.faces.application.FacesMessage;
import javax.faces.component.UIInput;
import javax.faces.event.ValueChangeEvent;

import org.apache.myfaces.custom.fileupload.StorageStrategy;
import org.apache.myfaces.custom.fileupload.UploadedFile;
import org.apache.poi.hssf.usermodel.HSSFRow;
import org.apache.poi.hssf.usermodel.HSSFSheet;
import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.BeanWrapperImpl;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Every test shares the branch and login set in setUp; a test's records stay after it only when
 * saved through semTransacao, semTransacaoInclui or novaTransacao, and those tests remove them in
 * a finally block through exclui or excluiVenda.
 */
public class TelefoniaTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept from setUp so that tearDown logs off through the same service that logged the user in;
	 * only logIn and logOff are called on it, so the wildcard type is enough.
	 */
	private AcessoService<?> acessoService;

	/**
	 * The branch loaded by key in setUp and handed to the session service; venda() makes every
	 * order for it, filter defaults are compared with it, and some tests change its regional or
	 * branch code inside their transaction.
	 */
	private Filial filial;

	@SuppressWarnings("unchecked")
	@Override
	protected void setUp() throws Exception {
		// Must run first, because the lines after it read applicationContext from the base class.
		super.setUp();
		// The "session" scope is registered as a per-thread scope before any session bean is
		// looked up, so session beans resolve with no HTTP request and each later getBean of the
		// same name on this thread returns the same instance; this is why a screen fetched again
		// in a test keeps its state.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// A false return from logIn fails setUp, so no test body runs without the logged-in user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
		// The branch is read by its key and set on the session service here, taking the place of
		// the step the login page runs after the licence check.
		filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
	}

	@Override
	protected void tearDown() throws Exception {
		// Logs off the user logged in by setUp before the base class's own teardown runs.
		acessoService.logOff();
		super.tearDown();
	}

	// ----------------------------------------------------------------------------------------------
	// Promoções e preços do chip
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testPromocaoIncluidaPelaTelaEEncontradaNaPesquisa() throws InterruptedException {
		// One dialog instance serves both the insert and the later alteration; as a session bean
		// on this thread it keeps its state between the two.
		final CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia> tela = (CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia>) applicationContext
				.getBean("cadastroPromocaoDialogoManutencaoBean");
		PromocaoTelefonia promocao = new PromocaoTelefonia();
		// The millisecond suffix makes the name unique per run, so the text search below can only
		// match this run's promotion.
		String marca = "natal" + System.currentTimeMillis();
		promocao.setNome("Promoção de testes " + marca);
		promocao.setAtivo(true);
		tela.setPojo(promocao);
		tela.setModo("inclusao");
		// The branch added to the screen's list is what the BO must later report as the
		// promotion's only participating branch.
		tela.getFiliais().add(filial);
		// Run with no transaction, like a page request, so the save commits at once and the search
		// and the cleanup in finally both see it.
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return tela.confirmar();
			}
		});
		// The dialog clears its record for the next one after a save, so the saved promotion is
		// read from getUltimoPojo; null means nothing was saved.
		PromocaoTelefonia gravada = tela.getUltimoPojo();
		assertNotNull("A promoção não foi gravada pela tela.", gravada);
		// The finally block removes the committed promotion even when an assertion in between
		// fails.
		try {
			PromocaoTelefoniaPesquisaBeanImpl<PromocaoTelefonia> pesquisa = (PromocaoTelefoniaPesquisaBeanImpl<PromocaoTelefonia>) applicationContext
					.getBean("promocaoTelefoniaPesquisaBean");
			pesquisa.getFiltro().setStringPesquisa(marca);
			boolean encontrada = false;
			// the text index shows what was committed within a second (near real time)
			for (int tentativa = 0; tentativa < 10 && !encontrada; tentativa++) {
				Thread.sleep(300);
				// A null outcome keeps the user on the page, which is what the search is expected
				// to return.
				assertNull(pesquisa.executaConsulta());
				assertTrue("A pesquisa de promoções não correu.", pesquisa.getConsultou());
				for (PromocaoTelefonia p : pesquisa.getTabelaOrdenavel().getDados()) {
					// The or-assignment keeps the flag true once any row carries the saved id,
					// whatever rows come after it.
					encontrada |= gravada.getId().equals(p.getId());
				}
			}
			assertTrue("A promoção gravada não foi encontrada na pesquisa.", encontrada);
			// Read again through the BO so the check is on the stored branch list, which must be
			// exactly the session branch.
			assertEquals(Collections.singletonList(filial), ((BO<PromocaoTelefonia>) applicationContext.getBean("promocaoTelefoniaBO"))
					.buscaPeloId(gravada.getId()).getFiliaisParticipantes());
			// Altered as the page does: the promotion is read in one request and saved in another.
			final CadastroFacade<PromocaoTelefonia> fachada = (CadastroFacade<PromocaoTelefonia>) applicationContext.getBean("promocaoTelefoniaCadastroFacade");
			// The promotion is read in its own call with no transaction, so the screen gets a
			// detached record, as it would between two requests.
			tela.setPojo((PromocaoTelefonia) semTransacao(status -> fachada.busca(gravada)));
			tela.setModo("alteracao");
			tela.getPojo().setNome("Promoção alterada " + marca);
			// Saved in a separate call, then read once more, so the new name is checked on the
			// stored record.
			semTransacao(status -> tela.confirmar());
			assertEquals("A promoção não foi alterada pela tela.", "Promoção alterada " + marca, ((PromocaoTelefonia) semTransacao(status -> fachada.busca(gravada))).getNome());
		} finally {
			// exclui removes it in a transaction of its own, since the insert was committed
			// outside the test's transaction.
			exclui("promocaoTelefoniaBO", gravada);
		}
	}

	@SuppressWarnings("unchecked")
	public void testPrecoDoChipRepetidoNaVigenciaERecusado() {
		// The operator is committed because the dialog's saves below commit too and refer to it;
		// it is removed last, after the price that points at it.
		final Fornecedor operadora = semTransacaoInclui("fornecedorBO", fornecedor("Operadora de testes"));
		final PrecoChipOperadoraRegDialogoManutencaoBeanImpl<PrecoChipOperadoraRegional> tela = (PrecoChipOperadoraRegDialogoManutencaoBeanImpl<PrecoChipOperadoraRegional>) applicationContext
				.getBean("precoChipOperadoraRegDialogoManutencaoBean");
		// Both rounds use the same date, operator, first regional and price, so the second round
		// is an exact repeat of the first.
		final Date vigencia = new Date();
		final PrecoChipOperadoraRegional[] gravados = new PrecoChipOperadoraRegional[2];
		try {
			for (int i = 0; i < 2; i++) {
				PrecoChipOperadoraRegional preco = new PrecoChipOperadoraRegional();
				preco.setDataVigencia(vigencia);
				preco.setOperadora(operadora);
				preco.setRegionalTelefonia(RegionalTelefonia.values()[0]);
				preco.setPreco(new BigDecimal("9.90"));
				tela.setPojo(preco);
				tela.setModo("inclusao");
				semTransacao(new TransactionCallback<Object>() {
					@Override
					public Object doInTransaction(TransactionStatus status) {
						return tela.confirmar();
					}
				});
				// A refused save leaves getUltimoPojo on the record of the first round, so the
				// same instance in both slots means the repeat was not stored.
				gravados[i] = tela.getUltimoPojo();
			}
			assertNotNull("O preço do chip não foi gravado pela tela.", gravados[0]);
			assertSame("O preço repetido foi gravado.", gravados[0], gravados[1]);

			GenericPesquisaSemLuceneManutencaoBean<PrecoChipOperadoraRegional, ?> pesquisa = (GenericPesquisaSemLuceneManutencaoBean<PrecoChipOperadoraRegional, ?>) applicationContext
					.getBean("precoChipOperadoraRegionalPesquisaBean");
			// This search runs at once with no index delay, so the saved price must be among its
			// rows straight away; contains uses the price's equals.
			assertNull(pesquisa.executaConsulta());
			assertTrue(pesquisa.getTabelaOrdenavel().getDados().contains(gravados[0]));
		} finally {
			// The price goes before the operator it refers to; exclui skips a null or unsaved
			// price when the first save failed.
			exclui("precoChipOperadoraRegionalBO", gravados[0]);
			exclui("fornecedorBO", operadora);
		}
	}

	// ----------------------------------------------------------------------------------------------
	// Comissões de telefonia
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testComissaoPorFaturamentoGravadaPelaTela() {
		ComissaoTelefoniaFaturamentoDialogoBean tela = (ComissaoTelefoniaFaturamentoDialogoBean) applicationContext.getBean("comissaoTelefoniaFaturamentoDialogoBean");
		// Called only so the screen's record exists before the percentages are set; its result is
		// dropped.
		tela.getPojo();
		tela.setPercVendedor(new BigDecimal("2.50"));
		tela.setPercGerente(new BigDecimal("1.00"));
		// With no supervisor percentage, the stored rows read back below must hold no supervisor
		// row at all.
		tela.setPercSupervisor(null);
		// Saved in the test's transaction, so these rows are rolled back with it and need no
		// cleanup.
		tela.confirmar();
		ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento> bo = (ComissaoTelefoniaFaturamentoBO<ComissaoPercFaturamento>) applicationContext
				.getBean("comissaoTelefoniaFaturamentoBO");
		BigDecimal vendedor = null;
		// Each stored row is checked: a supervisor row fails the test, and the seller's percentage
		// is taken from the seller row.
		for (ComissaoPercFaturamento c : bo.RetornaComissaoTelefoniaFaturamento()) {
			assertFalse("O supervisor sem percentual ficou gravado.", c.getColaborador() == TipoColaborador.SUPERVISOR);
			if (c.getColaborador() == TipoColaborador.VENDEDOR) {
				vendedor = c.getPercentualComissao();
			}
		}
		// compareTo ignores scale, so 2.5 stored with any number of decimals matches; a missing
		// seller row leaves vendedor null and makes compareTo throw.
		assertEquals(0, new BigDecimal("2.50").compareTo(vendedor));
	}

	@SuppressWarnings("unchecked")
	public void testComissaoPorOperacaoEPlanoGravadaPelaTela() {
		PlanoTelefonia plano = plano("PL1", "Plano controle de testes");
		OperacaoTelefonia operacao = operacao("OP1", "Ativação de testes", plano);
		ComissaoTelefoniaOperacaoPlanoDialogoBean tela = (ComissaoTelefoniaOperacaoPlanoDialogoBean) applicationContext
				.getBean("comissaoTelefoniaOperacaoPlanoDialogoBean");
		// The event carries the operation as its new value, as the page's operation field would on
		// change, and the screen lists that operation's plans from it.
		tela.carregaPlanosOperacaoTelefonia(new ValueChangeEvent(new UIInput(), null, operacao));
		// Exactly one row, because the operation was made with the single active plan of the line
		// above.
		assertEquals("O plano ativo da operação não foi listado.", 1, tela.getPlanosExibicao().size());
		// Only the seller's commission is typed on the listed plan's row; the other roles stay as
		// the screen left them.
		tela.getPlanosExibicao().iterator().next().setComisVendedor(new BigDecimal("15.00"));
		tela.confirmar();
		ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?> bo = (ComissaoTelefoniaOperacaoPlanoBO<ComissaoTelefoniaPlano, ?>) applicationContext
				.getBean("comissaoTelefoniaOperacaoPlanoBO");
		ComissaoTelefoniaPlano gravada = null;
		// Rows are read back for the same operation and plan pair, and the last seller row found
		// is the one checked.
		for (ComissaoTelefoniaPlano comissao : bo.RetornaComissaoTelefoniaOperacaoPlano(operacao, plano)) {
			if (comissao.getColaborador() == TipoColaborador.VENDEDOR) {
				gravada = comissao;
			}
		}
		assertNotNull("A comissão do vendedor não foi gravada.", gravada);
		assertEquals(0, new BigDecimal("15.00").compareTo(gravada.getValorComissao()));
	}

	/** Confirmed before an operation is chosen: the user is told the operation is missing. */
	public void testComissaoPorOperacaoConfirmadaSemOperacao() {
		ComissaoTelefoniaOperacaoPlanoDialogoBean tela = (ComissaoTelefoniaOperacaoPlanoDialogoBean) applicationContext
				.getBean("comissaoTelefoniaOperacaoPlanoDialogoBean");
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		// The fake request collects the screen's messages into mensagens; it has no parameters.
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
		try {
			// A null outcome keeps the user on the dialog when the operation is missing.
			assertNull(tela.confirmar());
		} finally {
			// Cleaned up in finally so the fake request does not stay on this thread for later
			// code.
			FacesMockUtil.cleanup();
		}
		assertEquals(1, mensagens.size());
		// The summary doubles as the failure text, so a wrong message is shown when the check
		// fails.
		assertTrue(mensagens.get(0).getSummary(), mensagens.get(0).getSummary().contains("Operação"));
	}

	// ----------------------------------------------------------------------------------------------
	// Vínculos do extrato
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testVinculoDeOperacaoDoExtratoRepetidoERecusado() {
		// The operation is committed because the link saves below commit and refer to it.
		final OperacaoTelefonia operacao = semTransacaoInclui("operacaoTelefoniaBO", novaOperacao("OP2", "Migração de testes"));
		final VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato> tela = (VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato>) applicationContext
				.getBean("vinculoOperacaoExtratoManutencaoBean");
		final VinculoOperacaoExtrato[] gravados = new VinculoOperacaoExtrato[2];
		try {
			for (int i = 0; i < 2; i++) {
				VinculoOperacaoExtrato vinculo = new VinculoOperacaoExtrato();
				vinculo.setTexto("MIGRACAO PRE POS TESTES");
				tela.setPojo(vinculo);
				tela.setModo("inclusao");
				// Operation ids go in as text, one per selected option, the form in which the
				// page's multi-select posts them.
				tela.setOperacoes(new String[] { operacao.getId().toString() });
				semTransacao(new TransactionCallback<Object>() {
					@Override
					public Object doInTransaction(TransactionStatus status) {
						return tela.confirmar();
					}
				});
				gravados[i] = tela.getUltimoPojo();
			}
			assertNotNull("O vínculo não foi gravado pela tela.", gravados[0]);
			// A refused repeat leaves getUltimoPojo on the first link, so the same instance in
			// both slots means no second link was stored.
			assertSame("O vínculo repetido foi gravado.", gravados[0], gravados[1]);
		} finally {
			// The link goes before the operation it refers to.
			exclui("vinculoOperacaoExtratoBO", gravados[0]);
			exclui("operacaoTelefoniaBO", operacao);
		}
	}

	/**
	 * Each step in the request of its page: the search lists the link of the text typed (in another case) and not the
	 * other; the link is opened by Alterar (read in that request) and saved with the other operation in the next, then
	 * opened by Excluir and deleted in the request after.
	 */
	@SuppressWarnings("unchecked")
	public void testVinculoDeOperacaoDoExtratoAlteradoEExcluidoDaPesquisa() {
		// Two operations and two links are committed before any screen runs, each link tied to its
		// own operation.
		final OperacaoTelefonia[] operacoes = { semTransacaoInclui("operacaoTelefoniaBO", novaOperacao("OP5", "Ativação de testes")),
				semTransacaoInclui("operacaoTelefoniaBO", novaOperacao("OP6", "Portabilidade de testes")) };
		final VinculoOperacaoExtrato[] vinculos = new VinculoOperacaoExtrato[2];
		String[] textos = { "ATIVACAO PRE DOS TESTES", "PORTABILIDADE POS DOS TESTES" };
		for (int i = 0; i < 2; i++) {
			vinculos[i] = new VinculoOperacaoExtrato();
			vinculos[i].setTexto(textos[i]);
			// The single-element collection is copied into an ArrayList so the stored link holds a
			// list that can be changed later, as the alteration below does.
			vinculos[i].setOperacoesVinculadas(new ArrayList<OperacaoTelefonia>(Collections.singleton(operacoes[i])));
			semTransacaoInclui("vinculoOperacaoExtratoBO", vinculos[i]);
		}
		GenericPesquisaSemLuceneManutencaoBean<VinculoOperacaoExtrato, SearchFilter> pesquisa = (GenericPesquisaSemLuceneManutencaoBean<VinculoOperacaoExtrato, SearchFilter>) applicationContext
				.getBean("vinculoOperacaoExtratoPesquisaBean");
		VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato> tela = (VinculoOperacaoExtratoManutencaoBeanImpl<VinculoOperacaoExtrato>) applicationContext
				.getBean("vinculoOperacaoExtratoManutencaoBean");
		CadastroFacade<VinculoOperacaoExtrato> fachada = (CadastroFacade<VinculoOperacaoExtrato>) applicationContext.getBean("vinculoOperacaoExtratoCadastroFacade");
		try {
			// The lower-case "pos dos testes" occurs only in the second text and in another case,
			// so a match shows the search ignores case and skips the first link.
			pesquisa.getFiltro().setStringPesquisa("pos dos testes");
			comoPagina(() -> pesquisa.executaConsulta());
			// Only ids are compared, so the search's result must be exactly the second link and
			// nothing else.
			assertEquals(Collections.singletonList(vinculos[1].getId()), pesquisa.getDadosPesquisa().stream().map(VinculoOperacaoExtrato::getId).collect(Collectors.toList()));
			// The same row is opened twice: first to alter it, moving it to the first operation,
			// then to delete it.
			for (String modo : new String[] { "alteracao", "exclusao" }) {
				// the dialog opened from the search's row: the record read again by its id, in the mode asked for
				comoPagina(() -> {
					// The dialog gets the record as busca returns it for the search row, not the
					// row object the search listed.
					tela.setPojo(fachada.busca(pesquisa.getDadosPesquisa().get(0)));
					tela.setModo(modo);
					// No operations are posted for the deletion, so the selection is null in that
					// mode.
					tela.setOperacoes("alteracao".equals(modo) ? new String[] { operacoes[0].getId().toString() } : null);
				});
				// A non-null outcome from confirmar is expected in both modes.
				comoPagina(() -> assertNotNull("O vínculo não foi gravado (" + modo + ").", tela.confirmar()));
			}
			// After the deletion the BO finds nothing under the second link's id.
			comoPagina(() -> assertNull("O vínculo não foi excluído.", ((BO<VinculoOperacaoExtrato>) applicationContext.getBean("vinculoOperacaoExtratoBO"))
					.buscaPeloId(vinculos[1].getId())));
		} finally {
			// The search text is cleared from the filter so the search bean does not keep it after
			// this test.
			pesquisa.getFiltro().setStringPesquisa(null);
			// exclui reads each id again and does nothing for one that is gone, so the link
			// deleted by the screen does not make the cleanup fail.
			exclui("vinculoOperacaoExtratoBO", vinculos[0]);
			exclui("vinculoOperacaoExtratoBO", vinculos[1]);
			exclui("operacaoTelefoniaBO", operacoes[0]);
			exclui("operacaoTelefoniaBO", operacoes[1]);
		}
	}

	// ----------------------------------------------------------------------------------------------
	// Verbas
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testPlanilhaDeVerbasImportadaSomaOsValoresDaChave() throws IOException {
		VerbaTelefonia verba = new VerbaTelefonia();
		verba.setCodigo("VB1");
		verba.setDescricao("Verba de ativação");
		// The verba and the profile are saved in the test's transaction; the import below runs in
		// the same transaction, so it sees them without a commit.
		inclui("verbaTelefoniaBO", verba);
		ConfigPlanilhaVerbasTelefonia perfil = new ConfigPlanilhaVerbasTelefonia();
		perfil.setCodigo("PERFIL1");
		perfil.setDescricao("Perfil de testes");
		perfil.setGuiaPlanilha("Verbas");
		// Data starts on the second line, so the header row that planilha() writes first is
		// skipped.
		perfil.setLinhaInicial(2);
		ItemConfigPlanilhaVerba chave = new ItemConfigPlanilhaVerba();
		chave.setOrdem(1);
		// Column A holds the key the values are grouped by.
		chave.setColuna("A");
		perfil.getItens().add(chave);
		ColunaConfigPlanilhaVerba valor = new ColunaConfigPlanilhaVerba();
		valor.setColunaVerba("B");
		valor.setVerba(verba);
		// ACRESCENTA is chosen so values of one key add up, which the sum asserted at the end
		// depends on.
		valor.setSubstituiAcrescenta(SubstituiAcrescenta.ACRESCENTA);
		perfil.setColunasVerba(new ArrayList<ColunaConfigPlanilhaVerba>(Collections.singletonList(valor)));
		inclui("configPlanilhaVerbasTelefoniaBO", perfil);

		ImportacaoPlanilhaVerbaDialogoBeanImpl tela = (ImportacaoPlanilhaVerbaDialogoBeanImpl) applicationContext.getBean("importacaoPlanilhaVerbaDialogoBean");
		tela.setPerfilImportacao(perfil);
		((PlanilhaUploadFormHelperImpl<?, ?>) tela.getPlanilhaHelper()).setArquivo(arquivo("verbas.xls",
				planilha("Verbas", new String[] { "Loja", "Valor" }, new String[] { "L01", "10,50" }, new String[] { "L01", "4,50" }, new String[] { "", "1" })));
		// All three rows, the blank-key one included, are loaded for display, and saving is
		// enabled.
		assertEquals("confirmar", tela.processarPlanilha());
		assertEquals(3, tela.getDadosImportacao().size());
		assertTrue(tela.getGravacaoDadosEnabled());
		tela.confirmar();
		// The stored value for L01 must be 10.50 + 4.50 = 15.00; the blank-key row adds nothing to
		// it.
		ValorVerbaTelefonia gravado = ((ValorVerbaTelefoniaBO<ValorVerbaTelefonia>) applicationContext.getBean("valorVerbaTelefoniaBO")).busca("L01", verba);
		assertEquals("Os valores da mesma chave não foram somados.", 0, new BigDecimal("15.00").compareTo(gravado.getValor()));
	}


	// ----------------------------------------------------------------------------------------------
	// Extrato da operadora, contestação e contas a receber, sobre uma venda feita pelo programa
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testExtratoDeComissaoImportadoBaixaALinhaVendida() throws IOException {
		// somenteData drops the time of day, so the sale date and the date written into the sheet
		// are the same day.
		Date dia = DateUtil.somenteData(new Date());
		// The sale stores the line with a dash, while the sheet below gives only the digits, and
		// the import is expected to find the sale anyway.
		Pedido venda = venda("1199999-0001", dia);
		// The statement layout must be saved before the import: columns A to F from the second
		// line, matching the header and rows of the sheet below.
		importaExtratoComissaoConfiguracaoDialogoBean();
		GenericDialogoManutencaoBean<ImportacaoExtrato, ?, ?> tela = (GenericDialogoManutencaoBean<ImportacaoExtrato, ?, ?>) applicationContext
				.getBean("importacaoExtratoOperadoraDialogoBean");
		ImportacaoExtratoOperadoraHelperImpl<?, ?> helper = (ImportacaoExtratoOperadoraHelperImpl<?, ?>) tela.getHelper();
		// These five cycle fields are also the key the stored cycle is looked up by after the
		// import.
		helper.setTipoExtrato("COMISSAO");
		helper.setCodigoAgenteVenda("AG01");
		helper.setQuinzenaCiclo(Quinzena.values()[0]);
		helper.setMesCiclo(Meses.values()[0]);
		helper.setAnoCiclo(2026);
		// The day written as dd/MM/yyyy text, the form the sheet's date column carries.
		String data = new SimpleDateFormat("dd/MM/yyyy").format(dia);
		// One row for the sold line and one for a number no sale has, giving one imported item and
		// one not found.
		helper.setArquivoConteudo(arquivo("extrato.xls", planilha("Extrato", new String[] { "Agente", "Data", "NTC", "Plano", "Operacao", "Valor" },
				new String[] { "AG01", data, "11999990001", "CONTROLE", "ATIVACAO", "35,00" },
				new String[] { "AG01", data, "11999990009", "CONTROLE", "ATIVACAO", "12,00" })));
		assertNull(helper.baixarArquivo());
		assertEquals("A linha vendida não foi encontrada no extrato.", 1, helper.getImportados().size());
		assertEquals(1, helper.getNaoEncontrados().size());
		// The cycle is fetched with the same five values set on the helper above.
		CicloImportacao ciclo = ((CicloImportacaoBO<CicloImportacao>) applicationContext.getBean("cicloImportacaoBO")).buscaPorCamposCiclo(
				TipoExtrato.COMISSAO, "AG01", Quinzena.values()[0], Meses.values()[0], 2026);
		assertNotNull("O ciclo importado não foi gravado.", ciclo);
		// Every item marked as found must lead, through its activation, to the sale made at the
		// start.
		for (ItemExtratoComissao item : ciclo.getImportacaoExtrato().getColecaoItemComissao()) {
			if (item.getStatusItemExtrato() == StatusItemExtrato.ENCONTRADO) {
				assertEquals(venda, item.getAtivacoesServicos().getPedido());
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void testLinhaNaoPagaContestadaEPlanilhaGerada() throws IOException {
		Date dia = DateUtil.somenteData(new Date());
		// This line is written with parentheses and a space, unlike the other sales' lines.
		Pedido venda = venda("(11) 99999-0002", dia);
		ContestacaoDialogoBeanImpl tela = (ContestacaoDialogoBeanImpl) applicationContext.getBean("contestacaoDialogoBean");
		tela.getFiltro().setTipo(TipoContestacao.values()[0]);
		// The search covers sales of this one day, so the new unpaid line must be among the items
		// listed.
		tela.getFiltro().setTipoConsulta(TipoConsultaContestacao.POR_PERIODO_VENDA);
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		assertNull(tela.pesquisar());
		// The sale's only item is the line expected among the contestation's items.
		Long linha = venda.getItens().iterator().next().getId();
		boolean listada = false;
		for (ContestacaoItem item : tela.getContestacao().getItens()) {
			listada |= linha.equals(item.getPedidoItemTelefonia().getId());
		}
		assertTrue("A linha vendida e não paga não foi listada.", listada);
		// The selection goes as a JSON array of ids, e.g. "[42]" for item 42, as the page's grid
		// posts it.
		tela.setJsonIdsSelecionados("[" + linha + "]");
		tela.confirmar();
		// The saved contestation holds one item, since one id was selected.
		Contestacao gravada = tela.getUltimaContestacao();
		assertNotNull("A contestação não foi gravada.", gravada.getId());
		assertEquals(1, gravada.getItens().size());

		GenericDialogoImpressaoBean<PlanilhaContestacaoFilter> planilha = (GenericDialogoImpressaoBean<PlanilhaContestacaoFilter>) applicationContext
				.getBean("planilhaContestacaoDialogoImpressaoBean");
		try {
			// the sheet opened by the link of another contestation first, then by this one's, in one login
			for (Object[] link : new Object[][] { { gravada.getId() + 1000, "OUTRA" }, { gravada.getId(), gravada.getCodigo() } }) {
				Map<String, Object> parametros = new HashMap<String, Object>();
				parametros.put("contestacaoId", link[0].toString());
				parametros.put("tipo", gravada.getTipo().name());
				parametros.put("codigoContestacao", link[1]);
				FacesMockUtil.registerRequest(parametros, new ArrayList<FacesMessage>());
				// The id is put into the request as text and must come back from the filter equal
				// to the value of the link.
				assertEquals(link[0], planilha.getFiltro().getContestacaoId());
				assertEquals(link[1], planilha.getFiltro().getCodigoContestacao());
			}
			// A request with no parameters is registered for the print; the filter is expected to
			// keep the values of the last link.
			FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
			assertTrue("A planilha da contestação saiu vazia.", imprime(planilha, FormatoRelatorio.XLS) > 0);
		} finally {
			// Cleaned up in finally, since every round above registered a request on this thread.
			FacesMockUtil.cleanup();
		}
	}

	@SuppressWarnings("unchecked")
	public void testContasAReceberDaOperadoraImpressas() throws IOException {
		Date dia = DateUtil.somenteData(new Date());
		venda("(11) 99999-0003", dia);
		GenericDialogoImpressaoBean<ContaReceberOperadoraFilter> tela = (GenericDialogoImpressaoBean<ContaReceberOperadoraFilter>) applicationContext
				.getBean("contasAReceberOperadoraDialogoImpressaoBean");
		// After reset the filter's first branch must be the session branch set in setUp.
		tela.reiniciaConsulta();
		assertEquals(filial, tela.getFiltro().getFiliais()[0]);
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		// imprime returns the number of bytes produced; any positive size counts as a report that
		// came out.
		assertTrue("As contas a receber da operadora saíram vazias.", imprime(tela, FormatoRelatorio.PDF) > 0);
	}


	@SuppressWarnings("unchecked")
	public void testPrecosDaOperadoraAlteradosPelaTela() {
		// The branch's regional is set before the screen is first used, because the screen's
		// filter is expected to take its regional from the branch.
		filial.setRegional(RegionalTelefonia.values()[1]);
		Produto aparelho = produto("APARELHO1", "Aparelho de testes");
		TipoTabelaPrecoTelefonia tabela = new TipoTabelaPrecoTelefonia();
		tabela.setCodigoOficial("TB1");
		tabela.setNome("Tabela de testes");
		inclui("tipoTabelaPrecoTelefoniaBO", tabela);
		TabelaPrecoItemTelefonia preco = new TabelaPrecoItemTelefonia();
		preco.setItem(aparelho);
		preco.setPlanoTelefonia(plano("PL9", "Plano pós de testes"));
		preco.setTipoTabelaPrecoTelefonia(tabela);
		preco.setRegional(RegionalTelefonia.values()[1]);
		// From the minimum to the maximum default date, so the price is in force on any day the
		// screen looks at.
		preco.setPeriodo(new Periodo(DateUtil.MINIMO_PADRAO, DateUtil.MAXIMO_PADRAO));
		preco.setPreco(new BigDecimal("599.00"));
		inclui("tabelaPrecoItemTelefoniaBO", preco);

		AlteracaoPrecosOperadoraDialogoBeanImpl tela = (AlteracaoPrecosOperadoraDialogoBeanImpl) applicationContext.getBean("alteracaoPrecosOperadoraDialogoBean");
		assertEquals("A regional do filtro não veio da filial.", RegionalTelefonia.values()[1], tela.getFiltro().getRegional());
		tela.getFiltro().setItem(aparelho);
		tela.getFiltro().setTipoTabela(tabela);
		// The filter by item and table gives the one price made above, for the branch's regional.
		assertEquals("confirmar", tela.filtrar());
		assertEquals(1, tela.getTabelaOrdenavel().getDados().size());
		// The price is changed on the listed row, as the user would type it in the grid.
		tela.getTabelaOrdenavel().getDados().get(0).setPreco(new BigDecimal("549.00"));
		tela.confirmar();
		// After the save the screen drops its listed prices.
		assertFalse("Os preços gravados continuaram na tela.", tela.isDadosDisponiveis());
		assertEquals(0, new BigDecimal("549.00").compareTo(
				((BO<TabelaPrecoItemTelefonia>) applicationContext.getBean("tabelaPrecoItemTelefoniaBO")).buscaPeloId(preco.getId()).getPreco()));
	}

	@SuppressWarnings("unchecked")
	public void testPlanosDoExtratoLigadosAoPlanoDoSistemaEAFachada() {
		PlanoTelefonia plano = plano("PL7", "Plano controle");
		PlanoExtratoOperadora controle = new PlanoExtratoOperadora();
		controle.setDescricao("CONTROLE 2GB");
		inclui("planoExtratoOperadoraBO", controle);
		PlanoExtratoOperadora bonus = new PlanoExtratoOperadora();
		bonus.setDescricao("BONUS ADICIONAL");
		inclui("planoExtratoOperadoraBO", bonus);
		VinculoPlanosExtratoDialogoManutencaoBeanImpl tela = (VinculoPlanosExtratoDialogoManutencaoBeanImpl) applicationContext
				.getBean("vinculoPlanosExtratoDialogoManutencaoBean");
		// The screen lists every statement plan; only the two made above are given a link.
		for (PlanoExtratoOperadora linha : tela.getColecaoPlanoExtrato()) {
			if (linha.equals(controle)) {
				// The first is tied to the system plan by the plan's id as text.
				linha.setCodigoPlanosAuxiliar(plano.getId().toString());
			} else if (linha.equals(bonus)) {
				// The second gets the code of a facade plan, so it must end with that plan type
				// and no system plan.
				linha.setCodigoPlanosAuxiliar(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL.getCodigoPlanoDeFachada());
			}
		}
		assertEquals("confirmar", tela.confirmar());
		BO<PlanoExtratoOperadora> bo = (BO<PlanoExtratoOperadora>) applicationContext.getBean("planoExtratoOperadoraBO");
		assertEquals(plano, bo.buscaPeloId(controle.getId()).getPlanoSistema());
		assertEquals(PlanosDeFachadaExtrato.COMISSAO_ADICIONAL, bo.buscaPeloId(bonus.getId()).getTipoPlanoExtrato());
		assertNull(bo.buscaPeloId(bonus.getId()).getPlanoSistema());
	}

	@SuppressWarnings("unchecked")
	public void testStatusGedImportadoNoContratoDaAtivacao() throws IOException {
		Date dia = DateUtil.somenteData(new Date());
		Pedido venda = venda("1199999-0004", dia);
		ConfigImportacaoStatusGedBeanImpl config = (ConfigImportacaoStatusGedBeanImpl) applicationContext.getBean("configImportacaoStatusGedBean");
		// Nine column names; the loop gives them letters in order, A to I, so Cpf is A,
		// NumeroTelefone is F and StatusGed is H.
		String[] colunas = { "Cpf", "CustCode", "DataAlteracaoStatus", "DataVenda", "Imei", "NumeroTelefone", "ProtocoloGed", "StatusGed", "Usuario" };
		config.getPojo().setLinhaInicio(2);
		for (int c = 0; c < colunas.length; c++) {
			// The property name is built as "coluna" plus the name, e.g. "colunaCpf"; a name with
			// no writable property on the configuration makes the bean wrapper throw.
			new BeanWrapperImpl(config.getPojo()).setPropertyValue("coluna" + colunas[c], String.valueOf((char) ('A' + c)));
		}
		// The id set after confirmar shows the configuration was saved.
		config.confirmar();
		assertNotNull("A configuração da planilha GED não foi gravada.", config.getPojo().getId());

		ImportaPlanilhaStatusGedManutencaoBeanImpl tela = (ImportaPlanilhaStatusGedManutencaoBeanImpl) applicationContext.getBean("importaPlanilhaStatusGedManutencaoBean");
		tela.setAtualizaStatusJaCo(false);
		// The header row takes the first line, which the configured start line skips; the two
		// dates are Date objects, so planilha() writes them as date cells, and column F holds the
		// digits of the sale's line.
		tela.setArquivoConteudo(arquivo("ged.xls", planilha("GED", new Object[] { "CPF", "CUSTCODE", "ALTERACAO", "VENDA", "IMEI", "MSISDN", "PROTOCOLO", "STATUS", "USUARIO" },
				new Object[] { "12345678909", "AG01", dia, dia, "", "11999990004", "GED-1", "CO", "ADMIN" })));
		tela.confirmar();
		// Exactly the activation of the sale's line is found from the row's number.
		assertEquals("A ativação da linha não foi encontrada.", 1, tela.getEncontrados().size());
		AtivacoesServicos ativacao = venda.getAtivacoesServicos().iterator().next();
		// The activation is read again by id so its status record is checked as stored.
		ativacao = ((BO<AtivacoesServicos>) applicationContext.getBean("ativacoesServicosBO")).buscaPeloId(ativacao.getId());
		assertEquals(StatusContrato.COMPLETO, ativacao.getStatusContrato().getStatusContrato());
		assertEquals("GED-1", ativacao.getStatusContrato().getProtocoloGed());
	}

	@SuppressWarnings("unchecked")
	public void testContratoDaVendaAlteradoEEnviadoERecebidoPelaCentral() {
		Date dia = DateUtil.somenteData(new Date());
		Pedido venda = venda("1199999-0005", dia);
		// A contract with one enabled phone that holds the sale's only line and one INCOMPLETO
		// history entry, saved directly through the DAO.
		ContratoTelefonia contrato = new ContratoTelefonia();
		contrato.setContrato("CT-0005");
		TelefoneHabilitado telefone = new TelefoneHabilitado();
		telefone.setContrato(contrato);
		telefone.setItens(new ArrayList<PedidoItemTelefonia>(Collections.singleton((PedidoItemTelefonia) venda.getItens().iterator().next())));
		contrato.setTelefonesHabilitados(new ArrayList<TelefoneHabilitado>(Collections.singleton(telefone)));
		HistoricoContrato historico = new HistoricoContrato();
		historico.setContrato(contrato);
		historico.setDataHistorico(dia);
		historico.setStatusMovimento(StatusContrato.INCOMPLETO);
		contrato.setHistoricos(new ArrayList<HistoricoContrato>(Collections.singleton(historico)));
		ContratoTelefoniaDAO<ContratoTelefonia> dao = (ContratoTelefoniaDAO<ContratoTelefonia>) applicationContext.getBean("contratoTelefoniaDAO");
		dao.inclui(contrato);

		// The branch code is given only when the branch has none, since the alteration filter
		// works by branch and sale number.
		if (filial.getCodigoFilial() == null) {
			filial.setCodigoFilial("FL1");
		}
		ContratoTelefoniaAlteracaoDialogoBeanImpl alteracao = (ContratoTelefoniaAlteracaoDialogoBeanImpl) applicationContext.getBean("contratoTelefoniaAlteracaoDialogoBean");
		alteracao.setFilial(filial);
		alteracao.setNumeroVenda(venda.getCodigoPedido());
		assertNull(alteracao.filtrar());
		// The customer's name comes from the one venda() saves for every sale.
		assertEquals("Cliente da telefonia", alteracao.getNomePessoa());
		assertEquals(1, alteracao.getContratos().size());
		alteracao.getContratos().iterator().next().setContrato("CT-0005-A");
		alteracao.confirmar();
		// After the save the screen drops its contract list, leaving it null.
		assertNull("O contrato alterado continuou na tela.", alteracao.getContratos());
		assertEquals("CT-0005-A", dao.buscaPelaChave(contrato.getId()).getContrato());

		ContratoTelefoniaEnviadoCentralDialogoBeanImpl envio = (ContratoTelefoniaEnviadoCentralDialogoBeanImpl) applicationContext
				.getBean("contratoTelefoniaEnviadoCentralDialogoBean");
		// The send screen lists contracts of this day; the one contract is picked by its id in a
		// JSON array.
		envio.getFiltro().setPeriodo(new Periodo(dia, dia));
		assertEquals(1, envio.getContratos().size());
		envio.setIdsSelecionadosJSON("[" + contrato.getId() + "]");
		envio.confirmar();
		assertEquals(StatusContrato.ENVIADO_CENTRAL, dao.buscaPelaChave(contrato.getId()).getStatusContrato());

		ContratoTelefoniaRecebidoCentralDialogoBeanImpl recebimento = (ContratoTelefoniaRecebidoCentralDialogoBeanImpl) applicationContext
				.getBean("contratoTelefoniaRecebidoCentralDialogoBean");
		recebimento.getFiltro().setPeriodo(new Periodo(dia, dia));
		// The receive screen lists the same contract, now sent, in the same way.
		assertEquals(1, recebimento.getContratos().size());
		recebimento.setIdsSelecionadosJSON("[" + contrato.getId() + "]");
		recebimento.confirmar();
		ContratoTelefonia recebido = dao.buscaPelaChave(contrato.getId());
		assertEquals(StatusContrato.RECEBIDO, recebido.getStatusContrato());
		// Three entries: the INCOMPLETO one made above and one each for the send and the receipt.
		assertEquals("Os movimentos do contrato não ficaram no histórico.", 3, recebido.getHistoricos().size());
	}


	// ----------------------------------------------------------------------------------------------
	// Comissões das vendas
	// ----------------------------------------------------------------------------------------------

	@SuppressWarnings("unchecked")
	public void testComissaoDaVendaConsultadaEImpressa() {
		Date dia = DateUtil.somenteData(new Date());
		Vendedor vendedor = new Vendedor();
		vendedor.setNome("Vendedor da telefonia");
		inclui("vendedorBO", vendedor);
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda com comissão");
		// Only sales whose operation takes commission into account count, so the flag must be on.
		operacao.setConsideraComissao(true);
		inclui("operacaoSaidaBO", operacao);
		Pedido venda = venda("1199999-0006", dia);
		venda.setVendedor(vendedor);
		venda.setOperacao(operacao);
		// altera below stores the seller, the operation and this 10% on the sale venda() already
		// saved.
		venda.setComissaoPerc(10d);
		((BO<Pedido>) applicationContext.getBean("pedidoBO")).altera(venda);

		ConsultaComissaoBeanImpl<ConsultaComissaoFilter> tela = (ConsultaComissaoBeanImpl<ConsultaComissaoFilter>) applicationContext.getBean("consultaComissaoBean");
		// The filter is reset before its fields are set, so they start from the screen's defaults.
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		tela.getFiltro().setInformacaoUtilizada(InformacaoUtilizadaComissao.VENDA);
		tela.getFiltro().setVendedor(vendedor);
		tela.getFiltro().setOrigensComissao(new OrigemComissao[] { OrigemComissao.PEDIDO });
		tela.executaConsulta();
		assertTrue("A consulta de comissões não correu.", tela.getConsultou());
		assertEquals(1, tela.getDadosConsulta().size());
		ConsultaComissaoMestre mestre = tela.getDadosConsulta().get(0).getMestre();
		assertEquals(vendedor, mestre.getVendedor());
		// The total of sales is 50, the single line's total from venda().
		assertEquals(0, new BigDecimal("50").compareTo(mestre.getTotalVendas()));
		// 10% of 50 gives 5; rounding to whole units half up lets values such as 4.995 or 5.0000
		// match too.
		assertEquals("A comissão de 10% da venda não foi calculada.", 0, new BigDecimal("5").compareTo(mestre.getTotal().setScale(0, BigDecimal.ROUND_HALF_UP)));

		GenericDialogoImpressaoBean<ConsultaComissaoFilter> impressao = (GenericDialogoImpressaoBean<ConsultaComissaoFilter>) applicationContext
				.getBean("consultaComissaoImpressaoBean");
		// The print takes the rows already queried through the filter, so the rows are set on it
		// before the print dialog gets it.
		tela.getFiltro().setDados(tela.getDadosConsulta());
		impressao.setFiltro(tela.getFiltro());
		assertTrue("O relatório de comissões saiu vazio.", imprime(impressao, FormatoRelatorio.PDF) > 0);
	}


	/**
	 * "Comissão por meta atingida": the seller's goal (40 or more ordered or billed pays 4%) gives the commission of his
	 * billed sale of 50.
	 */
	@SuppressWarnings("unchecked")
	public void testComissaoPorMetaAtingidaDoVendedor() {
		Date dia = DateUtil.somenteData(new Date());
		Vendedor vendedor = new Vendedor();
		vendedor.setNome("Vendedor da meta");
		inclui("vendedorBO", vendedor);
		MetaGeralVendedor meta = new MetaGeralVendedor();
		meta.setMetaPara(EstabelecerMeta.VENDEDOR);
		meta.setPeriodo(PeriodoMetaGeral.MENSAL);
		meta.setVendedor(vendedor);
		// Both thresholds are 40 with 4% each, so the billed sale of 50 reaches them.
		meta.setTotalPedidos(new BigDecimal("40"));
		meta.setComissaoTotalPedidos(new BigDecimal("4"));
		meta.setTotalFaturado(new BigDecimal("40"));
		meta.setComissaoTotalFaturado(new BigDecimal("4"));
		inclui("metaGeralBO", meta);
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda com comissão por meta");
		operacao.setConsideraComissao(true);
		inclui("operacaoSaidaBO", operacao);
		Pedido venda = venda("1199999-0007", dia);
		venda.setVendedor(vendedor);
		venda.setOperacao(operacao);
		((BO<Pedido>) applicationContext.getBean("pedidoBO")).altera(venda);

		ConsultaComissaoBeanImpl<ConsultaComissaoFilter> tela = (ConsultaComissaoBeanImpl<ConsultaComissaoFilter>) applicationContext.getBean("consultaComissaoBean");
		tela.reiniciaConsulta();
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		tela.getFiltro().setInformacaoUtilizada(InformacaoUtilizadaComissao.VENDA);
		tela.getFiltro().setVendedor(vendedor);
		tela.getFiltro().setOrigensComissao(new OrigemComissao[] { OrigemComissao.PEDIDO });
		// Without this flag the query would not work out the goal commission read below.
		tela.getFiltro().setConsiderarComissaoPorMetaAtingida(true);
		tela.executaConsulta();
		assertEquals(1, tela.getDadosConsulta().size());
		// 4% of the sale's 50 gives a goal commission of 2.
		assertEquals("A comissão de 4% da meta não foi calculada.", 0, new BigDecimal("2").compareTo(tela.getDadosConsulta().get(0).getMestre().getTotalMeta()));
	}

	@SuppressWarnings("unchecked")
	public void testComissaoPorProdutoDoGrupoGravadaPelaTela() {
		Grupo grupo = new Grupo();
		// The remainder of nanoTime keeps the code short and varied between runs, e.g. a remainder
		// of 12345 gives "G12345".
		grupo.setCodigo("G" + (System.nanoTime() % 100000));
		grupo.setNome("Aparelhos de testes");
		grupo.setDiasEstoqueMinimo(0);
		grupo.setDiasEstoqueMaximo(0);
		inclui("grupoBO", grupo);
		Produto aparelho = produto("APARELHO2", "Aparelho do grupo");
		// The group is set on the product after it was saved; the listing by group below is
		// expected to find it.
		aparelho.setGrupo(grupo);
		ComissaoTelefoniaProdutoDialogoBean tela = (ComissaoTelefoniaProdutoDialogoBean) applicationContext.getBean("comissaoTelefoniaProdutoDialogoBean");
		tela.setGrupo(grupo);
		// Loads the products of the chosen group; exactly one, the product above, must be listed.
		tela.carregaItensTelefonia();
		assertEquals("O produto do grupo não foi listado.", 1, tela.getItensExibicao().size());
		// Only the manager's commission is typed on the listed product's row.
		tela.getItensExibicao().iterator().next().setComisGerente(new BigDecimal("3.00"));
		tela.confirmar();
		ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto> bo = (ComissaoTelefoniaProdutoBO<ComissaoTelefoniaProduto>) applicationContext
				.getBean("comissaoTelefoniaProdutoBO");
		BigDecimal gerente = null;
		// Rows are read back for the product, and the last manager row gives the value checked.
		for (ComissaoTelefoniaProduto gravada : bo.RetornaComissaoTelefoniaProduto(aparelho)) {
			if (gravada.getColaborador() == TipoColaborador.GERENTE) {
				gerente = gravada.getValorComissao();
			}
		}
		assertEquals(0, new BigDecimal("3.00").compareTo(gerente));
	}

	/**
	 * The page searches in one request and saves in the next, so the activation and its GED status record are
	 * detached when Gravar saves them: a sale's first status record is made, and the next change writes over it.
	 */
	@SuppressWarnings("unchecked")
	public void testContratosDaVendaModificadosPelaTela() {
		final Date dia = DateUtil.somenteData(new Date());
		// The sale is made in a new transaction that commits on its own, so the page-like steps
		// see it and excluiVenda must remove it.
		final Pedido venda = (Pedido) novaTransacao(status -> {
			// The number is "11" plus a value from 100000 to 199999 for a non-negative nanoTime,
			// then "-0007"; a remainder of 23456 gives "11123456-0007", and venda() codes its plan
			// and operation "PL07" and "OP07".
			Pedido pedido = venda("11" + (System.nanoTime() % 100000 + 100000) + "-0007", dia);
			((PedidoItemTelefonia) pedido.getItens().iterator().next()).getOperacaoTelefonia().setHabilitaValorMensalPlanoPos(true);
			return pedido;
		});
		final BO<AtivacoesServicos> ativacoes = (BO<AtivacoesServicos>) applicationContext.getBean("ativacoesServicosBO");
		final ModificacaoContratosDialogoManutencaoBeanImpl tela = (ModificacaoContratosDialogoManutencaoBeanImpl) applicationContext
				.getBean("modificacaoContratosDialogoManutencaoBean");
		// A one-slot array, since a lambda can only capture effectively final locals yet the
		// record read back must be kept for the last step.
		final AtivacoesServicos[] gravada = new AtivacoesServicos[1];
		try {
			// a blank save, then two changes of the status, each searched again as the page does
			for (final StatusContrato status : new StatusContrato[] { null, StatusContrato.LIBERADO, StatusContrato.FRAUDE }) {
				comoPagina(() -> {
					// The filter is cleared first so nothing of the previous round stays in it.
					tela.limpaFiltro();
					tela.getFiltro().setCodigoPedido(venda.getCodigoPedido());
					assertNull(tela.consultaContratos());
				});
				assertEquals(1, tela.getColecaoAtivacoes().size());
				ContratoModificadoPojoAuxiliar linha = tela.getColecaoAtivacoes().iterator().next();
				// The flag on the operation set when the sale was made is what enables the monthly
				// value on the row.
				assertTrue("O valor mensal do plano pós não ficou habilitado.", linha.getHabilitaValorMensal());
				linha.getAtivacao().setValorMensalPlano(new BigDecimal("49.90"));
				linha.setStatusContrato(status);
				// An empty protocol for the blank status, otherwise "GED-" plus the status name,
				// e.g. "GED-LIBERADO".
				linha.setProtocoloGed(status == null ? "" : "GED-" + status.name());
				comoPagina(() -> tela.confirmar());
				comoPagina(() -> gravada[0] = ativacoes.buscaPeloId(linha.getAtivacao().getId()));
				assertEquals(0, new BigDecimal("49.90").compareTo(gravada[0].getValorMensalPlano()));
				// The stored status must be the round's own, null in the first round.
				assertEquals("O status do contrato não foi gravado.", status, gravada[0].getStatusContrato().getStatusContrato());
			}
			// A zero monthly value is saved on the last listed row, and the stored value must
			// still be 49.90, so the zero is not written.
			comoPagina(() -> {
				tela.getColecaoAtivacoes().iterator().next().getAtivacao().setValorMensalPlano(BigDecimal.ZERO);
				tela.confirmar();
				assertEquals("A ativação sem valor mensal foi gravada.", 0, new BigDecimal("49.90").compareTo(ativacoes.buscaPeloId(gravada[0].getId()).getValorMensalPlano()));
			});
		} finally {
			// Removes the committed sale with everything venda() made for it.
			excluiVenda(venda);
		}
	}

	@SuppressWarnings("unchecked")
	public void testConteudoDaPlanilhaDoExtratoValidadoNaGrade() {
		// The plan is committed so the grid operations below can refer to it.
		PlanoTelefonia plano = semTransacaoInclui("planoTelefoniaBO", novoPlano("PL8", "Plano da grade"));
		try {
			CadastroConfigImpExtratoMestreDetalhe<ConfigConteudoPlanExtr, ?> grade = (CadastroConfigImpExtratoMestreDetalhe<ConfigConteudoPlanExtr, ?>) applicationContext
					.getBean("cadastroConfigImpExtratoMestreDetalhe");
			// Field names in the same order as the values of each call below.
			ArrayList<String> campos = new ArrayList<String>(Arrays.asList("tipoColunaExtrato", "texto", "operacaoTelefonia", "planoTelefonia", "servico"));
			try {
				// A PLANO row with text but no operation, plan or service must be refused with a
				// message naming the plan type.
				grade.efetuaOperacao("incluir", campos, new ArrayList<String>(Arrays.asList("PLANO", "CONTROLE", "", "", "")), "", "grade", null);
				fail("Um texto de plano sem operação, plano nem serviço foi aceito.");
			} catch (ValidationException e) {
				// String.valueOf turns a null message into "null", so a missing message fails the
				// check instead of throwing.
				assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("tipo plano"));
			}
			// The same row with the plan's id is accepted; item 1 of the answer holds the grid's
			// rows and item 3 a string passed back in the next call.
			ArrayList<Object> resposta = grade.efetuaOperacao("incluir", campos,
					new ArrayList<String>(Arrays.asList("PLANO", "CONTROLE", "", plano.getId().toString(), "")), "", "grade", null);
			Collection<ConfigConteudoPlanExtr> linhas = (Collection<ConfigConteudoPlanExtr>) resposta.get(1);
			assertEquals(1, linhas.size());
			ConfigConteudoPlanExtr linha = linhas.iterator().next();
			assertEquals(TipoColunaExtrato.PLANO, linha.getTipoColunaExtrato());
			assertEquals(plano, linha.getPlanoTelefonia());
			try {
				// The identical row sent again with the grid's string from the last answer must be
				// refused as an existing item.
				grade.efetuaOperacao("incluir", campos, new ArrayList<String>(Arrays.asList("PLANO", "CONTROLE", "", plano.getId().toString(), "")),
						(String) resposta.get(3), "grade", null);
				fail("A mesma linha foi incluída duas vezes.");
			} catch (ValidationException e) {
				assertTrue(e.getMessage(), String.valueOf(e.getMessage()).contains("Já existe um item"));
			}
		} finally {
			exclui("planoTelefoniaBO", plano);
		}
	}

	@SuppressWarnings("unchecked")
	public void testPerfilDaPlanilhaDeVerbasGravadoPelaTela() {
		final VerbaTelefonia verba = new VerbaTelefonia();
		// The remainder of nanoTime gives a code that changes between runs, since the verba is
		// committed.
		verba.setCodigo("VB" + (System.nanoTime() % 100000));
		verba.setDescricao("Verba de portabilidade");
		semTransacaoInclui("verbaTelefoniaBO", verba);
		final GenericDialogoManutencaoBean<ConfigPlanilhaVerbasTelefonia, ?, ?> tela = (GenericDialogoManutencaoBean<ConfigPlanilhaVerbasTelefonia, ?, ?>) applicationContext
				.getBean("configPlanilhaVerbasTelefoniaDialogoManutencaoBean");
		ConfigPlanilhaVerbasTelefonia perfil = new ConfigPlanilhaVerbasTelefonia();
		perfil.setCodigo("P" + (System.nanoTime() % 100000));
		perfil.setDescricao("Perfil da tela");
		perfil.setGuiaPlanilha("Plan1");
		perfil.setLinhaInicial(2);
		ItemConfigPlanilhaVerba chave = new ItemConfigPlanilhaVerba();
		chave.setOrdem(1);
		// The profile's key column is C.
		chave.setColuna("C");
		perfil.getItens().add(chave);
		tela.setPojo(perfil);
		tela.setModo("inclusao");
		// The dialog's helper holds the verba columns of the form apart from the record.
		final ConfigPlanilhaVerbasTelefoniaFormHelperImpl<?, ?> helper = (ConfigPlanilhaVerbasTelefoniaFormHelperImpl<?, ?>) tela.getHelper();
		comoPagina(() -> {
			// Only the second verba column is filled; the first stays blank, and the profile read
			// back must hold just the column D.
			helper.getColunaVerba2().setColunaVerba("D");
			helper.getColunaVerba2().setVerba(verba);
			helper.getColunaVerba2().setSubstituiAcrescenta(SubstituiAcrescenta.SUBSTITUI);
		});
		// "confirmacaoInclusao" is the outcome of a successful insert.
		comoPagina(() -> assertEquals("confirmacaoInclusao", tela.confirmar()));
		ConfigPlanilhaVerbasTelefonia gravado = tela.getUltimoPojo();
		ConfigPlanilhaVerbasTelefonia segundo = null;
		try {
			assertNotNull("O perfil não foi gravado pela tela.", gravado);
			// a second profile typed in the form that the save left, in the same login
			comoPagina(() -> {
				tela.getPojo().setCodigo("Q" + (System.nanoTime() % 100000));
				ItemConfigPlanilhaVerba chave2 = new ItemConfigPlanilhaVerba();
				chave2.setOrdem(1);
				chave2.setColuna("E");
				tela.getPojo().getItens().add(chave2);
				helper.getColunaVerba().setColunaVerba("F");
				helper.getColunaVerba().setVerba(verba);
				helper.getColunaVerba().setSubstituiAcrescenta(SubstituiAcrescenta.ACRESCENTA);
			});
			comoPagina(() -> assertEquals("O segundo perfil não foi gravado.", "confirmacaoInclusao", tela.confirmar()));
			segundo = tela.getUltimoPojo();
			ConfigPlanilhaVerbasTelefoniaDWR dwr = (ConfigPlanilhaVerbasTelefoniaDWR) applicationContext.getBean("configPlanilhaVerbasTelefoniaDWR");
			// The profile is read back by its id as text, through the bean the page's scripts
			// call.
			ConfigPlanilhaVerbasTelefonia lido = dwr.getPerfilImportacao(gravado.getId().toString());
			assertEquals("A coluna de verba em branco não foi deixada de fora.", 1, lido.getColunasVerba().size());
			assertEquals("D", lido.getColunasVerba().get(0).getColunaVerba());
			assertEquals("A coluna da chave não foi gravada com o perfil.", "C", lido.getItens().get(0).getColuna());
			// Different ids show the second save made a new record rather than writing over the
			// first.
			assertFalse("O segundo perfil regravou o primeiro.", gravado.getId().equals(segundo.getId()));
			lido = dwr.getPerfilImportacao(segundo.getId().toString());
			assertEquals(1, lido.getColunasVerba().size());
			assertEquals("F", lido.getColunasVerba().get(0).getColunaVerba());
			// A single key column, E, shows the first profile's key column C did not carry over.
			assertEquals("O segundo perfil levou as colunas da chave do primeiro.", 1, lido.getItens().size());
			assertEquals("E", lido.getItens().get(0).getColuna());
		} finally {
			// The second profile and the first go before the verba they refer to; exclui skips a
			// null second profile when its save failed.
			exclui("configPlanilhaVerbasTelefoniaBO", segundo);
			exclui("configPlanilhaVerbasTelefoniaBO", gravado);
			exclui("verbaTelefoniaBO", verba);
		}
	}

	@SuppressWarnings("unchecked")
	public void testDocumentoDaRegraDeNegocioGravadoComOArquivo() {
		final GenericDialogoManutencaoBean<DescricaoRegraNegocioTelefoniaCadastravel, ?, ?> tela = (GenericDialogoManutencaoBean<DescricaoRegraNegocioTelefoniaCadastravel, ?, ?>) applicationContext
				.getBean("descricaoRegraNegocioTelefoniaDialogoManutencaoBean");
		tela.setPojo(new DescricaoRegraNegocioTelefoniaCadastravel());
		tela.setModo("inclusao");
		((DescricaoRegraNegocioTelefoniaFormHelperImpl<?, ?>) tela.getHelper()).setArquivoConteudo(arquivo("regras.txt", "Comissão de 10%".getBytes()));
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return tela.confirmar();
			}
		});
		DescricaoRegraNegocioTelefoniaCadastravel gravado = tela.getUltimoPojo();
		try {
			assertNotNull("O documento não foi gravado pela tela.", gravado);
			// The document's name is taken from the uploaded file's name.
			assertEquals("regras.txt", gravado.getNome());
			DescricaoRegraNegocioTelefoniaCadastroFacade<DescricaoRegraNegocioTelefoniaCadastravel> facade = (DescricaoRegraNegocioTelefoniaCadastroFacade<DescricaoRegraNegocioTelefoniaCadastravel>) applicationContext
					.getBean("descricaoRegraNegocioTelefoniaCadastroFacade");
			assertEquals("Comissão de 10%", new String(facade.getConteudo(gravado)));
		} finally {
			exclui("descricaoRegraNegocioTelefoniaBO", gravado);
		}
	}

	@SuppressWarnings("unchecked")
	public void testRelatorioDeComissoesComAsPrioridadesPadrao() {
		GenericDialogoImpressaoBean<ComissaoRelatorioFilter> tela = (GenericDialogoImpressaoBean<ComissaoRelatorioFilter>) applicationContext
				.getBean("comissaoDialogoImpressaoBean");
		tela.setFiltro(new ComissaoRelatorioFilter());
		// A new filter starts with orders as the first commission origin and three origins for the
		// second seller's list.
		assertEquals(OrigemComissao.PEDIDO, tela.getFiltro().getComissoesUtilizadas()[0]);
		assertEquals(3, tela.getFiltro().getComissoesUtilizadasVendedor2().length);
	}

	/**
	 * The commission report page's stored report (db/changelog.xml) over two orders of two sellers: 10% of the order, 4%
	 * of the seller, the report chosen from the page's list and printed.
	 */
	@SuppressWarnings("unchecked")
	public void testRelatorioDeComissoesDasVendasDosVendedoresImpresso() {
		Date dia = DateUtil.somenteData(new Date());
		OperacaoSaida operacao = new OperacaoSaida();
		operacao.setDescricao("Venda com comissão");
		operacao.setConsideraComissao(true);
		inclui("operacaoSaidaBO", operacao);
		Vendedor ana = new Vendedor();
		ana.setNome("Ana do relatório de comissões");
		inclui("vendedorBO", ana);
		Vendedor beto = new Vendedor();
		beto.setNome("Beto do relatório de comissões");
		// The second seller carries his own 4%, and his sale gets no order percentage, so his
		// commission must come from him.
		beto.setPercentualComissao(4d);
		inclui("vendedorBO", beto);
		for (Vendedor vendedor : Arrays.asList(ana, beto)) {
			Pedido venda = venda(vendedor == ana ? "1199999-0011" : "1199999-0012", dia);
			venda.setVendedor(vendedor);
			venda.setOperacao(operacao);
			venda.setComissaoPerc(vendedor == ana ? 10d : null);
			((BO<Pedido>) applicationContext.getBean("pedidoBO")).altera(venda);
		}
		// Ana's current account: a credit of 3.00 and a debit of 1.00 (no page of the program makes them)
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		// One entry type and one movement per debit/credit value: 1.00 for DEBITO and 3.00 for any
		// other.
		for (TipoDebCred tipo : TipoDebCred.values()) {
			TipoLancComissao lancamento = new TipoLancComissao();
			lancamento.setNome("Lançamento " + tipo);
			lancamento.setDebitoCredito(tipo);
			sessao.save(lancamento);
			ContaCorrenteComissao conta = new ContaCorrenteComissao();
			conta.setVendedor(ana);
			conta.setTipoLancComissao(lancamento);
			conta.setDataMovimento(dia);
			conta.setValorMovimento(tipo == TipoDebCred.DEBITO ? 1d : 3d);
			sessao.save(conta);
		}
		// Flushed so the report's query, run in the same transaction, sees the movements.
		sessao.flush();

		GenericDialogoImpressaoBean<ComissaoRelatorioFilter> tela = (GenericDialogoImpressaoBean<ComissaoRelatorioFilter>) applicationContext
				.getBean("comissaoDialogoImpressaoBean");
		tela.setFiltro(new ComissaoRelatorioFilter());
		assertEquals("O relatório de comissões não é oferecido.", 1, tela.getRelatorios().size());
		// The report's id arrives as the select item's text value and is parsed to a Long.
		tela.setRelatorioId(Long.valueOf((String) tela.getRelatorios().iterator().next().getValue()));
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		tela.getFiltro().setInformacaoUtilizada(InformacaoUtilizadaComissao.VENDA);
		tela.getFiltro().setOrdemComissao(OrdemComissao.PEDIDO);
		// Rows are keyed by column 0, the seller's name, which the lookups below rely on.
		Map<String, Object[]> linhas = new HashMap<String, Object[]>();
		for (Object[] linha : ((ComissaoRelatorioBO<ComissaoRelatorioFilter>) applicationContext.getBean("comissaoRelatorioBO"))
				.listaDadosRelatorio(tela.getRelatorio(), tela.getFiltro())) {
			linhas.put((String) linha[0], linha);
		}
		// Column 6 holds the commission: 10% of 50 gives 5.
		assertEquals("A comissão de 10% do pedido não foi calculada.", 5d, linhas.get(ana.getNome())[6]);
		// Column 11 holds the current account: 3 credited minus 1 debited gives 2, and the grand
		// total 5 + 2 gives 7.
		assertEquals("A conta corrente não somou o crédito e subtraiu o débito.", 2d,
				((DadoComissaoContaCorrente) linhas.get(ana.getNome())[11]).getTotalConta());
		assertEquals(7d, ((DadoComissaoContaCorrente) linhas.get(ana.getNome())[11]).getTotalGeral());
		// 4% of the second seller's 50 gives 2; column 4 holds his sales total of 50.
		assertEquals("A comissão de 4% do vendedor não foi calculada.", 2d, linhas.get(beto.getNome())[6]);
		assertEquals(50d, linhas.get(beto.getNome())[4]);
		assertTrue("O relatório de comissões saiu vazio.", imprime(tela, FormatoRelatorio.PDF) > 0);
	}


	@SuppressWarnings("unchecked")
	public void testVendasPorVendedorImpressas() {
		Date dia = DateUtil.somenteData(new Date());
		Vendedor vendedor = new Vendedor();
		vendedor.setNome("Vendedor do relatório");
		inclui("vendedorBO", vendedor);
		Grupo grupo = new Grupo();
		grupo.setCodigo("G" + (System.nanoTime() % 100000));
		grupo.setNome("Chips");
		grupo.setDiasEstoqueMinimo(0);
		grupo.setDiasEstoqueMaximo(0);
		inclui("grupoBO", grupo);
		TipoTabelaPrecoTelefonia tabela = new TipoTabelaPrecoTelefonia();
		tabela.setCodigoOficial("TB2");
		tabela.setNome("Tabela pós");
		inclui("tipoTabelaPrecoTelefoniaBO", tabela);
		Pedido venda = venda("1199999-0008", dia);
		PedidoItemTelefonia linha = (PedidoItemTelefonia) venda.getItens().iterator().next();
		((Produto) linha.getItem()).setGrupo(grupo);
		linha.setTipoTabelaPrecoTelefonia(tabela);
		venda.setVendedor(vendedor);

		RelatorioVendasVendedorBeanImpl tela = (RelatorioVendasVendedorBeanImpl) applicationContext.getBean("relatorioVendasVendedorBean");
		RelatorioVendasVendedorImpressaoBeanImpl<RelatorioVendasVendedorFilter> impressao = (RelatorioVendasVendedorImpressaoBeanImpl<RelatorioVendasVendedorFilter>) applicationContext
				.getBean("relatorioVendasVendedorImpressaoBean");
		tela.getFiltro().setPeriodo(new Periodo(dia, dia));
		tela.getFiltro().setTipoPeriodoVenda(TipoPeriodoVenda.DATA_EMISSAO);
		// pdf() starts the generation; the checks below accept a report still running, a finished
		// stream or a recorded error.
		tela.pdf();
		assertTrue("A geração do relatório não começou.", impressao.getRelatorioGerado());
		assertTrue("A tela ofereceu o download antes do arquivo ou do erro do relatório.", impressao.getProcessandoArquivo()
				|| impressao.getService().getInputStream() != null || impressao.getService().getException() != null);
		// the thread of the page reaches the branch through the HTTP session; here the report is
		// made on the test's own thread, through the same facade
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), tela.getFiltro(), FormatoRelatorio.PDF, impressao.getOpcao(), saida);
		assertTrue("O relatório de vendas por vendedor saiu vazio.", saida.size() > 0);
	}

	@SuppressWarnings("unchecked")
	public void testParametrosDaAtualizacaoDosDadosGravadosPelaTela() {
		final PlanoTelefonia plano = semTransacaoInclui("planoTelefoniaBO", novoPlano("PL6", "Claro Sim"));
		final AtualizarDadosTelefoniaDialogoManutencaoBeanImpl<SincronizacaoTelefonia, ?, ?> tela = (AtualizarDadosTelefoniaDialogoManutencaoBeanImpl<SincronizacaoTelefonia, ?, ?>) applicationContext
				.getBean("atualizarDadosTelefoniaDialogoManutencaoBean");
		// The screen prepares the update filter together with its record, so the fiscal
		// classification must already be set.
		assertNotNull("O filtro da atualização não foi preparado.", tela.getPojo().getAtualizarDadosTelefoniaFilter().getClassificacaoFiscal());
		tela.getPojo().setPlanoClaroSim(plano);
		tela.setModo("inclusao");
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return tela.confirmar();
			}
		});
		SincronizacaoTelefonia gravada = tela.getUltimoPojo();
		try {
			assertNotNull("Os parâmetros não foram gravados pela tela.", gravada);
			// The parameters read back through the facade must hold the plan chosen on the screen.
			assertEquals(plano, ((SincronizacaoTelefoniaFacade<SincronizacaoTelefonia>) applicationContext.getBean("sincronizacaoTelefoniaFacade"))
					.buscaParametroSincronizacao().getPlanoClaroSim());
		} finally {
			exclui("sincronizacaoTelefoniaBO", gravada);
			exclui("planoTelefoniaBO", plano);
		}
	}

	@SuppressWarnings("unchecked")
	public void testLayoutDoExtratoDePriceGravadoUmaVez() {
		final ImportaExtratoPriceConfiguracaoDialogoBean tela = (ImportaExtratoPriceConfiguracaoDialogoBean) applicationContext.getBean("importaExtratoPriceConfiguracaoDialogoBean");
		try {
			// saved three times in one login, each read and save a page request of its own
			for (final String coluna : new String[] { "G", "H", "J" }) {
				comoPagina(() -> {
					tela.getPojo().setLinhaInicio(3);
					tela.getPojo().setColunaImei(coluna);
				});
				comoPagina(() -> assertEquals("O layout não foi gravado.", "confirmar", tela.confirmar()));
			}
			Collection<ExtratoPriceReembolso> gravados = ((BO<ExtratoPriceReembolso>) applicationContext.getBean("extratoPriceReembolsoBO")).buscaTodos();
			assertEquals("O layout do extrato de price ficou repetido.", 1, gravados.size());
			assertEquals("J", gravados.iterator().next().getColunaImei());
			assertEquals(Integer.valueOf(3), gravados.iterator().next().getLinhaInicio());
		} finally {
			// Every record of this type is removed, not only the ones saved here.
			for (ExtratoPriceReembolso gravado : ((BO<ExtratoPriceReembolso>) applicationContext.getBean("extratoPriceReembolsoBO")).buscaTodos()) {
				exclui("extratoPriceReembolsoBO", gravado);
			}
		}
	}

	@SuppressWarnings("unchecked")
	public void testServicosDoExtratoLigadosAoPlanoDoSistema() {
		PlanoTelefonia plano = plano("PL5", "Plano de dados");
		ServicoExtratoOperadora servico = new ServicoExtratoOperadora();
		servico.setDescricao("PACOTE DADOS 5GB");
		inclui("servicoExtratoOperadoraBO", servico);
		VinculoServicosExtratoDialogoManutencaoBeanImpl tela = (VinculoServicosExtratoDialogoManutencaoBeanImpl) applicationContext
				.getBean("vinculoServicosExtratoDialogoManutencaoBean");
		// The screen lists every statement service; only the one made above is tied to the plan by
		// its id as text.
		for (ServicoExtratoOperadora linha : tela.getColecaoServicosExtrato()) {
			if (linha.equals(servico)) {
				linha.setCodigoPlanosAuxiliar(plano.getId().toString());
			}
		}
		assertEquals("confirmar", tela.confirmar());
		assertEquals(plano, ((BO<ServicoExtratoOperadora>) applicationContext.getBean("servicoExtratoOperadoraBO")).buscaPeloId(servico.getId()).getPlanoTelefonia());
	}

	// ----------------------------------------------------------------------------------------------
	// Auxiliares
	// ----------------------------------------------------------------------------------------------

	private Object novaTransacao(TransactionCallback<Object> acao) {
		// REQUIRES_NEW suspends the test's transaction and commits the callback's work on its own,
		// so it stays after the rollback; used for committed setup and for cleanup.
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		return modelo.execute(acao);
	}

	private Produto produto(String codigo, String descricao) {
		Produto produto = new Produto();
		produto.setCodigo(codigo);
		produto.setDescricao(descricao);
		produto.setProduzidoEscalaRelevante(false);
		// Saved in the caller's transaction, like every inclui.
		return inclui("produtoBO", produto);
	}

	/**
	 * A telephony sale of the session's branch, billed on the day, made through the order BO with
	 * its service activations as the order screen builds them (PedidoUtil): its line, as the order
	 * page's telephony lines, has no date of the operator's sale.
	 */
	@SuppressWarnings("unchecked")
	private Pedido venda(String telefone, Date dia) {
		Pessoa cliente = new Pessoa();
		cliente.setNome("Cliente da telefonia");
		inclui("pessoaBO", cliente);
		// The chip's code takes the phone's digits only, e.g. "(11) 99999-0002" gives
		// "CHIP11999990002".
		Produto chip = produto("CHIP" + telefone.replaceAll("\\D", ""), "Chip da linha");
		// Plan and operation codes take the last two characters of the number, e.g. "PL02" and
		// "OP02"; two numbers ending alike get the same codes.
		PlanoTelefonia plano = plano("PL" + telefone.substring(telefone.length() - 2), "Plano da venda");
		OperacaoTelefonia operacao = operacao("OP" + telefone.substring(telefone.length() - 2), "Ativação", plano);

		PedidoItemTelefonia linha = new PedidoItemTelefonia();
		linha.setItem(chip);
		linha.setQuantidade(1d);
		// One unit at 50, so every total of the line is 50, the sales figure the commission checks
		// count on.
		linha.setPreco(50d);
		linha.setTotalItem(50d);
		linha.setQuantidadeConvertida(1d);
		linha.setTotalItemRateado(50d);
		linha.setNumeroTelefone(telefone);
		linha.setOperacaoTelefonia(operacao);
		linha.setPlanoTelefonia(plano);
		Pedido pedido = new Pedido();
		pedido.setFilial(filial);
		pedido.setPessoa(cliente);
		pedido.setDataPedido(dia);
		// For a remainder of 12345 the code is 912345.
		pedido.setCodigoPedido(900000 + (int) (System.nanoTime() % 90000));
		pedido.setFaturado(true);
		pedido.setItens(new HashSet<PedidoItem>(Collections.singleton(linha)));
		// The activations are built from the order's lines, so this must come after setItens.
		pedido.setAtivacoesServicos(PedidoUtil.retornaAtivacoesServicosTelefonia(pedido));
		return inclui("pedidoBO", pedido);
	}

	/**
	 * The layout of the commission statement set through its configuration screen: columns A to F
	 * from the second line.
	 */
	private void importaExtratoComissaoConfiguracaoDialogoBean() {
		ImportaExtratoComissaoConfiguracaoDialogoBean config = (ImportaExtratoComissaoConfiguracaoDialogoBean) applicationContext
				.getBean("importaExtratoComissaoConfiguracaoDialogoBean");
		// Data from the second line, with the six columns A to F in the order the sheet of the
		// statement test writes them.
		config.getPojo().setLinhaInicio(2);
		config.getPojo().setColunaCodigoAgente("A");
		config.getPojo().setColunaData("B");
		config.getPojo().setColunaNtc("C");
		config.getPojo().setColunaPlano("D");
		config.getPojo().setColunaTipoOperacao("E");
		config.getPojo().setColunaValor("F");
		config.confirmar();
		assertNotNull("A configuração do extrato não foi gravada.", config.getPojo().getId());
	}

	/**
	 * @return the size of the report the print dialog produces in the format
	 */
	private <F extends java.io.Serializable> int imprime(GenericDialogoImpressaoBean<F> tela, FormatoRelatorio formato) {
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		// Prints the first report the dialog lists, with the dialog's filter and option, into
		// memory; the caller gets only the byte count.
		tela.getFacade().imprime(tela.getListaRelatorios().iterator().next(), tela.getFiltro(), formato, tela.getOpcao(), saida);
		return saida.size();
	}

	/**
	 * Returns the supplier unsaved, so the caller chooses the transaction that saves it.
	 */
	private Fornecedor fornecedor(String nome) {
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setNome(nome);
		return fornecedor;
	}

	/**
	 * Unsaved, for callers that save it outside the test's transaction; plan() is the saved form.
	 */
	private PlanoTelefonia novoPlano(String codigo, String descricao) {
		PlanoTelefonia plano = new PlanoTelefonia();
		plano.setCodigoOficial(codigo);
		plano.setDescricao(descricao);
		plano.setAtivo(true);
		return plano;
	}

	private PlanoTelefonia plano(String codigo, String descricao) {
		return inclui("planoTelefoniaBO", novoPlano(codigo, descricao));
	}

	private OperacaoTelefonia novaOperacao(String codigo, String descricao) {
		OperacaoTelefonia operacao = new OperacaoTelefonia();
		operacao.setCodigoOficial(codigo);
		operacao.setDescricao(descricao);
		operacao.setAtivo(true);
		return operacao;
	}

	private OperacaoTelefonia operacao(String codigo, String descricao, PlanoTelefonia... planos) {
		OperacaoTelefonia operacao = novaOperacao(codigo, descricao);
		// The varargs plans are copied into a mutable list for the operation.
		operacao.setPlanos(new ArrayList<PlanoTelefonia>(Arrays.asList(planos)));
		return inclui("operacaoTelefoniaBO", operacao);
	}

	@SuppressWarnings("unchecked")
	private <T> T inclui(String nomeBO, T pojo) {
		((BO<T>) applicationContext.getBean(nomeBO)).inclui(pojo);
		return pojo;
	}

	private <T> T semTransacaoInclui(final String nomeBO, final T pojo) {
		// NOT_SUPPORTED suspends the test's transaction, so the BO's own transaction commits the
		// insert at once and a rollback at the end does not undo it.
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				return inclui(nomeBO, pojo);
			}
		});
		return pojo;
	}

	/**
	 * Removes, in a transaction of its own, what a test saved outside the test's transaction.
	 */
	@SuppressWarnings("unchecked")
	private void exclui(final String nomeBO, final Object pojo) {
		// Nothing is done for a null or never-saved record; the cast needs the record to be a
		// PersistentImpl.
		if (pojo == null || ((PersistentImpl) pojo).getId() == null) {
			return;
		}
		novaTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				BO<Object> bo = (BO<Object>) applicationContext.getBean(nomeBO);
				// The record is read again by id in the new transaction and that copy is deleted;
				// one already gone is skipped.
				Object atual = bo.buscaPeloId(((PersistentImpl) pojo).getId());
				return atual == null ? null : bo.exclui(atual);
			}
		});
	}

	/**
	 * Removes, in a transaction of its own, a sale that a test committed: its activations (with their GED status
	 * records), the order with its lines, and the customer, chip, plan and operation of venda().
	 */
	private void excluiVenda(final Pedido venda) {
		novaTransacao(status -> {
			Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
			Pedido pedido = (Pedido) sessao.get(Pedido.class, venda.getId());
			// The line is read before the order is deleted, to reach its operation and plan.
			PedidoItemTelefonia linha = (PedidoItemTelefonia) pedido.getItens().iterator().next();
			Collection<Object> registros = new ArrayList<Object>();
			// Status records are gathered while the order is still loaded, to be deleted after the
			// order and its activations.
			for (AtivacoesServicos ativacao : pedido.getAtivacoesServicos()) {
				if (ativacao.getStatusContrato() != null) {
					registros.add(ativacao.getStatusContrato());
				}
			}
			// The order is deleted and flushed before the records it points at, and each of those
			// is flushed in turn, so the deletes reach the database in this order.
			sessao.delete(pedido);
			sessao.flush();
			registros.addAll(Arrays.asList(pedido.getPessoa(), linha.getOperacaoTelefonia(), linha.getPlanoTelefonia()));
			for (Object registro : registros) {
				sessao.delete(registro);
				sessao.flush();
			}
			return null;
		});
		// The chip is removed last, in a transaction of its own, after the order line that used it
		// is gone.
		exclui("produtoBO", venda.getItens().iterator().next().getItem());
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		// NOT_SUPPORTED runs the callback with the test's transaction suspended, as a page request
		// runs.
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}

	/**
	 * An .xls of one sheet with the rows given (texts and dates).
	 */
	static byte[] planilha(String guia, Object[]... linhas) throws IOException {
		HSSFWorkbook livro = new HSSFWorkbook();
		HSSFSheet folha = livro.createSheet(guia);
		// One row per array, from row 0, so the first array is the sheet's first line.
		for (int l = 0; l < linhas.length; l++) {
			HSSFRow linha = folha.createRow(l);
			for (int c = 0; c < linhas[l].length; c++) {
				// Each cell is written as a date or as text; a value of any other type fails the
				// String cast.
				if (linhas[l][c] instanceof Date) {
					linha.createCell(c).setCellValue((Date) linhas[l][c]);
				} else {
					linha.createCell(c).setCellValue((String) linhas[l][c]);
				}
			}
		}
		ByteArrayOutputStream saida = new ByteArrayOutputStream();
		livro.write(saida);
		livro.close();
		return saida.toByteArray();
	}

	/**
	 * A file as the page's upload hands it over.
	 */
	static UploadedFile arquivo(final String nome, final byte[] conteudo) {
		return new UploadedFile() {
			private static final long serialVersionUID = 1L;

			@Override
			public byte[] getBytes() {
				return conteudo;
			}

			@Override
			public InputStream getInputStream() {
				// A new stream on each call, so the content can be read more than once.
				return new ByteArrayInputStream(conteudo);
			}

			@Override
			public long getSize() {
				return conteudo.length;
			}

			@Override
			public StorageStrategy getStorageStrategy() {
				return null;
			}

			@Override
			public String getContentType() {
				// The content type is always the spreadsheet one, whatever the file's name.
				return "application/vnd.ms-excel";
			}

			@Override
			public String getName() {
				return nome;
			}
		};
	}

	/**
	 * Two promotions opened one after the other in one login, as their links are followed, and the second saved: it
	 * keeps its own branch only.
	 */
	@SuppressWarnings("unchecked")
	public void testPromocaoAbertaDepoisDeOutraGravadaComSuasFiliais() {
		final CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia> tela = (CadastroPromocaoDialogoManutencaoBeanImpl<PromocaoTelefonia>) applicationContext
				.getBean("cadastroPromocaoDialogoManutencaoBean");
		Filial outra = new Filial();
		// A branch code of "P" plus a remainder below 1000 changes between runs.
		outra.setCodigoFilial("P" + (System.nanoTime() % 1000));
		outra.setNome("Filial da promoção");
		semTransacaoInclui("filialBO", outra);
		PromocaoTelefonia[] promocoes = new PromocaoTelefonia[2];
		try {
			for (int i = 0; i < 2; i++) {
				promocoes[i] = new PromocaoTelefonia();
				promocoes[i].setNome("Promoção " + i + " " + System.currentTimeMillis());
				promocoes[i].setAtivo(true);
				// The first promotion takes the session branch and the second the new one, so a
				// leftover branch list is visible in the second.
				promocoes[i].setFiliaisParticipantes(new ArrayList<Filial>(Collections.singletonList(i == 0 ? filial : outra)));
				semTransacaoInclui("promocaoTelefoniaBO", promocoes[i]);
				Map<String, Object> link = new HashMap<String, Object>();
				// The parameters the promotion's link carries: reset the dialog, the promotion's
				// id and the alter action.
				link.put("resetarDialogo", "true");
				link.put("idSelecionado", promocoes[i].getId().toString());
				link.put("acaoManutencao", "alterar");
				FacesMockUtil.registerRequest(link, new ArrayList<FacesMessage>());
				try {
					// The link's request is processed through getAutorizado and then cleaned up
					// before the next link is opened.
					comoPagina(() -> tela.getAutorizado());
				} finally {
					FacesMockUtil.cleanup();
				}
			}
			// Only the second promotion, opened last, is saved; it must keep just the new branch.
			semTransacao(status -> tela.confirmar());
			assertEquals(Collections.singletonList(outra), ((BO<PromocaoTelefonia>) applicationContext.getBean("promocaoTelefoniaBO"))
					.buscaPeloId(promocoes[1].getId()).getFiliaisParticipantes());
		} finally {
			exclui("promocaoTelefoniaBO", promocoes[0]);
			exclui("promocaoTelefoniaBO", promocoes[1]);
			exclui("filialBO", outra);
		}
	}
}
