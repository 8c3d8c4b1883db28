/*
 * Overrides the inherited enumeration getter so that each read returns the parent's options run
 * through SelectItemUtil.normalizaOrdemDescricao.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.SimpleEnumerationSelectItemHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Esta classe é responsável por ordenar os itens por descrição.
 */
public class TipoSistemaOrdemServicoSelectItem extends SimpleEnumerationSelectItemHelper {

	/**
	 * Stays synchronized like the parent getter, so the ordering runs under the same lock.
	 */
	@Override
	public synchronized Collection<SelectItem> getItens() {
		return SelectItemUtil.normalizaOrdemDescricao(super.getItens());
	}	
}
