/*
 * Unit tests for GadgetUsuarioBOImpl that run the business object against a jMock mock of
 * GadgetUsuarioDAO, so no database is touched. Each test first registers the DAO calls it expects,
 * then calls the business object and checks the result. setUp builds a fresh mockery and BO before
 * every test, and tearDown fails the test if any expected call never happened. Fixture gadgets are
 * read from an XStream XML resource. A small nested bean holding a Filial array drives the JSON
 * conversion tests.
 */
package com.ats.dashboard.model.bo.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.ats.basico.model.pojo.Filial;
import com.ats.dashboard.model.bo.impl.GadgetUsuarioBOImpl;
import com.ats.dashboard.model.dao.GadgetUsuarioDAO;
import com.ats.dashboard.model.pojo.GadgetUsuario;
import com.ats.dashboard.model.pojo.auxiliar.GadgetSelecionado;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.collection.CollectionUtil;
import com.thoughtworks.xstream.XStream;

import java.util.Collections;
import java.util.List;

import org.jmock.Expectations;
import org.jmock.Mockery;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe responsável por testar a business object <code>GadgetUsuarioBO</code>.
 */
public class GadgetUsuarioBOTest {
	/** Logger padrão para essa classe. */
	private static final Logger logger = LoggerFactory.getLogger(GadgetUsuarioBOTest.class);

	/** Mockery utilizado para simular ambiente. */
	private Mockery mockery;

	/** Business object. */
	private GadgetUsuarioBOImpl bo;

	/** DAO. */
	private GadgetUsuarioDAO gadgetUsuarioDAO;

	/**
	 * Método de inicialização dos testes.
	 *
	 * @throws Exception Erro inesperado.
	 */
	@Before
	public void setUp() throws Exception {
		// A new Mockery per test keeps one test's expectations from leaking into the next.
		mockery = new Mockery();
		gadgetUsuarioDAO = mockery.mock(GadgetUsuarioDAO.class);

		bo = new GadgetUsuarioBOImpl();
		// The DAO is injected by setter, so every DAO call the BO makes must match an expectation
		// declared in the test, or jMock fails it.
		bo.setDao(gadgetUsuarioDAO);
	}

	@After
	public void tearDown() throws Exception {
		// Verifies that every oneOf, exactly and atLeast expectation was met, so a call the BO
		// skipped is reported here rather than inside the test.
		mockery.assertIsSatisfied();
	}

	/**
	 * Testa o método <code>gadgetsSelecionados</code>.
	 */
	@Test
	public void testGadgetsSelecionados() {
		final String nomeView = "teste";
		final String viewInexistente = "naoexiste";
		final Usuario usuario = new Usuario();
		usuario.setId(100L);

		// The three validation cases run before any expectation is registered, so a BO that
		// reached the DAO before validating would fail with an unexpected call.
		try {
			bo.gadgetsSelecionados(null, nomeView);
			fail("Aceitou usuário em branco.");
		} catch (ValidationException ve) {
			logger.debug("Erro ocorreu conforme o esperado.", ve);
		}

		try {
			bo.gadgetsSelecionados(usuario, null);
			fail("Aceitou view em branco.");
		} catch (ValidationException ve) {
			logger.debug("Erro ocorreu conforme o esperado.", ve);
		}

		try {
			bo.gadgetsSelecionados(usuario, "");
			fail("Aceitou view em branco.");
		} catch (ValidationException ve) {
			logger.debug("Erro ocorreu conforme o esperado.", ve);
		}

		mockery.checking(new Expectations() {
			{
				oneOf(gadgetUsuarioDAO).lista(usuario, nomeView);
				will(returnValue(gadgetsUsuario()));
			}
		});

		List<GadgetSelecionado> lista = bo.gadgetsSelecionados(usuario, nomeView);
		assertNotNull(lista);
		assertFalse(lista.isEmpty());

		// An unknown view gives an empty DAO result, and the BO must return an empty list rather
		// than null.
		mockery.checking(new Expectations() {
			{
				oneOf(gadgetUsuarioDAO).lista(usuario, viewInexistente);
				will(returnValue(Collections.emptyList()));
			}
		});

		lista = bo.gadgetsSelecionados(usuario, viewInexistente);
		assertNotNull(lista);
		assertTrue(lista.isEmpty());
	}

	@Test
	public void testSalva() {
		final String nomeView = "teste";
		final Usuario usuario = new Usuario();
		usuario.setId(100L);

		List<GadgetSelecionado> selecionados = CollectionUtil.<GadgetSelecionado>listOf(
			new GadgetSelecionado("tipo1", 1, 1, 3, 2), new GadgetSelecionado("tipo2", 2, 3, 2, 1));

		// Every lista call returns this same list instance, so the ids copied from it below match
		// what the BO sees on later saves.
		final List<GadgetUsuario> gadgets = gadgetsUsuario();
		mockery.checking(new Expectations() {
			{
				atLeast(1).of(gadgetUsuarioDAO).lista(usuario, nomeView);
				will(returnValue(gadgets));

				atLeast(1).of(gadgetUsuarioDAO).flush();
			}
		});
		// Neither selection has an idReal set, so two inclui and two exclui calls are required.
		// The fixture must therefore hold exactly two gadgets, none of which matches a selection.
		mockery.checking(new Expectations() {
			{
				exactly(2).of(gadgetUsuarioDAO).inclui(with(any(GadgetUsuario.class)));
				exactly(2).of(gadgetUsuarioDAO).exclui(with(any(GadgetUsuario.class)));
			}
		});

		/*
		 * Os 2 gadgets serão incluídos e os dois anteriores serão excluídos.
		 */
		bo.salva(usuario, nomeView, selecionados);

		/*
		 * Simula update.
		 */
		for (int i = 0; i < 2; i++) {
			// Simulando update dos dois gadgets.
			selecionados.get(i).setIdReal(gadgets.get(i).getId());
		}
		// jMock expectations accumulate, and the earlier exactly(2) inclui and exclui are used up.
		// This second save may therefore only call altera, once for each selection that now
		// carries an existing id.
		mockery.checking(new Expectations() {
			{
				exactly(2).of(gadgetUsuarioDAO).altera(with(any(GadgetUsuario.class)));
			}
		});
		bo.salva(usuario, nomeView, selecionados);

		/*
		 * Simula um inclui, um altera e um exclui.
		 */
		selecionados.get(0).setIdReal(0L);
		// With the first selection's idReal reset to 0, the BO treats it as new: it is included,
		// the second is altered, and the fixture gadget that is no longer selected is deleted.
		mockery.checking(new Expectations() {
			{
				oneOf(gadgetUsuarioDAO).inclui(with(any(GadgetUsuario.class)));
				oneOf(gadgetUsuarioDAO).altera(with(any(GadgetUsuario.class)));
				oneOf(gadgetUsuarioDAO).exclui(with(any(GadgetUsuario.class)));
			}
		});
		bo.salva(usuario, nomeView, selecionados);
	}

	/**
	 * Another user's gadget counts as not found: its settings are neither loaded nor overwritten.
	 */
	@Test
	public void testParametroDoGadgetDeOutroUsuario() {
		final Usuario usuario = new Usuario();
		usuario.setId(100L);
		final Usuario outro = new Usuario();
		outro.setId(200L);
		final GadgetUsuario gadget = new GadgetUsuario();
		gadget.setId(7L);
		gadget.setUsuario(outro);
		gadget.setConfig("{}");
		mockery.checking(new Expectations() {
			{
				allowing(gadgetUsuarioDAO).buscaPelaChave(7L);
				will(returnValue(gadget));
			}
		});

		assertNull(bo.carregaParametro(ObjetoTesteSerializacao.class, usuario, 7L));
		try {
			bo.salvaParametro(new ObjetoTesteSerializacao(), usuario, 7L);
			fail("Gravou a configuração do gadget de outro usuário.");
		} catch (ValidationException ve) {
			assertEquals("{}", gadget.getConfig());
		}
	}

	@Test
	public void testParametroParaString() {
		// This oneOf covers both calls below, so together the null call and the real one must ask
		// for the persistent classes exactly once.
		mockery.checking(new Expectations() {
			{
				oneOf(gadgetUsuarioDAO).classesPersistentes();
				will(returnValue(Collections.<Class<Persistent>>emptyList()));
			}
		});

		// Teste sem objeto.
		assertNull(bo.parametroParaString(null));

		ObjetoTesteSerializacao o = new ObjetoTesteSerializacao();
		o.setFiliais(new Filial[] { new Filial(), new Filial() });
		o.getFiliais()[0].setId(1L);
		o.getFiliais()[1].setId(2L);

		// The result is only logged, so this test checks that serialization completes and that the
		// DAO expectation is met.
		String resultado = bo.parametroParaString(o);
		logger.info("Resultado: {}", resultado);
	}

	@Test
	public void testStringParaParametro() {
		final Filial filial1 = new Filial();
		filial1.setId(1L);
		filial1.setNome("X");

		final Filial filial2 = new Filial();
		filial2.setId(2L);
		filial2.setNome("Y");

		final String nomeEntidadeFilial = Filial.class.getName();
		// Only Filial is reported as persistent, so JSON entries tagged with that class are
		// reloaded through busca by entity name and id.
		mockery.checking(new Expectations() {
			{
				oneOf(gadgetUsuarioDAO).classesPersistentes();
				will(returnValue(CollectionUtil.listOf(new Class[] { Filial.class })));

				atLeast(1).of(gadgetUsuarioDAO).busca(nomeEntidadeFilial, 1L);
				will(returnValue(filial1));

				atLeast(1).of(gadgetUsuarioDAO).busca(nomeEntidadeFilial, 2L);
				will(returnValue(filial2));
			}
		});

		// Recuperando objeto sem string JSON.
		assertNull(bo.stringParaParametro(ObjetoTesteSerializacao.class, null));
		assertNull(bo.stringParaParametro(ObjetoTesteSerializacao.class, ""));
		assertNull(bo.stringParaParametro(ObjetoTesteSerializacao.class, "    "));

		// The JSON carries only class and id for each filial, so the non-null names asserted below
		// can only come from the X and Y entities returned by busca.
		String stringTeste = "{'filiais':[{'class':'com.ats.basico.model.pojo.Filial','id':1},{'class':'com.ats.basico.model.pojo.Filial','id':2}]}";
		ObjetoTesteSerializacao objeto = bo.stringParaParametro(ObjetoTesteSerializacao.class, stringTeste);
		assertEquals(2, objeto.getFiliais().length);
		assertTrue(objeto.getFiliais()[0] instanceof Filial);
		assertNotNull(objeto.getFiliais()[0].getNome());
		assertEquals(Long.valueOf(1L), objeto.getFiliais()[0].getId());

		assertTrue(objeto.getFiliais()[1] instanceof Filial);
		assertEquals(Long.valueOf(2L), objeto.getFiliais()[1].getId());
		assertNotNull(objeto.getFiliais()[1].getNome());
	}

	/**
	 * Simula os gadgets do usuário.
	 *
	 * @return Lista de gadgets do usuário.
	 */
	private List<GadgetUsuario> gadgetsUsuario() {
		// The path is relative to this class's package, and each call deserializes a fresh list
		// from the XML resource.
		XStream xstream = new XStream();
		xstream.allowTypesByWildcard(new String[] { "com.ats.**" });
		return (List<GadgetUsuario>) xstream.fromXML(getClass().getResourceAsStream("resource/gadgetsUsuario.xml"));
	}

	/**
	 * Classe temporária, utilizada para simular algum objeto que possa ser serializado em JSON, e serializar as filiais.
	 */
	public static class ObjetoTesteSerializacao {
		/** Filiais. */
		private Filial[] filiais;

		/**
		 * @return Returns filiais.
		 */
		public Filial[] getFiliais() {
			return filiais;
		}

		/**
		 * @param filiais Set filiais.
		 */
		public void setFiliais(Filial[] filiais) {
			this.filiais = filiais;
		}
	}
}
