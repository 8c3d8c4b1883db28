/*
 * Supplies the account-code mask by reading configMascara from an injected ContaContabilBO; the BO
 * must be set before getMascara is called.
 */
package com.ats.contabilidade.view.helper.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.contabilidade.view.helper.MascaraContaContabilHelper;
import com.ats.framework.exception.ConfigurationException;

public class MascaraContaContabilHelperImpl
		implements MascaraContaContabilHelper {
	private static final long serialVersionUID = -7921644481105262309L;

	private ContaContabilBO<ContaContabil> contaContabilBO;

	@Override
	public String getMascara() {
		return getContaContabilBO().configMascara();
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		// An unset BO raises ConfigurationException here instead of failing later with a
		// NullPointerException.
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta contabil não informado.");
		}
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
}
