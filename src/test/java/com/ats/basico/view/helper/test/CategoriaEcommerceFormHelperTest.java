/*
 * Exercises CategoriaEcommerceFormHelperImpl.processaParaExibicao with jMock mocks of the bean and
 * of the BOs: a stored category with a parent becomes a child node of its parent's node.
 */
package com.ats.basico.view.helper.test;

import com.ats.basico.model.bo.SubGrupoBO;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerceAux;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.view.helper.impl.CategoriaEcommerceFormHelperImpl;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import junit.framework.TestCase;

import org.jmock.Expectations;
import org.jmock.Mockery;

public class CategoriaEcommerceFormHelperTest extends TestCase {

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public void testCategoriaComPaiExibidaComoFilhaDoNoDoPai() {
		// The helper's collaborators are all mocks, so processaParaExibicao reads only the data
		// given in the expectations below.
		Mockery mockery = new Mockery();
		final StandardDialogoManutencaoBean bean = mockery.mock(StandardDialogoManutencaoBean.class);
		final CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO = mockery.mock(CategoriaEcommerceBO.class);
		final SubGrupoBO<SubGrupo> subGrupoBO = mockery.mock(SubGrupoBO.class);
		CategoriaEcommerceFormHelperImpl helper = new CategoriaEcommerceFormHelperImpl();
		helper.setBean(bean);
		helper.setCategoriaEcommerceBO(categoriaEcommerceBO);
		helper.setSubGrupoBO(subGrupoBO);
		// The root category has a section (id 3) and no parent. The child category has a family
		// (id 7) and points to the root as its parent.
		final CategoriaEcommerce raiz = new CategoriaEcommerce();
		raiz.setSecao(new Secao());
		raiz.getSecao().setId(3L);
		final CategoriaEcommerce filha = new CategoriaEcommerce();
		filha.setFamilia(new Familia());
		filha.getFamilia().setId(7L);
		filha.setPai(raiz);

		// With allowing, each call may happen any number of times, none included, so the test does
		// not depend on how often the helper reads the BOs. A call not listed here still fails the
		// test.
		mockery.checking(new Expectations() {

			{
				allowing(bean).setPojo(with(any(CategoriaEcommerce.class)));
				// No subgroups are returned, so the tree is built only from the two categories on
				// the next line.
				allowing(subGrupoBO).buscaTodos(); will(returnValue(Collections.emptyList()));
				// Both categories come back in one list, the root before its child.
				allowing(categoriaEcommerceBO).buscaTodos(); will(returnValue(Arrays.asList(raiz, filha)));
			}
		});

		helper.processaParaExibicao();
		List<CategoriaEcommerceAux> arvore = helper.getCategoriasEcommerceJson();
		// Only one top-level node is expected, because the child category is placed under its
		// parent's node and not at the top.
		assertEquals(1, arvore.size());
		// The child node's id joins the prefix fam- with the family id, so 7 gives fam-7.
		assertEquals("fam-7", arvore.get(0).getChildren().get(0).getId());
	}
}
