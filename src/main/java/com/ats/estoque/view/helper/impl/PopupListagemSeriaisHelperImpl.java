/*
 * Holds the serial numbers a listing popup shows. ocultar clears them before hiding, so the popup
 * never keeps a previous list between openings.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.view.helper.PopupListagemSeriaisHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

import java.util.Collection;

public class PopupListagemSeriaisHelperImpl extends AbstractPopupHelper implements PopupListagemSeriaisHelper {

    private Collection<String> series;

    @Override
    public Collection<String> getSeries() {
        return series;
    }

    @Override
    public void setSeries(Collection<String> series) {
        this.series = series;
    }

    @Override
    public String exibir() {
        return super.exibir();
    }

    @Override
    public String ocultar() {
        setSeries(null);
        return super.ocultar();
    }
}
