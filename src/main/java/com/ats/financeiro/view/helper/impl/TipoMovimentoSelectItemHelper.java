/*
 * Turns stored keys back into TipoMovimento constants for ResourceSelectItemHelper, and passes the
 * inherited items through SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class TipoMovimentoSelectItemHelper extends ResourceSelectItemHelper<TipoMovimento> {

    private static final Logger logger = Logger.getLogger(TipoMovimentoSelectItemHelper.class);

    @Override
	protected TipoMovimento converteChave(String string) {
    	logger.debug("Entrando em converteChave("+string+")");
        if (NullUtil.isEmpty(string)) {
            return null;
        }
        return TipoMovimento.valueOf(string);
    }
    
    @Override
	public Collection<SelectItem> getItens() {
    	// Copying into an ArrayList lets the List cast below succeed whatever collection type the
    	// superclass returns.
    	Collection<SelectItem> novosItens = new ArrayList<SelectItem>();
    	novosItens.addAll(super.getItens());
    	return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) novosItens);
    }

}
