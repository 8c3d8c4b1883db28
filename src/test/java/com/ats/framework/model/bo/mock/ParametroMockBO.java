/*
 * In-memory ParametroBO for tests and tools without a database: values are kept as given, per
 * key and branch, and read back unchanged (a value of another type than asked reads as null).
 */
package com.ats.framework.model.bo.mock;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.Parametro;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class ParametroMockBO implements ParametroBO<Parametro>, Serializable {

	private static final long serialVersionUID = 2180522307893549154L;

	/** Valores por filial (null para os globais) e chave. */
	private final Map<Long, Map<String, Object>> valores = new HashMap<Long, Map<String, Object>>();

	@Override
	public Boolean getParametroLogico(String chave) {
		// This reads the global map (the null branch) and returns only a stored Boolean, so a
		// stored string "true" reads as null.
		return get(null, chave, Boolean.class);
	}

	@Override
	public Integer getParametroInteiro(String chave) {
		// Any Number is accepted and narrowed, so a stored 3.9 reads as 3.
		Number n = get(null, chave, Number.class);
		return n == null ? null : n.intValue();
	}

	@Override
	public Double getParametroNumerico(String chave) {
		Number n = get(null, chave, Number.class);
		return n == null ? null : n.doubleValue();
	}

	@Override
	public <E extends Enum<E>> E getParametroEnumerado(String chave, Class<E> classe) {
		return get(null, chave, classe);
	}

	@Override
	public <T> T getParametroPersistent(Long idFilial, String chave, Class<T> classe, BO<T> bo) {
		// This reads only the branch's own map and does not fall back to the global values.
		Object valor = mapa(idFilial).get(chave);
		if (classe.isInstance(valor)) {
			return classe.cast(valor);
		}
		// A stored Persistent that is not of the asked class is reloaded through the BO by its id;
		// without a BO it reads as null.
		if (valor instanceof Persistent && bo != null) {
			return classe.cast(bo.buscaPeloId(((Persistent) valor).getId()));
		}
		return null;
	}

	@Override
	public void setParametro(String chave, Object valor) {
		setParametro(null, chave, valor);
	}

	@Override
	public void setParametro(Long idFilial, String chave, Object valor) {
		// This replaces any earlier value under the key, and storing null makes the key read the
		// same as an absent one.
		mapa(idFilial).put(chave, valor);
	}

	private <T> T get(Long idFilial, String chave, Class<T> classe) {
		Object valor = mapa(idFilial).get(chave);
		return classe.isInstance(valor) ? classe.cast(valor) : null;
	}

	private Map<String, Object> mapa(Long idFilial) {
		// HashMap accepts a null key, which holds the global values, and each branch map is
		// created on first use, by reads as well as writes.
		Map<String, Object> mapa = valores.get(idFilial);
		if (mapa == null) {
			mapa = new HashMap<String, Object>();
			valores.put(idFilial, mapa);
		}
		return mapa;
	}

}
