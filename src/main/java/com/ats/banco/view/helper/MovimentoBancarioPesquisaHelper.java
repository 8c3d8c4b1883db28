/*
 * Search-helper contract, typed by a MovimentoBancarioFilter subtype, that supplies agencies as
 * select items.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.filtro.MovimentoBancarioFilter;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface MovimentoBancarioPesquisaHelper<Filtro extends MovimentoBancarioFilter> {
    public Collection<SelectItem> getAgencias();
}
