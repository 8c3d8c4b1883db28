/*
 * Declares the view contract for a product label dialog: option lists for group, subgroup, family,
 * manufacturer, brand and location, the shared dialog bean, and two argument-less actions on it.
 */
package com.ats.etiquetavisao.view.helper;

import com.ats.etiquetavisao.view.bean.Impl.EtiquetaProdutoDialogoBeanImpl;

import java.util.List;

import javax.faces.model.SelectItem;

public interface EtiquetaProdutoHelper {

	List<SelectItem> getListaGrupos();

	List<SelectItem> getListaSubGrupos();

	List<SelectItem> getListaFamilia();

	List<SelectItem> getListaFabricante();

	List<SelectItem> getListaMarca();

	List<SelectItem> getListaLocalizacao();

	EtiquetaProdutoDialogoBeanImpl getEtiquetaProduto();

	void setEtiquetaProduto(EtiquetaProdutoDialogoBeanImpl etiquetaProduto);

	void informaTodos();

	void validaQuantidadePadrao();

}
