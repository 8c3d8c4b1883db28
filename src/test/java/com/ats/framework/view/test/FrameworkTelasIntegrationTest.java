/*
 * Screens of the framework as the web start joins them (spring/modulos/framework-telas.xml),
 * driven through their actions outside JSF: the beans that live in the HTTP session are kept per
 * test thread and the README user, who has full access, is logged in.
 */
package com.ats.framework.view.test;

import com.ats.framework.faces.converter.NumeroConverter;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.test.BaseTestCase;
import com.ats.framework.view.bean.acesso.impl.AcessoManutencaoBeanImpl;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.framework.view.mock.FacesMockUtil;
import com.ats.framework.view.mock.PaginaMockUtil;

import java.io.ByteArrayInputStream;
import java.lang.reflect.Proxy;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import javax.el.ELContext;
import javax.el.ValueExpression;
import javax.faces.application.FacesMessage;
import javax.faces.component.UIViewRoot;
import javax.faces.component.html.HtmlInputText;
import javax.faces.context.FacesContext;
import javax.faces.convert.Converter;
import javax.faces.convert.ConverterException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServletResponse;

import org.hibernate.SessionFactory;
import org.springframework.beans.factory.config.ConfigurableBeanFactory;
import org.springframework.context.support.AbstractApplicationContext;
import org.springframework.context.support.SimpleThreadScope;
import org.springframework.orm.hibernate3.SessionFactoryUtils;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.TransactionDefinition;
import org.springframework.transaction.support.TransactionTemplate;
import org.springframework.web.context.WebApplicationContext;
import org.springframework.web.context.support.GenericWebApplicationContext;

public class FrameworkTelasIntegrationTest extends BaseTestCase {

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
	public void testUsuarioAlteradoPeloGerente() {
		UsuarioBO<Usuario> bo = (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO");
		Usuario usuario = bo.buscaPeloLogin("ADMIN");
		AcessoManutencaoBeanImpl<Usuario> dialogo = (AcessoManutencaoBeanImpl<Usuario>) applicationContext.getBean("acessoManutencaoBean");
		dialogo.setPojo(usuario);
		dialogo.setModo("alteracao");
		usuario.setEmail("admin@erp.local");
		assertEquals("confirmacaoAlteracao", dialogo.alterar());
		assertEquals("admin@erp.local", bo.buscaPeloLogin("ADMIN").getEmail());
	}

	/**
	 * Users' search (framework/usuarioPesquisa.xhtml): the row's Excluir opens the user's dialog (usuario.xhtml, rendered as
	 * the forward from the POST leaves it) and the dialog's Excluir deletes a user that no record names, two users in one
	 * login, each step its own request; ADMIN, who saved a section, is refused with the rule's message and stays listed.
	 */
	@SuppressWarnings("unchecked")
	public void testUsuarioNuncaUsadoExcluidoPelaPesquisa() {
		final UsuarioBO<Usuario> bo = (UsuarioBO<Usuario>) applicationContext.getBean("usuarioBO");
		final String sufixo = Long.toString(System.currentTimeMillis() % 100000L);
		comoPagina(() -> {
			for (String login : new String[] { "JOSE" + sufixo, "MARIA" + sufixo }) {
				Usuario usuario = new Usuario();
				usuario.setLogin(login);
				usuario.setNome("Usuário " + login);
				usuario.setSenha("x1");
				bo.inclui(usuario);
			}
		});
		final GenericPesquisaSemLuceneManutencaoBean<Usuario, ?> pesquisa = (GenericPesquisaSemLuceneManutencaoBean<Usuario, ?>) applicationContext
				.getBean("usuarioPesquisaBean");
		final AcessoManutencaoBeanImpl<Usuario> dialogo = (AcessoManutencaoBeanImpl<Usuario>) applicationContext.getBean("acessoManutencaoBean");
		try {
			for (final String login : new String[] { "JOSE" + sufixo, "ADMIN", "MARIA" + sufixo }) {
				pagina(() -> pesquisa.executaConsulta());
				pagina(() -> {
					for (Usuario linha : pesquisa.getDadosPesquisa()) {
						if (login.equals(linha.getLogin())) {
							pesquisa.setPojoSelecionado(linha);
						}
					}
					assertEquals(login, pesquisa.getPojoSelecionado().getLogin());
					assertEquals("excluir", pesquisa.excluir());
					Map<String, Object> requisicao = FacesContext.getCurrentInstance().getExternalContext().getRequestMap();
					PaginaMockUtil.renderiza(applicationContext, "framework/usuario.xhtml", true, requisicao, requisicao, new HashMap<String, Object>());
				});
				List<FacesMessage> mensagens = pagina(() -> dialogo.excluir());
				if ("ADMIN".equals(login)) {
					assertEquals("Este usuário não pode ser excluído pois já foi utilizado. Sugestão: bloqueie o usuário.", mensagens.get(0).getSummary());
					assertNotNull(bo.buscaPeloLogin(login));
				} else {
					assertTrue(mensagens.toString(), mensagens.isEmpty());
					assertNull(bo.buscaPeloLogin(login));
				}
			}
		} finally {
			TransactionTemplate limpeza = new TransactionTemplate((PlatformTransactionManager) applicationContext.getBean("transactionManager"));
			limpeza.setPropagationBehavior(TransactionDefinition.PROPAGATION_REQUIRES_NEW);
			limpeza.execute(status -> SessionFactoryUtils.getSession((SessionFactory) applicationContext.getBean("sessionFactory"), false)
					.createSQLQuery("delete from usuario where login in (:logins)").setParameterList("logins", new String[] { "JOSE" + sufixo, "MARIA" + sufixo })
					.executeUpdate());
		}
	}

	/** A page request of the login, with its own Hibernate session: the messages it answered. */
	private List<FacesMessage> pagina(Runnable passo) {
		List<FacesMessage> mensagens = new ArrayList<FacesMessage>();
		FacesMockUtil.registerRequest(new HashMap<String, Object>(), mensagens);
		try {
			comoPagina(passo);
		} finally {
			FacesMockUtil.cleanup();
		}
		return mensagens;
	}

	/**
	 * An amount typed on a page is read only when the whole text is a number in the Brazilian way, and takes the
	 * number type of its field (a generic holder's value with the id javax.faces.Double stays a Double).
	 */
	public void testValorDigitadoNaTela() {
		final UIViewRoot raiz = new UIViewRoot() {
			@Override
			public Locale getLocale() {
				return new Locale("pt", "BR");
			}
		};
		FacesMockUtil.registerFacesContext((FacesMockUtil.FacesContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.FacesContextMock.class }, (objeto, metodo, args) -> "getViewRoot".equals(metodo.getName()) ? raiz : null));
		try {
			assertEquals(12.5, converte(new NumeroConverter(), Double.class, "12,50"));
			assertEquals(new BigDecimal("1234.56"), converte(new NumeroConverter.Decimal(), BigDecimal.class, "1.234,56"));
			assertEquals(Double.valueOf(80), converte(new NumeroConverter(), Object.class, "80,00"));
			for (String errado : new String[] { "12.50", "12x", "5,4x1", "1.2a3,00" }) {
				try {
					converte(new NumeroConverter(), Double.class, errado);
					fail("Aceitou " + errado);
				} catch (ConverterException e) {
					assertEquals("Valor: '" + errado + "' deve ser um número formado por um ou mais dígitos.", e.getFacesMessage().getSummary());
				}
			}
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	/** No page gives an amount's input a number converter of its own, which would read "12.50" as 1250 and "12x" as 12. */
	public void testValoresDasPaginasPeloConversorDoPrograma() throws Exception {
		Pattern entrada = Pattern.compile("<h:input(Text|Hidden)\\b[^>]*[^/]>((?:(?!</h:input).)*)</h:input\\1>", Pattern.DOTALL);
		List<String> proprios = new ArrayList<String>();
		try (Stream<Path> paginas = Files.walk(Paths.get("src/main/webapp"))) {
			for (Path pagina : (Iterable<Path>) paginas.filter(p -> p.toString().endsWith(".xhtml"))::iterator) {
				Matcher campo = entrada.matcher(new String(Files.readAllBytes(pagina), StandardCharsets.UTF_8));
				while (campo.find()) {
					if (campo.group(2).contains("convertNumber")) {
						proprios.add(pagina + ": " + campo.group());
					}
				}
			}
		}
		assertTrue(proprios.toString(), proprios.isEmpty());
	}

	/**
	 * A code that names no record, typed in a field that takes a record by its code or by its id (an OS's seller
	 * "X99", a branch "PAR-10"), is refused with the converter's own message after the field's id where it has no label,
	 * as no page sets one, not JSF's "{0}: Ocorreu um erro de conversão.": two wrong fields of a page tell each its own.
	 */
	public void testCodigoDesconhecidoRecusadoPeloConversor() {
		final GenericWebApplicationContext web = new GenericWebApplicationContext();
		web.setParent(applicationContext);
		web.refresh();
		final Map<String, Object> aplicacao = new HashMap<String, Object>();
		aplicacao.put(WebApplicationContext.ROOT_WEB_APPLICATION_CONTEXT_ATTRIBUTE, web);
		final FacesMockUtil.ExternalContextMock externo = (FacesMockUtil.ExternalContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.ExternalContextMock.class }, (objeto, metodo, args) -> "getApplicationMap".equals(metodo.getName()) ? aplicacao : null);
		FacesMockUtil.registerFacesContext((FacesMockUtil.FacesContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.FacesContextMock.class }, (objeto, metodo, args) -> "getExternalContext".equals(metodo.getName()) ? externo : null));
		try {
			String[][] casos = { { "ordemservicoVendedorConverter", "X99", "vendedor" }, { "vendaConsultaFilialConverter", "PAR-10", "filial" } };
			for (String[] caso : casos) {
				HtmlInputText campo = new HtmlInputText();
				campo.setId(caso[2]);
				campo.setRendererType(null); // no render kit outside a page: the id is the client id
				try {
					((Converter) applicationContext.getBean(caso[0])).getAsObject(FacesContext.getCurrentInstance(), campo, caso[1]);
					fail("Aceitou " + caso[1]);
				} catch (ConverterException e) {
					assertEquals(caso[2] + ": Registro não localizado.", e.getFacesMessage().getSummary());
				}
			}
		} finally {
			FacesMockUtil.cleanup();
			web.close();
		}
	}

	/**
	 * A file downloaded from a page is offered under its whole name: a card file "extrato cielo março.txt" is not cut at
	 * the space, and its accented letter reaches the browser encoded.
	 */
	public void testArquivoBaixadoComSeuNome() throws Exception {
		final Map<String, Object> cabecalhos = new HashMap<String, Object>();
		final HttpServletResponse resposta = (HttpServletResponse) Proxy.newProxyInstance(getClass().getClassLoader(), new Class<?>[] { HttpServletResponse.class },
				(objeto, metodo, args) -> "setHeader".equals(metodo.getName()) ? cabecalhos.put((String) args[0], args[1])
						: "getOutputStream".equals(metodo.getName()) ? new ServletOutputStream() {
							@Override
							public void write(int b) {
							}
						} : null);
		final FacesMockUtil.ExternalContextMock externo = (FacesMockUtil.ExternalContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.ExternalContextMock.class }, (objeto, metodo, args) -> "getResponse".equals(metodo.getName()) ? resposta : null);
		FacesMockUtil.registerFacesContext((FacesMockUtil.FacesContextMock) Proxy.newProxyInstance(getClass().getClassLoader(),
				new Class<?>[] { FacesMockUtil.FacesContextMock.class }, (objeto, metodo, args) -> "getExternalContext".equals(metodo.getName()) ? externo : null));
		try {
			ViewUtil.retornaDownload(new ByteArrayInputStream(new byte[] { 1 }), "extrato cielo março.txt", "text/plain");
			assertEquals("attachment; filename=\"extrato cielo mar_o.txt\"; filename*=UTF-8''extrato%20cielo%20mar%C3%A7o.txt",
					cabecalhos.get("Content-disposition"));
		} finally {
			FacesMockUtil.cleanup();
		}
	}

	private static Object converte(NumeroConverter conversor, final Class<?> tipo, String texto) {
		HtmlInputText campo = new HtmlInputText();
		campo.setLabel("Valor");
		campo.setValueExpression("value", new ValueExpression() {
			public Object getValue(ELContext contexto) { return null; }
			public void setValue(ELContext contexto, Object valor) { }
			public boolean isReadOnly(ELContext contexto) { return false; }
			public Class<?> getType(ELContext contexto) { return tipo; }
			public Class<?> getExpectedType() { return Object.class; }
			public String getExpressionString() { return "#{linha.valor}"; }
			public boolean equals(Object outro) { return outro == this; }
			public int hashCode() { return 0; }
			public boolean isLiteralText() { return false; }
		});
		return conversor.getAsObject(FacesContext.getCurrentInstance(), campo, texto);
	}
}
