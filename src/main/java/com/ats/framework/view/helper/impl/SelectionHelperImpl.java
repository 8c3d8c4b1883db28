/*
 * SelectionHelper over a BO: the code typed by the user is looked up through the BO's lookup key,
 * and the code and description shown for an object are the key and value the BO gives for it.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.view.helper.SelectionHelper;

import java.io.Serializable;

/**
 * Seleção de objetos por código, pelo lookup de um BO.
 *
 * @param <T> Tipo dos objetos selecionados.
 */
public class SelectionHelperImpl<T> implements SelectionHelper<T>, Serializable {

	private static final long serialVersionUID = -1690322934532816544L;

	private BO<T> bo;

	@Override
	public T buscaPeloCodigo(String codigo) {
		return getBo().lookupPorChave(codigo);
	}

	@Override
	public String getCodigo(T objeto) {
		ChaveValor par = objeto == null ? null : getBo().chaveValor(objeto);
		return par == null || par.getChave() == null ? null : par.getChave().toString();
	}

	@Override
	public String getDescricao(T objeto) {
		ChaveValor par = objeto == null ? null : getBo().chaveValor(objeto);
		return par == null || par.getValor() == null ? null : par.getValor().toString();
	}

	public BO<T> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO da seleção não informado.");
		}
		return bo;
	}

	public void setBo(BO<T> bo) {
		this.bo = bo;
	}
}
