/*
 * Business object for bank accounts: the account is found by the codes of its bank and agency and
 * its own number.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.ContaBancariaBO;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

public class ContaBancariaBOImpl<Pojo extends ContaBancaria> extends GenericBO<Pojo, Long> implements ContaBancariaBO<Pojo> {

	private static final long serialVersionUID = 6420119305737745561L;

	public ContaBancariaBOImpl() {
		setCampoLookupValor("numero");
	}

	@Override
	public Pojo buscaPeloCodigo(String banco, String agencia, String conta) {
		if (NullUtil.isEmpty(conta)) {
			return null;
		}
		// Only the account number goes to the query; agency and bank are checked in memory against
		// the trimmed arguments, with a null argument compared as "". Accounts with no agency or
		// bank are skipped, and the first full match is returned, e.g. ("341", "1234", "5678")
		// needs bank code 341 and agency code 1234.
		for (Pojo contaBancaria : buscaPorCampo("numero", conta.trim())) {
			if (contaBancaria.getAgenciaBancaria() != null
					&& NullUtil.stringNotNull(agencia).trim().equals(contaBancaria.getAgenciaBancaria().getCodigo())
					&& contaBancaria.getAgenciaBancaria().getBanco() != null
					&& NullUtil.stringNotNull(banco).trim().equals(contaBancaria.getAgenciaBancaria().getBanco().getCodigo())) {
				return contaBancaria;
			}
		}
		return null;
	}

}
