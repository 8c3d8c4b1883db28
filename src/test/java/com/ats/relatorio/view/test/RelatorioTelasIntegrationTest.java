/*
 * The saved templates of the order print as the web start joins them (spring/modulos/relatorio.xml):
 * the dialog's form helper (RelatorioSalvoFormHelperImpl) edits the template that the dialog saves,
 * and lists the fields that the editor offers for it; a template included goes back to the search.
 */
package com.ats.relatorio.view.test;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.ordemservico.model.pojo.auxiliar.EstatisticaAberturaOSAuxiliar;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.model.pojo.filtro.EstatisticaAberturaOSFilter;
import com.ats.relatorio.model.pojo.RelatorioSalvo;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;
import com.ats.relatorio.view.helper.impl.RelatorioSalvoFormHelperImpl;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.xpath.XPathFactory;

import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.TransactionStatus;
import org.springframework.transaction.support.TransactionCallback;
import org.springframework.transaction.support.TransactionTemplate;
import org.w3c.dom.Document;

/**
 * Each test logs in as ADMIN through the context's acessoService and logs off after it. Beans are
 * looked up by name in the context that BaseTestCase provides.
 */
public class RelatorioTelasIntegrationTest extends BaseTestCase {

	/**
	 * Kept between setUp and tearDown, so the same service that logged in also logs off.
	 */
	private AcessoService<?> acessoService;

	@Override
	protected void setUp() throws Exception {
		super.setUp();
		((AbstractApplicationContext) applicationContext).getBeanFactory().registerScope("session", new SimpleThreadScope());
		acessoService = (AcessoService<?>) applicationContext.getBean("acessoService");
		assertTrue(acessoService.logIn("ADMIN", "admin"));
	}

	@Override
	protected void tearDown() throws Exception {
		acessoService.logOff();
		super.tearDown();
	}

	@SuppressWarnings("unchecked")
	public void testModeloGravadoPeloEditor() throws Exception {
		final GenericDialogoManutencaoBean<RelatorioSalvoPedido, ?, RelatorioSalvoFormHelperImpl<?, RelatorioSalvoPedido>> tela =
				(GenericDialogoManutencaoBean<RelatorioSalvoPedido, ?, RelatorioSalvoFormHelperImpl<?, RelatorioSalvoPedido>>) applicationContext
						.getBean("relatorioSalvoPedidoDialogoManutencaoBean");
		// When the dialog is not yet in inclusion mode, a first incluir() opens one; the later
		// call inside the callback is the one whose outcome is checked.
		if (!GenericDialogoManutencaoBean.MODO_INCLUSAO.equals(tela.getModo())) {
			tela.incluir();
		}
		// The span carries data-id and data-expressao, and the assertion after setHtml requires
		// the editor to find at least one component in it.
		final String html = "<p>Pedido <span data-id=\"codigo\" data-expressao=\"pedido.codigo\"></span></p>";
		tela.getPojo().setDescricao("Pedido resumido");
		tela.getHelper().getEditor().setHtml(html);
		assertFalse(tela.getHelper().getEditor().getComponentes().isEmpty());
		// Gravado fora da transação do teste, como numa requisição: o diálogo limpa em seguida a
		// mesma instância para o próximo modelo.
		Object resultado = semTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				// Runs with PROPAGATION_NOT_SUPPORTED, so any transaction of the test is
				// suspended. The returned outcome is kept for the navigation check at the end.
				return tela.incluir();
			}
		});
		// The id is read back from the dialog after saving, and a null means nothing was saved.
		final Long id = tela.getUltimoId();
		assertNotNull("O modelo não foi gravado.", id);
		// The search lists the templates whose description has the text typed (the text index shows what was committed
		// within a second).
		List<String> encontrados = new ArrayList<String>();
		// Polls up to ten times, 300 ms apart, so it waits about three seconds at most and stops
		// at the first non-empty result.
		for (int tentativa = 0; tentativa < 10 && encontrados.isEmpty(); tentativa++) {
			Thread.sleep(300);
			encontrados = pesquisa("resumido");
		}
		assertEquals(Collections.singletonList("Pedido resumido"), encontrados);
		// A text that matches no description must give an empty list, not every template.
		assertEquals(Collections.emptyList(), pesquisa("nada-disso"));
		final BO<RelatorioSalvoPedido> bo = (BO<RelatorioSalvoPedido>) applicationContext.getBean("relatorioSalvoPedidoBO");
		// REQUIRES_NEW opens a fresh transaction of its own. Inside it, the saved html is checked
		// to be stored unchanged, and then the template the test created is removed.
		emOutraTransacao(new TransactionCallback<Object>() {
			@Override
			public Object doInTransaction(TransactionStatus status) {
				RelatorioSalvoPedido gravado = bo.buscaPeloId(id);
				assertEquals(html, gravado.getHtml());
				return bo.exclui(gravado);
			}
		});
		// The outcome is cast to String and looked up among the navigation cases leaving the
		// template's own view.
		assertEquals("A inclusão não volta à pesquisa dos modelos.", "/relatorio/relatorioSalvoPedidoPesquisa.xhtml",
				destino("/relatorio/relatorioSalvoPedido.xhtml", (String) resultado));
	}

	/**
	 * A print larger than the response's buffer, which the first byte of the body already commits: the file's type and
	 * name reach the browser all the same.
	 */
	@SuppressWarnings("unchecked")
	public void testCabecalhosDaImpressaoAntesDoCorpo() {
		GenericDialogoImpressaoBean<EstatisticaAberturaOSFilter> impressao = (GenericDialogoImpressaoBean<EstatisticaAberturaOSFilter>) applicationContext
				.getBean("consultaEstatisticaAberturaOSImpressaoBean");
		// One statistics row: 3 orders of type GARANTIA, making up 75 percent and 450.00 in total,
		// under a filter with an empty Periodo.
		EstatisticaAberturaOSAuxiliar linha = new EstatisticaAberturaOSAuxiliar();
		linha.setTipoOrdemServico(TipoOrdemServico.GARANTIA);
		linha.setQuantidade(3L);
		linha.setPercentual(new BigDecimal("75"));
		linha.setValorTotal(new BigDecimal("450.00"));
		EstatisticaAberturaOSFilter filtro = new EstatisticaAberturaOSFilter();
		filtro.setPeriodo(new Periodo());
		filtro.setDados(Collections.singletonList(linha));
		impressao.setFiltro(filtro);
		final Map<String, Object> cabecalhos = new HashMap<String, Object>();
		// A one-element array lets the lambdas below set the flag, since they can only capture
		// effectively final locals.
		final boolean[] enviada = new boolean[1];
		// On the response proxy, getOutputStream returns a stream whose write only records that
		// body bytes went out. Every set call made before that is recorded as a header, and calls
		// after the first byte are dropped, as on a committed response.
		final HttpServletResponse resposta = proxy(HttpServletResponse.class, (o, m, a) -> {
			if (m.getName().equals("getOutputStream")) {
				return new ServletOutputStream() {
					@Override
					public void write(int b) {
						enviada[0] = true;
					}
				};
			}
			if (!enviada[0] && m.getName().startsWith("set")) {
				// setContentType("application/pdf") is stored under Content-Type, while
				// setHeader(name, value) is stored under its first argument, with the last
				// argument as the value.
				cabecalhos.put(m.getName().equals("setContentType") ? "Content-Type" : (String) a[0], a[a.length - 1]);
			}
			return null;
		});
		final FacesMockUtil.ExternalContextMock externo = proxy(FacesMockUtil.ExternalContextMock.class,
				(o, m, a) -> m.getName().equals("getResponse") ? resposta : null);
		// Methods returning boolean answer false, because a null there would fail when unboxed;
		// getExternalContext gives the mock, and anything else gives null.
		FacesMockUtil.registerFacesContext(proxy(FacesMockUtil.FacesContextMock.class, (o, m, a) -> m.getName().equals("getExternalContext") ? externo
				: m.getReturnType() == boolean.class ? Boolean.FALSE : null));
		try {
			impressao.exibirPDF();
		} finally {
			// Cleaning up in finally keeps the registered context from reaching later tests, even
			// when exibirPDF throws.
			FacesMockUtil.cleanup();
		}
		assertTrue("Nada foi impresso.", enviada[0]);
		assertEquals("application/pdf", cabecalhos.get("Content-Type"));
		assertTrue(String.valueOf(cabecalhos.get("Content-disposition")).startsWith("attachment; filename="));
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> tipo, InvocationHandler tratador) {
		return (T) Proxy.newProxyInstance(RelatorioTelasIntegrationTest.class.getClassLoader(), new Class<?>[] { tipo }, tratador);
	}

	@SuppressWarnings("unchecked")
	private List<String> pesquisa(final String texto) {
		final GenericPesquisaLuceneManutencaoBean<RelatorioSalvoPedido, SearchFilter> pesquisa = (GenericPesquisaLuceneManutencaoBean<RelatorioSalvoPedido, SearchFilter>) applicationContext
				.getBean("relatorioSalvoPedidoPesquisaBean");
		return (List<String>) semTransacao(status -> {
			pesquisa.getFiltro().setStringPesquisa(texto);
			pesquisa.filtrar();
			return pesquisa.getDadosPesquisa().stream().map(RelatorioSalvo::getDescricao).collect(Collectors.toList());
		});
	}

	/**
	 * The view that the module's navigation (META-INF/relatorio.faces-config.xml) opens for an outcome of a view.
	 */
	private String destino(String deView, String resultado) throws Exception {
		// The navigation file is parsed from the classpath on each call.
		Document navegacao = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(getClass().getResourceAsStream("/META-INF/relatorio.faces-config.xml"));
		// local-name() matches the elements whatever their namespace. Evaluated as a string, the
		// expression gives the to-view-id text, or an empty string when no case matches.
		return XPathFactory.newInstance().newXPath().evaluate("//*[local-name()='navigation-rule'][*[local-name()='from-view-id']='" + deView
				+ "']/*[local-name()='navigation-case'][*[local-name()='from-outcome']='" + resultado + "']/*[local-name()='to-view-id']", navegacao);
	}

	private Object semTransacao(TransactionCallback<Object> acao) {
		return executa(TransactionDefinition.PROPAGATION_NOT_SUPPORTED, acao);
	}

	private Object emOutraTransacao(TransactionCallback<Object> acao) {
		return executa(TransactionDefinition.PROPAGATION_REQUIRES_NEW, acao);
	}

	/**
	 * Every helper call gets a new TransactionTemplate on the context's transactionManager, and
	 * only its propagation differs.
	 */
	private Object executa(int propagacao, TransactionCallback<Object> acao) {
		TransactionTemplate modelo = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
		modelo.setPropagationBehavior(propagacao);
		return modelo.execute(acao);
	}
}
