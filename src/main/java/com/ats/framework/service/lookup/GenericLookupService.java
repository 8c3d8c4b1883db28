/*
 * Lookup of a field of a screen over a BO: by key it gives the entity whose key matches, by value
 * the entities whose description starts with the typed text. Each result becomes an entry of
 * the answer map from the entity's key field (campoChave) to its description (campoValor).
 * Subclasses change how the entities are searched by overriding buscaDadosChave and
 * buscaDadosValor.
 */
package com.ats.framework.service.lookup;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.bo.BO;

import java.io.Serializable;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import org.apache.commons.beanutils.PropertyUtils;

public class GenericLookupService<B extends BO<Pojo>, Pojo> implements LookupService, Serializable {

	private static final long serialVersionUID = -3284990140766575779L;

	private B bo;

	/** Propriedade das entidades que forma a chave das respostas. */
	private String campoChave = "id";

	/** Propriedade das entidades que forma a descrição das respostas. */
	private String campoValor = "descricao";

	@Override
	public Map<String, String> buscaPelaChave(String chave) {
		Pojo pojo = buscaDadosChave(chave);
		return montaMapa(pojo == null ? Collections.<Pojo> emptyList() : Collections.singletonList(pojo));
	}

	@Override
	public Map<String, String> buscaPeloValor(String valor) {
		return montaMapa(buscaDadosValor(valor));
	}

	/**
	 * @return a entidade com a chave, ou null
	 */
	protected Pojo buscaDadosChave(String chave) {
		return getBo().lookupPorChave(chave);
	}

	/**
	 * @return as entidades cuja descrição começa com o texto
	 */
	protected Collection<Pojo> buscaDadosValor(String valor) {
		return getBo().lookupPorValor(valor);
	}

	private Map<String, String> montaMapa(Collection<Pojo> dados) {
		Map<String, String> mapa = new LinkedHashMap<String, String>();
		if (dados != null) {
			for (Pojo pojo : dados) {
				if (pojo != null) {
					mapa.put(texto(pojo, getCampoChave()), texto(pojo, getCampoValor()));
				}
			}
		}
		return mapa;
	}

	private static String texto(Object pojo, String campo) {
		try {
			Object valor = PropertyUtils.getProperty(pojo, campo);
			return valor == null ? "" : valor.toString();
		} catch (Exception e) {
			throw new ConfigurationException("Campo " + campo + " inexistente em " + pojo.getClass().getName(), e);
		}
	}

	public B getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO do lookup não informado para " + getClass().getName());
		}
		return bo;
	}

	public void setBo(B bo) {
		this.bo = bo;
	}

	public String getCampoChave() {
		return campoChave;
	}

	public void setCampoChave(String campoChave) {
		this.campoChave = campoChave;
	}

	public String getCampoValor() {
		return campoValor;
	}

	public void setCampoValor(String campoValor) {
		this.campoValor = campoValor;
	}

}
