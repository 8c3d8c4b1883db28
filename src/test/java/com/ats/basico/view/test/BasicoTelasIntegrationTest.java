/*
 * Screens of the module basico as the web start joins them (spring/modulos/basico.xml), driven
 * through their actions outside JSF: the beans that live in the HTTP session are kept per test
 * thread and the README user is logged in.
 */
package com.ats.basico.view.test;

import com.ats.basico.facade.ItemPrecoFacade;
import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.bo.itemestoque.SecaoBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerceAux;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.basico.model.pojo.itemestoque.auxiliar.AlteracaoPrecoItem;
import com.ats.basico.view.bean.impl.CategoriaEcommerceDialogoManutencaoBeanImpl;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.JSONConverterService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class BasicoTelasIntegrationTest extends BaseTestCase {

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

	@SuppressWarnings("unchecked")
	public void testSecaoAlteradaPeloDialogo() {
		SecaoBO<Secao> bo = (SecaoBO<Secao>) applicationContext.getBean("secaoBO");
		Secao secao = new Secao();
		secao.setCodigo("T1");
		secao.setNome("Seção dos testes");
		secao.setOrdem(1);
		secao.setAtivo(true);
		bo.inclui(secao);
		GenericDialogoManutencaoBean<Secao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Secao, ?, ?>) applicationContext
				.getBean("secaoDialogoManutencaoBean");
		dialogo.setPojo(secao);
		dialogo.setModo("alteracao");
		secao.setNome("Seção alterada");
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("Seção alterada", bo.buscaPeloId(secao.getId()).getNome());
	}

	@SuppressWarnings("unchecked")
	public void testLocalizacaoSemDescricaoRecusada() {
		GenericDialogoManutencaoBean<Localizacao, ?, ?> dialogo = (GenericDialogoManutencaoBean<Localizacao, ?, ?>) applicationContext
				.getBean("localizacaoDialogoManutencaoBean");
		dialogo.getPojo().setCodigo("1");
		assertNull("A localização sem descrição foi gravada.", dialogo.incluir());
		assertNull(dialogo.getUltimoPojo());
	}

	/**
	 * The tree that the screen opens with (the active sections) is saved as the page posts it, each
	 * node numbered by its place.
	 */
	@SuppressWarnings("unchecked")
	public void testCategoriasEcommerceGravadasDaArvoreDaTela() {
		Secao secao = new Secao();
		secao.setCodigo("T2");
		secao.setNome("Seção das categorias");
		secao.setOrdem(2);
		secao.setAtivo(true);
		((SecaoBO<Secao>) applicationContext.getBean("secaoBO")).inclui(secao);
		CategoriaEcommerceDialogoManutencaoBeanImpl tela = (CategoriaEcommerceDialogoManutencaoBeanImpl) applicationContext
				.getBean("categoriaEcommerceDialogoManutencaoBean");
		JSONConverterService<Object> json = (JSONConverterService<Object>) applicationContext.getBean("jSONConverterService");
		List<CategoriaEcommerceAux> arvore = new ArrayList<CategoriaEcommerceAux>(tela.getCategoriasEcommerce());
		for (int i = 0; i < arvore.size(); i++) {
			arvore.get(i).setSequence(i + 1);
		}
		tela.setRetornoJson(json.toJSON(arvore));
		assertEquals("cadastroAcabado", tela.confirmar());
		boolean gravada = false;
		for (CategoriaEcommerce categoria : ((CategoriaEcommerceBO<CategoriaEcommerce>) applicationContext.getBean("categoriaEcommerceBO")).buscaTodasSecoes()) {
			gravada |= secao.getId().equals(categoria.getSecao().getId());
		}
		assertTrue("A seção não ficou entre as categorias.", gravada);
	}

	@SuppressWarnings("unchecked")
	public void testPrecosDoItemSemItemRecusados() {
		try {
			((ItemPrecoFacade<AlteracaoPrecoItem>) applicationContext.getBean("itemPrecoFacade")).geraRegistroAlteracao(null);
			fail("Os preços foram preparados sem o item.");
		} catch (ValidationException e) {
			assertTrue(e.getMessage(), e.getMessage().contains("Informe o item"));
		}
	}
}
