/*
 * Screens of the modules etiqueta and etiquetavisao as the web start joins them
 * (spring/modulos/etiqueta.xml), driven through their actions outside JSF: the beans that live in
 * the HTTP session are kept per test thread and the README user is logged in.
 */
package com.ats.etiqueta.view.test;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.DadosAdicionaisEletromoveis;
import com.ats.basico.model.pojo.itemestoque.ListaDadosAdicionais;
import com.ats.basico.model.pojo.itemestoque.ParteProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacaoParteProduto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.util.builder.ProdutoBuilder;
import com.ats.etiqueta.model.pojo.auxiliar.EtiquetaCliente;
import com.ats.etiqueta.pojo.auxiliar.Etiqueta;
import com.ats.etiqueta.service.EtiquetaService;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaParteProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.bean.Impl.EtiquetaProdutoDialogoBeanImpl;
import com.ats.etiquetavisao.view.helper.impl.EtiquetaHelperImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.FacesMockUtil.ExternalContextMock;
import com.ats.framework.view.mock.FacesMockUtil.FacesContextMock;
import com.ats.relatorio.facade.EtiquetaRelatorioFacade;
import com.lowagie.text.pdf.PdfReader;
import com.lowagie.text.pdf.parser.PdfTextExtractor;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.application.FacesMessage;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;

/**
 * Drives the label dialog beans through their actions outside JSF. Each test takes its beans from
 * the shared application context, and those beans keep state between the steps of a test. The
 * helpers below feed each step a mocked faces context and collect the step's messages and printed
 * output.
 */
public class EtiquetaTelasIntegrationTest extends BaseTestCase {

	/**
	 * Logged in by setUp and logged off by tearDown, so every test runs as that user.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		// The bean factory behind the context is needed because scopes are registered there and
		// not on the context itself.
		ConfigurableBeanFactory fabrica = ((AbstractApplicationContext) applicationContext).getBeanFactory();
		// SimpleThreadScope keeps one instance per thread, so beans declared in session scope
		// resolve without a web session. Repeated getBean calls inside one test return the same
		// screen.
		fabrica.registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		// A failed login stops the test here, before any screen is touched.
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		// Ends the login opened in setUp before the base class tears down.
		acessoService.logOff();
		super.tearDown();
	}

	/**
	 * Customer labels: without a layout of their type Imprimir asks for one; then they print from a layout made in the
	 * editor of their page.
	 */
	public void testEtiquetasDeClientesImpressasDoModeloFeitoNaTela() throws Exception {
		EtiquetaClienteDialogoBeanImpl tela = (EtiquetaClienteDialogoBeanImpl) applicationContext.getBean("etiquetaClienteDialogoBean");
		EtiquetaCliente cliente = new EtiquetaCliente();
		cliente.setNome("Otávia dos Testes");
		cliente.setSelecionado(true);
		cliente.setQuantidadeEtiqueta(2);
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		// inicializa runs inside a request of its own, so any message it adds goes into mensagens.
		comoRequisicao(mensagens, null, () -> tela.inicializa());
		tela.setListaClientesFiltrados(new ArrayList<EtiquetaCliente>(Arrays.asList(cliente)));
		// With an id of 0 no layout is chosen, so imprimir must refuse and report the required
		// field instead of printing.
		tela.getEtiquetaHelper().setIdSelecionado(0L); // the blank choice of the list
		comoRequisicao(mensagens, null, () -> tela.imprimir());
		// Reading index 0 relies on inicializa having added no message first.
		assertEquals("O preenchimento do campo '''Etiqueta''' é obrigatório.", mensagens.get(0).getSummary());
		// The same screen then prints the customer's name from a layout saved through its own
		// editor.
		imprimeDoModeloFeitoNaTela((EtiquetaHelperImpl<?>) tela.getEtiquetaHelper(), "nome", "Otávia dos Testes", () -> tela.imprimir());
	}

	/**
	 * Part labels: the same search again keeps the product's one row, whose parts print from a layout made in the editor of
	 * their page.
	 */
	@SuppressWarnings("unchecked")
	public void testEtiquetasDePartesPesquisadasDuasVezesImpressasDoModeloFeitoNaTela() throws Exception {
		EtiquetaParteProdutoDialogoBeanImpl tela = (EtiquetaParteProdutoDialogoBeanImpl) applicationContext.getBean("etiquetaParteProdutoDialogoBean");
		Unidade unidade = new Unidade();
		// Taking the time modulo 10000 gives codes EP0 to EP9999. This makes it unlikely that a
		// code left from an earlier run clashes with this one.
		unidade.setUnidade("EP" + System.currentTimeMillis() % 10000);
		unidade.setDescricao("Unidade das etiquetas de partes");
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).constroi();
		ParteProduto parte = new ParteProduto();
		// The part reuses the unit's code, which gives it the same per-run variation.
		parte.setCodigo(unidade.getUnidade());
		parte.setDescricaoPartes("Porta dos testes");
		RelacaoParteProduto relacao = new RelacaoParteProduto();
		relacao.setParteProduto(parte);
		relacao.setQuantidade(2);
		DadosAdicionaisEletromoveis eletromoveis = new DadosAdicionaisEletromoveis();
		eletromoveis.setRelacoesPartesProdutos(new ArrayList<RelacaoParteProduto>(Arrays.asList(relacao)));
		produto.setDadosAdicionais(new ListaDadosAdicionais());
		produto.getDadosAdicionais().setDados(new ArrayList<DadosAdicionais>(Arrays.asList(eletromoveis))); // saved and deleted with the product
		// The rows are ordered product, part, unit, so deleting in array order removes the product
		// before the rows it points to.
		Object[][] dados = { { "produtoBO", produto }, { "parteProdutoBO", parte }, { "unidadeBO", unidade } };
		comoPagina(() -> {
			// Inserting in reverse saves the unit and the part before the product that refers to
			// them.
			for (int i = dados.length - 1; i >= 0; i--) {
				((BO<Object>) applicationContext.getBean((String) dados[i][0])).inclui(dados[i][1]);
			}
		});
		try {
			List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
			comoRequisicao(mensagens, null, () -> tela.inicializa());
			// The search runs twice with the same range. The size check on each pass proves that
			// the second search replaces the list instead of appending the same product again.
			for (int vez = 0; vez < 2; vez++) {
				tela.getFiltro().setProdutoInicial(produto);
				tela.getFiltro().setProdutoFinal(produto);
				comoRequisicao(mensagens, null, () -> tela.pesquisar());
				assertEquals(1, tela.getListaProdutosFiltrados().size());
			}
			// Only selected rows with a quantity are printed; one label of the single row is
			// enough.
			tela.getListaProdutosFiltrados().get(0).setSelecionado(true);
			tela.getListaProdutosFiltrados().get(0).setQuantidadeEtiqueta(1);
			imprimeDoModeloFeitoNaTela((EtiquetaHelperImpl<?>) tela.getEtiquetaHelper(), "descricaoParte", "Porta dos testes", () -> tela.imprimir());
		} finally {
			// Each row is reloaded by its id before deletion, so the BO deletes the persisted
			// instance.
			comoPagina(() -> {
				for (Object[] dado : dados) {
					BO<Object> bo = (BO<Object>) applicationContext.getBean((String) dado[0]);
					bo.exclui(bo.buscaPeloId(((PersistentImpl) dado[1]).getId()));
				}
			});
		}
	}

	/**
	 * Each in a request of the page: a new layout of the editor's type printing the field, saved, then altered, prints
	 * the value and the layout's description each time; the layout is deleted afterwards.
	 */
	private void imprimeDoModeloFeitoNaTela(EtiquetaHelperImpl<?> editor, String campo, String valor, Runnable imprimir) throws Exception {
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		ByteArrayOutputStream pdf = new ByteArrayOutputStream();
		// Counts the layouts that exist before the test's one is added.
		int modelos = editor.getEtiquetas().size();
		try {
			// Starts a new, empty layout in the editor.
			comoRequisicao(mensagens, pdf, () -> editor.incluir());
			for (String descricao : new String[] { "Envelope", "Envelope grande" }) {
				comoRequisicao(mensagens, pdf, () -> {
					// An 80 by 30 layout with two items: a CAMPO item that prints the tested
					// field, and a TEXTO item that prints the description. On the second pass the
					// description changes, so finding it in the PDF proves the altered layout was
					// used.
					editor.setJsonEtiqueta("{\"descricao\":\"" + descricao + "\",\"largura\":80,\"altura\":30,\"itens\":["
							+ "{\"atributo\":{\"tipo\":\"CAMPO\",\"campoUtilizado\":\"" + campo + "\"},\"x\":2,\"y\":2,\"largura\":70,\"altura\":8},"
							+ "{\"atributo\":{\"tipo\":\"TEXTO\",\"texto\":\"" + descricao + "\"},\"x\":2,\"y\":12,\"largura\":70,\"altura\":8}]}");
					// Saved in the same request that set the JSON.
					editor.salvar();
				});
				// Removing the success message leaves the list empty, so the later isEmpty check
				// sees only messages from the print.
				assertEquals("Etiqueta salva com sucesso.", mensagens.remove(0).getSummary());
				// modelos + 1 holds on both passes because the first save adds the layout and the
				// second alters that same layout.
				assertEquals(modelos + 1, editor.getEtiquetas().size());
				// Clears the previous pass's PDF so the stream holds only this print.
				pdf.reset();
				// The print writes its PDF through the response's output stream into pdf.
				comoRequisicao(mensagens, pdf, imprimir);
				assertTrue(mensagens.toString(), mensagens.isEmpty());
				// All labels here fit on one page, so reading page 1 is enough.
				String texto = new PdfTextExtractor(new PdfReader(pdf.toByteArray())).getTextFromPage(1);
				assertTrue(texto, texto.contains(valor) && texto.contains(descricao));
			}
		} finally {
			// Only a positive id is deleted, since it marks a layout that was selected in the
			// editor.
			Long id = editor.getIdSelecionado();
			if (id > 0) {
				comoPagina(() -> ((EtiquetaRelatorioFacade<?>) applicationContext.getBean("etiquetaRelatorioFacade")).exclui(id));
			}
		}
	}

	/**
	 * Runs a step as a page request of its own: its messages go to the list, the body of its response to the stream.
	 */
	private void comoRequisicao(List<FacesMessage> mensagens, ByteArrayOutputStream corpo, Runnable passo) {
		// Only getOutputStream answers, with a stream that copies each byte into corpo. Every
		// other response method returns null.
		HttpServletResponse resposta = proxy(HttpServletResponse.class, (o, m, a) -> m.getName().equals("getOutputStream") ? new ServletOutputStream() {
			@Override
			public void write(int b) {
				corpo.write(b);
			}
		} : null);
		// The request answers null to every call.
		HttpServletRequest pedido = proxy(HttpServletRequest.class, (o, m, a) -> null);
		// A fresh map per call acts as the request's attribute map, so nothing carries over
		// between steps.
		Map<String, Object> atributos = new HashMap<String, Object>();
		// Gives the screen the response, the request and the attribute map; any other call returns
		// null.
		ExternalContextMock externo = proxy(ExternalContextMock.class, (o, m, a) -> m.getName().equals("getResponse") ? resposta
				: m.getName().equals("getRequest") ? pedido : m.getName().equals("getRequestMap") ? atributos : null);
		// FacesContextMock and ExternalContextMock must be interfaces, because Proxy only
		// implements interfaces.
		FacesMockUtil.registerFacesContext(proxy(FacesContextMock.class, (o, m, a) -> {
			if (m.getName().equals("addMessage")) {
				// a[1] is the FacesMessage; a[0] would be the client id.
				mensagens.add((FacesMessage) a[1]);
			}
			// Boolean.FALSE is returned for boolean methods because a proxy that returns null for
			// a primitive return type throws a NullPointerException.
			return m.getName().equals("getExternalContext") ? externo : m.getName().equals("getMessages") ? mensagens.iterator()
					: m.getReturnType() == boolean.class ? Boolean.FALSE : null;
		}));
		try {
			// The step itself runs through comoPagina, the same way as steps that need no faces
			// context.
			comoPagina(passo);
		} finally {
			// Runs even when the step fails, so a broken step leaves no faces context registered
			// for the next one.
			FacesMockUtil.cleanup();
		}
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		// Builds a proxy for the single interface tipo, so the unchecked cast to T holds.
		return (T) Proxy.newProxyInstance(tipo.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	/**
	 * The layout chosen on the page is loaded for the print, and a product without a group found by the search becomes a label.
	 */
	public void testModeloEscolhidoCarregadoEProdutoSemGrupoPesquisado() {
		EtiquetaProdutoDialogoBeanImpl tela = (EtiquetaProdutoDialogoBeanImpl) applicationContext.getBean("etiquetaProdutoDialogoBean");
		// Called directly, without a request, because this test checks no messages.
		tela.inicializa();
		Etiqueta modelo = new Etiqueta();
		modelo.setDescricao("Gôndola");
		// Saving with a null id creates a layout under the type "produto" and returns its new id.
		Long id = ((EtiquetaRelatorioFacade<?>) applicationContext.getBean("etiquetaRelatorioFacade")).salva(null, "produto", modelo);
		EtiquetaHelperImpl<?> editor = (EtiquetaHelperImpl<?>) tela.getEtiquetaHelper();
		editor.setIdSelecionado(id);
		// Loads the layout selected by id into the editor, which getEtiqueta then returns.
		editor.atualizaEdicaoEtiqueta();
		assertEquals("Gôndola", editor.getEtiqueta().getDescricao());

		// each product the search finds is turned into a label
		Produto semGrupo = new Produto();
		// An empty price list lets the conversion run for a product that has no group. A product
		// without a group must give an empty group string.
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
		// Same per-run code scheme as the part test, with the prefix ET; codes range from ET0 to
		// ET9999.
		unidade.setUnidade("ET" + System.currentTimeMillis() % 10000);
		unidade.setDescricao("Unidade das etiquetas");
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).constroi();
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);
		grade.setAtivo(true);
		grade.setDescricao("AZUL");
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(Arrays.asList(grade))); // saved with the product, which deletes it too
		// Product first so that deletion runs before the unit; insertion runs backwards, so the
		// unit is saved first.
		Object[][] dados = { { "produtoBO", produto }, { "unidadeBO", unidade } };
		comoPagina(() -> {
			for (int i = dados.length - 1; i >= 0; i--) {
				((BO<Object>) applicationContext.getBean((String) dados[i][0])).inclui(dados[i][1]);
			}
		});
		try {
			// This test uses no mocked faces context for inicializa.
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
				// The search must add no message on either pass.
				assertTrue(mensagens.isEmpty());
				assertEquals(1, tela.getListaProdutosFiltrados().size());
				// The product's single active grade shows up as one grade row on both passes.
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

	/**
	 * Grade price favoured for the label and its installments: a grade without a price of its own prints the total of
	 * the installments from the default table, as the label's price.
	 */
	@SuppressWarnings("unchecked")
	public void testParceladoDeGradeSemPrecoPelaTabelaPadrao() throws Exception {
		EtiquetaProdutoDialogoBeanImpl tela = (EtiquetaProdutoDialogoBeanImpl) applicationContext.getBean("etiquetaProdutoDialogoBean");
		Unidade unidade = new Unidade();
		unidade.setUnidade("EG" + System.currentTimeMillis() % 10000);
		unidade.setDescricao("Unidade das etiquetas de grade");
		// A table that is active and marked as default is the fallback source for a grade with no
		// price of its own.
		TabelaPreco tabela = new TabelaPreco();
		tabela.setDescricao("Tabela padrão das etiquetas");
		tabela.setAtivo(true);
		tabela.setPadrao(true);
		Produto produto = ProdutoBuilder.produtoPreenchido(Produto.class).comUnidade(unidade).constroi();
		TabelaPrecoItem preco = new TabelaPrecoItem();
		preco.setTabelaPreco(tabela);
		preco.setItem(produto);
		// 12.5 is the only price, so it is also the expected total of the installments.
		preco.setPreco(12.5);
		produto.setPrecos(new ArrayList<TabelaPrecoItem>(Arrays.asList(preco))); // saved and deleted with the product
		RelacionamentoGrade grade = new RelacionamentoGrade();
		grade.setProduto(produto);
		grade.setAtivo(true);
		grade.setDescricao("VERDE"); // no price of its own
		produto.setRelacionamentosGrade(new ArrayList<RelacionamentoGrade>(Arrays.asList(grade)));
		// Product, then table, then unit. Reverse insertion saves the unit and the table before
		// the product whose price points to the table.
		Object[][] dados = { { "produtoBO", produto }, { "tabelaPrecoBO", tabela }, { "unidadeBO", unidade } };
		comoPagina(() -> {
			for (int i = dados.length - 1; i >= 0; i--) {
				((BO<Object>) applicationContext.getBean((String) dados[i][0])).inclui(dados[i][1]);
			}
		});
		try {
			List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
			comoRequisicao(mensagens, null, () -> tela.inicializa());
			tela.getFiltro().setProdutoInicial(produto);
			tela.getFiltro().setProdutoFinal(produto);
			comoRequisicao(mensagens, null, () -> tela.pesquisar());
			tela.getListaProdutosFiltrados().get(0).setSelecionado(true);
			// With a grade, the quantity goes on the grade's row, not on the product row.
			tela.getListaProdutosFiltrados().get(0).getListaGradeProdutoEtiquetaAux().get(0).setQuantidadeEtiqueta(1);
			// Both the price choice and the installment price choice favour the grade price. Since
			// the grade has none, both must fall back to the default table's 12.5.
			tela.getFiltro().setTipoPreco(EtiquetaProdutoDialogoBeanImpl.PRIORIZAR_PRECO_GRADE);
			tela.getFiltro().setTipoPrecoParcelado(EtiquetaProdutoDialogoBeanImpl.PRIORIZAR_PRECO_GRADE);
			// The expected text uses the default locale's currency format, so the PDF must format
			// the total the same way.
			String total = NumberFormat.getCurrencyInstance().format(12.5);
			// The tested field is the installment total, which must show that formatted 12.5.
			imprimeDoModeloFeitoNaTela((EtiquetaHelperImpl<?>) tela.getEtiquetaHelper(), "valorTotalParcelado", total, () -> tela.imprimir());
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
		// The service that configures the product label editor.
		EtiquetaService servico = (EtiquetaService) applicationContext.getBean("produtoEtiquetaService");
		// The editor's JSON configuration must at least mention the descricao property.
		assertTrue(servico.jsonConfiguracao().contains("descricao"));
	}
}
