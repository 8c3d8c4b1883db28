/*
 * Read-only view properties for opening a cash register: two sub-register flags and the selectable
 * new sub-register items.
 */
package com.ats.venda.view.helper;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

public interface AberturaCaixaFormHelper {

    public boolean getDesativaSubCaixa();

    public boolean getPossuiSubCaixaNaAbertura();

    public ArrayList<SelectItem> getNovoSubCaixa();
}
