/*
 * Screens of the modules etiqueta and etiquetavisao as the web start joins them
 * (spring/modulos/etiqueta.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.etiqueta.view.test;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.impl.EtiquetaHelperImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;

import java.util.ArrayList;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

public class EtiquetaTelasIntegrationTest extends BaseTestCase {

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

	public void testEtiquetasDeClientesSemModeloNaoImprimem() {
		EtiquetaClienteDialogoBeanImpl tela = (EtiquetaClienteDialogoBeanImpl) applicationContext.getBean("etiquetaClienteDialogoBean");
		tela.inicializa();
		assertEquals(Long.valueOf(0), tela.getEtiquetaHelper().getIdSelecionado());
		assertEquals(1, tela.getEtiquetaHelper().getEtiquetas().size());
		assertNull(tela.imprimir());
	}

	/**
	 * The layout chosen on the page is loaded for the print, and a product without a group found by the search becomes a label.
	 */
	public void testModeloEscolhidoCarregadoEProdutoSemGrupoPesquisado() {
		EtiquetaProdutoDialogoBeanImpl tela = (EtiquetaProdutoDialogoBeanImpl) applicationContext.getBean("etiquetaProdutoDialogoBean");
		tela.inicializa();
		Etiqueta modelo = new Etiqueta();
		modelo.setDescricao("Gôndola");
		Long id = ((EtiquetaRelatorioFacade<?>) applicationContext.getBean("etiquetaRelatorioFacade")).salva(null, "produto", modelo);
		EtiquetaHelperImpl<?> editor = (EtiquetaHelperImpl<?>) tela.getEtiquetaHelper();
		editor.setIdSelecionado(id);
		editor.atualizaEdicaoEtiqueta();
		assertEquals("Gôndola", editor.getEtiqueta().getDescricao());

		// each product the search finds is turned into a label
		Produto semGrupo = new Produto();
		semGrupo.setPrecos(new ArrayList<TabelaPrecoItem>());
		assertEquals("", tela.converteProdutoEtiqueta(semGrupo).getGrupo());
	}

	public void testConfiguracaoDoEditorDasEtiquetasDeProdutos() {
		EtiquetaService servico = (EtiquetaService) applicationContext.getBean("produtoEtiquetaService");
		assertTrue(servico.jsonConfiguracao().contains("descricao"));
	}
}
