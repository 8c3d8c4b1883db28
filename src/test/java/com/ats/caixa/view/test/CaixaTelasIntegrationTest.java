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
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.venda.model.pojo.caixa.SangriaSuprimentoCaixa;
import com.ats.venda.view.bean.caixa.impl.SangriaSuprimentoCaixaCadastroBeanImpl;
import com.ats.venda.view.helper.caixa.impl.SangriaSuprimentoCaixaFormHelperImpl;

import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.HibernateTemplate;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;

public class CaixaTelasIntegrationTest extends BaseTestCase {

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

	/**
	 * Each step in the request of its page: an account found by the search is altered through the dialog, twice in the
	 * login, and the search page that it returns to, opened again, lists the new description.
	 */
	@SuppressWarnings("unchecked")
	public void testContaCaixaAlteradaPeloDialogo() throws InterruptedException {
		ContaCaixaBO<ContaCaixa> bo = (ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO");
		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("91");
		conta.setDescricao("Caixa dos testes");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		comoPagina(() -> bo.inclui(conta));
		try {
			GenericPesquisaLuceneManutencaoBean<ContaCaixa, ContaCaixaSearchFilter> pesquisa = (GenericPesquisaLuceneManutencaoBean<ContaCaixa, ContaCaixaSearchFilter>) applicationContext
					.getBean("contaCaixaPesquisaBean");
			GenericDialogoManutencaoBean<ContaCaixa, ?, ?> dialogo = (GenericDialogoManutencaoBean<ContaCaixa, ?, ?>) applicationContext
					.getBean("contaCaixaDialogoManutencaoBean");
			pesquisa.getFiltro().setStringPesquisa("Caixa dos testes");
			List<ContaCaixa> linhas = new ArrayList<ContaCaixa>();
			for (int tentativa = 0; tentativa < 10 && linhas.isEmpty(); tentativa++) {
				Thread.sleep(300); // the text index shows what was committed within a second
				comoPagina(() -> {
					pesquisa.filtrar();
					linhas.addAll(pesquisa.getDadosPesquisa()); // the rows the page shows
				});
			}
			assertEquals(1, linhas.size());
			for (final String descricao : new String[] { "Caixa dos testes alterado", "Caixa dos testes alterado de novo" }) {
				comoPagina(() -> {
					dialogo.setPojo(bo.buscaPeloId(conta.getId()));
					dialogo.setModo("alteracao");
					dialogo.getPojo().setDescricao(descricao);
					assertEquals("confirmacaoAlteracao", dialogo.alterar());
				});
				comoPagina(() -> {
					pesquisa.inicializaFiltroPreservado();
					assertEquals("A pesquisa aberta de novo não lista a conta alterada.", descricao, pesquisa.getDadosPesquisa().get(0).getDescricao());
				});
			}
		} finally {
			comoPagina(() -> bo.exclui(bo.buscaPeloId(conta.getId())));
		}
	}

	@SuppressWarnings("unchecked")
	public void testParametrosDeCaixaDaFilial() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final ParametroCaixaConfigurationBeanImpl tela = (ParametroCaixaConfigurationBeanImpl) applicationContext
				.getBean("parametroCaixaConfigurationBean");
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
				assertNull("Mais de 365 dias foi aceito.", tela.confirmar());
			});
			comoPagina(() -> {
				tela.setQtdDiasLancAnt(5);
				assertEquals("confirmar", tela.confirmar());
			});
			comoPagina(() -> {
				ParametroCaixa parametro = (ParametroCaixa) applicationContext.getBean("parametroCaixa");
				assertEquals(Integer.valueOf(5), parametro.getQtdDiasLancAnt(filial));
				assertEquals(Integer.valueOf(2), tela.getQtdDiasLancPos());
			});
		} finally {
			comoPagina(() -> {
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
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		GenericDialogoManutencaoBean<SubCaixa, ?, ?> subCaixaTela = (GenericDialogoManutencaoBean<SubCaixa, ?, ?>) applicationContext
				.getBean("subCaixaDialogoManutencaoBean");
		subCaixaTela.setModo("inclusao");
		subCaixaTela.getPojo().setDescricao("Caixa da frente");
		SubCaixaFormHelperImpl<?, SubCaixa> subCaixaHelper = (SubCaixaFormHelperImpl<?, SubCaixa>) subCaixaTela.getHelper();
		subCaixaHelper.setSelecaoFiliais(new Filial[] { filial });
		subCaixaHelper.setSelecaoUsuarios(new Usuario[] { (Usuario) acessoService.getUsuario() });
		subCaixaTela.incluir();
		SubCaixa subCaixa = subCaixaTela.getUltimoPojo();
		assertNotNull("O subcaixa não foi gravado.", subCaixa);
		assertEquals(1, subCaixa.getUsuarios().size());

		GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?> saldoTela = (GenericDialogoManutencaoBean<SaldoDiarioCaixa, ?, ?>) applicationContext
				.getBean("saldoInicialCadastroBean");
		saldoTela.setModo("inclusao");
		saldoTela.getPojo().setSubCaixa(subCaixa);
		saldoTela.getPojo().setDataSaldo(DateUtil.getDataAtual());
		saldoTela.getPojo().setValorSaldo(100.0);
		saldoTela.incluir();
		assertEquals("O saldo inicial não foi gravado.", filial, saldoTela.getUltimoPojo().getFilial());

		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("92");
		conta.setDescricao("Suprimento");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		((ContaCaixaBO<ContaCaixa>) applicationContext.getBean("contaCaixaBO")).inclui(conta);
		GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?> movimentoTela = (GenericDialogoManutencaoBean<MovimentoCaixa, ?, ?>) applicationContext
				.getBean("movimentoCaixaManutencaoBean");
		movimentoTela.setModo("inclusao");
		movimentoTela.getHelper().processaParaExibicao();
		movimentoTela.getPojo().setContaCaixa(conta);
		movimentoTela.getPojo().setSubCaixa(subCaixa);
		movimentoTela.getPojo().setValorMovimento(250.0);
		movimentoTela.getPojo().setHistorico("Suprimento do caixa");
		movimentoTela.incluir();
		MovimentoCaixa movimento = movimentoTela.getUltimoPojo();
		assertNotNull("O movimento não foi gravado.", movimento);
		assertEquals(filial, movimento.getFilial());
		assertNotNull(movimento.getDataMovimento());
	}

	/**
	 * Each step in the request of its page, on the session's branch: a sub-cash desk, its opening balance of 100,00 ten
	 * days ago and a movement of 250,00 today; the cash book, queried in one login from the day before the opening, from
	 * its day, from the day after it and from today, carries the opening balance as the previous balance.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testLivroCaixaComOSaldoInicial() {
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
		final Date hoje = DateUtil.getDataAtual();
		final ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("93");
		conta.setDescricao("Suprimento do livro");
		conta.setDebitoCredito(ContaCaixa.DEBCRED_CREDITO);
		final SubCaixa[] subCaixa = new SubCaixa[1];
		comoPagina(() -> contas.inclui(conta));
		try {
			comoPagina(() -> {
				subCaixaTela.setModo("inclusao");
				subCaixaTela.getPojo().setDescricao("Caixa do livro");
				SubCaixaFormHelperImpl<?, SubCaixa> subCaixaHelper = (SubCaixaFormHelperImpl<?, SubCaixa>) subCaixaTela.getHelper();
				subCaixaHelper.setSelecaoFiliais(new Filial[] { filial });
				subCaixaHelper.setSelecaoUsuarios(new Usuario[] { (Usuario) acessoService.getUsuario() });
				subCaixaTela.incluir();
				subCaixa[0] = subCaixaTela.getUltimoPojo();
			});
			assertNotNull("O subcaixa não foi gravado.", subCaixa[0]);
			comoPagina(() -> {
				saldoTela.setModo("inclusao");
				saldoTela.getPojo().setSubCaixa(subCaixa[0]);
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
			TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
			propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			propria.execute(status -> {
				HibernateTemplate modelo = ((HibernateGenericDAO) applicationContext.getBean("subCaixaDAO")).getHibernateTemplate();
				if (subCaixa[0] != null) {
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
		MovimentoCaixa movimento = new MovimentoCaixa();
		movimento.setDataMovimento(new Date());
		movimento.setHistorico("Venda à vista");
		movimento.setDebitoCredito("C");
		movimento.setValorMovimento(80.0);
		RelatorioLivroCaixaFilter filtro = new RelatorioLivroCaixaFilter();
		filtro.setDados(Collections.singletonList(movimento));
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
		final Usuario operador = new Usuario();
		operador.setNome("Operador sem caixa");
		operador.setLogin("OPSEMCAIXA");
		operador.setOperadorCaixa(true);
		final BO<Usuario> usuarios = (BO<Usuario>) applicationContext.getBean("usuarioBO");
		comoPagina(() -> usuarios.inclui(operador));
		final SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa> tela = (SangriaSuprimentoCaixaCadastroBeanImpl<SangriaSuprimentoCaixa>) applicationContext
				.getBean("sangriaSuprimentoCaixaCadastroBean");
		final SangriaSuprimentoCaixaFormHelperImpl<?, ?> helper = (SangriaSuprimentoCaixaFormHelperImpl<?, ?>) tela.getHelper();
		final HibernateTemplate hibernate = ((HibernateGenericDAO<?, ?>) applicationContext.getBean("subCaixaDAO")).getHibernateTemplate();
		try {
			Map<String, Object> link = new HashMap<String, Object>();
			link.put("resetarDialogo", "true");
			link.put("acaoManutencao", "incluir");
			List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
			FacesMockUtil.registerRequest(link, mensagens);
			try {
				comoPagina(() -> assertTrue(tela.getAutorizado()));
				comoPagina(() -> {
					helper.setUsuarioAbertura(operador);
					helper.selecionarUsuario();
				});
			} finally {
				FacesMockUtil.cleanup();
			}
			assertTrue(mensagens.toString(), mensagens.get(0).getSummary().startsWith("Este usuário não possui caixa em aberto."));
			comoPagina(() -> {
				tela.getPojo().setValor(new BigDecimal("30.00"));
				tela.getPojo().setMotivo("Sangria sem caixa");
				boolean gravarDesabilitado = !"exclusao".equals(tela.getModo()) && !helper.getPossuiSaldoParaSangria();
				if (!gravarDesabilitado) {
					tela.confirmar();
				}
			});
			comoPagina(() -> assertTrue("A sangria sem caixa aberto foi gravada.",
					hibernate.find("from SangriaSuprimentoCaixa where motivo = 'Sangria sem caixa'").isEmpty()));
		} finally {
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
		ContaCaixa conta = new ContaCaixa();
		conta.setContaCaixa("9");
		conta.setDescricao("Caixa da loja");
		conta.setDebitoCredito("D");
		ContaCaixaSearchFilter filtro = new ContaCaixaSearchFilter();
		filtro.setDados(Collections.singletonList(conta));
		assertPdf((GenericDialogoImpressaoBean<ContaCaixaSearchFilter>) applicationContext.getBean("contaCaixaImpressaoBean"), filtro);
	}

	private <F extends Serializable> void assertPdf(GenericDialogoImpressaoBean<F> impressao, F filtro) {
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}
}
