/*
 * In-memory BO for tests and tools that run without a database. Entities live in a list in
 * insertion order; inclui gives a Persistent without id the next id (1, 2, ...). Lookups compare
 * ids, and searches by example or field compare the properties with equals. Transactions, session
 * control and validation hooks do nothing; the text search answers every entity.
 */
package com.ats.framework.model.bo.mock;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.collection.Paginator;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.beanutils.PropertyUtils;

@SuppressWarnings("rawtypes")
public class MockBO<Pojo> implements BO<Pojo>, ExibicaoBO<Pojo>, FlushingBO, Serializable {

	private static final long serialVersionUID = -3716016958223536045L;

	/** Entidades guardadas. */
	private final List<Pojo> dados = new ArrayList<Pojo>();

	/** Último id atribuído. */
	private long ultimoId;

	@Override
	public void inclui(Pojo pojo) {
		if (pojo instanceof Persistent && ((Persistent) pojo).getId() == null) {
			((Persistent) pojo).setId(++ultimoId);
		}
		// The list is not checked for duplicates, so including the same object twice stores it
		// twice; an id already set is kept as is and does not advance ultimoId.
		dados.add(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		// Replaces the matching entry in place, keeping its position; an entity with no match is
		// included as new, and gets an id if it has none.
		int posicao = posicao(pojo);
		if (posicao >= 0) {
			dados.set(posicao, pojo);
		} else {
			inclui(pojo);
		}
	}

	@Override
	public boolean exclui(Pojo pojo) {
		int posicao = posicao(pojo);
		// Only the first match is removed.
		if (posicao < 0) {
			return false;
		}
		dados.remove(posicao);
		return true;
	}

	private int posicao(Pojo pojo) {
		for (int i = 0; i < dados.size(); i++) {
			Pojo p = dados.get(i);
			// Matches the same object, or any stored entity whose non-null id equals the given
			// one's; a stored entity without id matches only itself.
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
	public Pojo busca(Pojo pojo) {
		int posicao = posicao(pojo);
		return posicao < 0 ? null : dados.get(posicao);
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		for (Pojo p : dados) {
			// A null id finds nothing.
			if (id != null && id.equals(id(p))) {
				return p;
			}
		}
		return null;
	}

	@Override
	public Pojo recarrega(Pojo pojo) {
		// Hands back the stored instance, which may be another object with the same id.
		return busca(pojo);
	}

	@Override
	public boolean existe(Pojo pojo) {
		return posicao(pojo) >= 0;
	}

	@Override
	public Collection<Pojo> buscaTodos() {
		// A copy, so changes the caller makes to the returned list leave dados unchanged.
		return new ArrayList<Pojo>(dados);
	}

	/**
	 * The entities whose non-null properties equal those of the example (the id is ignored).
	 */
	@Override
	public Collection<Pojo> buscaPorExemplo(Pojo exemplo) {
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
				// Properties without getter, the class and the id never restrict the search.
				if (pd.getReadMethod() == null || "class".equals(pd.getName()) || "id".equals(pd.getName())) {
					continue;
				}
				Object valor = pd.getReadMethod().invoke(exemplo);
				// Null and collection values of the example match anything; any failure reading a
				// property makes the entity fail to match.
				if (valor != null && !(valor instanceof Collection<?>) && !valor.equals(PropertyUtils.getProperty(pojo, pd.getName()))) {
					return false;
				}
			}
			return true;
		} catch (Exception e) {
			return false;
		}
	}

	/**
	 * @return as entidades cujo campo tem o valor
	 */
	public List<Pojo> buscaPorCampo(String campo, Object valor) {
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo p : dados) {
			Object atual = propriedade(p, campo);
			// A property the entity lacks reads as null, so a null valor also matches entities
			// without that field.
			if (atual == null ? valor == null : atual.equals(valor)) {
				lista.add(p);
			}
		}
		return lista;
	}

	private static Object propriedade(Object pojo, String campo) {
		try {
			return PropertyUtils.getProperty(pojo, campo);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * Pesquisa textual: todas as entidades.
	 */
	public Paginator<Pojo> busca(SearchFilter filtro) {
		return paginador(new ArrayList<Pojo>(dados));
	}

	private Paginator<Pojo> paginador(final List<Pojo> lista) {
		return new Paginator<Pojo>() {
			@Override
			public Iterator<Pojo> page(int posicaoInicial, int tamanhoPagina) {
				// The start is clamped to 0..size and the end to size: with 5 entities, page(3,
				// 10) gives positions 3 and 4, page(-2, 2) gives 0 and 1.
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
	public Pojo lookupPorChave(String chave) {
		try {
			// The key is read as the id, trimmed: " 7 " finds id 7, a text that is not a number
			// finds nothing.
			return chave == null ? null : buscaPeloId(Long.valueOf(chave.trim()));
		} catch (NumberFormatException e) {
			return null;
		}
	}

	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		List<Pojo> lista = new ArrayList<Pojo>();
		for (Pojo p : dados) {
			// Case-insensitive prefix of toString; a null valor matches nothing.
			if (valor != null && String.valueOf(p).toUpperCase().startsWith(valor.toUpperCase())) {
				lista.add(p);
			}
		}
		return lista;
	}

	@Override
	public ChaveValor chaveValor(Pojo pojo) {
		// Key is the id (null when the entity has none), value its toString.
		return pojo == null ? null : new ChaveValorImpl<Object, Object>(id(pojo), String.valueOf(pojo));
	}

	@Override
	public Collection<ChaveValor> listaChaveValor() {
		Collection<ChaveValor> lista = new ArrayList<ChaveValor>();
		for (Pojo p : dados) {
			lista.add(new ChaveValorImpl<Object, Object>(id(p), String.valueOf(p)));
		}
		return lista;
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		return pojo;
	}

	@Override
	public boolean valida(Pojo pojo) {
		return true;
	}

	@Override
	public Pojo limpa(Pojo pojo) {
		// Clearing the id makes a later inclui give the entity a new one.
		if (pojo instanceof Persistent) {
			((Persistent) pojo).setId(null);
		}
		return pojo;
	}

	@Override
	public void inicializaPropriedade(Pojo pojo, String propriedade) {
	}

	@Override
	public void inicializaParaExibicao(Pojo pojo) {
	}

	@Override
	public void desanexa(Object objeto) {
	}

	@Override
	public <T> T deproxy(Object objeto, Class<T> classe) {
		// Unlike the other session hooks, this one still resolves the object through
		// PersistentUtil.
		return PersistentUtil.deproxy(objeto, classe);
	}

	@Override
	public void flush() {
	}

}
