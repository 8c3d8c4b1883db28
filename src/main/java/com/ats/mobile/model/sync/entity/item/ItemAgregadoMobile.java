/*
 * Links items through two lists of ids, itensOrigem and itensDestino, holding Long values rather
 * than ItemMobile objects. Both lists are stored and returned as given, with no copy or null
 * check.
 */
package com.ats.mobile.model.sync.entity.item;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;

import java.util.List;

public class ItemAgregadoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = -6656675817134369372L;
	private List<Long> itensOrigem;
	private List<Long> itensDestino;
	
    public List<Long> getItensOrigem() {
        return itensOrigem;
    }

    public void setItensOrigem(List<Long> itensOrigem) {
        this.itensOrigem = itensOrigem;
    }
    
    public List<Long> getItensDestino() {
        return itensDestino;
    }

    public void setItensDestino(List<Long> itensDestino) {
        this.itensDestino = itensDestino;
    }
}
