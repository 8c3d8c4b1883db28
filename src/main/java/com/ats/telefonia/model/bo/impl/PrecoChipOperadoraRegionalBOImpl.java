/*
 * Business object of the SIM card prices of the carriers per regional; one price per carrier,
 * regional and start date.
 */
package com.ats.telefonia.model.bo.impl;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.enumeration.RegionalTelefonia;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;
import com.ats.telefonia.model.bo.PrecoChipOperadoraRegionalBO;
import com.ats.telefoniapojo.model.pojo.PrecoChipOperadoraRegional;

import java.util.Date;

public class PrecoChipOperadoraRegionalBOImpl<Pojo extends PrecoChipOperadoraRegional> extends GenericBO<Pojo, Long> implements PrecoChipOperadoraRegionalBO<Pojo> {

	private static final long serialVersionUID = 1L;

	/**
	 * Reads every price with exactly this start date, then returns true at the first one whose
	 * carrier matches under nullEquals and whose regional is the same constant. Example: carrier X
	 * at regional R on the same date gives true; carrier X at another regional gives false.
	 */
	@Override
	public boolean validaSeExisteChipCadastrado(Date dataVigencia, Fornecedor operadora, RegionalTelefonia regional) {
		for (Pojo preco : NullUtil.listNotNull(buscaPorCampo("dataVigencia", dataVigencia))) {
			// The regional is compared by identity, which for an enum constant is the same as
			// equality.
			if (NullUtil.nullEquals(preco.getOperadora(), operadora) && preco.getRegionalTelefonia() == regional) {
				return true;
			}
		}
		return false;
	}
}
