/*
 * Turns a stored key back into an OrdenacaoRelFaturamento for a resource-backed select item.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.ResourceSelectItemHelper;
import com.ats.venda.model.pojo.filtro.enumeration.OrdenacaoRelFaturamento;

import org.apache.log4j.Logger;

@SuppressWarnings("serial")
public class OrdemRelFaturSelectItemHelper extends ResourceSelectItemHelper<OrdenacaoRelFaturamento> {

	private static final long serialVersionUID = -3320382037888711072L;

	private final static Logger logger = Logger.getLogger(OrdemRelFaturSelectItemHelper.class);

	@Override
	protected OrdenacaoRelFaturamento converteChave(String chave) {
		logger.debug("Entrando em converteChave(" + chave + ")");
		// A null or empty key maps to no selection; any other key goes to Enum.valueOf, which
		// throws IllegalArgumentException for a name that is not a constant.
		if (NullUtil.isEmpty(chave)) {
			return null;
		}
		return OrdenacaoRelFaturamento.valueOf(chave);
	}

}
