/*
 * Screens of the module banco as the web start joins them (spring/modulos/banco.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.banco.view.test;

import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.ChequeEmitido;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.DepositoCheque;
import com.ats.banco.model.pojo.ParametroBancoCaixa;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.auxiliar.DepositoChequeAux;
import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.SituacaoCheque;
import com.ats.banco.model.pojo.filtro.ChequeEmitidoFilter;
import com.ats.banco.model.pojo.filtro.ChequeRecebidoFilter;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.banco.model.pojo.filtro.RelatorioExtratoBancarioFilter;
import com.ats.banco.view.bean.impl.ChequeEmitidoPesquisaBeanImpl;
import com.ats.banco.view.bean.impl.ChequeRecebidoPesquisaBeanImpl;
import com.ats.banco.view.bean.impl.EstornoDepositoChequeEmitidoDialogoBeanImpl;
import com.ats.banco.view.bean.impl.ParametroBancoCaixaBeanImpl;
import com.ats.banco.view.bean.impl.TransferenciaBancariaPesquisaBeanImpl;
import com.ats.banco.view.helper.impl.TransferenciaBancariaFormHelperImpl;
import com.ats.banco.view.helper.impl.ChequeEmitidoHelperImpl;
import com.ats.banco.view.helper.impl.DepositoChequeRecebidoHelperImpl;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.AgenciaBancaria;
import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.view.helper.impl.SelecaoContaBancariaHelperImpl;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;
import com.ats.framework.facade.PesquisaPaginavelFacade;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.NuncaSempreOpcional;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.faces.application.FacesMessage;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

public class BancoTelasIntegrationTest extends BaseTestCase {

	/**
	 * Logged in by setUp and logged off by tearDown, so each test runs its steps as the ADMIN user
	 * and leaves no login behind.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		// The base setup runs first, because the steps below read beans from applicationContext.
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// Spring refuses to resolve a session-scoped bean when no scope named "session" is
		// registered. A thread scope stands in for the HTTP session, so a screen bean fetched
		// twice on the same test thread is the same instance, and its state carries from one step
		// to the next.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// Every later step depends on this login; if it fails, the test stops here.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Undoes the login of setUp before the base teardown runs.
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * A transfer is refused while the settings page has no launch types for it; with the CPMF and
	 * the types saved on that page, the transfer dialog moves 300,00 and then 120,00 from one
	 * account of the session's branch to the other, each step in its own request and the dialog
	 * used twice in the login: each transfer keeps its own history. (One test: the parameters are
	 * cached beyond the test's transaction; they are put back at the end.)
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testTransferenciaComOsParametrosGravadosPelaTela() {
		final TransferenciaBancariaPesquisaBeanImpl<?, ?> pesquisa = (TransferenciaBancariaPesquisaBeanImpl<?, ?>) applicationContext
				.getBean("transferenciaBancariaPesquisaBean");
		// This check must run before the parameters are confirmed further down. With no debit and
		// credit launch types saved yet, the search's Incluir opens nothing and returns null.
		assertNull("A transferência foi aberta sem os tipos de lançamento dos parâmetros.", pesquisa.incluir());
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO");
		final ParametroBancoCaixaBeanImpl parametros = (ParametroBancoCaixaBeanImpl) applicationContext.getBean("parametroBancoCaixaBean");
		// With REQUIRES_NEW, each execute commits in a transaction of its own. The bank, agency,
		// accounts and types are then visible to the steps that run as separate requests, and they
		// outlive the test's transaction, so the finally block has to delete them.
		final TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		// The array keeps a fixed order that later code relies on: [0] debit type, [1] credit
		// type, [2] bank, [3] agency, [4] origin account, [5] destination account.
		final Object[] gravados = propria.execute(status -> {
			Banco banco = new Banco();
			banco.setCodigo("998");
			banco.setNome("Banco das transferências");
			dao.inclui(banco);
			AgenciaBancaria agencia = new AgenciaBancaria();
			agencia.setBanco(banco);
			agencia.setCodigo("0002");
			dao.inclui(agencia);
			ContaBancaria origem = new ContaBancaria();
			origem.setAgenciaBancaria(agencia);
			origem.setNumero("11111");
			dao.inclui(origem);
			ContaBancaria destino = new ContaBancaria();
			destino.setAgenciaBancaria(agencia);
			destino.setNumero("22222");
			dao.inclui(destino);
			// The two launch types are created inside the same committed transaction as the
			// accounts.
			return new Object[] { novoTipoLancamento(dao, "Transferência enviada", TipoDebCred.DEBITO),
					novoTipoLancamento(dao, "Transferência recebida", TipoDebCred.CREDITO), banco, agencia, origem, destino };
		});
		final ContaBancaria origem = (ContaBancaria) gravados[4];
		final ContaBancaria destino = (ContaBancaria) gravados[5];
		final GenericDialogoManutencaoBean<TransferenciaBancaria, ?, ?> dialogo = (GenericDialogoManutencaoBean<TransferenciaBancaria, ?, ?>) applicationContext
				.getBean("transferenciaBancariaDialogoManutencaoBean");
		final TransferenciaBancariaFormHelperImpl helper = (TransferenciaBancariaFormHelperImpl) dialogo.getHelper();
		final List<Long> transferencias = new ArrayList<Long>();
		// Holds the CPMF percentage and the accumulate flag that were in place before the test
		// changes them, so the finally block can put them back.
		final Object[] anteriores = new Object[2];
		try {
			comoPagina(() -> {
				// Read inside the first page step, before any setter below overwrites them.
				anteriores[0] = parametros.getPojo().getPercentualCPMF();
				anteriores[1] = parametros.getPojo().getAcumulaCPMF();
				parametros.getPojo().setTipoLancDebTransfer((TipoLancamentoBanco) gravados[0]);
				parametros.getPojo().setTipoLancCredTransfer((TipoLancamentoBanco) gravados[1]);
				parametros.getPojo().setPercentualCPMF(0.38);
				parametros.getPojo().setAcumulaCPMF(true);
				// The screen's confirmar returns "confirmar" when the save goes through.
				assertEquals("confirmar", parametros.confirmar());
			});
			// The cached ParametroBanco bean has to show what the screen saved. A mismatch here
			// means the page's save did not reach the parameters that the transfer reads.
			ParametroBanco parametroBanco = (ParametroBanco) applicationContext.getBean("parametroBanco");
			assertEquals(0.38, parametroBanco.getPercentualCPMF(), 0.0001);
			assertTrue(parametroBanco.getAcumulaCPMF());
			// Runs twice with the same session-scoped dialog, to check that the second transfer
			// does not inherit the first one's history or value.
			for (final String documento : new String[] { "TR-1", "TR-2" }) {
				// Now that the types are saved, the same Incluir that returned null above must
				// open the dialog.
				comoPagina(() -> assertNotNull("A transferência não foi aberta com os tipos de lançamento da tela.", pesquisa.incluir()));
				comoPagina(() -> {
					// Puts the dialog in inclusion mode and prepares the form the way the page
					// does, before the fields are posted.
					dialogo.setModo("inclusao");
					helper.processaParaExibicao();
					dialogo.getPojo().setBancoAgenciaContaOrigem(origem);
					dialogo.getPojo().setBancoAgenciaContaDestino(destino);
					dialogo.getPojo().setDocumentoBanco(documento);
					// TR-1 moves 300.0 and TR-2 moves 120.0, which the checks below match against
					// each transfer.
					dialogo.getPojo().setValorTransferencia("TR-1".equals(documento) ? 300.0 : 120.0);
					// The history text is posted through the form helper, not set on the pojo; the
					// checks read it back from each transfer's historicoBancario.
					helper.setHistoricoBancario("Transferência " + documento);
					dialogo.incluir();
					// The id of the transfer just saved is collected both for the checks and for
					// the deletion in the finally block.
					transferencias.add(dialogo.getUltimoPojo().getId());
				});
			}
			comoPagina(() -> {
				// Both transfers are read again in a new step, so the checks see what was stored,
				// not the dialog's own objects.
				TransferenciaBancaria primeira = dao.getHibernateTemplate().get(TransferenciaBancaria.class, transferencias.get(0));
				TransferenciaBancaria segunda = dao.getHibernateTemplate().get(TransferenciaBancaria.class, transferencias.get(1));
				assertEquals(filial, primeira.getFilial());
				assertEquals("Transferência TR-1", primeira.getHistoricoBancario().getHistorico());
				assertEquals("Transferência TR-2", segunda.getHistoricoBancario().getHistorico());
				assertEquals(TipoDebCred.DEBITO, primeira.getMovimentoOrigem().getDebitoCredito());
				assertEquals(origem, primeira.getMovimentoOrigem().getContaBancaria());
				assertEquals(300.0, primeira.getMovimentoDestino().getValorMovimento(), 0.001);
				assertEquals(120.0, segunda.getMovimentoDestino().getValorMovimento(), 0.001);
				assertEquals(destino, segunda.getMovimentoDestino().getContaBancaria());
			});
		} finally {
			// Runs even when a check fails. It clears the transfer types and confirms again; the
			// CPMF values are restored only when a previous percentage was read.
			comoPagina(() -> {
				parametros.getPojo().setTipoLancDebTransfer(null);
				parametros.getPojo().setTipoLancCredTransfer(null);
				if (anteriores[0] != null) {
					parametros.getPojo().setPercentualCPMF((Double) anteriores[0]);
					parametros.getPojo().setAcumulaCPMF((Boolean) anteriores[1]);
				}
				parametros.confirmar();
			});
			final BO<TransferenciaBancaria> bo = (BO<TransferenciaBancaria>) applicationContext.getBean("transferenciaBancariaBO");
			// Each transfer is deleted through its BO in a request of its own, before the accounts
			// and types that it uses are removed below.
			for (final Long id : transferencias) {
				comoPagina(() -> bo.exclui(bo.buscaPeloId(id)));
			}
			propria.execute(status -> {
				// Walks the array backwards: destination and origin before agency, agency before
				// bank, then the two types.
				for (int i = gravados.length - 1; i >= 0; i--) {
					// The objects were saved in a transaction that has ended, so merge attaches
					// them to the current session before delete.
					dao.getHibernateTemplate().delete(dao.getHibernateTemplate().merge(gravados[i]));
				}
				return null;
			});
		}
	}

	/**
	 * Saves, through the given DAO and in the caller's transaction, a launch type that asks for
	 * neither a cash account nor a cost centre.
	 */
	private TipoLancamentoBanco novoTipoLancamento(HibernateGenericDAO<TipoLancamentoBanco, Long> dao, String descricao, TipoDebCred debitoCredito) {
		TipoLancamentoBanco tipo = new TipoLancamentoBanco();
		tipo.setDescricao(descricao);
		tipo.setDebCred(debitoCredito);
		tipo.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
		tipo.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
		dao.inclui(tipo);
		return tipo;
	}

	/**
	 * A received cheque of the branch, found by the deposit's filter and marked, is deposited into
	 * the bank account chosen (the deposit holds the cheque and its value), and the reversal screen
	 * finds that deposit among those of the session's branch. (One test: the parameters that both
	 * need are cached beyond the test's transaction.)
	 */
	public void testChequeDepositadoEEncontradoParaEstorno() {
		// Creates bank "777" with account "4321" and a received cheque numbered 777 worth 80.0,
		// then deposits it through the screen.
		DepositoCheque deposito = depositaChequePelaTela(777, 80.0, "4321");
		assertNotNull("O depósito não foi gravado.", deposito);
		assertEquals(80.0, deposito.getValorDeposito(), 0.001);
		assertEquals(Integer.valueOf(777), deposito.getChequesRecebidos().iterator().next().getNumeroCheque());
		// the form cleared for the next deposit offers a date that its own check accepts
		DepositoChequeRecebidoHelperImpl formulario = (DepositoChequeRecebidoHelperImpl) ((GenericDialogoManutencaoBean<?, ?, ?>) applicationContext
				.getBean("depositoChequeRecebidoDialogoManutencaoBean")).getHelper();
		// The date offered once the form is cleared must not fall after the login's access date.
		assertFalse(formulario.getDataDeposito().after(acessoService.getDataAcesso()));
		// a second cheque deposited next, into another account, by the same screen: a movement of its own
		DepositoCheque segundo = depositaChequePelaTela(778, 35.5, "22222");
		assertFalse("Os depósitos ficaram com a mesma relação de movimentos.",
				deposito.getDepositoChequeMovBanco().getId().equals(segundo.getDepositoChequeMovBanco().getId()));
		HibernateGenericDAO<?, ?> dao = (HibernateGenericDAO<?, ?>) applicationContext.getBean("depositoChequeDAO");
		// Flushes the pending inserts, so the HQL query below sees both deposits' movements.
		dao.flush();
		// Returns one row per movement of either deposit as [account number, value]. Account
		// "4321" must carry 80.0 and any other row 35.5, so a movement booked on the wrong account
		// fails the check.
		for (Object[] linha : (List<Object[]>) dao.getHibernateTemplate().find(
				"select m.contaBancaria.numero, m.valorMovimento from MovimentoBancario m where m.relacao.id in (?, ?)",
				deposito.getDepositoChequeMovBanco().getId(), segundo.getDepositoChequeMovBanco().getId())) {
			assertEquals("4321".equals(linha[0]) ? 80.0 : 35.5, ((Number) linha[1]).doubleValue(), 0.001);
		}

		Filial filial = ((SessaoService) applicationContext.getBean("sessaoService")).getFilial();
		ParametroBanco parametroBanco = (ParametroBanco) applicationContext.getBean("parametroBanco");
		// The reversal's launch type is set to the deposit's type. The branch's launch period runs
		// from one month before today to one month after, so today's deposit falls inside the
		// window the reversal screen filters by.
		parametroBanco.setTipoLancEstCheques(parametroBanco.getTipoLancDepCheques());
		parametroBanco.setDataInicioLancamentoBancario(DateUtil.incrementaMes(DateUtil.getDataAtual(), -1), filial);
		parametroBanco.setDataFimLancamentoBancario(DateUtil.incrementaMes(DateUtil.getDataAtual(), 1), filial);
		EstornoDepositoChequeEmitidoDialogoBeanImpl tela = (EstornoDepositoChequeEmitidoDialogoBeanImpl) applicationContext
				.getBean("estornoDepositoChequeEmitidoDialogoBean");
		// Clears the list before filtering, so the deposits come from this search alone.
		tela.limparDepositos();
		tela.filtrarDepositos();
		boolean encontrado = false;
		// A null list counts as empty, which leaves encontrado false and fails the assertion with
		// its message.
		for (DepositoCheque cada : NullUtil.collectionNotNull(tela.getDepositos())) {
			encontrado |= deposito.getId().equals(cada.getId());
		}
		assertTrue("O depósito não foi encontrado para o estorno.", encontrado);
	}

	/**
	 * The movement of cheques lists the deposit in the history of the deposited cheque alone, not in that of another
	 * bank's cheque of the same number.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testDepositoSoNoHistoricoDoChequeDepositado() {
		// Deposits cheque 779 drawn on bank "341"; the helper also creates bank "779" with account
		// "7790" to receive it.
		depositaChequePelaTela(779, 60.0, "7790");
		Filial filial = ((SessaoService) applicationContext.getBean("sessaoService")).getFilial();
		// A second cheque numbered 779, from bank "237", saved open and never deposited.
		ChequeRecebido outro = new ChequeRecebido();
		outro.setFilial(filial);
		outro.setBanco("237");
		outro.setAgencia("0002");
		outro.setConta("54321");
		outro.setNumeroCheque(779);
		outro.setValorCheque(25.0);
		outro.setDataEmissao(DateUtil.getDataAtual());
		outro.setDataEntrada(DateUtil.getDataAtual());
		outro.setSituacao(SituacaoCheque.ABERTO);
		((HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO")).inclui(outro);
		MovimentacaoChequesFilter filtro = new MovimentacaoChequesFilter();
		filtro.setFiliais(new Filial[] { filial });
		filtro.setNumeroCheque(779);
		// Lists the first page, up to 10 master rows, of the movement of cheques numbered 779 of
		// the branch.
		Iterator<MestreDetalhe<MestreCheques, DetalheCheques>> linhas = ((PesquisaPaginavelFacade) applicationContext
				.getBean("movimentacaoChequesFacade")).listaDados(filtro).page(0, 10);
		int vistas = 0;
		while (linhas.hasNext()) {
			MestreDetalhe<MestreCheques, DetalheCheques> linha = linhas.next();
			List<String> tipos = new ArrayList<String>();
			for (DetalheCheques detalhe : linha.getDetalhes()) {
				tipos.add(detalhe.getTipoMovimento());
			}
			// For each master row, "Depósito" must appear among the detail types exactly when the
			// cheque's bank is "341". The bank code is the failure message.
			assertEquals(linha.getMestre().getBanco(), "341".equals(linha.getMestre().getBanco()), tipos.contains("Depósito"));
			vistas++;
		}
		// Exactly the two cheques numbered 779 must be listed.
		assertEquals(2, vistas);
	}

	/**
	 * Each step in the request of its page, with the session's branch and the dialogs used twice in one login: two
	 * issued cheques, each opened by its search's Incluir as the page opens it, the bank chosen before the number (its
	 * ajax offers the bank's agency, and the agency's account), and two received cheques, each typed on its page; each
	 * saved by Incluir with the session's branch (the issued ones with the account chosen) and found by its search.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testChequesEmitidosERecebidosGravadosPelasPaginas() {
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO");
		final TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		// Bank "997", agency "0003" and account "33333" are committed in a transaction of their
		// own, so the steps that run as separate requests can see them. The finally block deletes
		// them.
		final Object[] gravados = propria.execute(status -> {
			Banco banco = new Banco();
			banco.setCodigo("997");
			banco.setNome("Banco dos cheques");
			dao.inclui(banco);
			AgenciaBancaria agencia = new AgenciaBancaria();
			agencia.setBanco(banco);
			agencia.setCodigo("0003");
			dao.inclui(agencia);
			ContaBancaria conta = new ContaBancaria();
			conta.setAgenciaBancaria(agencia);
			conta.setNumero("33333");
			dao.inclui(conta);
			return new Object[] { banco, agencia, conta };
		});
		final ChequeEmitidoPesquisaBeanImpl<ChequeEmitido, ChequeEmitidoFilter> emitidos = (ChequeEmitidoPesquisaBeanImpl<ChequeEmitido, ChequeEmitidoFilter>) applicationContext
				.getBean("chequeEmitidoPesquisaBean");
		final GenericDialogoManutencaoBean<ChequeEmitido, ?, ?> emitido = (GenericDialogoManutencaoBean<ChequeEmitido, ?, ?>) applicationContext
				.getBean("chequeEmitidoDialogoManutencaoBean");
		final ChequeRecebidoPesquisaBeanImpl<ChequeRecebido, ChequeRecebidoFilter> recebidos = (ChequeRecebidoPesquisaBeanImpl<ChequeRecebido, ChequeRecebidoFilter>) applicationContext
				.getBean("chequeRecebidoPesquisaBean");
		final GenericDialogoManutencaoBean<ChequeRecebido, ?, ?> recebido = (GenericDialogoManutencaoBean<ChequeRecebido, ?, ?>) applicationContext
				.getBean("chequeRecebidoDialogoManutencaoBean");
		try {
			// Two passes, so the dialogs are used twice in one login.
			for (final int numero : new int[] { 901, 902 }) {
				// the searches' Incluir, each with the dialog page it forwards to rendered in the same request
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
				try {
					comoPagina(() -> {
						// The issued cheque's Incluir forwards to
						// "incluir.movimentoChequeEmitido", and the dialog it opens must be
						// authorized.
						assertEquals("incluir.movimentoChequeEmitido", emitidos.incluirChequeEmitido());
						assertTrue(emitido.getAutorizado());
					});
				} finally {
					FacesMockUtil.cleanup();
				}
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
				try {
					comoPagina(() -> {
						assertEquals("incluir", recebidos.incluirChequeRecebido());
						assertTrue(recebido.getAutorizado());
					});
				} finally {
					FacesMockUtil.cleanup();
				}
				final ChequeEmitidoHelperImpl<?, ?> helper = (ChequeEmitidoHelperImpl<?, ?>) emitido.getHelper();
				final SelecaoContaBancariaHelperImpl contas = (SelecaoContaBancariaHelperImpl) helper.getContaBancariaHelper();
				comoPagina(() -> {
					// Choosing the bank must offer its agency "0003" first. The agency step then
					// offers account "33333", in that order, as the page's ajax runs them.
					contas.setBanco("997");
					assertEquals("0003", contas.getListaAgencias().iterator().next().getValue());
				});
				comoPagina(() -> {
					contas.setAgencia("0003");
					assertEquals("33333", contas.getListaContas().iterator().next().getValue());
				});
				comoPagina(() -> {
					contas.setNumeroConta("33333");
					emitido.getPojo().setNumeroCheque(numero);
					emitido.getPojo().setDataEmissao(DateUtil.getDataAtual());
					emitido.getPojo().setDataEntrada(DateUtil.getDataAtual());
					emitido.getPojo().setValorCheque(70.0);
					// Incluir's action listener: the chosen account handed to the helper
					helper.setContaBancaria(contas.getConta());
					assertEquals("confirmacaoInclusao", emitido.incluir());
				});
				comoPagina(() -> {
					// The received cheque is typed directly on its pojo, with no account lookup.
					recebido.getPojo().setBanco("341");
					recebido.getPojo().setAgencia("0001");
					recebido.getPojo().setConta("12345");
					recebido.getPojo().setNumeroCheque(numero);
					recebido.getPojo().setSacado("Sacado " + numero);
					recebido.getPojo().setDataEmissao(DateUtil.getDataAtual());
					recebido.getPojo().setDataEntrada(DateUtil.getDataAtual());
					recebido.getPojo().setValorCheque(45.0);
					assertEquals("confirmacaoInclusao", recebido.incluir());
				});
				comoPagina(() -> {
					// Each search is reset, filtered by the cheque's number, and must find exactly
					// one row carrying the session's branch and the data typed.
					emitidos.reiniciaConsulta();
					emitidos.getFiltro().setNumeroCheque(numero);
					emitidos.executaConsulta();
					assertEquals(1, emitidos.getDadosPesquisa().size());
					ChequeEmitido linha = emitidos.getDadosPesquisa().get(0);
					assertEquals(filial, linha.getFilial());
					// Bank, agency and account joined by spaces: "997 0003 33333" is the only
					// passing value.
					assertEquals("997 0003 33333", linha.getBanco() + " " + linha.getAgencia() + " " + linha.getConta());
					recebidos.reiniciaConsulta();
					recebidos.getFiltro().setNumeroCheque(numero);
					recebidos.executaConsulta();
					assertEquals(1, recebidos.getDadosPesquisa().size());
					assertEquals("Sacado " + numero, recebidos.getDadosPesquisa().get(0).getSacado());
				});
			}
		} finally {
			propria.execute(status -> {
				// The cheques saved by the pages are removed by number with bulk deletes, before
				// the account, agency and bank go.
				dao.getHibernateTemplate().bulkUpdate("delete from ChequeEmitido where numeroCheque in (901, 902)");
				dao.getHibernateTemplate().bulkUpdate("delete from ChequeRecebido where numeroCheque in (901, 902)");
				// Backwards through the array: account, then agency, then bank, each merged so the
				// session can delete it.
				for (int i = gravados.length - 1; i >= 0; i--) {
					dao.getHibernateTemplate().delete(dao.getHibernateTemplate().merge(gravados[i]));
				}
				return null;
			});
		}
	}

	/**
	 * The bank statement prints the movements of the consultation and the balances of the filter.
	 */
	@SuppressWarnings("unchecked")
	public void testExtratoBancarioImpresso() {
		// Built in memory only: a 50.0 credit that takes a previous balance of 100.0 to 150.0,
		// matching the filter's balances.
		MovimentoBancario movimento = new MovimentoBancario();
		movimento.setDataMovimento(DateUtil.getDataAtual());
		movimento.setDocumentoBanco("DOC9");
		movimento.setDebitoCredito(TipoDebCred.CREDITO);
		movimento.setValorMovimento(50.0);
		movimento.setSaldo(150.0);
		RelatorioExtratoBancarioFilter filtro = new RelatorioExtratoBancarioFilter();
		filtro.setDados(Collections.singletonList(movimento));
		filtro.setSaldoAnterior(100.0);
		filtro.setSaldoFinal(150.0);
		assertPdf((GenericDialogoImpressaoBean<RelatorioExtratoBancarioFilter>) applicationContext.getBean("relatorioExtratoBancarioBean"), filtro);
	}

	@SuppressWarnings("unchecked")
	public void testChequesEmitidosImpressos() {
		// An unsaved cheque, passed to the report as the filter's data.
		ChequeEmitido cheque = new ChequeEmitido();
		cheque.setNumeroCheque(123);
		cheque.setValorCheque(70.0);
		cheque.setSituacao(SituacaoCheque.ABERTO);
		ChequeEmitidoFilter filtro = new ChequeEmitidoFilter();
		filtro.setDados(Collections.singletonList(cheque));
		assertPdf((GenericDialogoImpressaoBean<ChequeEmitidoFilter>) applicationContext.getBean("relatorioChequeEmitidoDialogoImpressaoBean"), filtro);
	}

	@SuppressWarnings("unchecked")
	public void testMovimentacaoDeChequesImpressa() {
		// A master row with no details, enough for the movement report to print.
		MestreCheques mestre = new MestreCheques();
		mestre.setNumeroCheque(321);
		mestre.setSacado("Cliente dos testes");
		mestre.setValor(90.0);
		MestreDetalhe<MestreCheques, DetalheCheques> linha = new MestreDetalhe<MestreCheques, DetalheCheques>();
		linha.setMestre(mestre);
		MovimentacaoChequesFilter filtro = new MovimentacaoChequesFilter();
		filtro.setDados(Collections.singletonList(linha));
		assertPdf((GenericDialogoImpressaoBean<MovimentacaoChequesFilter>) applicationContext.getBean("relatorioMovChequeImpressaoBean"), filtro);
	}

	/**
	 * Prints the filter through the bean's own facade, report and option into memory. The first
	 * four bytes must read "%PDF". Output shorter than four bytes makes the String constructor
	 * throw IndexOutOfBoundsException instead of failing the assertion.
	 */
	private <F extends Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}

	/**
	 * Deposits a received cheque of the first load's branch through the deposit screen, with the
	 * launch type of the deposits configured.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	private DepositoCheque depositaChequePelaTela(int numeroCheque, double valor, String numeroConta) {
		// Sets branch FL001 on the session on each call, as the cheque filter below works with it.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("depositoChequeDAO");
		// A credit launch type for deposits, saved and then set on the cached ParametroBanco, so
		// the deposit can be booked.
		TipoLancamentoBanco tipo = new TipoLancamentoBanco();
		tipo.setDescricao("Depósito de cheques");
		tipo.setDebCred(TipoDebCred.CREDITO);
		tipo.setInformaContaCaixa(NuncaSempreOpcional.NUNCA);
		tipo.setInformaCentroCusto(NuncaSempreOpcional.NUNCA);
		dao.inclui(tipo);
		((ParametroBanco) applicationContext.getBean("parametroBanco")).setTipoLancDepCheques(tipo);
		Banco banco = new Banco();
		// The bank code is the cheque number as text: 777 gives "777". Each call therefore needs a
		// different number, or two banks would share a code.
		banco.setCodigo(String.valueOf(numeroCheque));
		banco.setNome("Banco dos testes");
		dao.inclui(banco);
		AgenciaBancaria agencia = new AgenciaBancaria();
		agencia.setBanco(banco);
		agencia.setCodigo("0001");
		dao.inclui(agencia);
		ContaBancaria conta = new ContaBancaria();
		conta.setAgenciaBancaria(agencia);
		conta.setNumero(numeroConta);
		dao.inclui(conta);
		ChequeRecebido cheque = new ChequeRecebido();
		cheque.setFilial(filial);
		// The cheque itself is drawn on bank "341", not on the bank created above, which only
		// holds the receiving account.
		cheque.setBanco("341");
		cheque.setAgencia("0001");
		cheque.setConta("12345");
		cheque.setNumeroCheque(numeroCheque);
		cheque.setValorCheque(valor);
		cheque.setDataEmissao(DateUtil.getDataAtual());
		cheque.setDataEntrada(DateUtil.getDataAtual());
		cheque.setSituacao(SituacaoCheque.ABERTO);
		dao.inclui(cheque);

		GenericDialogoManutencaoBean<DepositoCheque, ?, ?> tela = (GenericDialogoManutencaoBean<DepositoCheque, ?, ?>) applicationContext
				.getBean("depositoChequeRecebidoDialogoManutencaoBean");
		DepositoChequeRecebidoHelperImpl helper = (DepositoChequeRecebidoHelperImpl) tela.getHelper();
		helper.setBean(tela);
		// Prepares the form before the filter, as the page does, then lists this month's entries
		// of the branch.
		helper.processaParaExibicao();
		helper.getFiltroCheque().setPeriodoEntrada(PeriodoUtil.mes());
		helper.getFiltroCheque().setFiliais(new Filial[] { filial });
		helper.getFiltroCheque().setValorInicial(0D);
		helper.getFiltroCheque().setValorFinal(0D);
		helper.filtrarCheques();
		DepositoChequeAux linha = null;
		// Keeps the row whose cheque has the id just saved; linha stays null if the filter did not
		// list it.
		for (Object cada : helper.getCheques()) {
			DepositoChequeAux aux = (DepositoChequeAux) cada;
			linha = cheque.getId().equals(aux.getChequeRecebido().getId()) ? aux : linha;
		}
		assertNotNull("O cheque recebido não foi encontrado para o depósito.", linha);
		linha.setSelecionado(true);
		// The account is given both to the selection helper and to the form helper, the way the
		// page posts it.
		helper.getContaBancariaHelper().setConta(conta);
		helper.setContaBancaria(conta);
		helper.setDataDeposito(DateUtil.getDataAtual()); // the day, as the page's date field posts it
		tela.setModo("inclusao");
		// Saves the deposit of the selected cheque into the chosen account.
		tela.incluir();
		// The dialog clears the saved record for the next one; in a request its transaction has
		// ended by then, here the cleared record leaves the test's session.
		dao.evict(tela.getPojo());
		// The saved deposit, which the callers read for its value, cheques and movement relation.
		return tela.getUltimoPojo();
	}
}
