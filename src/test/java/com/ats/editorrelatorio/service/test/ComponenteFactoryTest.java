/*
 * Checks that ComponenteFactoryImpl.geraComponentes turns a bean class into a
 * ClasseComponenteRelatorio whose root name, descriptions and component expressions match what
 * each test expects, first for plain beans and then for beans marked with TipoCampoRelatorio and
 * CampoRelatorio. Each test builds the tree from a class, logs it as JSON, and checks it through
 * shared helpers. assertNomePai checks the root and its top-level components, and
 * assertExistemExpressoes checks that the listed expressions are present. buscaExpressao and
 * assertTabela descend into array and list properties, which must become TABELA components with
 * their own child list.
 */
package com.ats.editorrelatorio.service.test;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;
import com.ats.editorrelatorio.pojo.auxiliar.ClasseComponenteRelatorio;
import com.ats.editorrelatorio.pojo.auxiliar.ComponenteRelatorio;
import com.ats.editorrelatorio.pojo.enumeration.TipoComponenteRelatorio;
import com.ats.editorrelatorio.service.impl.ComponenteFactoryImpl;
import com.ats.editorrelatorio.service.test.auxiliar.ClienteTeste;
import com.ats.editorrelatorio.service.test.auxiliar.ItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoItemTeste;
import com.ats.editorrelatorio.service.test.auxiliar.PedidoTeste;
import com.google.common.collect.Sets;

import java.io.IOException;
import java.math.BigDecimal;
import java.util.List;
import java.util.Set;

import org.codehaus.jackson.JsonGenerationException;
import org.codehaus.jackson.map.JsonMappingException;
import org.codehaus.jackson.map.ObjectMapper;
import org.junit.After;
import org.junit.Assert;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ComponenteFactoryTest {
	/**
	 * Used only to print each generated tree at debug level, so the output can be inspected when
	 * an assertion fails.
	 */
	private static final Logger logger = LoggerFactory.getLogger(ComponenteFactoryTest.class);
	
	private ComponenteFactoryImpl service;
	
	@Before
	public void setUp() throws Exception {
		// A new factory is built before every test, so nothing a previous test generated can leak
		// into the next one.
		service = new ComponenteFactoryImpl();
	}

	@After
	public void tearDown() throws Exception {
		
	}
	
	//### TESTES SEM ANOTACAO #####################################
	
	@Test
	public void geraComponentesSemAnotacao() throws JsonGenerationException, JsonMappingException, IOException {
		// Without annotations the root name is expected to be the simple class name with a
		// lowercase first letter, "SimplesSemAnotacao" -> "simplesSemAnotacao", and each property
		// is expected to be prefixed with it.
		ClasseComponenteRelatorio rel = service.geraComponentes(SimplesSemAnotacao.class);
		logger.debug("Componentes sem anotação: {}", toJSON(rel));
		
		assertNomePai("simplesSemAnotacao", rel);
		// Only campoString is required; the Double and BigDecimal properties may also appear,
		// because the helper ignores components it was not asked about.
		assertExistemExpressoes(rel, "simplesSemAnotacao.campoString");
	}
	
	@Test
	public void geraComponentesCompostoSemAnotacao() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(CompostoSemAnotacao.class);
		logger.debug("Componentes lista sem anotação: {}", toJSON(rel));
		
		assertNomePai("compostoSemAnotacao", rel);
		assertExistemExpressoes(rel, "compostoSemAnotacao.campoString", "compostoSemAnotacao.campoArray",
				"compostoSemAnotacao.campoLista");
		
		// Both the array and the List property must become tables whose loop variable is the
		// element type's default name, so their children are addressed as
		// "simplesSemAnotacao.campoString" rather than under the parent path.
		ComponenteRelatorio tabelaArray = buscaExpressao(rel, "compostoSemAnotacao.campoArray");
		assertTabela(tabelaArray, "simplesSemAnotacao", "simplesSemAnotacao.campoString");
		
		ComponenteRelatorio tabelaLista = buscaExpressao(rel, "compostoSemAnotacao.campoLista");
		assertTabela(tabelaLista, "simplesSemAnotacao", "simplesSemAnotacao.campoString");
		
		ComponenteRelatorio campoString = buscaExpressao(tabelaLista, "simplesSemAnotacao.campoString");
		// With no annotation the description must be derived from the property name, "campoString"
		// -> "Campo String".
		Assert.assertEquals("Campo String", campoString.getDescricao());
	}
	
	//### TESTES COM ANOTACAO #####################################
	
	@Test
	public void geraComponentesComAnotacao() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(SimplesComAnotacao.class);
		logger.debug("Componentes com anotação: {}", toJSON(rel));
		
		// The nome given in TipoCampoRelatorio replaces the class-derived name, so expressions
		// start with "simples" and not "simplesComAnotacao".
		assertNomePai("simples", rel);
		assertExistemExpressoes(rel, "simples.campoString");
		
		ComponenteRelatorio comp = buscaExpressao(rel, "simples.campoString");
		// The description comes from the CampoRelatorio on the getter, not from the property name.
		Assert.assertEquals("Exemplo", comp.getDescricao());
	}
	
	@Test
	public void geraComponentesCompostoComAnotacao() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(CompostoComAnotacao.class);
		logger.debug("Componentes lista ocom anotação: {}", toJSON(rel));
		
		assertNomePai("composto", rel);
		assertExistemExpressoes(rel, "composto.campoString", "composto.campoArray", "composto.campoLista");
		
		ComponenteRelatorio tabelaArray = buscaExpressao(rel, "composto.campoArray");
		// The variavel attribute on the getter overrides the element type's own nome ("simples"),
		// so the same element class yields "itemArray.campoString" here and
		// "itemLista.campoString" for the list.
		assertTabela(tabelaArray, "itemArray", "itemArray.campoString");
		
		ComponenteRelatorio tabelaLista = buscaExpressao(rel, "composto.campoLista");
		assertTabela(tabelaLista, "itemLista", "itemLista.campoString");
		Assert.assertEquals("Lista Exemplo", tabelaLista.getDescricao());
		
		ComponenteRelatorio campoString = buscaExpressao(tabelaLista, "itemLista.campoString");
		// The child keeps the description from the element class's own annotation, not the table's
		// "Lista Exemplo".
		Assert.assertEquals("Exemplo", campoString.getDescricao());
	}
	
	//### TESTES REAIS ############################################
	
	@Test
	public void geraComponentesCliente() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(ClienteTeste.class);
		logger.debug("Componentes de cliente: {}", toJSON(rel));

		// The expected root names here ("cliente", "produto" for ItemTeste, "itemPedido" for
		// PedidoItemTeste) are not what the default naming would derive from these class names,
		// for example "itemTeste".
		assertNomePai("cliente", rel);
		assertExistemExpressoes(rel, "cliente.nome");
	}
	
	@Test
	public void geraComponentesProduto() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(ItemTeste.class);
		logger.debug("Componentes de produto: {}", toJSON(rel));

		assertNomePai("produto", rel);
		assertExistemExpressoes(rel, "produto.codigo", "produto.nome");
	}
	
	@Test
	public void geraComponentesPedidoItem() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(PedidoItemTeste.class);
		logger.debug("Componentes de item de pedido: {}", toJSON(rel));
		
		assertNomePai("itemPedido", rel);
		// A nested bean property is expected to be flattened into dotted expressions on the parent
		// ("itemPedido.item.codigo") rather than appearing as one component for item.
		assertExistemExpressoes(rel, "itemPedido.item.codigo", "itemPedido.item.nome");
	}
	
	@Test
	public void geraComponentesPedido() throws JsonGenerationException, JsonMappingException, IOException {
		ClasseComponenteRelatorio rel = service.geraComponentes(PedidoTeste.class);
		logger.debug("Componentes de pedido: {}", toJSON(rel));
		
		assertNomePai("pedido", rel);
		assertExistemExpressoes(rel, "pedido.itens");
		
		ComponenteRelatorio tabela = buscaExpressao(rel, "pedido.itens");
		// Inside the table, the element's nested properties keep their flattened paths, rooted at
		// the table variable.
		assertTabela(tabela, "itemPedido", "itemPedido.item.codigo", "itemPedido.item.nome");
		
		ComponenteRelatorio campoCodigo = buscaExpressao(tabela, "itemPedido.item.codigo");
		// The description of a flattened field is expected to join the parent property's
		// description and the child's with " -> ".
		Assert.assertEquals("Item -> Código", campoCodigo.getDescricao());
	}
	
	@Test
	public void geraComponentesEmbarcadoEmEmbarcado() {
		// The address inside the order's customer keeps the whole path, or the expression would
		// read an address that the order does not have.
		ClasseComponenteRelatorio rel = service.geraComponentes(com.ats.venda.model.pojo.auxiliar.editorrelatorio.PedidoRelatorio.class);
		assertExistemExpressoes(rel, "pedido.cliente.endereco.bairro", "pedido.filial.endereco.cidade");
	}
	
	//### AUXILIARES ##############################################

	private void assertTabela(ComponenteRelatorio tabela, String nomeVariavel,
			String... expressoes) {
		// Checked first because buscaExpressao returns null when no component has the expression;
		// without this, the next line would throw NullPointerException instead of failing with an
		// assertion.
		Assert.assertNotNull(tabela);
		Assert.assertEquals(TipoComponenteRelatorio.TABELA, tabela.getTipo());
		Assert.assertEquals(nomeVariavel, tabela.getVariavel());
		Assert.assertFalse(tabela.getFilhos().isEmpty());
		assertExistemExpressoes(tabela, expressoes);
	}
	
	/**
	 * Searches only the direct children of the table; it does not recurse into nested tables.
	 */
	private ComponenteRelatorio buscaExpressao(ComponenteRelatorio comp, String expressao) {
		return buscaExpressao(comp.getFilhos(), expressao);
	}
	
	private ComponenteRelatorio buscaExpressao(ClasseComponenteRelatorio rel, String expressao) {
		return buscaExpressao(rel.getComponentes(), expressao);
	}
	
	/**
	 * Linear search that returns the first component whose expression matches exactly, or null if
	 * none does; calling equals on the argument keeps components with a null expression from
	 * throwing.
	 */
	private ComponenteRelatorio buscaExpressao(List<ComponenteRelatorio> componentes, String expressao) {
		for (ComponenteRelatorio comp : componentes) {
			if (expressao.equals(comp.getExpressao())) {
				return comp;
			}
		}
		return null;
	}
	
	private void assertExistemExpressoes(ClasseComponenteRelatorio rel, String... expressoes) {
		assertExistemExpressoes(rel.getComponentes(), expressoes);
	}
	
	private void assertExistemExpressoes(ComponenteRelatorio tabela, String... expressoes) {
		assertExistemExpressoes(tabela.getFilhos(), expressoes);
	}
	
	/**
	 * Removes every found expression from a set of the expected ones, so order does not matter,
	 * duplicate arguments count once, and extra components are allowed. For example, expecting {a,
	 * b} against components a, c leaves {b}, and the test fails naming b. With no expressions
	 * given, only the null check can fail.
	 */
	private void assertExistemExpressoes(List<ComponenteRelatorio> list, String... expressoes) {
		Assert.assertNotNull(list);
		Set<String> restantes = Sets.newHashSet(expressoes);
		for (ComponenteRelatorio comp : list) {
			restantes.remove(comp.getExpressao());
		}
		
		if (!restantes.isEmpty()) {
			Assert.fail("Falhou em encontrar as expressões: " + restantes);
		}
	}
	
	/**
	 * The root must have the expected name and a non-empty description, and at least one
	 * component.
	 */
	private void assertNomePai(String nomePai, ClasseComponenteRelatorio rel) {
		Assert.assertEquals(nomePai, rel.getNome());
		Assert.assertFalse(rel.getDescricao().isEmpty());
		
		Assert.assertFalse(rel.getComponentes().isEmpty());
		assertNomePai(nomePai, rel.getComponentes());
	}
	
	/**
	 * Only the components passed in are checked: every component must name the root as its pai and
	 * carry a description. Children inside tables are not checked by this helper.
	 */
	private void assertNomePai(String nomePai, List<ComponenteRelatorio> list) {
		for (ComponenteRelatorio comp : list) {
			Assert.assertEquals(nomePai, comp.getPai());
			Assert.assertFalse(comp.getDescricao().isEmpty());
		}
	}
	
	private String toJSON(Object o) throws IOException, JsonGenerationException, JsonMappingException {
		// A new Jackson 1.x ObjectMapper is created per call; the JSON is used only for the debug
		// log.
		return new ObjectMapper().writeValueAsString(o);
	}
	
	//### AUXILIARES - SEM ANOTAÇÕES ##############################
	
	public static class SimplesSemAnotacao {
		/**
		 * Only campoString is asserted on; the other two properties just give the factory
		 * non-String types to handle.
		 */
		private String campoString;
		private Double campoDouble;
		private BigDecimal campoBigDecimal;

		public String getCampoString() {
			return campoString;
		}

		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}

		public Double getCampoDouble() {
			return campoDouble;
		}

		public void setCampoDouble(Double campoDouble) {
			this.campoDouble = campoDouble;
		}

		public BigDecimal getCampoBigDecimal() {
			return campoBigDecimal;
		}

		public void setCampoBigDecimal(BigDecimal campoBigDecimal) {
			this.campoBigDecimal = campoBigDecimal;
		}
	}
	
	public static class CompostoSemAnotacao {
		private String campoString;
		/**
		 * The array and List properties must produce the same kind of table, so the factory has to
		 * resolve the element type both from an array component type and from a generic type
		 * argument.
		 */
		private SimplesSemAnotacao[] campoArray;
		private List<SimplesSemAnotacao> campoLista;
		
		public String getCampoString() {
			return campoString;
		}
		
		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}
		
		public SimplesSemAnotacao[] getCampoArray() {
			return campoArray;
		}
		
		public void setCampoArray(SimplesSemAnotacao[] campoArray) {
			this.campoArray = campoArray;
		}
		
		public List<SimplesSemAnotacao> getCampoLista() {
			return campoLista;
		}
		
		public void setCampoLista(List<SimplesSemAnotacao> campoLista) {
			this.campoLista = campoLista;
		}
	}
	
	//### AUXILIARES - COM ANOTAÇÕES ##############################
	
	@TipoCampoRelatorio(nome="simples", descricao="Simples")
	public static class SimplesComAnotacao {
		private String campoString;

		@CampoRelatorio(descricao="Exemplo")
		public String getCampoString() {
			return campoString;
		}

		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}
	}
	
	/**
	 * The class-level nome "composto" becomes the root name and the prefix of every expression
	 * below.
	 */
	@TipoCampoRelatorio(nome="composto", descricao="Composto")
	public static class CompostoComAnotacao {
		private String campoString;
		private SimplesComAnotacao[] campoArray;
		private List<SimplesComAnotacao> campoLista;
		
		/**
		 * This description is never asserted; the tests only require descriptions to be non-empty.
		 */
		@CampoRelatorio(descricao="Descrição")
		public String getCampoString() {
			return campoString;
		}
		
		public void setCampoString(String campoString) {
			this.campoString = campoString;
		}
		
		/**
		 * variavel becomes the table's loop variable; the descricao on the list getter is
		 * asserted, but the one on this array getter is not.
		 */
		@CampoRelatorio(descricao="Array Exemplo", variavel="itemArray")
		public SimplesComAnotacao[] getCampoArray() {
			return campoArray;
		}
		
		public void setCampoArray(SimplesComAnotacao[] campoArray) {
			this.campoArray = campoArray;
		}
		
		@CampoRelatorio(descricao="Lista Exemplo", variavel="itemLista")
		public List<SimplesComAnotacao> getCampoLista() {
			return campoLista;
		}
		
		public void setCampoLista(List<SimplesComAnotacao> campoLista) {
			this.campoLista = campoLista;
		}
	}
}
