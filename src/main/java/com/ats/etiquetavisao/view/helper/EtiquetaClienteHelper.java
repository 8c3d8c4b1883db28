/*
 * Declares the view contract for a client-label dialog: option lists for segment, classification,
 * state, city, route and seller filters, two actions without arguments, and access to the shared
 * dialog bean those actions work on.
 */
package com.ats.etiquetavisao.view.helper;

import com.ats.etiquetavisao.view.bean.Impl.EtiquetaClienteDialogoBeanImpl;

import java.util.List;

import javax.faces.model.SelectItem;

public interface EtiquetaClienteHelper {

	List<SelectItem> getListaSegmentos();

	List<SelectItem> getListaClassificacaoCliente();

	List<SelectItem> getListaEstado();

	List<SelectItem> getListaCidade();

	List<SelectItem> getListaRota();

	List<SelectItem> getListaVendedor();

	void informaTodos();

	void validaQuantidadePadrao();

	EtiquetaClienteDialogoBeanImpl getEtiquetaCliente();

	void setEtiquetaCliente(EtiquetaClienteDialogoBeanImpl etiquetaCliente);

}
