/*
 * Declares the view contract for a product-part label dialog: option lists for group, subgroup,
 * family, manufacturer, brand and location, the shared dialog bean, and the informaTodos and
 * validaQuantidadePadrao actions.
 */
package com.ats.etiquetavisao.view.helper;

import com.ats.etiquetavisao.view.bean.Impl.EtiquetaParteProdutoDialogoBeanImpl;

import java.util.List;

import javax.faces.model.SelectItem;

public interface EtiquetaParteProdutoHelper {

	List<SelectItem> getListaGrupos();

	List<SelectItem> getListaSubGrupos();

	List<SelectItem> getListaFamilia();

	List<SelectItem> getListaFabricante();

	List<SelectItem> getListaMarca();

	List<SelectItem> getListaLocalizacao();

	EtiquetaParteProdutoDialogoBeanImpl getEtiquetaParteProduto();

	void setEtiquetaParteProduto(EtiquetaParteProdutoDialogoBeanImpl etiquetaParteProduto);

	void informaTodos();

	void validaQuantidadePadrao();

}
