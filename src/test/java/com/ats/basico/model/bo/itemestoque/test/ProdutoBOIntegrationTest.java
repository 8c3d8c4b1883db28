/*
 * Integration test of the product BO obtained as the produtoBO bean from the inherited
 * applicationContext, adding product-specific collections to the generic item tests. Each test
 * creates an empty Produto and lets the inherited preparaPojoParaInclusao fill it. It then
 * attaches units, locations or a supplier link and persists the product through inclui or altera.
 * Helpers create and persist the Localizacao, Filial and GrupoProduto it depends on. Units,
 * products and suppliers are read from rows already stored, so the database must hold at least one
 * of each.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.config.parameter.ParametroLocalizacao;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.GrupoProduto;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.List;

public class ProdutoBOIntegrationTest<Pojo extends Produto, B extends ProdutoBO<Pojo>> extends ItemBOIntegrationTest<Pojo, B> {

	/**
	 * Stores, on an empty database, the supplier and the location mask the tests need.
	 */
	@Override
	protected void setUp() throws Exception {
		super.setUp();
		@SuppressWarnings("unchecked")
		BO<Fornecedor> fornecedorBO = (BO<Fornecedor>) getBOGenerico("fornecedorBO");
		if (fornecedorBO.buscaTodos().isEmpty()) {
			Fornecedor fornecedor = new Fornecedor();
			fornecedor.setCodigo("FT001");
			fornecedor.setNome("Fornecedor de teste");
			fornecedor.setAtivo(true);
			fornecedorBO.inclui(fornecedor);
		}
		ParametroLocalizacao parametro = (ParametroLocalizacao) applicationContext.getBean("parametroLocalizacao");
		if (parametro.getMascara() == null || parametro.getMascara().isEmpty()) {
			parametro.setMascara("99.9999.99999");
		}
	}

	public void testUnidades() {
		logger.info("Testando gravação dos precos do ítem.");

		B bo = createBO();
		Pojo pojo = createPojoVazio();

		preparaPojoParaInclusao(pojo);

		// Unidades
		pojo.setUnidadesEntrada(new ArrayList<UnidadeItem>());
		pojo.setUnidadesSaida(new ArrayList<UnidadeItem>());

		List<Unidade> unidades = getUnidadesTeste();

		// Splits all stored units so the first half become entry units and the rest exit units.
		// With 5 units, indices 0–1 go to entry and 2–4 to exit, and with none both lists stay
		// empty.
		int metadeDasUnidades = unidades.size() / 2;

		// Unidades
		for (int i = 0; i != metadeDasUnidades; i++) {
			UnidadeItem u = new UnidadeItem();
			u.setUnidade(unidades.get(i));
			pojo.getUnidadesEntrada().add(u);
		}
		for (int i = metadeDasUnidades; i != unidades.size(); i++) {
			UnidadeItem u = new UnidadeItem();
			u.setUnidade(unidades.get(i));
			pojo.getUnidadesSaida().add(u);
		}

		bo.inclui(pojo);

		// Only the entry list is checked, against the count added before inclui.
		assertEquals("Quantidade de unidades de entrada difere do esperado.", metadeDasUnidades, pojo.getUnidadesEntrada().size());

	}

	private List<Unidade> getUnidadesTeste() {
		@SuppressWarnings("unchecked")
		BO<Unidade> bo = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		// Copies buscaTodos into an ArrayList so units can be taken by index.
		return new ArrayList<Unidade>(bo.buscaTodos());
	}

	public void testLocalizacoes() {
		logger.info("Testando gravação das localizações do ítem.");

		B bo = createBO();
		Pojo pojo = createPojoVazio();

		preparaPojoParaInclusao(pojo);

		List<LocalizacaoProduto> localizacoes = new ArrayList<>();
		// Each call persists its own Localizacao and Filial. For example, 123 gives location code
		// 12.3456.78123 and branch code 9123.
		localizacoes.add(criaLocalizacaoProdutoTeste(123));
		localizacoes.add(criaLocalizacaoProdutoTeste(456));

		pojo.setLocalizacoes(localizacoes);
		// The product's LocalizacaoFilial list holds only the first location's pairing, while
		// localizacoes holds both.
		pojo.setLocalizacaoFilial(CollectionUtil.listOf(localizacoes.iterator().next().getLocalizacaoFilial()));

		bo.inclui(pojo);

		assertEquals("Quantidade de localizações difere do esperado.", 2, pojo.getLocalizacoes().size());
	}

	/**
	 * Removing one of two links of the product to the same branch location keeps that location.
	 */
	@SuppressWarnings("unchecked")
	public void testExclusaoLocalizacaoCompartilhada() {
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);
		LocalizacaoProduto primeira = criaLocalizacaoProdutoTeste(789);
		LocalizacaoProduto segunda = new LocalizacaoProduto();
		segunda.setLocalizacaoFilial(primeira.getLocalizacaoFilial());
		segunda.setPrioridadeBaixaEstoque(2);
		pojo.setLocalizacoes(new ArrayList<>(CollectionUtil.listOf(primeira, segunda)));
		bo.inclui(pojo);
		((FlushingBO<Pojo>) bo).flush();

		pojo.getLocalizacoes().remove(segunda);
		bo.altera(pojo);
		((FlushingBO<Pojo>) bo).flush();

		BO<LocalizacaoFilial> localizacaoFilialBO = (BO<LocalizacaoFilial>) getBOGenerico("localizacaoFilialBO");
		assertNotNull("A localização da filial ainda usada foi excluída.", localizacaoFilialBO.busca(primeira.getLocalizacaoFilial()));
	}

	@SuppressWarnings("unchecked")
	@Override
	public B createBO() {
		return (B) applicationContext.getBean("produtoBO");
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo createPojoVazio() {
		return (Pojo) new Produto();
	}

	@Override
	protected Grupo criaGrupoTeste() {
		// Persists a GrupoProduto with a fixed test name and returns it.
		Grupo grupo = new GrupoProduto();
		BO<Grupo> grupoBO = getGrupoBO();
		grupo.setNome("Cobaia inclusão itens");
		grupoBO.inclui(grupo);
		return grupo;
	}

	/**
	 * Builds a LocalizacaoProduto whose LocalizacaoFilial links a newly persisted location and
	 * branch. The LocalizacaoProduto itself is not persisted here.
	 */
	protected LocalizacaoProduto criaLocalizacaoProdutoTeste(int n) {
		LocalizacaoProduto localizacaoProduto = new LocalizacaoProduto();
		LocalizacaoFilial localizacaoFilial = new LocalizacaoFilial();
		localizacaoFilial.setLocalizacao(criaLocalizacaoTeste(n));
		localizacaoFilial.setFilial(criaFilialTeste(n));
		localizacaoProduto.setLocalizacaoFilial(localizacaoFilial);
		localizacaoProduto.setPrioridadeBaixaEstoque(n);
		return localizacaoProduto;
	}

	/**
	 * Teste do relacionamento do produto com o fornecedor.
	 */
	public void testRelacionamentosFornecedores() {
		// Recupera um produto existente e vincula-o a um fornecedor existente.
		B bo = createBO();
		// Takes the first stored product, and next() throws NoSuchElementException when there is
		// none.
		Pojo pojo = bo.buscaTodos().iterator().next();
		RelacionamentoFornecedor relacionamento = new RelacionamentoFornecedor();
		relacionamento.setCodigoItem("27319278391");
		relacionamento.setProduto(pojo);
		relacionamento.setFornecedor(criaFornecedorTeste());
		// The collection may come back null, so it is created before the new link is added.
		if (pojo.getRelacionamentosFornecedores() == null) {
			pojo.setRelacionamentosFornecedores(new ArrayList<RelacionamentoFornecedor>());
		}
		pojo.getRelacionamentosFornecedores().add(relacionamento);
		// The link reaches the BO only as part of the product passed to altera.
		bo.altera(pojo);
	}

	/**
	 * Obtém um fornecedor existente para teste.
	 * 
	 * @return o primeiro fornecedor cadastrado.
	 */
	@SuppressWarnings("unchecked")
	protected Fornecedor criaFornecedorTeste() {
		BO<Fornecedor> fornecedorBO = (BO<Fornecedor>) getBOGenerico("fornecedorBO");
		// Takes the first stored supplier, and throws NoSuchElementException when none exist.
		return fornecedorBO.buscaTodos().iterator().next();
	}

	protected BO<?> getBOGenerico(String nome) {
		return (BO<?>) applicationContext.getBean(nome);
	}

	protected Localizacao criaLocalizacaoTeste(int n) {
		BO<Localizacao> localizacaoBO = getLocalizacaoBO();
		Localizacao localizacao = new Localizacao();
		localizacao.setCodigo("12.3456.78" + n);
		localizacao.setDescricao("Localização Teste " + n);
		localizacaoBO.inclui(localizacao);
		return localizacao;
	}

	protected Filial criaFilialTeste(int n) {
		BO<Filial> filialBO = getFilialBO();
		Filial filial = new Filial();
		filial.setCodigoFilial("9" + n);
		filial.setNome("Filial Teste" + n);
		filialBO.inclui(filial);
		return filial;
	}

	@SuppressWarnings("unchecked")
	protected BO<Localizacao> getLocalizacaoBO() {
		return (BO<Localizacao>) applicationContext.getBean("localizacaoBO");
	}

	@SuppressWarnings("unchecked")
	protected BO<Filial> getFilialBO() {
		return (BO<Filial>) applicationContext.getBean("filialBO");
	}

	@Override
	public void preparaPojoParaInclusao(Pojo pojo) {
		super.preparaPojoParaInclusao(pojo);
	}

}
