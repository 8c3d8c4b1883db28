/*
 * Holds the ReservaEstoqueDetalhe shown by a popup of related stock reservations; no method in
 * this class clears it, so the last value stays until it is replaced.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.ReservaEstoqueDetalhe;
import com.ats.estoque.view.helper.ReservaEstoqueRelacionadaPopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ReservaEstoqueRelacionadaPopupHelperImpl extends AbstractPopupHelper implements ReservaEstoqueRelacionadaPopupHelper {

    private ReservaEstoqueDetalhe reservaEstoqueDetalhe;

    public ReservaEstoqueDetalhe getReservaEstoqueDetalhe() {
        return reservaEstoqueDetalhe;
    }

    public void setReservaEstoqueDetalhe(ReservaEstoqueDetalhe reservaEstoqueDetalhe) {
        this.reservaEstoqueDetalhe = reservaEstoqueDetalhe;
    }

}
