/*
 * Offers the AlteraPrecoItem values as select items, plus a reduced list that leaves out TABELA.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.helper.impl.EnumerationSelectItemHelper;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;

import java.util.ArrayList;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class AlteraPrecoItemSelectItemHelper extends EnumerationSelectItemHelper<AlteraPrecoItem> {

	public Class<AlteraPrecoItem> getEnum() {
		return AlteraPrecoItem.class;
	}

	/**
	 * Builds a new list from the inherited items and keeps every item whose value is not
	 * AlteraPrecoItem.TABELA. The inherited collection is only iterated and is not modified.
	 */
	public Collection<SelectItem> getItensSempreNuncaParaMaior() {
		Collection<SelectItem> colecao = super.getItens();
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        
        for (SelectItem sI : colecao) {
            // Because the call is TABELA.equals, an item with a null value is kept and raises no
            // exception.
            if (!AlteraPrecoItem.TABELA.equals(sI.getValue())) {
                retorno.add(sI);
            }
        }
        
        return retorno;
	}
}
