/*
 * Screens of the modules etiqueta and etiquetavisao as the web start joins them
 * (spring/modulos/etiqueta.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.etiqueta.view.test;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.impl.EtiquetaHelperImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import javax.faces.application.FacesMessage;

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

	/**
	 * Each search in the request of its page: a product without a group but with a grade is listed with its grade, and
	 * the same search again leaves it one row.
	 */
	@SuppressWarnings("unchecked")
	public void testMesmaPesquisaDeProdutoComGradeDuasVezes() {
		EtiquetaProdutoDialogoBeanImpl tela = (EtiquetaProdutoDialogoBeanImpl) applicationContext.getBean("etiquetaProdutoDialogoBean");
		Unidade unidade = new Unidade();
		unidade.setUnidade("ET" + System.currentTimeMillis() % 10000);
		unidade.setDescricao("Unidade das etiquetas");
		Produto produto = (Produto) ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).constroi();
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);
		grade.setAtivo(true);
		grade.setDescricao("AZUL");
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(Arrays.asList(grade))); // saved with the product, which deletes it too
		Object[][] dados = { { "produtoBO", produto }, { "unidadeBO", unidade } };
		comoPagina(() -> {
			for (int i = dados.length - 1; i >= 0; i--) {
				((BO<Object>) applicationContext.getBean((String) dados[i][0])).inclui(dados[i][1]);
			}
		});
		try {
			comoPagina(() -> tela.inicializa());
			for (int vez = 0; vez < 2; vez++) {
				tela.getFiltro().setProdutoInicial(produto);
				tela.getFiltro().setProdutoFinal(produto);
				List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
				FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens); // the page's request, where the search reads its messages
				try {
					comoPagina(() -> tela.pesquisar());
				} finally {
					FacesMockUtil.cleanup();
				}
				assertTrue(mensagens.isEmpty());
				assertEquals(1, tela.getListaProdutosFiltrados().size());
				assertEquals(1, tela.getListaProdutosFiltrados().get(0).getListaGradeProdutoEtiquetaAux().size());
			}
		} finally {
			comoPagina(() -> {
				for (Object[] dado : dados) {
					BO<Object> bo = (BO<Object>) applicationContext.getBean((String) dado[0]);
					bo.exclui(bo.buscaPeloId(((PersistentImpl) dado[1]).getId()));
				}
			});
		}
	}

	public void testConfiguracaoDoEditorDasEtiquetasDeProdutos() {
		EtiquetaService servico = (EtiquetaService) applicationContext.getBean("produtoEtiquetaService");
		assertTrue(servico.jsonConfiguracao().contains("descricao"));
	}
}
