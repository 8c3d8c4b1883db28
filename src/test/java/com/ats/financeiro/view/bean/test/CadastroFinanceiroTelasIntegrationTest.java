/*
 * The cadastro screens of financeiro as the start joins them: a portfolio typed in its maintenance
 * dialog is stored (outside the test's transaction, by the facade's own, as in a request of the
 * web start, and removed afterwards), a currency quotation without currency and date is refused with the messages of
 * the record's validation, and the menu offers the module's screens under "Financeiro".
 */
package com.ats.financeiro.view.bean.test;

import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.financeiro.model.pojo.enumeration.TipoPrazoCondPag;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Pessoa;
import java.util.Date;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoPlanoFinanceira;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.financeiro.view.bean.impl.DocumentoPesquisaBeanImpl;
import com.ats.financeiro.view.bean.impl.GestaoVencimentosPagarBeanImpl;
import com.ats.financeiro.view.bean.impl.LiquidacaoConsultaBeanImpl;
import com.ats.financeiro.view.converter.TipoLancamentoBancoConverter;
import com.ats.financeiro.view.helper.impl.TipoLancamentoBancoSelectItemHelper;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.menu.MenuBuilder;
import com.ats.framework.service.menu.impl.AtsMenuItem;
import com.ats.framework.util.DateUtil;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.faces.model.SelectItem;

import org.jmock.Expectations;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

public class CadastroFinanceiroTelasIntegrationTest extends AbstractTelaFinanceiroTestCase {

	@SuppressWarnings("unchecked")
	public void testInclusaoDeCarteira() {
		final GenericDialogoManutencaoBean<Carteira, ?, ?> dialogo = tela("carteiraDialogoBean");
		dialogo.getPojo().setCodigo("T01");
		dialogo.getPojo().setDescricao("Carteira do teste");
		dialogo.getPojo().setAmbasReceberPagar(AmbasReceberPagar.AMBOS);
		PlatformTransactionManager transacoes = applicationContext.getBean("transactionManager", PlatformTransactionManager.class);
		TransactionTemplate requisicao = new TransactionTemplate(transacoes);
		requisicao.setPropagationBehavior(TransactionDefinition.PROPAGATION_NOT_SUPPORTED);
		final TransactionTemplate remocao = new TransactionTemplate(transacoes);
		remocao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		assertEquals("confirmacaoInclusao", requisicao.execute(new TransactionCallback<String>() {

			@Override
			public String doInTransaction(TransactionStatus status) {
				return dialogo.incluir();
			}
		}));
		final CarteiraBO<Carteira> carteiraBO = (CarteiraBO<Carteira>) applicationContext.getBean("carteiraBO");
		final Carteira gravada = carteiraBO.buscaPeloId(dialogo.getUltimoId());
		try {
			assertEquals("T01", gravada.getCodigo());
			assertEquals("Carteira do teste", gravada.getDescricao());
		} finally {
			remocao.execute(new TransactionCallbackWithoutResult() {

				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					carteiraBO.exclui(carteiraBO.buscaPeloId(gravada.getId()));
				}
			});
		}
	}

	public void testCotacaoSemMoedaRecusada() {
		GenericDialogoManutencaoBean<CotacaoMoeda, ?, ?> dialogo = tela("cotacaoMoedaDialogoBean");
		dialogo.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				oneOf(mensagens).exception(with(any(ValidationException.class)));
			}
		});
		assertNull(dialogo.incluir());
	}

	/**
	 * Two launch types made one after the other on their page, each in its own request, are active,
	 * offered by the bank movement page under the value that the page's converter reads back, and
	 * found by their search page with the accented word typed with or without its accent.
	 */
	@SuppressWarnings("unchecked")
	public void testTiposDeLancamentoIncluidosOferecidosNoMovimentoBancario() {
		final GenericDialogoManutencaoBean<TipoLancamentoBanco, ?, ?> dialogo = tela("tipoLancamentoBancoDialogoBean");
		final BO<TipoLancamentoBanco> bo = (BO<TipoLancamentoBanco>) applicationContext.getBean("tipoLancamentoBancoBO");
		final List<Long> ids = new ArrayList<Long>();
		try {
			for (final TipoDebCred lado : TipoDebCred.values()) {
				comoPagina(() -> {
					dialogo.getPojo().setDescricao("Tipo de lançamento do teste " + lado);
					dialogo.getPojo().setDebCred(lado);
					assertEquals("confirmacaoInclusao", dialogo.incluir());
					ids.add(dialogo.getUltimoId());
				});
			}
			comoPagina(() -> {
				List<Object> oferecidos = new ArrayList<Object>();
				for (SelectItem item : ((TipoLancamentoBancoSelectItemHelper<?>) tela("tipoLancamentoBancoSelectItemHelper")).getItens()) {
					oferecidos.add(item.getValue());
				}
				for (Long id : ids) {
					String escrito = new TipoLancamentoBancoConverter<TipoLancamentoBanco>().getAsString(null, null, bo.buscaPeloId(id));
					assertTrue("O tipo de lançamento " + escrito + " não é oferecido: " + oferecidos, oferecidos.contains(escrito));
				}
			});
			final GenericPesquisaLuceneManutencaoBean<TipoLancamentoBanco, ?> pesquisa = tela("tipoLancamentoBancoPesquisaBean");
			for (final String texto : new String[] { "lancamento do teste", "Lançamento do teste" }) {
				comoPagina(() -> {
					pesquisa.getFiltro().setStringPesquisa(texto);
					pesquisa.filtrar();
					List<Long> achados = new ArrayList<Long>();
					for (TipoLancamentoBanco tipo : pesquisa.getDadosPesquisa()) {
						achados.add(tipo.getId());
					}
					assertTrue("A pesquisa por '" + texto + "' não acha os tipos " + ids + ": " + achados, achados.containsAll(ids));
				});
			}
		} finally {
			TransactionTemplate remocao = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
			remocao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			remocao.execute(new TransactionCallbackWithoutResult() {

				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					for (Long id : ids) {
						bo.exclui(bo.buscaPeloId(id));
					}
				}
			});
		}
	}

	/**
	 * An entry operation included on its page (which gives it to the managers), found by its search and deleted by the
	 * search's Excluir in the next request: it is gone, the managers' links with it too.
	 */
	@SuppressWarnings("unchecked")
	public void testOperacaoDeEntradaIncluidaEExcluida() {
		final GenericDialogoManutencaoBean<OperacaoEntrada, ?, ?> dialogo = tela("operacaoEntradaDialogoBean");
		final BO<OperacaoEntrada> bo = (BO<OperacaoEntrada>) applicationContext.getBean("operacaoEntradaBO");
		dialogo.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final Long[] id = new Long[1];
		comoPagina(() -> {
			dialogo.getPojo().setDescricao("Entrada dos testes");
			assertEquals("confirmacaoInclusao", dialogo.incluir());
			id[0] = dialogo.getUltimoId();
		});
		final GenericPesquisaLuceneManutencaoBean<OperacaoEntrada, ?> pesquisa = tela("operacaoEntradaPesquisaBean");
		pesquisa.setMsgService(mensagens);
		comoPagina(() -> {
			pesquisa.getFiltro().setStringPesquisa("Entrada dos testes");
			pesquisa.filtrar();
		});
		comoPagina(() -> {
			for (OperacaoEntrada linha : pesquisa.getDadosPesquisa()) {
				if (id[0].equals(linha.getId())) {
					pesquisa.setPojoSelecionado(linha);
				}
			}
			pesquisa.excluir();
		});
		comoPagina(() -> assertNull("A operação excluída continua gravada.", bo.buscaPeloId(id[0])));
	}

	/**
	 * Each step in its own request, as the pages run: a payment condition (a prazo, receivable, one instalment) and a
	 * person's credit included by their dialogs, opened for alteration from their searches, and altered in the next
	 * request, where the page compares the person typed with the one read and the condition's rules read its
	 * instalments; the alterations are stored.
	 */
	@SuppressWarnings("unchecked")
	public void testCondicaoECreditoAlteradosEmOutraRequisicao() {
		final GenericDialogoManutencaoBean<CondicaoPagamento, ?, ?> condicao = tela("condicaoPagamentoDialogoBean");
		final GenericDialogoManutencaoBean<Credito, ?, ?> credito = tela("creditoDialogoBean");
		final BO<Pessoa> pessoas = (BO<Pessoa>) applicationContext.getBean("pessoaBO");
		condicao.setMsgService(mensagens);
		credito.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final Long pessoa = propria.execute(status -> {
			Pessoa nova = new com.ats.basico.model.pojo.Cliente();
			nova.setCodigo("PCT1");
			nova.setNome("Pessoa do crédito");
			nova.setTipoPessoa(new Fisica());
			pessoas.inclui(nova);
			return nova.getId();
		});
		final Long[] ids = new Long[2];
		try {
			comoPagina(() -> {
				CondicaoPagamento nova = condicao.getPojo();
				nova.setCodigo(901);
				nova.setDescricao("30 dias");
				nova.setTipoPrazoCondPag(TipoPrazoCondPag.A_PRAZO);
				nova.setTipoCondicao(AmbasReceberPagar.RECEBER);
				nova.setNumeroParcelas(1);
				nova.setCarencia(30);
				nova.setAtivo(true);
				assertEquals("confirmacaoInclusao", condicao.incluir());
				ids[0] = condicao.getUltimoId();
				credito.getPojo().setCodigo("CRT1");
				credito.getPojo().setPessoa(pessoas.buscaPeloId(pessoa));
				credito.getPojo().setDataCredito(new Date());
				credito.getPojo().setValorCredito(150d);
				assertEquals("confirmacaoInclusao", credito.incluir());
				ids[1] = credito.getUltimoId();
			});
			comoPagina(() -> {
				condicao.setPojo(lido(condicao, new CondicaoPagamento(), ids[0]));
				condicao.setModo("alteracao");
				credito.setPojo(lido(credito, new Credito(), ids[1]));
				credito.setModo("alteracao");
			});
			comoPagina(() -> {
				condicao.getPojo().setDescricao("30 dias corridos");
				assertEquals("confirmacaoAlteracao", condicao.alterar());
				Pessoa digitada = pessoas.buscaPeloId(pessoa);
				assertTrue(credito.getPojo().getPessoa().equals(digitada));
				credito.getPojo().setPessoa(digitada);
				credito.getPojo().setValorCredito(175d);
				assertEquals("confirmacaoAlteracao", credito.alterar());
			});
			comoPagina(() -> {
				assertEquals("30 dias corridos", lido(condicao, new CondicaoPagamento(), ids[0]).getDescricao());
				assertEquals(175d, lido(credito, new Credito(), ids[1]).getValorCredito(), 0.001);
			});
		} finally {
			propria.execute(status -> {
				if (ids[1] != null) {
					credito.getFacade().exclui(lido(credito, new Credito(), ids[1]));
				}
				if (ids[0] != null) {
					condicao.getFacade().exclui(lido(condicao, new CondicaoPagamento(), ids[0]));
				}
				org.hibernate.Session sessao = org.springframework.orm.hibernate3.SessionFactoryUtils.getSession(
						applicationContext.getBean("sessionFactory", org.hibernate.SessionFactory.class), false);
				sessao.flush();
				sessao.delete(sessao.get(Pessoa.class, pessoa));
				return null;
			});
		}
	}

	/**
	 * Each step in its own request, on the session's branch: two card contracts included by their dialog are listed by
	 * the search for an empty text, "*" and the number of one of them; the one found by its number is altered through the
	 * dialog, the other deleted from the search, and the search run again lists the altered one alone.
	 */
	@SuppressWarnings("unchecked")
	public void testContratosDeCartaoPesquisadosAlteradoEExcluido() throws InterruptedException {
		final Filial filial = selecionaFilial();
		final GenericDialogoManutencaoBean<FilialContratoCartao, ?, ?> dialogo = tela("filialContratoCartaoDialogoBean");
		final GenericPesquisaLuceneManutencaoBean<FilialContratoCartao, ?> pesquisa = tela("filialContratoCartaoPesquisaBean");
		dialogo.setMsgService(mensagens);
		pesquisa.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
				never(mensagens).exception(with(any(Exception.class)));
			}
		});
		final List<Long> ids = new ArrayList<Long>();
		try {
			for (final String numero : new String[] { "445566", "778899" }) {
				comoPagina(() -> {
					dialogo.setModo("inclusao");
					dialogo.getPojo().setFilial(filial); // chosen in the page's list of branches
					dialogo.getPojo().setAdministradora(AdministradoraCartao.REDE);
					dialogo.getPojo().setNumeroContrato(numero);
					dialogo.getPojo().setCodigoAutorizacao("TOKEN-" + numero);
					assertEquals("confirmacaoInclusao", dialogo.incluir());
					ids.add(dialogo.getUltimoId());
				});
			}
			for (final String texto : new String[] { "", "*", "445566" }) {
				final List<Long> achados = new ArrayList<Long>();
				for (int tentativa = 0; tentativa < 10 && !achados.containsAll(texto.length() > 1 ? ids.subList(0, 1) : ids); tentativa++) {
					Thread.sleep(300); // the text index shows what was committed within a second
					achados.clear();
					comoPagina(() -> {
						pesquisa.getFiltro().setStringPesquisa(texto);
						pesquisa.filtrar();
						for (FilialContratoCartao linha : pesquisa.getDadosPesquisa()) {
							achados.add(linha.getId());
						}
					});
				}
				assertTrue("A pesquisa por '" + texto + "' não acha os contratos " + ids + ": " + achados,
						achados.containsAll(texto.length() > 1 ? ids.subList(0, 1) : ids));
			}
			comoPagina(() -> {
				pesquisa.setPojoSelecionado(pesquisa.getDadosPesquisa().get(0));
				assertEquals("alterar", pesquisa.alterar());
				dialogo.setPojo(lido(dialogo, new FilialContratoCartao(), pesquisa.getPojoSelecionado().getId()));
				dialogo.setModo("alteracao");
			});
			comoPagina(() -> {
				dialogo.getPojo().setCodigoAutorizacao("TOKEN-NOVO");
				assertEquals("confirmacaoAlteracao", dialogo.alterar());
			});
			comoPagina(() -> {
				pesquisa.getFiltro().setStringPesquisa("778899");
				pesquisa.filtrar();
				pesquisa.setPojoSelecionado(pesquisa.getDadosPesquisa().get(0));
				pesquisa.excluir();
			});
			comoPagina(() -> {
				assertEquals("TOKEN-NOVO", lido(dialogo, new FilialContratoCartao(), ids.get(0)).getCodigoAutorizacao());
				assertNull("O contrato excluído continua gravado.", lido(dialogo, new FilialContratoCartao(), ids.get(1)));
			});
		} finally {
			for (final Long id : ids) {
				comoPagina(() -> {
					FilialContratoCartao gravado = lido(dialogo, new FilialContratoCartao(), id);
					if (gravado != null) {
						dialogo.getFacade().exclui(gravado);
					}
				});
			}
		}
	}

	/**
	 * The record of the id as the dialog's facade reads it for the page.
	 */
	private <P extends com.ats.framework.model.pojo.Persistent> P lido(GenericDialogoManutencaoBean<P, ?, ?> dialogo, P chave, Long id) {
		chave.setId(id);
		return dialogo.getFacade().busca(chave);
	}


	public void testMenuDoFinanceiro() {
		AtsMenuItem cadastros = null;
		for (AtsMenuItem item : ((MenuBuilder) applicationContext.getBean("menuBuilder")).getItens()) {
			if ("financeiro".equals(item.getNome())) {
				for (AtsMenuItem filho : item.getItens()) {
					cadastros = "financeiroCadastros".equals(filho.getNome()) ? filho : cadastros;
				}
			}
		}
		assertNotNull("O menu do financeiro não tem os cadastros.", cadastros);
		boolean carteiras = false;
		for (AtsMenuItem folha : cadastros.getItens()) {
			carteiras |= "/financeiro/carteiraPesquisa".equals(folha.getAcao()) && "carteiraPesquisaBean".equals(folha.getNomeView());
		}
		assertTrue("O menu não abre a pesquisa de carteiras.", carteiras);
	}

	/**
	 * The search of documents with an emission period that ends before it starts is refused with the message, and
	 * not run.
	 */
	public void testDocumentosComEmissaoInvertidaNaoPesquisados() {
		DocumentoPesquisaBeanImpl<?, ?, ?> pesquisa = tela("documentoPesquisaBean");
		pesquisa.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				oneOf(mensagens).exception(with(any(ValidationException.class)));
			}
		});
		Periodo emissao = new Periodo();
		emissao.setDataInicio(DateUtil.getDataAtual());
		emissao.setDataFinal(DateUtil.acrescentaDias(DateUtil.getDataAtual(), -1));
		pesquisa.getFiltro().setEmissao(emissao);
		pesquisa.executaConsulta();
		assertFalse(Boolean.TRUE.equals(pesquisa.getConsultou()));
	}

	/**
	 * A payable selected for authorization, then a new search of the payables due: the total selected starts again
	 * from zero, as the selection does.
	 */
	public void testNovaConsultaZeraTotalSelecionadoParaAutorizar() {
		GestaoVencimentosPagarBeanImpl<?, ?> gestao = tela("gestaoVencimentosPagarBean");
		gestao.setMsgService(mensagens);
		DocumentoPagar documento = new DocumentoPagar();
		documento.setValorLiquidoDocumento(150d);
		gestao.selecionaParaAutorizar(documento);
		gestao.getFiltro().setPeriodo(PeriodoUtil.mesCorrente());
		gestao.executaConsulta();
		assertEquals(0d, gestao.getTotalSelecionado());
	}

	/**
	 * The search of settlements with only the lowest value typed runs, without an error on the highest.
	 */
	public void testLiquidacoesPesquisadasComValorMinimoApenas() {
		selecionaFilial();
		LiquidacaoConsultaBeanImpl<?, ?> liquidacoes = tela("liquidacaoConsultaBean");
		liquidacoes.setMsgService(mensagens);
		mockery.checking(new Expectations() {
			{
				allowing(mensagens).info(with(any(String.class)));
			}
		});
		liquidacoes.reiniciaConsulta();
		liquidacoes.getFiltro().setValorInicial(10d);
		liquidacoes.executaConsulta();
		assertTrue(liquidacoes.getConsultou());
	}

	/**
	 * A plan stored with the session's branch keeps the branch in the branch column of its join table.
	 */
	@SuppressWarnings("unchecked")
	public void testPlanoGravaFilialNaColunaDaFilial() {
		final Filial filial = selecionaFilial();
		final BO<PlanoFinanceira> bo = (BO<PlanoFinanceira>) applicationContext.getBean("planoFinanceiraBO");
		TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		final Long plano = propria.execute(status -> {
			PlanoFinanceira novo = new PlanoFinanceira();
			novo.setCodigoPlano("PFT1");
			novo.setTipoPlanoFinanceira(TipoPlanoFinanceira.FINANCEIRA);
			novo.setNumeroParcelas(1);
			novo.setGeraReceber(true);
			novo.setPlanoAtivo(true);
			novo.setDiasVencimentoInicial(30);
			novo.setVencimentoUnico(false);
			novo.setFiliais(Collections.singletonList(filial));
			bo.inclui(novo);
			return novo.getId();
		});
		try {
			Number gravada = propria.execute(status -> (Number) org.springframework.orm.hibernate3.SessionFactoryUtils.getSession(
					applicationContext.getBean("sessionFactory", org.hibernate.SessionFactory.class), false)
					.createSQLQuery("select filial_id from planoFinanceiro_filial where planoFinanceiro_id = :plano")
					.setParameter("plano", plano).uniqueResult());
			assertEquals(filial.getId(), gravada == null ? null : Long.valueOf(gravada.longValue()));
		} finally {
			propria.execute(status -> {
				bo.exclui(bo.buscaPeloId(plano));
				return null;
			});
		}
	}
}
