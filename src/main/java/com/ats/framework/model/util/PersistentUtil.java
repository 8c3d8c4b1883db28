/*
 * Helpers for Persistent objects and the Hibernate proxies that stand for them. An object counts
 * as null when it is null or has no id (a form bound to an empty entity), and as new while it has
 * no positive id. Grids give the rows they add negative temporary ids, each one below the lowest
 * id of the collection, so rows can be told apart before they are saved. deproxy and inicializa
 * load what a lazy proxy or collection holds, which needs an open session.
 */
package com.ats.framework.model.util;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.ClassUtil;

import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.hibernate.Hibernate;
import org.hibernate.proxy.HibernateProxy;
import org.hibernate.proxy.HibernateProxyHelper;

public class PersistentUtil {

	private PersistentUtil() {
	}

	// ------------------------------------------------------------------------------------------
	// Proxies
	// ------------------------------------------------------------------------------------------

	/**
	 * The real object behind a proxy, loaded if needed and cast to the class given; any other
	 * object is only cast.
	 */
	public static <T> T deproxy(final Object objeto, final Class<T> classe) {
		if (objeto instanceof HibernateProxy) {
			return classe.cast(((HibernateProxy) objeto).getHibernateLazyInitializer().getImplementation());
		}
		return classe.cast(objeto);
	}

	/**
	 * Loads a lazy proxy or collection, so it can be read once the session is closed; null and
	 * loaded objects are returned as they are.
	 */
	public static <T> T inicializa(final T objeto) {
		if (objeto != null) {
			Hibernate.initialize(objeto);
		}
		return objeto;
	}

	public static boolean isProxy(final Object objeto) {
		return objeto instanceof HibernateProxy;
	}

	public static boolean isInitialized(final Object objeto) {
		return Hibernate.isInitialized(objeto);
	}

	/**
	 * Class of the object, or the class a proxy stands for, without loading the proxy.
	 */
	@SuppressWarnings("unchecked")
	public static <T> Class<? extends T> classe(final T objeto) {
		return objeto == null ? null : (Class<? extends T>) HibernateProxyHelper.getClassWithoutInitializingProxy(objeto);
	}

	// ------------------------------------------------------------------------------------------
	// Ids
	// ------------------------------------------------------------------------------------------

	public static boolean isNull(final Persistent objeto) {
		return objeto == null || objeto.getId() == null;
	}

	public static boolean isNovo(final Persistent objeto) {
		return objeto.getId() == null || objeto.getId().longValue() <= 0;
	}

	public static Long getId(final Persistent objeto) {
		return objeto == null ? null : objeto.getId();
	}

	/**
	 * The id, or null for an object that counts as null.
	 */
	public static Long nullOrId(final Persistent objeto) {
		return isNull(objeto) ? null : objeto.getId();
	}

	/**
	 * Ids of the objects, in their order and without repeats; objects without an id are skipped.
	 */
	public static Set<Long> coletaIds(final Iterable<? extends Persistent> objetos) {
		Set<Long> ids = new LinkedHashSet<Long>();
		if (objetos != null) {
			for (Persistent objeto : objetos) {
				if (!isNull(objeto)) {
					ids.add(objeto.getId());
				}
			}
		}
		return ids;
	}

	public static Set<Long> coletaIds(final Persistent[] objetos) {
		return coletaIds(objetos == null ? null : Arrays.asList(objetos));
	}

	/**
	 * The objects by id, in their order; objects without an id are skipped.
	 */
	public static <T extends Persistent> Map<Long, T> mapeiaPorId(final Iterable<T> objetos) {
		Map<Long, T> mapa = new LinkedHashMap<Long, T>();
		if (objetos != null) {
			for (T objeto : objetos) {
				if (!isNull(objeto)) {
					mapa.put(objeto.getId(), objeto);
				}
			}
		}
		return mapa;
	}

	/**
	 * Lowest id of the collection, or 0 when no element has an id. The elements are Persistent
	 * objects or other rows with a numeric id property.
	 */
	public static long minimoId(final Iterable<?> objetos) {
		Long minimo = null;
		if (objetos != null) {
			for (Object objeto : objetos) {
				Long id = idDe(objeto);
				if (id != null && (minimo == null || id < minimo)) {
					minimo = id;
				}
			}
		}
		return minimo == null ? 0L : minimo;
	}

	/**
	 * Next temporary id for a row added to the collection: one below both zero and the lowest id.
	 */
	public static long idTemporario(final Iterable<?> objetos) {
		return Math.min(0L, minimoId(objetos)) - 1L;
	}

	/**
	 * Gives each element without an id its own temporary id.
	 */
	public static void completaIdsTemporarios(final Collection<? extends Persistent> objetos) {
		if (objetos == null) {
			return;
		}
		long proximo = idTemporario(objetos);
		for (Persistent objeto : objetos) {
			if (objeto != null && objeto.getId() == null) {
				objeto.setId(proximo--);
			}
		}
	}

	/**
	 * Short description of the object, as its class name and id, such as "Filial#3".
	 */
	public static String toString(final Object objeto) {
		if (objeto == null) {
			return "null";
		}
		if (!(objeto instanceof Persistent)) {
			return objeto.toString();
		}
		return classe(objeto).getSimpleName() + "#" + ((Persistent) objeto).getId();
	}

	private static Long idDe(final Object objeto) {
		if (objeto == null) {
			return null;
		}
		Object id = objeto instanceof Persistent ? ((Persistent) objeto).getId() : ClassUtil.getValorPropriedade(objeto, "id");
		return id == null ? null : ((Number) id).longValue();
	}

}
