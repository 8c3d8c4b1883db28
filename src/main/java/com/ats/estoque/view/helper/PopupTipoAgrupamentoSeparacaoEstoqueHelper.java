/*
 * Exposes, as a popup, the TipoAgrupamentoSeparacaoEstoque chosen for stock separation and a
 * Boolean that tells whether the filters are printed.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.framework.view.helper.PopupHelper;

/**
 * Interface Popup Tipo de Agrupamento da Separação de Estoque
 */
public interface PopupTipoAgrupamentoSeparacaoEstoqueHelper extends PopupHelper {

	public TipoAgrupamentoSeparacaoEstoque getTipoAgrupamento();

	public Boolean getImprimeFiltros();

}
