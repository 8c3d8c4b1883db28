/*
 * Screens of the module caixa as the web start joins them (spring/modulos/caixa.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.caixa.view.test;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.dinamico.ParametroCaixa;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.filtro.ContaCaixaSearchFilter;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.filtro.RelatorioLivroCaixaFilter;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.model.pojo.movimento.SaldoDiarioCaixa;
import com.ats.caixa.view.bean.impl.ParametroCaixaConfigurationBeanImpl;
import com.ats.caixa.view.bean.impl.LivroCaixaConsultaBeanImpl;
import com.ats.caixa.view.helper.impl.SubCaixaFormHelperImpl;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.service.menu.impl.AtsMenuItem;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.facade.webservice.ImportaPedidoJavaWebserviceFacade;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.auxiliar.ControleCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoSangriaSuprimentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.bean.caixa.impl.ControleCaixaPesquisaManutencaoBeanImpl;
import com.ats.venda.view.bean.caixa.impl.FechamentoCaixaCadastroBeanImpl;
import com.ats.venda.view.bean.caixa.impl.SangriaSuprimentoCaixaCadastroBeanImpl;
import com.ats.venda.view.bean.impl.AberturaCaixaDialogoManutencaoBeanImpl;
import com.ats.venda.view.helper.caixa.impl.AberturaCaixaFormHelperImpl;
import com.ats.venda.view.helper.caixa.impl.FechamentoCaixaFormHelperImpl;
import com.ats.venda.view.helper.caixa.impl.SangriaSuprimentoCaixaFormHelperImpl;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.faces.application.FacesMessage;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * The tests drive screen beans through the same actions their pages call, mostly one page step at
 * a time, and check what those actions stored. All share the login made in setUp. Most create
 * their own rows and delete them in finally blocks, so a failed assertion does not leave rows
 * behind for the next test. The desk tests build their fixture with criaDadosCaixa, open a desk
 * with abreCaixa, add withdrawals or supplies with sangriaSuprimento and tear everything down with
 * removeDadosCaixa. That teardown also restores the order configuration and clears the opening
 * parameters that criaDadosCaixa changed.
 */
public class CaixaTelasIntegrationTest extends BaseTestCase {

	/**
	 * Set in setUp and used for the login and logoff, and by the tests to put the logged user
	 * (getUsuario) on the sub-desks they create.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The session scope must be registered before the first getBean of a session-scoped screen
		// bean. In a context that has no such scope, the lookup fails. SimpleThreadScope keeps
		// those beans per thread, so a bean fetched once in a test is the same one in every later
		// step on the test thread.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// The login must succeed, so every test fails at once instead of running with no user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Logs off before the base class tears down, so the steps run in the reverse order of
		// setUp.
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * Each step in the request of its page: an account found by the search is altered through the dialog, twice in the
	 * login, and the search page that it returns to, opened again, lists the new description.
	 */
	@SuppressWarnings("unchecked")
	public void testContaCaixaAlteradaPeloDialogo() throws InterruptedException {
		// One business object both creates the fixture and reloads the row by id inside each page
		// step.
		ContaCaixaBO<ContaCaixa> bo = (ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
		ContaCaixa conta = new ContaCaixa();
		// Each test uses its own account code, so their fixtures do not meet on the same code.
		conta.setContaCaixa("91");
		conta.setDescricao("Caixa dos testes");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		// The account is included in a step of its own, so it is committed before the search reads
		// it.
		comoPagina(() -> bo.inclui(conta));
		try {
			GenericPesquisaLuceneManutencaoBean<ContaCaixa, ContaCaixaSearchFilter> pesquisa = (GenericPesquisaLuceneManutencaoBean<ContaCaixa, ContaCaixaSearchFilter>) applicationContext
					.getBean("contaCaixaPesquisaBean");
			GenericDialogoManutencaoBean<ContaCaixa, ?, ?> dialogo = (GenericDialogoManutencaoBean<ContaCaixa, ?, ?>) applicationContext
					.getBean("contaCaixaDialogoManutencaoBean");
			// The search string is the account's description, so the search should find only this
			// account.
			pesquisa.getFiltro().setStringPesquisa("Caixa dos testes");
			// The list is filled from inside the lambda, which cannot assign a local. The loop
			// stops as soon as a search returns rows, and gives up after 10 tries of 300 ms, about
			// three seconds in all.
			List<ContaCaixa> linhas = new ArrayList<ContaCaixa>();
			for (int tentativa = 0; tentativa < 10 && linhas.isEmpty(); tentativa++) {
				Thread.sleep(300); // the text index shows what was committed within a second
				comoPagina(() -> {
					pesquisa.filtrar();
					linhas.addAll(pesquisa.getDadosPesquisa()); // the rows the page shows
				});
			}
			// Exactly one row, so the get(0) further down reads this account and no other.
			assertEquals(1, linhas.size());
			// Two alterations in a row check that the dialog and the search still work in the same
			// login, once their session beans already hold state from the first round.
			for (final String descricao : new String[] { "Caixa dos testes alterado", "Caixa dos testes alterado de novo" }) {
				comoPagina(() -> {
					// The row is reloaded by id in each round rather than reusing the earlier
					// instance, as the page opens it from the database.
					dialogo.setPojo(bo.buscaPeloId(conta.getId()));
					dialogo.setModo("alteracao");
					dialogo.getPojo().setDescricao(descricao);
					// confirmacaoAlteracao is the outcome alterar returns once the row is stored.
					assertEquals("confirmacaoAlteracao", dialogo.alterar());
				});
				comoPagina(() -> {
					// The search runs again with the filter it kept from before, so the row listed
					// is read after the alteration was committed.
					pesquisa.inicializaFiltroPreservado();
					assertEquals("A pesquisa aberta de novo não lista a conta alterada.", descricao, pesquisa.getDadosPesquisa().get(0).getDescricao());
				});
			}
		} finally {
			// The account is deleted from a fresh load in its own step, whether or not the
			// assertions passed.
			comoPagina(() -> bo.exclui(bo.buscaPeloId(conta.getId())));
		}
	}

	@SuppressWarnings("unchecked")
	public void testParametrosDeCaixaDaFilial() {
		// The branch is put on the session, so the parameter screen reads and writes that branch's
		// values.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final ParametroCaixaConfigurationBeanImpl tela = (ParametroCaixaConfigurationBeanImpl) applicationContext
				.getBean("parametroCaixaConfigurationBean");
		// A two-slot array, because the lambdas below cannot assign locals. The values read first
		// are written back in the finally block.
		final Integer[] antes = new Integer[2];
		// each step a page request of its own, committed as the page's (a read in the test's own session would keep
		// the rows as it first found them)
		comoPagina(() -> {
			antes[0] = tela.getQtdDiasLancAnt();
			antes[1] = tela.getQtdDiasLancPos();
		});
		try {
			comoPagina(() -> {
				tela.setQtdDiasLancAnt(400);
				tela.setQtdDiasLancPos(2);
				// 400 is over the 365-day limit, so confirmar returns null and the screen stays on
				// the page.
				assertNull("Mais de 365 dias foi aceito.", tela.confirmar());
			});
			comoPagina(() -> {
				// Only the earlier day count is set here. The later one is still 2 from the
				// refused step, because the same screen bean object keeps its fields between
				// steps.
				tela.setQtdDiasLancAnt(5);
				assertEquals("confirmar", tela.confirmar());
			});
			comoPagina(() -> {
				// The value is read back through the ParametroCaixa bean for the branch, not
				// through the screen, to show it was stored.
				ParametroCaixa parametro = (ParametroCaixa) applicationContext.getBean("parametroCaixa");
				assertEquals(Integer.valueOf(5), parametro.getQtdDiasLancAnt(filial));
				assertEquals(Integer.valueOf(2), tela.getQtdDiasLancPos());
			});
		} finally {
			comoPagina(() -> {
				// Writes back the values read before the test, whatever the steps above left.
				tela.setQtdDiasLancAnt(antes[0]);
				tela.setQtdDiasLancPos(antes[1]);
				tela.confirmar();
			});
		}
	}

	/**
	 * On the session's branch, a sub-cash desk is saved with the user chosen on its page, and an opening
	 * balance and a cash movement of that desk are saved on theirs, each with the session's branch.
	 */
	@SuppressWarnings("unchecked")
	public void testSubCaixaMovimentoESaldoInicialDaFilial() {
		// The branch goes on the session, which the screens below use for the saved rows.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		GenericDialogoManutencaoBean<SubCaixa, ?, ?> subCaixaTela = (GenericDialogoManutencaoBean<SubCaixa, ?, ?>) applicationContext
				.getBean("subCaixaDialogoManutencaoBean");
		// The mode is set before the pojo is edited, as the dialog is opened for inclusion.
		subCaixaTela.setModo("inclusao");
		subCaixaTela.getPojo().setDescricao("Caixa da frente");
		// The helper's selections stand for the page's pick lists of branches and users.
		SubCaixaFormHelperImpl<?, SubCaixa> subCaixaHelper = (SubCaixaFormHelperImpl<?, SubCaixa>) subCaixaTela.getHelper();
		subCaixaHelper.setSelecaoFiliais(new Filial[] { filial });
		subCaixaHelper.setSelecaoUsuarios(new Usuario[] { acessoService.getUsuario() });
		subCaixaTela.incluir();
		SubCaixa subCaixa = subCaixaTela.getUltimoPojo();
		assertNotNull("O subcaixa não foi gravado.", subCaixa);
		// One user was chosen, so the saved sub-desk carries exactly one.
		assertEquals(1, subCaixa.getUsuarios().size());

		GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?> saldoTela = (GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?>) applicationContext
				.getBean("saldoInicialCadastroBean");
		saldoTela.setModo("inclusao");
		saldoTela.getPojo().setSubCaixa(subCaixa);
		// The balance date lies before the caixa parameter's period, from antesDoPeriodo.
		saldoTela.getPojo().setDataSaldo(antesDoPeriodo(filial));
		saldoTela.getPojo().setValorSaldo(100.0);
		saldoTela.incluir();
		// The test never sets a branch on the balance, so this shows the screen took it from the
		// session.
		assertEquals("O saldo inicial não foi gravado.", filial, saldoTela.getUltimoPojo().getFilial());

		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("92");
		conta.setDescricao("Suprimento");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		((ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO")).inclui(conta);
		GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?> movimentoTela = (GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?>) applicationContext
				.getBean("movimentoCaixaManutencaoBean");
		movimentoTela.setModo("inclusao");
		// The form is prepared first, as the page does before the user types. The values below are
		// then set on the prepared pojo.
		movimentoTela.getHelper().processaParaExibicao();
		movimentoTela.getPojo().setContaCaixa(conta);
		movimentoTela.getPojo().setSubCaixa(subCaixa);
		movimentoTela.getPojo().setValorMovimento(250.0);
		movimentoTela.getPojo().setHistorico("Suprimento do caixa");
		movimentoTela.incluir();
		MovimentoCaixa movimento = movimentoTela.getUltimoPojo();
		assertNotNull("O movimento não foi gravado.", movimento);
		assertEquals(filial, movimento.getFilial());
		// The test sets no date on the movement, so a non-null date means the screen filled it in.
		assertNotNull(movimento.getDataMovimento());
	}

	/**
	 * Each step in the request of its page, on the session's branch: a sub-cash desk, its opening balance of 100,00 ten
	 * days ago and a movement of 250,00 today; the cash book, queried in one login from the day before the opening, from
	 * its day, from the day after it and from today, carries the opening balance as the previous balance.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testLivroCaixaComOSaldoInicial() {
		// All the beans are fetched once and reused by every step, like the session beans a single
		// login would keep.
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final ContaCaixaBO<ContaCaixa> contas = (ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
		final GenericDialogoManutencaoBean<SubCaixa, ?, ?> subCaixaTela = (GenericDialogoManutencaoBean<SubCaixa, ?, ?>) applicationContext
				.getBean("subCaixaDialogoManutencaoBean");
		final GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?> saldoTela = (GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?>) applicationContext
				.getBean("saldoInicialCadastroBean");
		final GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?> movimentoTela = (GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?>) applicationContext
				.getBean("movimentoCaixaManutencaoBean");
		final LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter> livro = (LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter>) applicationContext
				.getBean("livroCaixaConsultaBean");
		// Today is fixed once, so every date below is counted back from the same day.
		final Date hoje = DateUtil.getDataAtual();
		final ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("93");
		conta.setDescricao("Suprimento do livro");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		// The sub-desk is held in an array slot so the lambdas can assign it. It stays null if its
		// step fails, and the cleanup checks for that.
		final SubCaixa[] subCaixa = new SubCaixa[1];
		comoPagina(() -> contas.inclui(conta));
		try {
			comoPagina(() -> {
				subCaixaTela.setModo("inclusao");
				subCaixaTela.getPojo().setDescricao("Caixa do livro");
				SubCaixaFormHelperImpl<?, SubCaixa> subCaixaHelper = (SubCaixaFormHelperImpl<?, SubCaixa>) subCaixaTela.getHelper();
				subCaixaHelper.setSelecaoFiliais(new Filial[] { filial });
				subCaixaHelper.setSelecaoUsuarios(new Usuario[] { acessoService.getUsuario() });
				subCaixaTela.incluir();
				subCaixa[0] = subCaixaTela.getUltimoPojo();
			});
			assertNotNull("O subcaixa não foi gravado.", subCaixa[0]);
			comoPagina(() -> {
				saldoTela.setModo("inclusao");
				saldoTela.getPojo().setSubCaixa(subCaixa[0]);
				// The opening balance is dated ten days before today.
				saldoTela.getPojo().setDataSaldo(DateUtil.decrementaDia(hoje, 10));
				saldoTela.getPojo().setValorSaldo(100.0);
				saldoTela.incluir();
				assertNotNull("O saldo inicial não foi gravado.", saldoTela.getUltimoPojo());
			});
			comoPagina(() -> {
				movimentoTela.setModo("inclusao");
				movimentoTela.getHelper().processaParaExibicao();
				movimentoTela.getPojo().setContaCaixa(conta);
				movimentoTela.getPojo().setSubCaixa(subCaixa[0]);
				movimentoTela.getPojo().setValorMovimento(250.0);
				movimentoTela.getPojo().setHistorico("Suprimento do livro");
				movimentoTela.incluir();
				assertNotNull("O movimento não foi gravado.", movimentoTela.getUltimoPojo());
			});
			// Start dates of 11, 10, 9 and 0 days ago fall on the day before the balance, its own
			// day, the day after it and today. The 250 movement of today lies inside every period.
			// Each time the previous balance is 100 and the current one is 100 + 250 = 350.
			for (final int dias : new int[] { 11, 10, 9, 0 }) {
				comoPagina(() -> {
					livro.getFiltro().setSubCaixa(subCaixa[0]);
					livro.getFiltro().getPeriodo().setDataInicio(DateUtil.decrementaDia(hoje, dias));
					livro.getFiltro().getPeriodo().setDataFinal(hoje);
					livro.executaConsulta();
					assertEquals("O livro caixa não leva o saldo inicial.", 100.0, livro.getDadoLivroCaixa().getSaldoAnterior(), 0.001);
					assertEquals(250.0, livro.getDadoLivroCaixa().getTotalEntrada(), 0.001);
					assertEquals(350.0, livro.getDadoLivroCaixa().getSaldoAtual(), 0.001);
				});
			}
		} finally {
			// The cleanup runs in a transaction of its own (REQUIRES_NEW), so its deletions commit
			// on their own, apart from any transaction open on the test thread.
			TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
			propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			propria.execute(status -> {
				HibernateTemplate modelo = ((HibernateGenericDAO) applicationContext.getBean("subCaixaDAO")).getHibernateTemplate();
				if (subCaixa[0] != null) {
					// The movements and balances point at the sub-desk, so they are removed before
					// it. The account goes last, after the movements that use it.
					modelo.bulkUpdate("delete from MovimentoCaixa where subCaixa.id = ?", subCaixa[0].getId());
					modelo.bulkUpdate("delete from SaldoDiarioCaixa where subCaixa.id = ?", subCaixa[0].getId());
					modelo.delete(modelo.get(SubCaixa.class, subCaixa[0].getId()));
				}
				modelo.delete(modelo.get(ContaCaixa.class, conta.getId()));
				return null;
			});
		}
	}

	/**
	 * The cash book prints the movements of the consultation and the balances of the filter.
	 */
	@SuppressWarnings("unchecked")
	public void testLivroCaixaImpressoDasLinhasConsultadas() {
		// The filter is built in memory with a single credit movement of 80. It is printed without
		// reading the database.
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setDataMovimento(new Date());
		movimento.setHistorico("Venda à vista");
		movimento.setDebitoCredito("C");
		movimento.setValorMovimento(80.0);
		RelatorioLivroCaixaFilter filtro = new RelatorioLivroCaixaFilter();
		filtro.setDados(Collections.singletonList(movimento));
		// The balances agree with one another: 20 previous + 80 in - 0 out = 100 current.
		filtro.setSaldoAnterior(20.0);
		filtro.setTotalEntrada(80.0);
		filtro.setTotalSaida(0.0);
		filtro.setSaldoAtual(100.0);
		assertPdf((GenericDialogoImpressaoBean<RelatorioLivroCaixaFilter>) applicationContext.getBean("relatorioLivroCaixaBean"), filtro);
	}

	/**
	 * A withdrawal for an operator with no open desk, each step in the request of its page: the dialog opened by the cash
	 * control's Incluir as its page opens it, the operator chosen (its ajax answers that he has no open desk), a value
	 * and a reason typed; Gravar, as the page renders it, is not offered (a disabled button is not decoded), and no
	 * withdrawal is stored.
	 */
	@SuppressWarnings("unchecked")
	public void testSangriaSemCaixaAbertoNaoEGravada() {
		// An operator flagged as cash operator, for whom no desk is ever opened.
		final Usuario operador = new Usuario();
		operador.setNome("Operador sem caixa");
		operador.setLogin("OPSEMCAIXA");
		operador.setOperadorCaixa(true);
		final BO<Usuario> usuarios = (BO<Usuario>) applicationContext.getBean("usuarioBO");
		comoPagina(() -> usuarios.inclui(operador));
		final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> tela = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
				.getBean("sangriaSuprimentoCaixaCadastroBean");
		final SangriaSuprimentoCaixaFormHelperImpl<?, ?> helper = (SangriaSuprimentoCaixaFormHelperImpl<?, ?>) tela.getHelper();
		// The template is taken from the sub-desk DAO, but its queries and deletes reach any
		// mapped entity, such as the withdrawal and the user here.
		final HibernateTemplate hibernate = ((HibernateGenericDAO<?, ?>) applicationContext.getBean("subCaixaDAO")).getHibernateTemplate();
		try {
			// The link map holds the parameters the cash control's Incluir link sends. The
			// mensagens list collects the messages the screens add, which the assertions below
			// read.
			Map<String, Object> link = new HashMap<String, Object>();
			link.put("resetarDialogo", "true");
			link.put("acaoManutencao", "incluir");
			List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
			FacesMockUtil.registerRequest(link, mensagens);
			try {
				// getAutorizado is called as the page calls it on opening. It reads the link's
				// parameters and opens the dialog for inclusion.
				comoPagina(() -> assertTrue(tela.getAutorizado()));
				comoPagina(() -> {
					// selecionarUsuario is the ajax handler of the operator field. Its answer
					// reaches mensagens.
					helper.setUsuarioAbertura(operador);
					helper.selecionarUsuario();
				});
			} finally {
				// The mock request is cleaned up in an inner finally. The message list stays
				// readable for the assertion after it.
				FacesMockUtil.cleanup();
			}
			// startsWith, since the summary may go on after this sentence. The list's text is the
			// failure message, to help diagnosis.
			assertTrue(mensagens.toString(), mensagens.get(0).getSummary().startsWith("Este usuário não possui caixa em aberto."));
			comoPagina(() -> {
				tela.getPojo().setValor(new BigDecimal("30.00"));
				tela.getPojo().setMotivo("Sangria sem caixa");
				// The same rule that disables Gravar on the page: it is enabled only in exclusao
				// mode or when the helper reports balance for the withdrawal. When it is disabled,
				// confirmar is not called, since the click of a disabled button is not decoded.
				boolean gravarDesabilitado = !"exclusao".equals(tela.getModo()) && !helper.getPossuiSaldoParaSangria();
				if (!gravarDesabilitado) {
					tela.confirmar();
				}
			});
			// The check runs in a step of its own, so it reads what was committed, not what the
			// test session holds.
			comoPagina(() -> assertTrue("A sangria sem caixa aberto foi gravada.",
					hibernate.find("from SangriaSuprimentoCaixa where motivo = 'Sangria sem caixa'").isEmpty()));
		} finally {
			// The cleanup deletes any withdrawal with this reason, in case one was stored after
			// all, and then the operator, in a transaction of its own.
			TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
			propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			propria.execute(status -> {
				hibernate.deleteAll(hibernate.find("from SangriaSuprimentoCaixa where motivo = 'Sangria sem caixa'"));
				hibernate.delete(hibernate.get(Usuario.class, operador.getId()));
				return null;
			});
		}
	}

	/**
	 * The cash accounts found are printed by the search screen's print dialog.
	 */
	@SuppressWarnings("unchecked")
	public void testContasCaixaImpressas() {
		// An in-memory filter with one debit account, printed without touching the database.
		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("9");
		conta.setDescricao("Caixa da loja");
		conta.setDebitoCredito("D");
		ContaCaixaSearchFilter filtro = new ContaCaixaSearchFilter();
		filtro.setDados(Collections.singletonList(conta));
		assertPdf((GenericDialogoImpressaoBean<ContaCaixaSearchFilter>) applicationContext.getBean("contaCaixaImpressaoBean"), filtro);
	}

	/**
	 * With "Utiliza fechamento de caixa" on and the opening's parameters set, each step in the request of its page: a
	 * desk opened with 100,00 (its supply moves the cash from the treasury's sub-desk into the desk's), a withdrawal of
	 * 50,00 and a supply of 30,00 on the withdrawal's dialog (the same dialog twice in the login), each with its
	 * movements, the withdrawal altered to 40,00 on it (its movements made again), and a standalone movement of 20,00
	 * in the desk's sub-desk, which takes the open desk; the sub-desk's cash book, its opening balance of 100,00 dated
	 * before the caixa parameter's period, reads each once (twice in the login), and the closing lists each with its amount.
	 */
	@SuppressWarnings("unchecked")
	public void testCaixaAbertoComSuprimentoSangriaEMovimentoAvulsoNosSeusCaixas() {
		// The fixture: an operator and two sub-desks with opening balances of 100 and 1000, two
		// supply accounts, a sale operation, and the closing setting turned on.
		final DadosCaixa dados = criaDadosCaixa();
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		final Map<String, Object> link = new HashMap<String, Object>();
		// One request registration serves the whole test. sangriaSuprimento fills and clears the
		// shared link map on each call.
		FacesMockUtil.registerRequest(link, mensagens);
		try {
			final AberturaCaixa abertura = abreCaixa(dados, new BigDecimal("100.00"), mensagens);
			// The opening's supply of 100 must leave two movements: a credit in the desk's
			// sub-desk and a debit in the treasury's.
			assertCaixas(dados, "Suprimento: Abertura de caixa.", 100.0, abertura.getId());

			final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> tela = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
					.getBean("sangriaSuprimentoCaixaCadastroBean");
			final List<SangriaSuprimentoCaixa> sangrias = new ArrayList<SangriaSuprimentoCaixa>();
			// Each row is a type, a value as text and a reason. A withdrawal and then a supply go
			// through the same dialog bean.
			for (final Object[] movimento : new Object[][] { { TipoSangriaSuprimentoCaixa.SANGRIA, "50.00", "Depósito no banco" },
					{ TipoSangriaSuprimentoCaixa.SUPRIMENTO, "30.00", "Troco" } }) {
				sangrias.add(sangriaSuprimento(dados, link, mensagens, (TipoSangriaSuprimentoCaixa) movimento[0], (String) movimento[1], (String) movimento[2]));
				// The stored movements' history is the type's prefix followed by the reason, for
				// example "Sangria: Depósito no banco".
				assertCaixas(dados, (movimento[0] == TipoSangriaSuprimentoCaixa.SANGRIA ? "Sangria: " : "Suprimento: ") + movimento[2],
						Double.valueOf((String) movimento[1]), abertura.getId());
			}
			// The withdrawal is opened for alteration in one step and submitted in the next, as
			// the page loads it and then posts it.
			comoPagina(() -> {
				tela.setPojo(tela.getFacade().busca(sangrias.get(0)));
				tela.setModo("alteracao");
			});
			comoPagina(() -> {
				tela.getPojo().setValor(new BigDecimal("40.00"));
				assertNotNull("Não alterou: " + mensagens, tela.confirmar());
			});
			// After the change there are still exactly two movements, now of 40, so the movements
			// of 50 were not left beside them.
			assertCaixas(dados, "Sangria: Depósito no banco", 40.0, abertura.getId());

			final GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?> movimentoTela = (GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?>) applicationContext
					.getBean("movimentoCaixaManutencaoBean");
			comoPagina(() -> {
				movimentoTela.setModo("inclusao");
				// A fresh pojo, so nothing an earlier step left on the session bean is carried
				// into this inclusion.
				movimentoTela.setPojo(new MovimentoCaixa());
				movimentoTela.getHelper().processaParaExibicao();
				movimentoTela.getPojo().setContaCaixa(dados.credito);
				movimentoTela.getPojo().setSubCaixa(dados.subCaixa);
				movimentoTela.getPojo().setValorMovimento(20.0);
				movimentoTela.getPojo().setHistorico("Venda de sucata");
				movimentoTela.incluir();
			});
			// The test never set an opening on the movement, so this shows the screen linked it to
			// the sub-desk's open desk.
			assertEquals("O movimento avulso não ficou no caixa aberto do subcaixa.", abertura.getId(), movimentoTela.getUltimoPojo().getAberturaCaixaId());

			final LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter> livro = (LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter>) applicationContext
					.getBean("livroCaixaConsultaBean");
			// The same query twice on the same bean, to show the first run leaves nothing that
			// changes the second.
			for (int vez = 0; vez < 2; vez++) {
				comoPagina(() -> {
					livro.getFiltro().setSubCaixa(dados.subCaixa);
					livro.getFiltro().getPeriodo().setDataInicio(DateUtil.getDataAtual());
					livro.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
					livro.executaConsulta();
					// Today's rows in the desk's sub-desk are the opening supply of 100, the
					// withdrawal of 40, the supply of 30 and the standalone 20. That makes 4 rows,
					// 100 + 30 + 20 = 150 in and 40 out. The previous balance of 100 is the
					// initial balance dated before the period, and the current one is 100 + 150 -
					// 40 = 210.
					assertEquals(4, livro.getDadosPesquisa().size());
					assertEquals(150.0, livro.getDadoLivroCaixa().getTotalEntrada(), 0.001);
					assertEquals(40.0, livro.getDadoLivroCaixa().getTotalSaida(), 0.001);
					assertEquals(100.0, livro.getDadoLivroCaixa().getSaldoAnterior(), 0.001);
					assertEquals(210.0, livro.getDadoLivroCaixa().getSaldoAtual(), 0.001);
				});
			}

			// The TreeSet sorts the lines, so the comparison does not depend on the order the
			// closing page lists them in. The values print as BigDecimal with two decimals.
			assertEquals("[Sangria: Depósito no banco=40.00, Suprimento: Abertura de caixa.=100.00, Suprimento: Troco=30.00, Venda de sucata=20.00]",
					new TreeSet<String>(movimentosFechamento(dados)).toString());
		} finally {
			// The mock request goes first, then the data, which removeDadosCaixa deletes in a
			// transaction of its own.
			FacesMockUtil.cleanup();
			removeDadosCaixa(dados);
		}
	}

	/**
	 * Each step in the request of its page: a desk opened with 100,00 and altered to 80,00 before it moved (its initial
	 * supply made again, the first one's movements deleted with it); a coupon that the point of sale posts back under
	 * the operator's login takes the operator's open desk, the closing lists it, and the desk, moved by that sale alone,
	 * is refused deletion.
	 */
	@SuppressWarnings("unchecked")
	public void testCupomDoOperadorNoCaixaAberto() throws Exception {
		final DadosCaixa dados = criaDadosCaixa();
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		// An empty parameter map: no step here opens a dialog through a link.
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
		final ImportaPedidoJavaWebserviceFacade<?> importacao = (ImportaPedidoJavaWebserviceFacade<?>) applicationContext.getBean("importaPedidoJavaWebserviceFacade");
		// The millisecond clock modulo 100000 gives a coupon number of up to five digits that
		// changes between runs.
		final String coo = Long.toString(System.currentTimeMillis() % 100000L);
		try {
			final AberturaCaixa abertura = abreCaixa(dados, new BigDecimal("100.00"), mensagens);
			final AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa> tela = (AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa>) applicationContext
					.getBean("aberturaCaixaDialogoManutencaoBean");
			comoPagina(() -> {
				tela.setPojo(tela.getFacade().busca(abertura)); // as its page opens it, ready for display
				tela.setModo("alteracao");
			});
			comoPagina(() -> {
				tela.getPojo().setValor(new BigDecimal("80.00"));
				// alterar returns a non-null outcome once the opening is stored with its new
				// value.
				assertNotNull("A abertura não foi alterada: " + mensagens, tela.alterar());
			});
			assertCaixas(dados, "Suprimento: Abertura de caixa.", 80.0, abertura.getId());
			// Only the new supply's pair remains across both sub-desks, so the first pair of 100
			// was deleted with it.
			comoPagina(() -> assertEquals(2, hibernate().find("from MovimentoCaixa where subCaixa in (?, ?)", dados.subCaixa, dados.tesouraria).size()));
			// A finished coupon of 40 paid in cash on branch FL001, carrying the operator's login
			// as its user.
			final String xml = "<cupom><coo>" + coo + "</coo><ccf>1</ccf><pdv>9</pdv><dataHoraCupom>" + DateUtil.dataHoraParaString(new Date())
					+ "</dataHoraCupom><filial>FL001</filial><finalizado>S</finalizado><usuario>" + dados.operador.getLogin()
					+ "</usuario><totalVenda>40.0</totalVenda><vlrDinheiro>40.0</vlrDinheiro></cupom>";
			// The import runs on another thread, so it does not see the session beans the test
			// thread keeps. get() waits for it and rethrows any failure, which the test declares.
			ExecutorService servidor = Executors.newSingleThreadExecutor();
			try {
				// on the web server's thread, as the point of sale's SOAP call
				servidor.submit(TenantUtil.bind(() -> importacao.retornaCuponsGerados(xml))).get();
			} finally {
				servidor.shutdown();
			}
			// Not sorted, so this also fixes the order of the closing list: the sale first, then
			// the 80 supply.
			assertEquals("[Pedido " + coo + "=40.00, Suprimento: Abertura de caixa.=80.00]", movimentosFechamento(dados).toString());
			final GenericPesquisaLuceneManutencaoBean<AberturaCaixa, ?> pesquisa = (GenericPesquisaLuceneManutencaoBean<AberturaCaixa, ?>) applicationContext
					.getBean("aberturaCaixaPesquisaBean");
			// Cleared, so the first message read below is the one from the deletion.
			mensagens.clear();
			comoPagina(() -> {
				pesquisa.setPojoSelecionado(abertura);
				// excluir returns null when it refuses, leaving the page as it was.
				assertNull(pesquisa.excluir());
			});
			assertEquals("Este caixa já foi movimentado após sua abertura, portanto não será permitido alterar ou excluir este registro.",
					mensagens.get(0).getSummary());
		} finally {
			FacesMockUtil.cleanup();
			removeDadosCaixa(dados);
		}
	}

	/**
	 * Each step in the request of its page: the cash control, opened and searched twice in the login on the session's
	 * branch, lists the withdrawal and the supply of a desk still open; the withdrawal, altered from it on the dialog
	 * that it opens, has its movements made again, and the supply deleted from it is gone with its movements.
	 */
	@SuppressWarnings("unchecked")
	public void testControleCaixaComSangriaESuprimentoDoCaixaAberto() {
		final DadosCaixa dados = criaDadosCaixa();
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		final Map<String, Object> link = new HashMap<String, Object>();
		FacesMockUtil.registerRequest(link, mensagens);
		try {
			final AberturaCaixa abertura = abreCaixa(dados, new BigDecimal("100.00"), mensagens);
			// A withdrawal of 50 and a supply of 30 on the desk that is still open.
			final SangriaSuprimentoCaixa sangria = sangriaSuprimento(dados, link, mensagens, TipoSangriaSuprimentoCaixa.SANGRIA, "50.00", "Depósito no banco");
			final SangriaSuprimentoCaixa suprimento = sangriaSuprimento(dados, link, mensagens, TipoSangriaSuprimentoCaixa.SUPRIMENTO, "30.00", "Troco");
			final ControleCaixaPesquisaManutencaoBeanImpl<ControleCaixa, ?> controle = (ControleCaixaPesquisaManutencaoBeanImpl<ControleCaixa, ?>) applicationContext
					.getBean("controleCaixaPesquisaBean");
			// The rows are keyed by id, so the withdrawal and the supply can be picked out
			// whatever order the search lists them in.
			final Map<Long, ControleCaixa> linhas = new HashMap<Long, ControleCaixa>();
			for (int vez = 0; vez < 2; vez++) {
				comoPagina(() -> controle.reiniciaConsulta()); // the page opened from the menu
				comoPagina(() -> {
					assertNull(controle.executaConsulta());
					// Cleared each round, so the second round's check rests on its own search
					// alone.
					linhas.clear();
					for (ControleCaixa linha : controle.getDadosPesquisa()) {
						linhas.put(linha.getId(), linha);
					}
				});
				assertTrue("O controle de caixa não lista o caixa aberto: " + linhas.keySet(), linhas.containsKey(sangria.getId()) && linhas.containsKey(suprimento.getId()));
				ControleCaixa linha = linhas.get(sangria.getId()); // as the page's columns show it
				// Three columns compared in one string. The value prints as 50.00 because it is
				// the BigDecimal typed on the dialog.
				assertEquals("SANGRIA " + dados.operador.getNome() + " 50.00", linha.getTipoMovimento() + " " + linha.getUsuario().getNome() + " " + linha.getValor());
			}
			final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> tela = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
					.getBean("sangriaSuprimentoCaixaCadastroBean");
			comoPagina(() -> {
				controle.setPojoSelecionado(linhas.get(sangria.getId()));
				// The control's alterar returns the outcome that leads to the withdrawal dialog,
				// with the row selected.
				assertEquals("alterar.suprimento", controle.alterar());
			});
			comoPagina(() -> assertTrue(tela.getAutorizado())); // the dialog as the action's outcome opens it
			link.clear();
			comoPagina(() -> {
				// The mode comes from the control's action, not from the test.
				assertEquals("alteracao", tela.getModo());
				tela.getPojo().setValor(new BigDecimal("40.00"));
				assertNotNull("Não alterou: " + mensagens, tela.confirmar());
			});
			assertCaixas(dados, "Sangria: Depósito no banco", 40.0, abertura.getId());
			comoPagina(() -> {
				controle.setPojoSelecionado(linhas.get(suprimento.getId()));
				// The deletion returns null and the row leaves the control's list at once, with no
				// new search.
				assertNull(controle.excluir());
				for (ControleCaixa linha : controle.getDadosPesquisa()) {
					assertFalse("O suprimento excluído continua listado.", suprimento.getId().equals(linha.getId()));
				}
			});
			// No movement of the deleted supply remains in either sub-desk. The empty list from
			// Arrays.asList() equals an empty result.
			comoPagina(() -> assertEquals(Arrays.asList(), hibernate().find("select m.id from MovimentoCaixa m where m.historico = 'Suprimento: Troco' and m.subCaixa in (?, ?)",
					dados.subCaixa, dados.tesouraria)));
		} finally {
			FacesMockUtil.cleanup();
			removeDadosCaixa(dados);
		}
	}

	/**
	 * Each step in the request of its page, on the session's branch: the initial balance's page includes 100,00 for a
	 * sub-desk, refuses a second one for the same sub-desk with its rule's message, alters the first to 120,00 and,
	 * once the sub-desk has moved 130,00, refuses its deletion; the cash book reads 120,00 before and 250,00 after.
	 * The page is opened by the menu's "Saldo inicial" (its link's parameters), which after the balance opened by its
	 * address opens for a new one again.
	 */
	@SuppressWarnings("unchecked")
	public void testSaldoInicialPelasRegrasDoSaldoInicial() {
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?> saldoTela = (GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?>) applicationContext
				.getBean("saldoInicialCadastroBean");
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		final Map<String, Object> link = new HashMap<String, Object>();
		// Only the sub-desk and the credit account are filled. removeDadosCaixa skips the other
		// fields because they are null.
		final DadosCaixa dados = new DadosCaixa();
		FacesMockUtil.registerRequest(link, mensagens);
		try {
			comoPagina(() -> {
				dados.subCaixa = new SubCaixa();
				dados.subCaixa.setDescricao("Caixa do saldo inicial");
				dados.subCaixa.setFiliais(new ArrayList<Filial>(Collections.singletonList(filial)));
				dados.subCaixa.setUsuarios(new ArrayList<Usuario>(Collections.singletonList(acessoService.getUsuario())));
				((BO<SubCaixa>) applicationContext.getBean("subCaixaBO")).inclui(dados.subCaixa);
				dados.credito = conta("94", "Venda do saldo inicial", ContaCaixa.DEBCRED_CREDITO);
			});
			// The menu's action is split at '?' and '&'. An action of the form path?a=1&b=2 gives
			// path, a=1 and b=2, and the loop below skips the path at index 0.
			final String[] menu = ((AtsMenuItem) applicationContext.getBean("menuCaixaSaldoInicial")).getAcao().split("[?&]");
			final Runnable abrePeloMenu = () -> {
				for (int i = 1; i < menu.length; i++) {
					// Each parameter is split at its first '=', so every part after the path must
					// contain one, or substring throws.
					link.put(menu[i].substring(0, menu[i].indexOf('=')), menu[i].substring(menu[i].indexOf('=') + 1));
				}
				comoPagina(() -> assertTrue(saldoTela.getAutorizado()));
				// Cleared after opening, so later steps do not open the page again from the link.
				link.clear();
			};
			// 100 is stored. 20 is a second balance for the same sub-desk and must be refused with
			// a message.
			for (final double valor : new double[] { 100.0, 20.0 }) {
				abrePeloMenu.run();
				comoPagina(() -> {
					saldoTela.getPojo().setSubCaixa(dados.subCaixa);
					saldoTela.getPojo().setDataSaldo(antesDoPeriodo(filial));
					saldoTela.getPojo().setValorSaldo(valor);
					assertTrue(saldoTela.getIncluirVisible()); // the page's button
					saldoTela.incluir();
				});
			}
			assertFalse("O segundo saldo inicial do subcaixa foi aceito.", mensagens.isEmpty());
			assertEquals("Já existe um saldo inicial configurado para a filial e o sub caixa informado", mensagens.get(0).getSummary());
			// The one stored balance, the first of 100, whose id the page's address carries below.
			final Long id = ((Persistent) hibernate().find("from SaldoDiarioCaixa where subCaixa = ?", dados.subCaixa).get(0)).getId();
			for (final String acao : new String[] { "alterar", "excluir" }) {
				// The page is opened by its address twice with the same balance, first to alter it
				// and then to delete it.
				link.put("resetarDialogo", "true");
				link.put("idSelecionado", id.toString());
				link.put("acaoManutencao", acao);
				comoPagina(() -> assertTrue(saldoTela.getAutorizado())); // the page opened for the balance
				link.clear();
				mensagens.clear();
				if (acao.equals("alterar")) {
					comoPagina(() -> {
						saldoTela.getPojo().setValorSaldo(120.0);
						assertTrue(saldoTela.getAlterarVisible());
						assertNotNull("Não alterou: " + mensagens, saldoTela.alterar());
					});
					comoPagina(() -> {
						final GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?> movimentoTela = (GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?>) applicationContext
								.getBean("movimentoCaixaManutencaoBean");
						movimentoTela.setModo("inclusao");
						movimentoTela.setPojo(new MovimentoCaixa());
						movimentoTela.getHelper().processaParaExibicao();
						movimentoTela.getPojo().setContaCaixa(dados.credito);
						movimentoTela.getPojo().setSubCaixa(dados.subCaixa);
						// A movement of 130 after which the balance has movements and may no
						// longer be deleted.
						movimentoTela.getPojo().setValorMovimento(130.0);
						movimentoTela.getPojo().setHistorico("Venda do dia");
						assertNotNull(movimentoTela.incluir());
					});
				} else {
					comoPagina(() -> {
						assertTrue(saldoTela.getExcluirVisible());
						// A refused deletion returns null and leaves the rule's message.
						assertNull(saldoTela.excluir());
					});
					assertEquals("Existem movimentações de saldo para este saldo inicial. Isto impede que ele seja alterado", mensagens.get(0).getSummary());
				}
			}
			// The menu opens the page again after the stored balance was loaded. It must open for
			// a new balance, not show the last one.
			abrePeloMenu.run();
			comoPagina(() -> {
				assertEquals("inclusao", saldoTela.getModo());
				assertNull("O menu abriu o saldo gravado.", saldoTela.getPojo().getId());
				assertTrue(saldoTela.getIncluirVisible() && !saldoTela.getExcluirVisible());
			});
			final LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter> livro = (LivroCaixaConsultaBeanImpl<MovimentoCaixa, RelatorioLivroCaixaFilter>) applicationContext
					.getBean("livroCaixaConsultaBean");
			comoPagina(() -> {
				livro.getFiltro().setSubCaixa(dados.subCaixa);
				livro.getFiltro().getPeriodo().setDataInicio(DateUtil.getDataAtual());
				livro.getFiltro().getPeriodo().setDataFinal(DateUtil.getDataAtual());
				livro.executaConsulta();
				// The previous balance is the altered 120, and the current one adds today's 130 to
				// make 250.
				assertEquals(120.0, livro.getDadoLivroCaixa().getSaldoAnterior(), 0.001);
				assertEquals(250.0, livro.getDadoLivroCaixa().getSaldoAtual(), 0.001);
			});
		} finally {
			FacesMockUtil.cleanup();
			removeDadosCaixa(dados);
		}
	}

	/** What a desk needs: an operator, the operator's sub-desk, the treasury's, the supply's accounts, a sale operation and the settings. */
	private static class DadosCaixa {
		/**
		 * The user for whom the desks are opened.
		 */
		Usuario operador;
		SubCaixa subCaixa;
		SubCaixa tesouraria;
		ContaCaixa credito;
		ContaCaixa debito;
		/**
		 * The sale operation that criaDadosCaixa sets as the ECF operation. The coupons it
		 * produced are deleted with it.
		 */
		OperacaoSaida operacao;
		/**
		 * The order configuration as loaded before the test changed it, saved back by
		 * removeDadosCaixa. When it is null there is nothing to restore.
		 */
		PedidoConfiguration configuracaoAnterior;
	}

	@SuppressWarnings("unchecked")
	private DadosCaixa criaDadosCaixa() {
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final DadosCaixa dados = new DadosCaixa();
		// The millisecond clock modulo 10^8, up to eight digits, which keeps logins, descriptions
		// and account codes apart between runs.
		final String codigo = Long.toString(System.currentTimeMillis() % 100000000L);
		comoPagina(() -> {
			dados.operador = new Usuario();
			dados.operador.setNome("Operador " + codigo);
			dados.operador.setLogin("OP" + codigo);
			dados.operador.setOperadorCaixa(true);
			((BO<Usuario>) applicationContext.getBean("usuarioBO")).inclui(dados.operador);
			// Pass 0 makes the operator's sub-desk and pass 1 the treasury's. Each gets an initial
			// balance dated before the parameter period.
			for (int i = 0; i < 2; i++) {
				SubCaixa subCaixa = new SubCaixa();
				subCaixa.setDescricao((i == 0 ? "Caixa " : "Tesouraria ") + codigo);
				subCaixa.setFiliais(new ArrayList<Filial>(Collections.singletonList(filial)));
				subCaixa.setUsuarios(new ArrayList<Usuario>(Arrays.asList(dados.operador, acessoService.getUsuario()))); // ADMIN keeps its balance
				((BO<SubCaixa>) applicationContext.getBean("subCaixaBO")).inclui(subCaixa);
				if (i == 0) {
					dados.subCaixa = subCaixa;
				} else {
					dados.tesouraria = subCaixa;
				}
				GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?> saldoTela = (GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?>) applicationContext
						.getBean("saldoInicialCadastroBean");
				saldoTela.setModo("inclusao");
				saldoTela.setPojo(new SaldoDiarioCaixa());
				saldoTela.getPojo().setSubCaixa(subCaixa);
				saldoTela.getPojo().setDataSaldo(antesDoPeriodo(filial));
				// 100 for the desk's sub-desk and 1000 for the treasury's.
				saldoTela.getPojo().setValorSaldo(i == 0 ? 100.0 : 1000.0);
				assertNotNull("O saldo inicial não foi gravado.", saldoTela.incluir());
			}
			// With codigo "12345678", substring(4) gives "5678", so the account codes are "815678"
			// and "825678".
			dados.credito = conta("81" + codigo.substring(4), "Entrada de suprimento", ContaCaixa.DEBCRED_CREDITO);
			dados.debito = conta("82" + codigo.substring(4), "Saída de suprimento", ContaCaixa.DEBCRED_DEBITO);
			// The opening parameters point the opening's supply at the treasury and the two
			// accounts. These produce the pair of movements assertCaixas checks, and
			// removeDadosCaixa sets them back to null.
			ParametroAberturaCaixa parametro = (ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa");
			parametro.setSubCaixaTesouraria(dados.tesouraria);
			parametro.setContaCreditoSuprimento(dados.credito);
			parametro.setContaDebitoSuprimento(dados.debito);
			dados.operacao = new OperacaoSaida();
			dados.operacao.setDescricao("Venda do caixa " + codigo);
			dados.operacao.setAtivo(true);
			dados.operacao.setConsideraVendas(true);
			((BO<OperacaoSaida>) applicationContext.getBean("operacaoSaidaBO")).inclui(dados.operacao);
			PedidoConfigurationService<PedidoConfiguration> configuracoes = (PedidoConfigurationService<PedidoConfiguration>) applicationContext
					.getBean("pedidoConfigurationService");
			// Loaded twice, so the copy kept for restoring is not the one edited below. This holds
			// as long as carrega returns a new object on each call.
			dados.configuracaoAnterior = configuracoes.carrega();
			PedidoConfiguration configuracao = configuracoes.carrega();
			// The closing setting turned on, and the new operation set for the ECF, before saving.
			configuracao.getFinanceiro().setUtFechCaixa(true);
			configuracao.getGeral().setOperacaoImpECF(dados.operacao);
			configuracoes.salva(configuracao);
		});
		return dados;
	}

	@SuppressWarnings("unchecked")
	private ContaCaixa conta(String codigo, String descricao, String debitoCredito) {
		// Includes the account through its business object and returns it with its id. Callers run
		// it inside a page step.
		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa(codigo);
		conta.setDescricao(descricao);
		conta.setDebitoCredito(debitoCredito);
		((ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO")).inclui(conta);
		return conta;
	}

	/**
	 * The desk opened for the operator in the desk's sub-desk on its page, as the cash control's Incluir opens it.
	 */
	@SuppressWarnings("unchecked")
	private AberturaCaixa abreCaixa(final DadosCaixa dados, final BigDecimal valor, List<FacesMessage> mensagens) {
		final GenericPesquisaLuceneManutencaoBean<AberturaCaixa, ?> pesquisa = (GenericPesquisaLuceneManutencaoBean<AberturaCaixa, ?>) applicationContext
				.getBean("aberturaCaixaPesquisaBean");
		final AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa> tela = (AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa>) applicationContext
				.getBean("aberturaCaixaDialogoManutencaoBean");
		// A non-null outcome means the search page offered the opening dialog for the logged user.
		comoPagina(() -> assertNotNull("A abertura não foi oferecida: " + mensagens, pesquisa.incluir()));
		comoPagina(() -> {
			// A fresh pojo, so a desk opened earlier in the same login is not carried into this
			// one.
			tela.setPojo(new AberturaCaixa());
			tela.setModo("inclusao");
			tela.getPojo().setUsuario(dados.operador);
			tela.getPojo().setSubCaixa(dados.subCaixa);
			tela.getPojo().setDataAbertura(DateUtil.getDataAtual()); // the day typed on the page
			tela.getPojo().setValor(valor);
			((AberturaCaixaFormHelperImpl<?, ?>) tela.getHelper()).getTurnos().add(Turno.MANHA);
			assertNotNull("O caixa não foi aberto: " + mensagens, tela.confirmar());
		});
		// Read after the last step: the opening as the dialog stored it, with its id.
		return tela.getUltimoPojo();
	}

	/**
	 * A withdrawal or supply of the operator's open desk on its dialog, as the cash control's "Sangria ou suprimento"
	 * opens it.
	 */
	@SuppressWarnings("unchecked")
	private SangriaSuprimentoCaixa sangriaSuprimento(final DadosCaixa dados, final Map<String, Object> link, final List<FacesMessage> mensagens,
			final TipoSangriaSuprimentoCaixa tipo, final String valor, final String motivo) {
		final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> tela = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
				.getBean("sangriaSuprimentoCaixaCadastroBean");
		final SangriaSuprimentoCaixaFormHelperImpl<?, ?> helper = (SangriaSuprimentoCaixaFormHelperImpl<?, ?>) tela.getHelper();
		final ControleCaixaPesquisaManutencaoBeanImpl<?, ?> controle = (ControleCaixaPesquisaManutencaoBeanImpl<?, ?>) applicationContext
				.getBean("controleCaixaPesquisaBean");
		// The control's action is called first, then the dialog is opened with the link's
		// parameters, and the link is cleared so later steps do not reset the dialog.
		comoPagina(() -> assertNotNull("A inclusão não foi aberta: " + mensagens, controle.incluirSangriaSuprimento()));
		link.put("resetarDialogo", "true");
		link.put("acaoManutencao", "incluir");
		comoPagina(() -> assertTrue(tela.getAutorizado()));
		link.clear();
		comoPagina(() -> {
			// Choosing the operator is what finds the operator's open desk on the dialog.
			helper.setUsuarioAbertura(dados.operador);
			helper.selecionarUsuario();
		});
		comoPagina(() -> {
			tela.getPojo().setTipoMovimento(tipo);
			tela.getPojo().setDataHora(new Date());
			tela.getPojo().setValor(new BigDecimal(valor));
			tela.getPojo().setMotivo(motivo);
			// The same balance the page checks before enabling Gravar, so the save below is one
			// the page would offer.
			assertTrue(helper.getPossuiSaldoParaSangria());
			assertNotNull("Não gravou: " + mensagens, tela.confirmar());
		});
		return tela.getUltimoPojo();
	}

	/** A date before the caixa parameter's period, where the first commit's rule wants an initial balance. */
	private Date antesDoPeriodo(final Filial filial) {
		// A null day count counts as 0. With 5 days the date is today minus 6; with null,
		// yesterday.
		Integer dias = ((ParametroCaixa) applicationContext.getBean("parametroCaixa")).getQtdDiasLancAnt(filial);
		return DateUtil.decrementaDia(DateUtil.getDataAtual(), (dias == null ? 0 : dias) + 1);
	}

	/** The movements that the desk's supply or withdrawal made, in the desk's sub-desk and in the treasury's. */
	private void assertCaixas(final DadosCaixa dados, final String historico, final double valor, final Long aberturaId) {
		comoPagina(() -> {
			// Joins each withdrawal or supply of the opening to the movements it generated,
			// ordered by sub-desk id. The desk's sub-desk is created before the treasury's, so it
			// is expected first.
			List<?> caixas = hibernate().find("select m.subCaixa.id, m.debitoCredito, m.valorMovimento, m.aberturaCaixaId from SangriaSuprimentoCaixa s"
					+ " join s.caixasGerados m where m.historico = ? and s.aberturaCaixa.id = ? order by m.subCaixa.id", historico, aberturaId);
			// A supply puts money into the desk (credit) and takes it from the treasury (debit). A
			// withdrawal does the reverse.
			boolean entrada = historico.startsWith("Suprimento");
			assertEquals(historico, 2, caixas.size());
			// Only the desk's movement carries the opening's id; the treasury's has none. The list
			// comparison uses Double.equals, so the value must match exactly.
			assertEquals(Arrays.asList(dados.subCaixa.getId(), entrada ? "C" : "D", valor, aberturaId), Arrays.asList((Object[]) caixas.get(0)));
			assertEquals(Arrays.asList(dados.tesouraria.getId(), entrada ? "D" : "C", valor, null), Arrays.asList((Object[]) caixas.get(1)));
		});
	}

	/** The movements that the desk's closing page lists for the operator chosen. */
	@SuppressWarnings("unchecked")
	private List<String> movimentosFechamento(final DadosCaixa dados) {
		final FechamentoCaixaCadastroBeanImpl<FechamentoCaixa> fechamento = (FechamentoCaixaCadastroBeanImpl<FechamentoCaixa>) applicationContext
				.getBean("fechamentoCaixaCadastroBean");
		final List<String> linhas = new ArrayList<String>();
		comoPagina(() -> {
			// A fresh closing in inclusion mode. Choosing the operator loads the movements of the
			// operator's open desk.
			fechamento.setPojo(new FechamentoCaixa());
			fechamento.setModo("inclusao");
			FechamentoCaixaFormHelperImpl<?, ?> formulario = (FechamentoCaixaFormHelperImpl<?, ?>) fechamento.getHelper();
			formulario.setUsuarioAbertura(dados.operador);
			formulario.selecionarUsuario();
			for (MovimentoFechamentoCaixa movimento : formulario.getMovimentosFechamento()) {
				// Each line is "description=value", kept in the order the closing lists them.
				linhas.add(movimento.getDescricao() + "=" + movimento.getValor());
			}
		});
		return linhas;
	}

	@SuppressWarnings({ "unchecked", "rawtypes" })
	private HibernateTemplate hibernate() {
		// Any DAO's template reaches every mapped entity; the sub-desk DAO serves here.
		return ((HibernateGenericDAO) applicationContext.getBean("subCaixaDAO")).getHibernateTemplate();
	}

	@SuppressWarnings("unchecked")
	private void removeDadosCaixa(final DadosCaixa dados) {
		// A transaction of its own, so the removal commits apart from whatever the test left open.
		TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		propria.execute(status -> {
			// The configuration is restored and the opening parameters cleared first, so no later
			// test opens a desk against deleted rows.
			if (dados.configuracaoAnterior != null) {
				((PedidoConfigurationService<PedidoConfiguration>) applicationContext.getBean("pedidoConfigurationService")).salva(dados.configuracaoAnterior);
			}
			ParametroAberturaCaixa parametro = (ParametroAberturaCaixa) applicationContext.getBean("parametroAberturaCaixa");
			parametro.setSubCaixaTesouraria(null);
			parametro.setContaCreditoSuprimento(null);
			parametro.setContaDebitoSuprimento(null);
			HibernateTemplate modelo = hibernate();
			if (dados.operacao != null) {
				// Coupons of the operation go before the operation itself. Openings drop their
				// link to the initial supply, so the supplies can be deleted below.
				modelo.deleteAll(modelo.find("from CupomFiscal where operacao.id = ?", dados.operacao.getId()));
				modelo.bulkUpdate("update AberturaCaixa set suprimentoInicial = null where usuario = ?", dados.operador);
				// The flush sends the pending deletes and update to the database before the native
				// SQL, which runs outside Hibernate's queue.
				modelo.flush();
				SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false).createSQLQuery("delete from usuario_operacao where operacoes_id = :operacao")
						.setParameter("operacao", dados.operacao.getId()).executeUpdate();
			}
			if (dados.operador != null) {
				// Withdrawals and supplies are flushed away before the openings they belong to are
				// deleted.
				modelo.deleteAll(modelo.find("from SangriaSuprimentoCaixa where aberturaCaixa.usuario = ?", dados.operador));
				modelo.flush();
				modelo.deleteAll(modelo.find("from AberturaCaixa where usuario = ?", dados.operador));
			}
			for (SubCaixa subCaixa : new SubCaixa[] { dados.subCaixa, dados.tesouraria }) {
				if (subCaixa != null) {
					// Movements and balances point at the sub-desks, so they are removed before
					// the sub-desks in the loop below.
					modelo.bulkUpdate("delete from MovimentoCaixa where subCaixa.id = ?", subCaixa.getId());
					modelo.bulkUpdate("delete from SaldoDiarioCaixa where subCaixa.id = ?", subCaixa.getId());
				}
			}
			for (Persistent registro : new Persistent[] { dados.subCaixa, dados.tesouraria, dados.credito, dados.debito, dados.operacao, dados.operador }) {
				if (registro != null) {
					// Each row is reloaded in this transaction's session before deleting, since
					// the fixture instances were loaded in earlier sessions.
					modelo.delete(modelo.get(registro.getClass(), registro.getId()));
				}
			}
			return null;
		});
	}

	private <F extends Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// The report is printed into memory with the bean's own report and options.
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		// The first four bytes must read %PDF, the header every PDF starts with.
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}

	/**
	 * Each step in the request of its page: a desk opened with 100,00, altered to 0,00 before it moved, keeps no initial
	 * supply nor its movements.
	 */
	@SuppressWarnings("unchecked")
	public void testCaixaAlteradoParaValorZeroSemSuprimento() {
		final DadosCaixa dados = criaDadosCaixa();
		final List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
		try {
			final AberturaCaixa abertura = abreCaixa(dados, new BigDecimal("100.00"), mensagens);
			final AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa> tela = (AberturaCaixaDialogoManutencaoBeanImpl<AberturaCaixa>) applicationContext
					.getBean("aberturaCaixaDialogoManutencaoBean");
			comoPagina(() -> {
				tela.setPojo(tela.getFacade().busca(abertura));
				tela.setModo("alteracao");
			});
			comoPagina(() -> {
				// The opening's value is set to zero before the desk has moved.
				tela.getPojo().setValor(BigDecimal.ZERO);
				assertNotNull("A abertura não foi alterada: " + mensagens, tela.alterar());
			});
			comoPagina(() -> {
				// Neither a supply for the opening nor any movement in the two sub-desks may
				// remain.
				assertEquals(0, hibernate().find("from SangriaSuprimentoCaixa where aberturaCaixa.id = ?", abertura.getId()).size());
				assertEquals(0, hibernate().find("from MovimentoCaixa where subCaixa in (?, ?)", dados.subCaixa, dados.tesouraria).size());
			});
		} finally {
			FacesMockUtil.cleanup();
			removeDadosCaixa(dados);
		}
	}
}
