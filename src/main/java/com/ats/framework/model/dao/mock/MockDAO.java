/*
 * In-memory DAO for tests and tools without a database. Entities live in a list in insertion
 * order and inclui gives each one the next id (1, 2, ...). The constructor with a count fills the
 * store with that many new instances of the class. Lookups compare ids; searches by example or
 * field compare properties with equals; session control does nothing and every text search
 * answers all entities.
 */
package com.ats.framework.model.dao.mock;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

public class MockDAO<Pojo> implements DAO<Pojo, Long>, Serializable {

	private static final long serialVersionUID = 5567090367931632651L;

	private final List<Pojo> dados = new ArrayList<Pojo>();

	/**
	 * Highest id handed out or seen so far. Explicit ids passed to inclui raise it, so generated
	 * ids never reuse them. For example, including an entity with id 7 and then one without an id
	 * gives the second one 8. exclui never lowers it.
	 */
	private long ultimoId;

	/**
	 * Stays null when the no-argument constructor is used, and getClasse then returns null.
	 */
	private Class<Pojo> classe;

	public MockDAO() {
	}

	public MockDAO(Class<Pojo> classe) {
		this.classe = classe;
	}

	/**
	 * Cria o DAO já com a quantidade informada de instâncias novas da classe.
	 */
	public MockDAO(Class<Pojo> classe, int numRegistrosTeste) {
		this(classe);
		for (int i = 0; i < numRegistrosTeste; i++) {
			try {
				inclui(classe.newInstance());
			} catch (InstantiationException | IllegalAccessException e) {
				throw new ConfigurationException("Não foi possível instanciar " + classe.getName(), e);
			}
		}
	}

	public Class<Pojo> getClasse() {
		return classe;
	}

	/**
	 * Sem regras de persistência: nenhuma mensagem.
	 */
	@Override
	public ListaMensagens valida(Pojo pojo) {
		return new ListaMensagens();
	}

	@Override
	public Long inclui(Pojo pojo) {
		// An object that is not Persistent always reads as a null id, so it still takes the next
		// number. That id is only returned, never stored on the object, so buscaPelaChave cannot
		// find it later; posicao matches it only by identity.
		Long id = id(pojo);
		if (id == null) {
			id = ++ultimoId;
			if (pojo instanceof Persistent) {
				((Persistent) pojo).setId(id);
			}
		} else {
			ultimoId = Math.max(ultimoId, id);
		}
		// Nothing checks for duplicates: including the same id twice stores two rows, and posicao
		// and buscaPelaChave then work on the first one.
		dados.add(pojo);
		return id;
	}

	@Override
	public void altera(Pojo pojo) {
		int posicao = posicao(pojo);
		if (posicao >= 0) {
			dados.set(posicao, pojo);
		} else {
			// An entity not found by identity or id is added, so altera also acts as an insert.
			inclui(pojo);
		}
	}

	@Override
	public void exclui(Pojo pojo) {
		int posicao = posicao(pojo);
		if (posicao >= 0) {
			dados.remove(posicao);
		}
	}

	private int posicao(Pojo pojo) {
		for (int i = 0; i < dados.size(); i++) {
			Pojo p = dados.get(i);
			// Identity is tested first so that objects without an id can still be found. A null id
			// on the argument never equals a stored id.
			if (p == pojo || (id(p) != null && id(p).equals(id(pojo)))) {
				return i;
			}
		}
		return -1;
	}

	private static Long id(Object pojo) {
		return pojo instanceof Persistent ? ((Persistent) pojo).getId() : null;
	}

	@Override
	public Pojo buscaPelaChave(Long chave) {
		for (Pojo p : dados) {
			// A null key matches nothing, even objects whose id reads as null.
			if (chave != null && chave.equals(id(p))) {
				return p;
			}
		}
		return null;
	}

	@Override
	public Pojo buscaPeloPojo(Pojo pojo) {
		return buscaPelaChave(id(pojo));
	}

	@Override
	public List<Pojo> buscaPorExemplo(Pojo exemplo) {
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo p : dados) {
			if (confere(p, exemplo)) {
				lista.add(p);
			}
		}
		return lista;
	}

	private static boolean confere(Object pojo, Object exemplo) {
		try {
			for (java.beans.PropertyDescriptor pd : PropertyUtils.getPropertyDescriptors(exemplo)) {
				// The id is left to the key lookups, so an example is matched only on its other
				// readable properties.
				if (pd.getReadMethod() == null || "class".equals(pd.getName()) || "id".equals(pd.getName())) {
					continue;
				}
				Object valor = pd.getReadMethod().invoke(exemplo);
				// Null and collection values in the example act as wildcards, so an example with
				// every property null matches all entities. Primitive properties are never null,
				// so their defaults, such as 0, are compared.
				if (valor != null && !(valor instanceof Collection<?>) && !valor.equals(PropertyUtils.getProperty(pojo, pd.getName()))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			// Any reflection failure, such as the property being absent on the stored object,
			// counts as no match rather than an error.
			return false;
		}
	}

	@Override
	public List<Pojo> listaTodos() {
		// A copy is returned, so callers can change the list without touching the store.
		return new ArrayList<Pojo>(dados);
	}

	@Override
	public List<Pojo> listaPorCampo(String campo, Object valor) {
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo p : dados) {
			Object atual;
			try {
				atual = PropertyUtils.getProperty(p, campo);
			} catch (Exception e) {
				// An unreadable property counts as null, so such entities match a null valor.
				atual = null;
			}
			if (atual == null ? valor == null : atual.equals(valor)) {
				lista.add(p);
			}
		}
		return lista;
	}

	@Override
	public Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor) {
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		for (Pojo p : dados) {
			try {
				lista.add(new ChaveValorImpl<Object, Object>(PropertyUtils.getProperty(p, campoChave), PropertyUtils.getProperty(p, campoValor)));
			} catch (Exception e) {
				// One entity lacking either field fails the whole listing.
				throw new ConfigurationException("Campo inexistente: " + campoChave + " ou " + campoValor, e);
			}
		}
		return lista;
	}

	@Override
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The filter is ignored, as are the ordering arguments below.
		return paginador(listaTodos());
	}

	@Override
	public Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal) {
		return paginador(listaTodos());
	}

	private Paginator<Pojo> paginador(final List<Pojo> lista) {
		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				// The start is clamped into the list, as is the end. With 5 entities, start 4 and
				// page size 3, inicio is 4 and the end is min(7, 5) = 5, giving one item. A start
				// of 9 yields an empty page. The pages read the snapshot taken by listaTodos, so
				// later inclusions do not show.
				int inicio = Math.min(Math.max(posicaoInicial, 0), lista.size());
				return lista.subList(inicio, Math.min(inicio + tamanhoPagina, lista.size())).iterator();
			}

			@Override
			public int size() {
				return lista.size();
			}
		};
	}

	@Override
	public void flush() {
	}

	@Override
	public void desanexa(Object objeto) {
	}

	@Override
	public Pojo recarrega(Pojo pojo) {
		// Returns the stored instance itself, not a fresh copy, or null when it is not stored.
		return buscaPeloPojo(pojo);
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
	}

	@Override
	public <T> T deproxy(Object objeto, Class<T> classe) {
		return PersistentUtil.deproxy(objeto, classe);
	}

}
