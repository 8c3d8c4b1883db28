/*
 * Holds the choices of a popup that asks how stock separation is grouped and whether filters are
 * printed. exibir resets both each time the popup opens: the grouping goes back to null and filter
 * printing back to true. Readers see those defaults until the user changes them.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.enumeration.TipoAgrupamentoSeparacaoEstoque;
import com.ats.estoque.view.helper.PopupTipoAgrupamentoSeparacaoEstoqueHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class PopupTipoAgrupamentoSeparacaoEstoqueHelperImpl extends AbstractPopupHelper implements PopupTipoAgrupamentoSeparacaoEstoqueHelper {

    private TipoAgrupamentoSeparacaoEstoque tipoAgrupamento;
    private Boolean imprimeFiltros;

    @Override
    public String exibir() {
        setTipoAgrupamento(null);
        setImprimeFiltros(true);
        return super.exibir();
    }


    @Override
    public TipoAgrupamentoSeparacaoEstoque getTipoAgrupamento() {
        return tipoAgrupamento;
    }

    public void setTipoAgrupamento(TipoAgrupamentoSeparacaoEstoque tipoAgrupamento) {
        this.tipoAgrupamento = tipoAgrupamento;
    }

    @Override
    public Boolean getImprimeFiltros() {
        return imprimeFiltros;
    }

    public void setImprimeFiltros(Boolean imprimeFiltros) {
        this.imprimeFiltros = imprimeFiltros;
    }

}
