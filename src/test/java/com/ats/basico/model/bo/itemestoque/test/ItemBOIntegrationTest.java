/*
 * Base of the integration tests of the item BOs (products, services...), run against the Spring
 * context of the tests. The subclass gives the BO bean and an empty item; preparaPojoParaInclusao
 * fills the required data of a new item (a unique code, description, the group made by
 * criaGrupoTeste and the first stored unit). testInclusao stores a new item and reads it back.
 * On an empty database setUp first stores what the tests read: two units and an item.
 */
package com.ats.basico.model.bo.itemestoque.test;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.framework.model.bo.BO;
import com.ats.framework.test.BaseTestCase;

public abstract class ItemBOIntegrationTest<Pojo extends Item, B extends ItemBO<Pojo>> extends BaseTestCase {

	/**
	 * @return o BO de itens a testar
	 */
	public abstract B createBO();

	/**
	 * @return um item novo, vazio
	 */
	public abstract Pojo createPojoVazio();

	/**
	 * @return um grupo gravado para os itens de teste
	 */
	protected abstract Grupo criaGrupoTeste();

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		@SuppressWarnings("unchecked")
		BO<Unidade> unidadeBO = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		if (unidadeBO.buscaTodos().isEmpty()) {
			for (String sigla : new String[] { "UN", "CX" }) {
				Unidade unidade = new Unidade();
				unidade.setUnidade(sigla);
				unidade.setDescricao("Unidade de teste " + sigla);
				unidade.setAtivo(true);
				unidade.setFatorConversao(1d);
				unidadeBO.inclui(unidade);
			}
		}
		B bo = createBO();
		if (bo.buscaTodos().isEmpty()) {
			Pojo pojo = createPojoVazio();
			preparaPojoParaInclusao(pojo);
			bo.inclui(pojo);
		}
	}

	public void testInclusao() {
		logger.info("Testando inclusão do ítem.");
		B bo = createBO();
		Pojo pojo = createPojoVazio();
		preparaPojoParaInclusao(pojo);

		bo.inclui(pojo);

		assertNotNull("O ítem incluído não recebeu id.", pojo.getId());
		assertEquals("O ítem gravado não é encontrado pelo código.", pojo.getId(), bo.buscaPeloCodigo(pojo.getCodigo()).getId());
	}

	/**
	 * Fills the data every new item needs: a code unique to this run, a description, the test
	 * group and the first stored unit.
	 */
	public void preparaPojoParaInclusao(Pojo pojo) {
		String codigo = String.valueOf(System.nanoTime() % 100000000L);
		pojo.setCodigo(codigo);
		pojo.setDescricao("Ítem de teste " + codigo);
		pojo.setAtivo(true);
		pojo.setGrupo(criaGrupoTeste());
		@SuppressWarnings("unchecked")
		BO<Unidade> unidadeBO = (BO<Unidade>) applicationContext.getBean("unidadeBO");
		UnidadeItem unidade = new UnidadeItem();
		unidade.setUnidade(unidadeBO.buscaTodos().iterator().next());
		unidade.setItem(pojo);
		pojo.setUnidade(unidade);
	}

	@SuppressWarnings("unchecked")
	protected BO<Grupo> getGrupoBO() {
		return (BO<Grupo>) applicationContext.getBean("grupoBO");
	}

}
