/*
 * Supplies the CFOP options of a select box: every CFOP the CFOP BO returns, as the code with its
 * description, sorted by description. Subclasses narrow the list by overriding getCfops.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.CFOPBO;
import com.ats.basico.model.pojo.CFOP;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.SelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CFOPSelectItemHelperImpl<Pojo extends CFOP> implements SelectItemHelper {

	private static final long serialVersionUID = -1457640307452398826L;

	private CFOPBO<CFOP> cfopBO;

	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (CFOP cfop : NullUtil.collectionNotNull(getCfops())) {
			String descricao = NullUtil.isEmpty(cfop.getDescricao()) ? cfop.getCfop() : cfop.getCfop() + " - " + cfop.getDescricao();
			retorno.add(new SelectItem(cfop.getCfop(), descricao));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}

	/**
	 * CFOPs oferecidos; por padrão, todos.
	 */
	@SuppressWarnings("unchecked")
	public Collection<CFOP> getCfops() {
		return (Collection<CFOP>) (Collection<?>) getCfopBO().buscaTodos();
	}

	public CFOPBO<CFOP> getCfopBO() {
		if (cfopBO == null) {
			throw new ConfigurationException("BO de CFOP não informado.");
		}
		return cfopBO;
	}

	public void setCfopBO(CFOPBO<CFOP> cfopBO) {
		this.cfopBO = cfopBO;
	}
}
