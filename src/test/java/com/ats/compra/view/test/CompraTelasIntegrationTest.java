/*
 * Screens of the module compra as the web start joins them (spring/modulos/compra.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread, the README user is logged in and, where a screen works with the branch, the session
 * gets the branch of the first load directly, as the login does after a valid licence.
 */
package com.ats.compra.view.test;

import javax.faces.application.FacesMessage;
import javax.faces.model.SelectItem;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.CotacaoPrecoItem;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.EstoqueMinMaxAuxiliar;
import com.ats.basico.model.pojo.itemestoque.enumeration.SugestaoCompraAgrupamento;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaSugestaoCompraFilter;
import com.ats.compra.model.bo.CotacaoCompraBO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.compra.model.pojo.CotacaoPreco;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoPadrao;
import com.ats.compra.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.compra.view.bean.impl.ConsultaSugestaoCompraBeanImpl;
import com.ats.compra.view.bean.impl.CotacaoCompraDialogoManutencaoBeanImpl;
import com.ats.compra.view.bean.impl.CotacaoPrecoManutencaoBeanImpl;
import com.ats.compra.view.bean.impl.CotacaoPadraoDialogoManutencaoBeanImpl;
import com.ats.compra.view.bean.impl.LancamentoPropostaManutencaoBeanImpl;
import com.ats.compra.view.bean.impl.SelecaoPropostaDialogoBeanImpl;
import com.ats.compra.view.helper.impl.SelecaoPropostaHelperImpl;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaItemAuxiliar;
import com.ats.compra.model.pojo.auxiliar.SelecaoPropostaValoresAuxiliar;
import com.ats.compra.view.dwr.CotacaoCompraMestreDetalhe;
import com.ats.compra.view.dwr.CotacaoPadraoMestreDetalhe;
import com.ats.compra.view.helper.ImportarCotacaoPadraoHelper;
import com.ats.compra.view.helper.impl.CadastroCotacaoCompraHelperImpl;
import com.ats.compra.view.helper.impl.ImportarCotacaoPadraoHelperImpl;
import com.ats.compra.view.helper.impl.LancamentoPropostaHelperImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.SessaoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.hibernate.Session;
import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallbackWithoutResult;
import org.springframework.transaction.support.TransactionTemplate;

/**
 * Tests that need rows visible across page requests commit them through emTransacaoPropria and
 * delete them in a finally block, while the others insert through the Hibernate session of the
 * test's own transaction and remove nothing.
 */
public class CompraTelasIntegrationTest extends BaseTestCase {

	/**
	 * Logged in by setUp and logged off by tearDown, so every test runs as the logged-in user;
	 * only logIn and logOff are called, which is why the type argument is left as a wildcard.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		// Comes first because the lines below read applicationContext.
		super.setUp();
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// A new SimpleThreadScope on each setUp means beans declared with session scope resolve
		// without an HTTP request, one instance per thread, and each test starts with fresh
		// instances instead of those of the previous test.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// logIn returns false for rejected credentials, which fails the test in setUp before any
		// screen is touched.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Undoes the login of setUp before the parent teardown runs, the reverse of setUp's order.
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * Looks up the branch with key FL001, which must already exist in the database, and puts it in
	 * the session service. It returns the branch so that callers can compare it with the branch
	 * that a screen's filter takes from the session.
	 */
	@SuppressWarnings("unchecked")
	private Filial filialNaSessao() {
		Filial filial = ((FilialBO<Filial>) applicationContext.getBean("filialBO")).lookupPorChave("FL001");
		((SessaoService) applicationContext.getBean("sessaoService")).setFilial(filial);
		return filial;
	}

	/**
	 * Saves a standard quotation that has a code and a description but no items, and expects it to
	 * be refused.
	 */
	@SuppressWarnings("unchecked")
	public void testCotacaoPadraoSemItensRecusada() {
		CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao> dialogo = (CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao>) applicationContext
				.getBean("cotacaoPadraoDialogoManutencaoBean");
		CotacaoPadrao cotacao = new CotacaoPadrao();
		cotacao.setCodigo("CPT1");
		cotacao.setDescricao("Cotação padrão dos testes");
		dialogo.setPojo(cotacao);
		dialogo.setModo("inclusao");
		// A null outcome from incluir keeps JSF on the same page, which is how the dialog refuses
		// the record.
		assertNull("A cotação padrão sem itens foi gravada.", dialogo.incluir());
		BO<CotacaoPadrao> bo = (BO<CotacaoPadrao>) applicationContext.getBean("cotacaoPadraoBO");
		// Checks the database too, so a save that went through despite the null outcome still
		// fails the test.
		assertNull(bo.lookupPorChave("CPT1"));
	}

	/**
	 * A standard quotation gets a product through the item form of its dialog and is saved, which
	 * empties the grid for the next one; the purchase quotation imports it by its code and is saved
	 * with the item (each dialog's clearing for the next record is undone for the test's one
	 * transaction).
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testCotacaoPadraoComItemImportadaNaCotacao() {
		// With allowCreate false this is the session bound to the test's current transaction, so
		// the rows below are uncommitted and are seen only through this session.
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		sessao.createSQLQuery("insert into unidade (id, version, unidade, descricao, ativo) values (990006, now(), 'UNT', 'Unidade dos testes', true)").executeUpdate();
		// The item row comes before the unit link because the link refers to the item, so the
		// item's base unit cannot be set in this insert.
		sessao.createSQLQuery("insert into item (id, version, codigo, descricao, ativo, bloqueado) values (990001, now(), 'PTC1', 'Produto dos testes', true, false)").executeUpdate();
		// produto shares id 990001 with its item row, which makes it the product part of that same
		// item.
		sessao.createSQLQuery("insert into produto (id, produzidoescalarelevante) values (990001, false)").executeUpdate();
		sessao.createSQLQuery("insert into relacionamentograde (id, version, produto_id, descricao, ativo) values (990002, now(), 990001, 'Única', true)").executeUpdate();
		sessao.createSQLQuery("insert into unidadeitem (id, version, item_id, unidade_id, fatorconversao) values (990007, now(), 990001, 990006, 1)").executeUpdate();
		// Closes the cycle: the item's unidade_id points at unidadeitem 990007, not at unidade
		// 990006, and that link points back at item 990001.
		sessao.createSQLQuery("update item set unidade_id = 990007 where id = 990001").executeUpdate();
		// Loaded through the same session that ran the inserts, so the product, its grade and its
		// base unit are found although nothing is committed.
		Produto produto = (Produto) sessao.get(Produto.class, 990001L);

		CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao> padrao = (CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao>) applicationContext
				.getBean("cotacaoPadraoDialogoManutencaoBean");
		padrao.setPojo(new CotacaoPadrao());
		padrao.setModo("inclusao");
		padrao.getPojo().setCodigo("CPT2");
		padrao.getPojo().setDescricao("Cotação padrão dos testes");
		// The dialog's helper is also its item grid: getPojoTabela is the item form, and incluir
		// adds that form to getItens.
		CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao> itens = (CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao>) (Object) padrao.getHelper();
		itens.getPojoTabela().setItem(produto);
		itens.getPojoTabela().setGrade(produto.getRelacionamentosGrade().get(0));
		// getUnidade returns the item's base UnidadeItem, which is link 990007 after the update
		// above.
		itens.getPojoTabela().setUnidadeItem(produto.getUnidade());
		itens.getPojoTabela().setQuantidade(10.0);
		itens.incluir();
		// Keeps the object passed to incluir, because the dialog is cleared for the next record
		// once the save succeeds.
		CotacaoPadrao gravada = padrao.getPojo();
		assertEquals("A cotação padrão não foi gravada.", "confirmacaoInclusao", padrao.incluir());
		// Copies the saved id and version onto the kept object so that it matches the row stored
		// in this transaction.
		gravada.setId(padrao.getUltimoId());
		gravada.setVersion(padrao.getUltimoPojo().getVersion());
		// The grid is expected to be empty after the save, ready for the next standard quotation.
		assertTrue("A grade ficou com os itens da cotação gravada.", itens.getItens().isEmpty());

		CotacaoCompraDialogoManutencaoBeanImpl<CotacaoCompra> cotacao = (CotacaoCompraDialogoManutencaoBeanImpl<CotacaoCompra>) applicationContext
				.getBean("cotacaoCompraDialogoManutencaoBean");
		// preencheDefaults fills the new quotation, including the quotation date that the next
		// line reuses.
		cotacao.setPojo(cotacao.getFacade().preencheDefaults(new CotacaoCompra()));
		cotacao.setModo("inclusao");
		// Sets the validity to the quotation date taken from the defaults, so both dates are the
		// same day.
		cotacao.getPojo().setDataValidade(cotacao.getPojo().getDataCotacao());
		ImportarCotacaoPadraoHelper importacao = ((CadastroCotacaoCompraHelperImpl) (Object) cotacao.getHelper()).getImportarCotacaoPadraoHelper();
		// The import form must be shown before its standard quotation can receive a code.
		importacao.exibir();
		((ImportarCotacaoPadraoHelperImpl) importacao).getCotacaoPadrao().setCodigo("CPT2");
		// Imports by the code CPT2 saved above, which brings the standard quotation's single item
		// into the purchase quotation.
		importacao.importar();
		CotacaoCompra compra = cotacao.getPojo();
		cotacao.incluir();
		// Restores id and version on the kept object, as was done for the standard quotation.
		compra.setId(cotacao.getUltimoId());
		compra.setVersion(cotacao.getUltimoPojo().getVersion());
		assertEquals(1, cotacao.getUltimoPojo().getItensCotacaoCompra().size());
		// The single imported item must be the product created above, matched through Produto's
		// equals.
		assertEquals(produto, cotacao.getUltimoPojo().getItensCotacaoCompra().get(0).getItem());
	}

	/**
	 * A unit that allows fractional quantities takes half a unit on a standard quotation's item; a unit that doesn't
	 * still refuses it.
	 */
	@SuppressWarnings("unchecked")
	public void testCotacaoPadraoComQuantidadeFracionada() {
		Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
		// Unit 990006 allows fractional quantities with one decimal place.
		sessao.createSQLQuery("insert into unidade (id, version, unidade, descricao, ativo, permiteqtdefracionada, decimaisunidade) values (990006, now(), 'KGT', 'Quilo dos testes', true, true, 1)").executeUpdate();
		// Unit 990008 does not allow fractions.
		sessao.createSQLQuery("insert into unidade (id, version, unidade, descricao, ativo, permiteqtdefracionada) values (990008, now(), 'UNT', 'Unidade dos testes', true, false)").executeUpdate();
		sessao.createSQLQuery("insert into item (id, version, codigo, descricao, ativo, bloqueado) values (990001, now(), 'PTC1', 'Produto dos testes', true, false)").executeUpdate();
		sessao.createSQLQuery("insert into produto (id, produzidoescalarelevante) values (990001, false)").executeUpdate();
		sessao.createSQLQuery("insert into relacionamentograde (id, version, produto_id, descricao, ativo) values (990002, now(), 990001, 'Única', true)").executeUpdate();
		sessao.createSQLQuery("insert into unidadeitem (id, version, item_id, unidade_id, fatorconversao) values (990007, now(), 990001, 990006, 1)").executeUpdate();
		sessao.createSQLQuery("insert into unidadeitem (id, version, item_id, unidade_id, fatorconversao) values (990009, now(), 990001, 990008, 1)").executeUpdate();
		// Makes the fractional link 990007 the base unit, which is what produto.getUnidade
		// returns.
		sessao.createSQLQuery("update item set unidade_id = 990007 where id = 990001").executeUpdate();
		Produto produto = (Produto) sessao.get(Produto.class, 990001L);
		// The link to the whole unit is loaded separately, because it is not the product's base
		// unit.
		UnidadeItem unidadeInteira = (UnidadeItem) sessao.get(UnidadeItem.class, 990009L);

		CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao> padrao = (CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao>) applicationContext
				.getBean("cotacaoPadraoDialogoManutencaoBean");
		padrao.setPojo(new CotacaoPadrao());
		padrao.setModo("inclusao");
		CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao> itens = (CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao>) (Object) padrao.getHelper();
		// The same item with quantity 0.5 is offered twice, first in the fractional unit and then
		// in the whole unit. The first incluir is accepted and the second is refused, which leaves
		// one item in the grid.
		for (UnidadeItem unidade : new UnidadeItem[] { produto.getUnidade(), unidadeInteira }) {
			itens.getPojoTabela().setItem(produto);
			itens.getPojoTabela().setGrade(produto.getRelacionamentosGrade().get(0));
			itens.getPojoTabela().setUnidadeItem(unidade);
			itens.getPojoTabela().setQuantidade(0.5);
			itens.incluir();
		}
		assertEquals(1, itens.getItens().size());
		// The item that stayed keeps 0.5, so the fractional unit neither rounded nor changed the
		// quantity.
		assertEquals(0.5, itens.getItens().iterator().next().getQuantidade());
	}

	/**
	 * Confirmar with a product typed in the item form but not included, each step in its own request
	 * as on the page (the fields' converters read the product, grade and unit again in each one): the
	 * standard quotation is refused for want of items and the page is shown again with the product's
	 * units and grades; the item included next is saved with the quotation by the next Confirmar.
	 */
	@SuppressWarnings("unchecked")
	public void testConfirmarComProdutoDigitadoRespondeComAPagina() {
		// These are final because the lambdas given to comoPagina use them.
		final BO<CotacaoPadrao> cotacaoBO = (BO<CotacaoPadrao>) applicationContext.getBean("cotacaoPadraoBO");
		final CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao> padrao = (CotacaoPadraoDialogoManutencaoBeanImpl<CotacaoPadrao>) applicationContext
				.getBean("cotacaoPadraoDialogoManutencaoBean");
		final CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao> itens = (CotacaoPadraoMestreDetalhe<?, CotacaoPadrao, ItemCotacaoPadrao>) (Object) padrao.getHelper();
		// Committed in its own transaction before the try, so each step below can read the
		// product; if the insert fails, the rollback leaves nothing for the finally block to
		// remove.
		criaProdutoDigitado();
		try {
			comoPagina(() -> {
				padrao.setPojo(new CotacaoPadrao());
				padrao.setModo("inclusao");
			});
			// the product typed: its field's request shows the item form again
			comoPagina(() -> {
				itens.getPojoTabela().setItem(buscaPeloId("itemBO", 991001L));
				itens.validaItem();
				itens.getGrades();
				itens.getUnidades();
			});
			// Runs the same request twice, first pressing Confirmar and then the item's include
			// button. Each run sets every field again from fresh lookups, because the converters
			// read the product, grade and unit anew in each request.
			for (final String botao : new String[] { "confirmar", "incluirItem" }) {
				comoPagina(() -> {
					padrao.getPojo().setCodigo("CPT3");
					padrao.getPojo().setDescricao("Cotação padrão com produto digitado");
					itens.getPojoTabela().setItem(buscaPeloId("itemBO", 991001L));
					itens.getPojoTabela().setGrade(buscaPeloId("relacionamentoGradeBO", 991002L));
					itens.getPojoTabela().setUnidadeItem(buscaPeloId("unidadeItemBO", 991007L));
					itens.getPojoTabela().setQuantidade(3.0);
					if ("incluirItem".equals(botao)) {
						itens.incluir();
					} else {
						// Confirmar with the item still only in the form is refused, returning
						// null, as if the standard quotation had no items.
						assertNull("A cotação padrão sem itens foi gravada.", padrao.confirmar());
						// The first labels are the unit code UNC and the grade description Única
						// of the product created for the test, which shows that the lists were
						// filled again for the redisplayed page.
						assertEquals("UNC", itens.getUnidades().get(0).getLabel());
						assertEquals("Única", itens.getGrades().get(0).getLabel());
					}
				});
			}
			// After the include, Confirmar moves to the confirmation page.
			comoPagina(() -> assertEquals("confirmacaoInclusao", padrao.confirmar()));
			// Read back in a separate step, so the single item is the one saved with CPT3.
			comoPagina(() -> assertEquals(1, cotacaoBO.lookupPorChave("CPT3").getItensCotacaoPadrao().size()));
		} finally {
			TransactionTemplate remocao = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
			// REQUIRES_NEW commits the deletion in its own transaction, apart from the test's
			// transaction.
			remocao.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			remocao.execute(new TransactionCallbackWithoutResult() {

				@Override
				protected void doInTransactionWithoutResult(TransactionStatus status) {
					CotacaoPadrao gravada = cotacaoBO.lookupPorChave("CPT3");
					// The quotation is null when the test stopped before the quotation was saved.
					if (gravada != null) {
						cotacaoBO.exclui(gravada);
					}
				}
			});
			// The product is removed after the quotation that uses it.
			removeProdutoDigitado();
		}
	}

	/**
	 * The purchase quotation's Confirmar with a product typed but not included, in its own request
	 * after the one of the typed product, is refused and shows the product's grades and units again.
	 */
	@SuppressWarnings("unchecked")
	public void testCotacaoDeCompraConfirmadaComProdutoDigitado() {
		final CotacaoCompraDialogoManutencaoBeanImpl<CotacaoCompra> cotacao = (CotacaoCompraDialogoManutencaoBeanImpl<CotacaoCompra>) applicationContext
				.getBean("cotacaoCompraDialogoManutencaoBean");
		// The quotation's item grid comes from its registration helper.
		final CotacaoCompraMestreDetalhe<?, ?, ItemCotacaoCompra> itens = ((CadastroCotacaoCompraHelperImpl) (Object) cotacao.getHelper()).getCompraMestreDetalhe();
		criaProdutoDigitado();
		try {
			comoPagina(() -> {
				cotacao.setPojo(cotacao.getFacade().preencheDefaults(new CotacaoCompra()));
				cotacao.setModo("inclusao");
				// The first request types the product and renders its units.
				itens.getPojoTabela().setItem(buscaPeloId("itemBO", 991001L));
				itens.getUnidades();
			});
			comoPagina(() -> {
				itens.getPojoTabela().setItem(buscaPeloId("itemBO", 991001L));
				itens.getPojoTabela().setUnidadeItem(buscaPeloId("unidadeItemBO", 991007L));
				// The second request sets the unit and presses Confirmar with the item not yet
				// included, which is refused with a null outcome.
				assertNull("A cotação sem itens foi gravada.", cotacao.confirmar());
				// Grades come back as objects with getDescricao, while the units come back as
				// SelectItem labels.
				assertEquals("Única", itens.getRelacionamentosGrade().get(0).getDescricao());
				assertEquals("UNC", itens.getUnidades().get(0).getLabel());
			});
		} finally {
			// The product is removed even when an assertion above fails.
			removeProdutoDigitado();
		}
	}

	@SuppressWarnings("unchecked")
	private <T> T buscaPeloId(String nomeBO, Long id) {
		return ((BO<T>) applicationContext.getBean(nomeBO)).buscaPeloId(id);
	}

	/**
	 * A product with one grade relationship and its base unit, committed for the page requests.
	 */
	private void criaProdutoDigitado() {
		// Uses ids in the 991000 range, apart from the 990000 rows that other tests insert in
		// their own transaction. The statements run in the same order as in those tests, ending
		// with the update that links the item to its base unit.
		emTransacaoPropria(new String[] {
				"insert into unidade (id, version, unidade, descricao, ativo) values (991006, now(), 'UNC', 'Unidade do teste', true)",
				"insert into item (id, version, codigo, descricao, ativo, bloqueado) values (991001, now(), 'PTC3', 'Produto digitado', true, false)",
				"insert into produto (id, produzidoescalarelevante) values (991001, false)",
				"insert into relacionamentograde (id, version, produto_id, descricao, ativo) values (991002, now(), 991001, 'Única', true)",
				"insert into unidadeitem (id, version, item_id, unidade_id, fatorconversao) values (991007, now(), 991001, 991006, 1)",
				"update item set unidade_id = 991007 where id = 991001" });
	}

	private void removeProdutoDigitado() {
		// The item and its unit link point at each other, so the item's unidade_id is cleared
		// first. After that, link 991007, grade, produto, item and unidade are deleted in turn,
		// each before the rows it refers to.
		emTransacaoPropria(new String[] { "update item set unidade_id = null where id = 991001", "delete from unidadeitem where id = 991007",
				"delete from relacionamentograde where id = 991002", "delete from produto where id = 991001", "delete from item where id = 991001",
				"delete from unidade where id = 991006" });
	}

	/**
	 * Runs the statements in a transaction of their own, committed at its end.
	 */
	private void emTransacaoPropria(final String[] comandos) {
		TransactionTemplate propria = new TransactionTemplate(applicationContext.getBean("transactionManager", PlatformTransactionManager.class));
		// REQUIRES_NEW suspends the test's transaction, runs the statements, and commits them at
		// the end of the callback; a runtime exception rolls them back and is thrown on to the
		// caller.
		propria.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
		propria.execute(new TransactionCallbackWithoutResult() {

			@Override
			protected void doInTransactionWithoutResult(TransactionStatus status) {
				// Inside the callback this is the session of the new transaction, so the
				// statements are committed with it.
				Session sessao = SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
				// Statements run in array order, so callers list them with referenced rows
				// inserted first and deleted last.
				for (String comando : comandos) {
					sessao.createSQLQuery(comando).executeUpdate();
				}
			}
		});
	}

	/**
	 * A proposal typed for the quotation COT-G4 on its page, each step its own request: the quotation by its code, the
	 * supplier by the code its list offers (the page's converter), its item's line priced and saved.
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testPropostaLancadaPeloCodigoDaCotacao() {
		criaProdutoDigitado();
		final LancamentoPropostaManutencaoBeanImpl<CotacaoPreco> tela = (LancamentoPropostaManutencaoBeanImpl<CotacaoPreco>) applicationContext
				.getBean("lancamentoPropostaManutencaoBean");
		final LancamentoPropostaHelperImpl helper = (LancamentoPropostaHelperImpl) (Object) tela.getHelper();
		try {
			// FG1 is the product's main supplier. COT-G4 belongs to the branch FL001, found
			// through its pessoa code, is valid for 10 days, and has one item of quantity 5 of the
			// product.
			emTransacaoPropria(new String[] {
					"insert into pessoa (id, version, codigo, nome, ativo) values (991020, now(), 'FG1', 'Fornecedor G1', true)",
					"insert into fornecedor (id) values (991020)", "update item set fornecedorprincipal_id = 991020 where id = 991001",
					"insert into cotacaocompra (id, version, codigo, datacotacao, datavalidade, filial_id) values (991021, now(), 'COT-G4', now(), now() + interval '10 days', (select id from pessoa where codigo = 'FL001'))",
					"insert into itemcotacaocompra (id, version, cotacaocompra_id, item_id, grade_id, unidadeitem_id, quantidade) values (991022, now(), 991021, 991001, 991002, 991007, 5)",
					// a second supplier, of the product's supplier list only
					"insert into pessoa (id, version, codigo, nome, ativo) values (991023, now(), 'FG2', 'Fornecedor G2', true)", "insert into fornecedor (id) values (991023)",
					"insert into relacionamentofornecedor (id, version, produto_id, fornecedor_id, codigoitem) values (991024, now(), 991001, 991023, 'G2-1')" });
			comoPagina(() -> {
				// Links the helper to this screen before processaParaExibicao prepares the page.
				helper.setBean(tela);
				tela.setModo("inclusao");
				helper.processaParaExibicao();
			});
			comoPagina(() -> {
				tela.getPojo().getCotacao().setCodigo("COT-G4");
				// Loads the quotation by the typed code, so the proposal's quotation gets id
				// 991021.
				helper.alteraCotacaoCompra();
				assertEquals(Long.valueOf(991021L), tela.getPojo().getCotacao().getId());
				// The supplier list offers codes as values, the code that the page's converter
				// turns back into a supplier.
				assertEquals("FG1", ((SelectItem) helper.getListaFornecedores().get(0)).getValue());
			});
			comoPagina(() -> {
				// as the page's converter (compraFornecedorConverter) reads the code chosen
				tela.getPojo().setFornecedor(((BO<Fornecedor>) applicationContext.getBean("fornecedorBO")).lookupPorChave("FG1"));
				// Loads the proposal lines of FG1, one for each quotation item, which makes one
				// line here.
				helper.alteraCotacaoPreco();
				assertEquals(1, helper.getDadosPesquisa().size());
			});
			comoPagina(() -> {
				tela.getPojo().setFornecedor(((BO<Fornecedor>) applicationContext.getBean("fornecedorBO")).lookupPorChave("FG2"));
				// FG2 is only on the product's supplier list, not its main supplier, and still
				// gets the item's line.
				helper.alteraCotacaoPreco();
				assertEquals("O fornecedor da lista do produto ficou sem itens.", 1, helper.getDadosPesquisa().size());
				// FG1 is chosen again, so that the next request prices FG1's proposal.
				tela.getPojo().setFornecedor(((BO<Fornecedor>) applicationContext.getBean("fornecedorBO")).lookupPorChave("FG1"));
				helper.alteraCotacaoPreco();
			});
			comoPagina(() -> {
				((CotacaoPrecoItem) helper.getDadosPesquisa().get(0)).setPrecoCotado(12.5);
				tela.getPojo().setCondicaoPagamento("30 dias");
				// Saves FG1's proposal with the line priced at 12.5 and a payment condition of 30
				// days.
				tela.incluir();
			});
			// Reads the price back by SQL in a later request, within 0.001.
			comoPagina(() -> assertEquals(12.5, ((Number) sessao().createSQLQuery(
					"select i.precocotado from cotacaoprecoitem i join cotacaopreco p on p.id = i.cotacaopreco_id where p.cotacao_id = 991021 and p.fornecedor_id = 991020")
					.uniqueResult()).doubleValue(), 0.001));
			// the priced proposal chosen on the selection page, and its purchase order made ("Gerar OC")
			final SelecaoPropostaDialogoBeanImpl<?, SelecaoPropostaFilter> selecao = (SelecaoPropostaDialogoBeanImpl<?, SelecaoPropostaFilter>) applicationContext
					.getBean("selecaoPropostaDialogoBean");
			final SelecaoPropostaHelperImpl escolha = (SelecaoPropostaHelperImpl) (Object) selecao.getHelper();
			comoPagina(() -> {
				// The branch FL001 is put in the session so that the selection filter takes the
				// branch of COT-G4.
				filialNaSessao();
				selecao.reiniciaConsulta();
				selecao.filtrar();
			});
			comoPagina(() -> {
				for (Object linha : selecao.getDadosPesquisa()) {
					// Picks only the row of COT-G4 among whatever proposals the filter returns.
					if ("COT-G4".equals(((SelecaoPropostaAuxiliar) linha).getCotacaoCompra().getCodigo())) {
						escolha.alteraPojoSelecionado((SelecaoPropostaAuxiliar) linha);
					}
				}
				// The chosen quotation has one item, so the table holds one row.
				assertEquals(1, escolha.getTabela().getDados().size());
			});
			comoPagina(() -> {
				// Marks the values of every supplier in that row as winners before
				// atualizaMelhores recomputes the best offers.
				for (Object valor : ((SelecaoPropostaItemAuxiliar) escolha.getTabela().getDados().get(0)).getValores().values()) {
					((SelecaoPropostaValoresAuxiliar) valor).setVencedor(true);
				}
				escolha.atualizaMelhores();
			});
			comoPagina(() -> escolha.gerarOC());
			// Checked outside comoPagina, right after the request that made the order.
			assertTrue("A ordem de compra não foi gerada.", escolha.getGerouOrdemCompra());
			// The order item carries FG1's quantity of 5, the quantity of the quotation item.
			comoPagina(() -> assertEquals(5d, ((Number) sessao().createSQLQuery(
					"select i.quantidade from itemordemcompra i join ordemcompra o on o.id = i.ordemcompra_id where o.fornecedor_id = 991020").uniqueResult()).doubleValue(), 0.001));
			// the supplier of the product's list proposing on its own page (compra/cotacaoPreco.xhtml?chave=)
			emTransacaoPropria(new String[] { "insert into cotacaopreco (id, version, cotacao_id, fornecedor_id, chavealeatoria) values (991025, now(), 991021, 991023, 'CHAVE-G2')" });
			final CotacaoPrecoManutencaoBeanImpl propria = (CotacaoPrecoManutencaoBeanImpl) applicationContext.getBean("cotacaoPrecoManutencaoBean");
			comoPagina(() -> {
				// The request carries only chave=CHAVE-G2, from which getPojo loads FG2's
				// proposal.
				FacesMockUtil.registerRequest(new HashMap<String, Object>(Collections.singletonMap("chave", "CHAVE-G2")), new ArrayList<FacesMessage>());
				assertEquals("O fornecedor da lista do produto ficou sem itens.", 1, propria.getPojo().getCotacaoPrecoItens().size());
			});
			comoPagina(() -> {
				// The next request has no parameters and works on the proposal already loaded.
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), new ArrayList<FacesMessage>());
				propria.getPojo().getCotacaoPrecoItens().get(0).setPrecoCotado(11.0);
				propria.incluir();
			});
			// Clears the mock request before the last check.
			FacesMockUtil.cleanup();
			comoPagina(() -> assertEquals(11.0, ((Number) sessao().createSQLQuery("select precocotado from cotacaoprecoitem where cotacaopreco_id = 991025")
					.uniqueResult()).doubleValue(), 0.001));
		} finally {
			// Deletes in dependency order: order items, orders, proposal lines, proposals, then
			// the quotation item and the quotation. FG1's role as main supplier is cleared before
			// FG1 is deleted, and FG2's supplier-list row goes before FG2. The product is removed
			// last.
			emTransacaoPropria(new String[] {
					"delete from itemordemcompra where ordemcompra_id in (select id from ordemcompra where fornecedor_id = 991020)",
					"delete from ordemcompra where fornecedor_id = 991020",
					"delete from cotacaoprecoitem where cotacaopreco_id in (select id from cotacaopreco where cotacao_id = 991021)",
					"delete from cotacaopreco where cotacao_id = 991021", "delete from itemcotacaocompra where id = 991022", "delete from cotacaocompra where id = 991021",
					"update item set fornecedorprincipal_id = null where id = 991001", "delete from fornecedor where id = 991020", "delete from pessoa where id = 991020",
					"delete from relacionamentofornecedor where id = 991024", "delete from fornecedor where id = 991023", "delete from pessoa where id = 991023" });
			removeProdutoDigitado();
		}
	}

	private Session sessao() {
		return SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false);
	}

	/**
	 * A proposal typed for a quotation code that does not exist, run directly without any page
	 * request.
	 */
	@SuppressWarnings("unchecked")
	public void testLancamentoDePropostaDeCotacaoInexistente() {
		LancamentoPropostaManutencaoBeanImpl<CotacaoPreco> tela = (LancamentoPropostaManutencaoBeanImpl<CotacaoPreco>) applicationContext
				.getBean("lancamentoPropostaManutencaoBean");
		CotacaoPreco proposta = new CotacaoPreco();
		proposta.setCotacao(new CotacaoCompra());
		proposta.getCotacao().setCodigo("NAO-EXISTE");
		tela.setPojo(proposta);
		@SuppressWarnings("rawtypes")
		LancamentoPropostaHelperImpl helper = (LancamentoPropostaHelperImpl) (Object) tela.getHelper();
		helper.setBean(tela);
		helper.alteraCotacaoCompra();
		// alteraCotacaoCompra replaces the proposal with a new one instead of keeping the unknown
		// code.
		assertNotSame("A proposta ficou com a cotação desconhecida.", proposta, tela.getPojo());
		assertNull(tela.getPojo().getCotacao().getCodigo());
		// With no quotation there are no suppliers to offer.
		assertTrue(helper.getListaFornecedores().isEmpty());
	}

	/**
	 * The access key of a quotation's supplier is not made from their ids and codes: two keys for the same pair differ.
	 */
	@SuppressWarnings("unchecked")
	public void testChaveDeAcessoDaCotacaoNaoSeRepete() {
		CotacaoCompraBO<CotacaoCompra> bo = (CotacaoCompraBO<CotacaoCompra>) applicationContext.getBean("cotacaoCompraBO");
		CotacaoCompra cotacao = new CotacaoCompra();
		cotacao.setId(1L);
		cotacao.setCodigo("000001");
		Fornecedor fornecedor = new Fornecedor();
		fornecedor.setId(2L);
		fornecedor.setCodigo("F1");
		// The same quotation id 1, code 000001, supplier id 2 and code F1 give two different keys
		// when asked twice.
		assertFalse(bo.gerarChaveDeAcesso(cotacao, fornecedor).equals(bo.gerarChaveDeAcesso(cotacao, fornecedor)));
	}

	@SuppressWarnings("unchecked")
	public void testSugestaoDeComprasComFiltroPadraoDaFilial() {
		Filial filial = filialNaSessao();
		ConsultaSugestaoCompraBeanImpl<?, ?, ?, ?, ConsultaSugestaoCompraFilter> tela = (ConsultaSugestaoCompraBeanImpl<?, ?, ?, ?, ConsultaSugestaoCompraFilter>) applicationContext
				.getBean("consultaSugestaoCompraBean");
		// reiniciaConsulta sets the filter's defaults, among them the branch taken from the
		// session.
		tela.reiniciaConsulta();
		assertEquals(SugestaoCompraAgrupamento.MARCA, tela.getFiltro().getAgrupamento());
		assertEquals(filial, tela.getFiltro().getFilial());
		assertEquals(Integer.valueOf(6), tela.getFiltro().getMediaXMeses());
		tela.executaConsulta();
		// After executaConsulta, getTentouConsultar is expected to be false.
		assertFalse("A sugestão de compras não foi consultada.", tela.getTentouConsultar());
		// With mediaXMeses at 6 the sales period has 6 months, at indices 0 to 5.
		assertEquals(6, tela.getFiltro().getPeriodoVendas().size());
		// The last month, index 5, equals AnoMesUtil.cria() with no arguments.
		assertEquals(AnoMesUtil.cria(), tela.getFiltro().getPeriodoVendas().get(5));
	}

	@SuppressWarnings("unchecked")
	public void testSelecaoDePropostasDoMes() {
		Filial filial = filialNaSessao();
		SelecaoPropostaDialogoBeanImpl<?, SelecaoPropostaFilter> tela = (SelecaoPropostaDialogoBeanImpl<?, SelecaoPropostaFilter>) applicationContext
				.getBean("selecaoPropostaDialogoBean");
		tela.reiniciaConsulta();
		// The default period has a start date.
		assertNotNull(tela.getFiltro().getPeriodo().getDataInicio());
		assertEquals(filial, tela.getFiltro().getFilial());
		tela.filtrar();
		// Filtering for the session's branch is expected to return no rows here.
		assertTrue(tela.getDadosPesquisa().isEmpty());
	}

	/**
	 * The stock list of the purchase suggestion prints with the min/max template that the print
	 * dialog chooses from the rows.
	 */
	@SuppressWarnings("unchecked")
	public void testEstoqueMinimoMaximoDaSugestaoImpresso() {
		// One row with stock 2, minimum 5 and maximum 20, the data from which the print dialog
		// chooses the min/max template.
		EstoqueMinMaxAuxiliar linha = new EstoqueMinMaxAuxiliar();
		linha.setCodigo("P1");
		linha.setDescricao("Parafuso");
		linha.setEstoqueAtual(2.0);
		linha.setEstoqueMin(5.0);
		linha.setEstoqueMax(20.0);
		ConsultaSugestaoCompraFilter filtro = new ConsultaSugestaoCompraFilter();
		filtro.setDadosImpressao(Collections.singletonList(linha));
		ConsultaSugestaoCompraBeanImpl<?, ?, ?, ?, ConsultaSugestaoCompraFilter> tela = (ConsultaSugestaoCompraBeanImpl<?, ?, ?, ?, ConsultaSugestaoCompraFilter>) applicationContext
				.getBean("consultaSugestaoCompraBean");
		// The print dialog belongs to the suggestion screen, and its filter is replaced by the one
		// holding the row.
		GenericDialogoImpressaoBean<ConsultaSugestaoCompraFilter> impressao = (GenericDialogoImpressaoBean<ConsultaSugestaoCompraFilter>) tela.getImpressaoBean();
		impressao.setFiltro(filtro);
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Writes the report as PDF into the in-memory stream.
		impressao.getFacade().imprime(impressao.getRelatorio(), filtro, FormatoRelatorio.PDF, impressao.getOpcao(), pdf);
		// Checks the first four bytes against the %PDF header that every PDF file starts with.
		assertTrue(new String(pdf.toByteArray(), 0, 4).startsWith("%PDF"));
	}
}
