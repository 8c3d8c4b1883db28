/*
 * Selection of country, state and city on an address block.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cidade;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Country and state are plain strings, while the city is a Cidade with its name kept apart.
 */
public interface SelecaoCidadeHelper {

	String getPais();

	void setPais(String pais);

	String getEstado();

	void setEstado(String estado);

	Collection<SelectItem> getListaEstados();

	Cidade getCidade();

	void setCidade(Cidade cidade);

	String getNomeCidade();

	void setNomeCidade(String nome);

	/**
	 * Takes a plain Object, so no parent type is fixed.
	 */
	void setObjetoPai(Object objetoPai);

}
