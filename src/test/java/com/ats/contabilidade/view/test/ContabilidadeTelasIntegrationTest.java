/*
 * Screens of the module contabilidade as the web start joins them (spring/modulos/contabilidade.xml),
 * driven outside JSF: the beans of the HTTP session are kept per test thread and the README user is
 * logged in. A maintenance dialog clears its record for the next one once it is saved, so the
 * dialog is driven, as in a request, with no transaction of the test around it.
 */
package com.ats.contabilidade.view.test;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.basico.config.ParametroContaContabilDespRec;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.contabilidade.view.bean.impl.ContaContabilPesquisaBeanImpl;
import com.ats.contabilidade.view.bean.impl.GeracaoArquivoContabilAlterDataBeanImpl;
import com.ats.contabilidade.view.bean.impl.HistoricoContabilPesquisaBeanImpl;
import com.ats.contabilidade.view.bean.impl.VinculacaoOperacaoContaContabilBeanImpl;
import com.ats.contabilidade.view.helper.MascaraContaContabilHelper;
import com.ats.contabilidade.view.helper.impl.ContaContabilFormHelper;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.apache.commons.io.IOUtils;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Screen beans of the contabilidade module are fetched from applicationContext by bean name and
 * driven by direct calls. Each test removes whatever it committed in a finally block, so a failed
 * assertion does not leave rows that would change the counts the next run checks.
 */
public class ContabilidadeTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept so tearDown logs off through the same service that setUp logged in with.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// Session-scoped beans could not be resolved here without an active session scope, so the
		// "session" scope is registered before any screen bean is fetched. SimpleThreadScope keeps
		// one instance per bean name for each thread, so every getBean in a test returns the same
		// screen.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// A failed login fails setUp, so no test body runs without a logged-in user.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Logs off before super.tearDown, while applicationContext is still usable.
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * A history saved through its dialog is found by a word of its text in the search screen.
	 */
	@SuppressWarnings("unchecked")
	public void testHistoricoIncluidoPelaTela() {
		final GenericDialogoManutencaoBean<HistoricoContabil, ?, ?> tela = (GenericDialogoManutencaoBean<HistoricoContabil, ?, ?>) applicationContext
				.getBean("historicoContabilDialogoManutencaoBean");
		HistoricoContabil historico = new HistoricoContabil();
		historico.setHistorico("Pagamento do historicopesquisado");
		historico.setAtivo(true);
		tela.setPojo(historico);
		// confirmar runs under semTransacao, so the history row is committed on its own and has to
		// be deleted explicitly in the finally block below.
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				return tela.confirmar();
			}
		});
		// Declared final so the cleanup callback can capture it; if it is null, the assertion
		// fails before the try block and there is nothing to delete.
		final HistoricoContabil gravado = tela.getUltimoPojo();
		assertNotNull("O histórico não foi gravado pela tela.", gravado);
		try {
			HistoricoContabilPesquisaBeanImpl<?> pesquisa = (HistoricoContabilPesquisaBeanImpl<?>) applicationContext.getBean("historicoContabilPesquisaBean");
			// The search word is a single token inside the saved text "Pagamento do
			// historicopesquisado". The size check expects exactly one hit, so a leftover row from
			// an earlier run would make it 2.
			pesquisa.getFiltro().setStringPesquisa("historicopesquisado");
			pesquisa.filtrar();
			assertEquals(1, pesquisa.getDadosPesquisa().size());
		} finally {
			// The deletion also runs without a surrounding transaction, because the row was
			// committed, and it runs even when the search assertion fails.
			semTransacao(new TransactionCallback<Object>() {
				@Override
				public Object doInTransaction(TransactionStatus s) {
					BO<HistoricoContabil> bo = (BO<HistoricoContabil>) applicationContext.getBean("historicoContabilBO");
					// The record is reloaded by id inside this call, and the reloaded copy is
					// passed to exclui rather than the instance kept from the dialog.
					return bo.exclui(bo.buscaPeloId(gravado.getId()));
				}
			});
		}
	}

	/**
	 * An account included through the dialog, in the request of its page, belongs to the session's
	 * branch and is found by the chart's text search, which keeps to that branch; opened for
	 * alteration, twice, each step in its request, it shows its code in the mask of the page and is saved.
	 */
	@SuppressWarnings("unchecked")
	public void testContaIncluidaEEncontradaNoPlanoDaFilial() {
		// The session's branch is set to FL001 before the dialog is used, so the included account
		// takes this branch and the chart search below, limited to it, can find it.
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		final GenericDialogoManutencaoBean<ContaContabil, ?, ?> dialogo = (GenericDialogoManutencaoBean<ContaContabil, ?, ?>) applicationContext
				.getBean("contaContabilCadastroBean");
		ContaContabil conta = new ContaContabil();
		// The plain code "8" is shown by the page mask as "8." after processaParaExibicao, as
		// checked in the alteration loop.
		conta.setCodigo("8");
		conta.setCodigoReduzido(8801);
		conta.setDescricao("Contapesquisada dos testes");
		conta.setNatureza(NaturezaContaContabil.DEBITO);
		conta.setAtivo(true);
		dialogo.setPojo(conta);
		dialogo.setModo("inclusao");
		// the request of the page: the inclusion, then the form shown again for the next account, with its mask
		comoPagina(() -> {
			dialogo.confirmar();
			((ContaContabilFormHelper<?, ?>) dialogo.getHelper()).getConfigMascara();
		});
		// Read after the first request returns, since the dialog's form already holds a new record
		// for the next inclusion.
		final ContaContabil gravada = dialogo.getUltimoPojo();
		assertNotNull("A conta não foi gravada pela tela.", gravada);
		try {
			ContaContabilPesquisaBeanImpl<?> tela = (ContaContabilPesquisaBeanImpl<?>) applicationContext.getBean("contaContabilPesquisaBean");
			tela.getFiltro().setStringPesquisa("Contapesquisada");
			tela.filtrar();
			assertEquals(1, tela.getDadosPesquisa().size());
			// Comparing ids proves that the single hit is the account just saved, not another one
			// whose description holds the same word.
			assertEquals(gravada.getId(), ((ContaContabil) tela.getDadosPesquisa().get(0)).getId());
			// The mask is read from its own helper bean. An empty mask would leave nothing to
			// format the code with.
			String mascara = ((MascaraContaContabilHelper) applicationContext.getBean("mascaraContaContabilHelper")).getMascara();
			assertFalse("A máscara da conta está vazia.", mascara.isEmpty());
			// Two passes with different descriptions, so the re-read at the end of the second pass
			// proves that the second save was written too, not just the first.
			for (final String descricao : new String[] { "Contapesquisada alterada", "Contapesquisada alterada de novo" }) {
				comoPagina(() -> {
					// The account is reloaded through the facade in each pass instead of reusing
					// the record left by the previous request.
					dialogo.setPojo(dialogo.getFacade().busca(gravada));
					dialogo.setModo("alteracao");
					dialogo.prepararAlteracao();
					dialogo.getHelper().processaParaExibicao();
				});
				// Checked after the request ends: the stored code "8" comes back formatted as
				// "8.".
				assertEquals("8.", dialogo.getPojo().getCodigo());
				comoPagina(() -> {
					dialogo.getPojo().setDescricao(descricao);
					// In alteration mode, confirmar answers the outcome "confirmacaoAlteracao".
					assertEquals("confirmacaoAlteracao", dialogo.confirmar());
				});
				// The description is read back in a request of its own, so it comes from the
				// database rather than from the dialog's record.
				comoPagina(() -> assertEquals(descricao, dialogo.getFacade().busca(gravada).getDescricao()));
			}
		} finally {
			semTransacao(new TransactionCallback<Object>() {
				@Override
				public Object doInTransaction(TransactionStatus s) {
					BO<ContaContabil> bo = (BO<ContaContabil>) applicationContext.getBean("contaContabilBO");
					return bo.exclui(bo.buscaPeloId(gravada.getId()));
				}
			});
		}
	}

	/**
	 * The screen writes the file on its worker thread and "Obter resultado" (confirmar) collects it:
	 * a bank movement whose launch type generates accounting is written on the side of the movement,
	 * with the reduced code of the type's account; one without an account is told in the messages.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testArquivoAlterDataComOMovimentoBancario() throws Exception {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		// A single DAO inserts and deletes every entity type the test needs: accounts, launch
		// types, bank accounts and movements.
		final HibernateGenericDAO dao = (HibernateGenericDAO) applicationContext.getBean("arquivoContabilAlterDataDAO");
		ContaContabil conta = new ContaContabil();
		conta.setCodigo("9.9.99");
		conta.setCodigoReduzido(9901);
		conta.setDescricao("Tarifas bancárias");
		conta.setFilial(filial);
		TipoLancamentoBanco tipo = new TipoLancamentoBanco();
		tipo.setDescricao("Tarifa");
		tipo.setDebCred(TipoDebCred.DEBITO);
		tipo.setGerarMovimentoContabil(true);
		tipo.setContaContabil(conta);
		ContaBancaria contaBancaria = new ContaBancaria();
		contaBancaria.setNumero("123");
		// Insertion order puts each row after the rows it refers to: account, then type, then bank
		// account, then the movements. The finally block reverses the list so the movements are
		// deleted first.
		final List<Object> dados = new ArrayList<Object>(Arrays.asList(conta, tipo, contaBancaria));
		// DOC1 gets the type with account 9901. DOC2 gets no type, so it has no account and must
		// be reported instead of written.
		for (String documento : new String[] { "DOC1", "DOC2" }) {
			MovimentoBancario movimento = new MovimentoBancario();
			movimento.setFilial(filial);
			movimento.setContaBancaria(contaBancaria);
			movimento.setDataMovimento(DateUtil.getDataAtual());
			// 150.5 is expected in the file as "150,50": comma decimal separator, two places.
			movimento.setValorMovimento(150.5);
			movimento.setDebitoCredito(TipoDebCred.DEBITO);
			movimento.setTipoLancamentoBanco("DOC1".equals(documento) ? tipo : null);
			movimento.setDocumentoBanco(documento);
			dados.add(movimento);
		}
		// The fixture is committed outside any test transaction. Because of this, the finally
		// block must remove each row itself.
		semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus s) {
				for (Object dado : dados) {
					dao.inclui(dado);
				}
				return null;
			}
		});
		try {
			GeracaoArquivoContabilAlterDataBeanImpl tela = (GeracaoArquivoContabilAlterDataBeanImpl) applicationContext.getBean("geracaoArquivoContabilAlterDataBean");
			tela.getFiltro().setFiliais(new Filial[] { filial });
			tela.getFiltro().setContabilizarMovimentoBancario(true);
			// This call only starts the generation. The file is produced by the service returned
			// from getService, so the loop below polls for it.
			tela.geraArquivoContabilAlterData();
			ProcessaArquivoFiscalThreadService servico = tela.getService();
			// The loop waits in 200 ms steps for up to 60000 ms and stops on a download, an
			// exception, or timeout. On timeout both stay null, and the read of the download below
			// fails the test.
			for (long limite = System.currentTimeMillis() + 60000; servico.getDownload() == null && servico.getException() == null
					&& System.currentTimeMillis() < limite;) {
				Thread.sleep(200);
			}
			// The exception's own text is the failure message, so a failed generation shows its
			// cause.
			assertNull(String.valueOf(servico.getException()), servico.getException());
			String arquivo = IOUtils.toString(servico.getDownload().getConteudo().getInputStream(), "ISO-8859-1");
			// Expected line for DOC1: the movement date, then 9901 (the reduced code of the type's
			// account), an empty field, the value 150,50, and the type description followed by the
			// document.
			assertTrue(arquivo, arquivo.contains(DateUtil.dataParaString(DateUtil.getDataAtual()) + ";9901;;150,50;Tarifa DOC1"));
			// After collecting, the screen must report data to download and list DOC2, which has
			// no account, among its messages.
			tela.confirmar();
			assertTrue(tela.getPossuiDadosABaixar());
			assertTrue(tela.getMensagensArqContabilAlterData().getMensagens().contains(
					"Lançamento sem conta contábil deixado fora do arquivo: DOC2 de " + DateUtil.dataParaString(DateUtil.getDataAtual()) + "."));
		} finally {
			Collections.reverse(dados);
			semTransacao(new TransactionCallback<Object>() {
				@Override
				public Object doInTransaction(TransactionStatus s) {
					for (Object dado : dados) {
						dao.exclui(dado);
					}
					return null;
				}
			});
		}
	}

	/**
	 * A period left empty on the screen: the worker answers the message of the empty start date, and there is no file.
	 */
	public void testArquivoAlterDataSemPeriodo() throws Exception {
		GeracaoArquivoContabilAlterDataBeanImpl tela = (GeracaoArquivoContabilAlterDataBeanImpl) applicationContext.getBean("geracaoArquivoContabilAlterDataBean");
		// An empty Periodo leaves the start date null. The worker is expected to fail with a
		// message naming "Data inicial".
		tela.getFiltro().setPeriodo(new Periodo());
		tela.getFiltro().setContabilizarMovimentoBancario(true);
		tela.geraArquivoContabilAlterData();
		ProcessaArquivoFiscalThreadService servico = tela.getService();
		for (long limite = System.currentTimeMillis() + 60000; servico.getException() == null && servico.getDownload() == null
				&& System.currentTimeMillis() < limite;) {
			Thread.sleep(200);
		}
		// If no exception came before the timeout, getException is null and this line fails the
		// test with a NullPointerException.
		assertTrue(String.valueOf(servico.getException()), servico.getException().getMessage().contains("\"Data inicial\""));
		assertNull(servico.getDownload());
	}

	/**
	 * The income account of the products is kept for the branch of the session.
	 */
	@SuppressWarnings("unchecked")
	public void testContasDeReceitaDaFilialGravadasPelaTela() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		ContaContabil conta = new ContaContabil();
		conta.setCodigo("3.1.01");
		conta.setDescricao("Receita de vendas");
		conta.setFilial(filial);
		((HibernateGenericDAO<ContaContabil, Long>) applicationContext.getBean("arquivoContabilAlterDataDAO")).inclui(conta);
		VinculacaoOperacaoContaContabilBeanImpl tela = (VinculacaoOperacaoContaContabilBeanImpl) applicationContext.getBean("vinculacaoOperacaoContaContabilBean");
		tela.getContaReceita();
		tela.setContaReceita(conta);
		// confirmar answers "confirmado" on success. The parameter bean is then read back for
		// FL001 and must point to the same account id.
		assertEquals("confirmado", tela.confirmar());
		ParametroContaContabilDespRec parametro = (ParametroContaContabilDespRec) applicationContext.getBean("contabilidadeParametroContaContabilDespRec");
		assertEquals(conta.getId(), parametro.getContaContabilReceita(filial).getId());
	}

	/**
	 * An entry operation chosen in its list and linked to a debit account of the branch with "Vincular operação de
	 * entrada", each step its own request: the page lists it with its account.
	 */
	@SuppressWarnings("unchecked")
	public void testOperacaoDeEntradaVinculadaAContaPelaTela() {
		// REQUIRES_NEW gives setup and cleanup their own committed transactions, separate from any
		// transaction already on the thread.
		final TransactionTemplate propria = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		// dados[0] is the entry operation and dados[1] is the account. Both are committed before
		// the screen requests run.
		final Object[] dados = propria.execute(status -> {
			OperacaoEntrada operacao = new OperacaoEntrada();
			operacao.setDescricao("Compra a vincular");
			operacao.setAtivo(true);
			ContaContabil conta = new ContaContabil();
			conta.setCodigo("4.1.07");
			conta.setDescricao("Compras de mercadorias");
			conta.setFilial(filial);
			// sessao() only works inside the template's callback, where a Hibernate session is
			// bound to the thread.
			sessao().save(operacao);
			sessao().save(conta);
			// the user may use it, as the user's page grants it: the page lists the user's operations
			((Usuario) sessao().createQuery("from Usuario where login = 'ADMIN'").uniqueResult()).getOperacoes().add(operacao);
			return new Object[] { operacao, conta };
		});
		final VinculacaoOperacaoContaContabilBeanImpl tela = (VinculacaoOperacaoContaContabilBeanImpl) applicationContext.getBean("vinculacaoOperacaoContaContabilBean");
		try {
			comoPagina(() -> {
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
				// as the page's converters read the operation and the account chosen
				tela.setOperacoesEntrada(Arrays.asList(((BO<OperacaoEntrada>) applicationContext.getBean("operacaoEntradaBO")).buscaPeloId(((OperacaoEntrada) dados[0]).getId())));
				tela.setContaDebito((ContaContabil) dados[1]);
				// Links each operation in setOperacoesEntrada to the debit account chosen for the
				// session's branch.
				tela.vinculaEntradaDebito();
			});
			comoPagina(() -> {
				// Listed in a new request: exactly one linked operation is expected. The text
				// built by retornaContaContabil must end with the account description.
				List<OperacaoEntrada> vinculadas = tela.listaOperacoesEntradaVinculadas();
				assertEquals(1, vinculadas.size());
				assertTrue(tela.retornaContaContabil(vinculadas.get(0)).endsWith("Compras de mercadorias"));
			});
		} finally {
			propria.execute(status -> {
				OperacaoEntrada operacao = (OperacaoEntrada) sessao().get(OperacaoEntrada.class, ((OperacaoEntrada) dados[0]).getId());
				// The account links are cleared and the operation is removed from ADMIN's
				// operations, then flushed, so these join rows are gone before the operation and
				// account are deleted.
				operacao.getContaContabil().clear();
				((Usuario) sessao().createQuery("from Usuario where login = 'ADMIN'").uniqueResult()).getOperacoes().remove(operacao);
				sessao().flush();
				sessao().delete(operacao);
				sessao().delete(sessao().get(ContaContabil.class, ((ContaContabil) dados[1]).getId()));
				return null;
			});
		}
	}

	/**
	 * "Remover vínculo" of an operation linked to an account of the session's branch and to one of another branch
	 * removes the branch's link alone.
	 */
	@SuppressWarnings("unchecked")
	public void testVinculoRemovidoSoDaFilialDaSessao() {
		final TransactionTemplate propria = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		final Object[] dados = propria.execute(status -> {
			// A second branch, code "97", gives the operation a link that the session's branch
			// must not remove.
			Filial outra = new Filial();
			outra.setCodigoFilial("97");
			outra.setNome("Outra filial dos vínculos");
			sessao().save(outra);
			ContaContabil daFilial = new ContaContabil();
			daFilial.setCodigo("4.1.08");
			daFilial.setDescricao("Compras da filial");
			daFilial.setFilial(filial);
			sessao().save(daFilial);
			ContaContabil daOutra = new ContaContabil();
			daOutra.setCodigo("4.1.09");
			daOutra.setDescricao("Compras da outra filial");
			daOutra.setFilial(outra);
			sessao().save(daOutra);
			OperacaoEntrada operacao = new OperacaoEntrada();
			operacao.setDescricao("Compra vinculada nas duas filiais");
			operacao.setAtivo(true);
			// The operation starts linked to both accounts, one per branch.
			operacao.setContaContabil(new HashSet<ContaContabil>(Arrays.asList(daFilial, daOutra)));
			sessao().save(operacao);
			// dados holds the operation, the session branch's account, the other branch's account,
			// and the other branch, in that order. The cleanup relies on this order.
			return new Object[] { operacao, daFilial, daOutra, outra };
		});
		final VinculacaoOperacaoContaContabilBeanImpl tela = (VinculacaoOperacaoContaContabilBeanImpl) applicationContext.getBean("vinculacaoOperacaoContaContabilBean");
		final BO<OperacaoEntrada> operacoes = (BO<OperacaoEntrada>) applicationContext.getBean("operacaoEntradaBO");
		try {
			comoPagina(() -> {
				((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
				// The operation is reloaded by id inside the request, as the page would load it,
				// before its link is removed.
				tela.setOperacaoSelecionada(operacoes.buscaPeloId(((OperacaoEntrada) dados[0]).getId()));
				tela.removeVinculo();
			});
			// Only the other branch's account may remain linked after removeVinculo.
			comoPagina(() -> assertEquals(Collections.singleton(dados[2]),
					new HashSet<ContaContabil>(operacoes.buscaPeloId(((OperacaoEntrada) dados[0]).getId()).getContaContabil())));
		} finally {
			propria.execute(status -> {
				OperacaoEntrada operacao = (OperacaoEntrada) sessao().get(OperacaoEntrada.class, ((OperacaoEntrada) dados[0]).getId());
				operacao.getContaContabil().clear();
				sessao().flush();
				sessao().delete(operacao);
				// Starts at 1 because the operation is already deleted. merge brings each detached
				// record into this session before delete. Both accounts come before the branch
				// they refer to.
				for (int i = 1; i < dados.length; i++) {
					sessao().delete(sessao().merge(dados[i]));
				}
				return null;
			});
		}
	}

	/**
	 * allowCreate is false, so a session is returned only when one is bound to the thread, as
	 * inside a TransactionTemplate callback. Outside one, SessionFactoryUtils throws
	 * IllegalStateException.
	 */
	private Session sessao() {
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	/**
	 * A new template per call. NOT_SUPPORTED suspends the current transaction, if any, runs the
	 * callback without one, and returns the callback's result.
	 */
	private Object semTransacao(TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		return modelo.execute(acao);
	}
}
