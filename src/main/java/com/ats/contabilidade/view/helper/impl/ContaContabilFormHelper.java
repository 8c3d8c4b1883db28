/*
 * Prepares an accounting account in a maintenance dialog for display and for saving, and can clear
 * its fields. Display fills in defaults and applies the mask from the injected ContaContabilBO to
 * the code. Saving only fills in a missing active flag. The BO must be set before getConfigMascara
 * or processaParaExibicao run.
 */
package com.ats.contabilidade.view.helper.impl;

import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaContaContabil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

@SuppressWarnings("rawtypes")
public class ContaContabilFormHelper<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends ContaContabil> extends AbstractFormHelper<Bean, Pojo> implements
		LimpavelHelper {

	/**
	 * Injected through the setter; the getter throws ConfigurationException while it is null.
	 */
	private ContaContabilBO<ContaContabil> contaContabilBO;

	public String getConfigMascara() {
		return this.getContaContabilBO().configMascara();
	}

	/**
	 * Ignores its argument, because the mask is always read from the BO.
	 */
	public void setConfigMascara(String configMascara) {
	}

	@Override
	public void processaParaExibicao() {
		// A new record starts active and with CREDITO nature.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
		if (getPojo().getNatureza() == null) {
			getPojo().setNatureza(NaturezaContaContabil.CREDITO);
		}
		// Masks the code each time the form is shown; the BO decides how a code is formatted.
		getPojo().setCodigo(getContaContabilBO().adicionaMascaraContaContabil(getPojo().getCodigo()));
	}

	@Override
	public void processaParaGravacao() {
		// An unset active flag is saved as false, while display shows it as true.
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(false);
		}
	}

	/**
	 * Resets the editable fields to null, so the next display fills in the defaults again.
	 */
	public void limpa() {
		getPojo().setAtivo(null);
		getPojo().setCodigo(null);
		getPojo().setCodigoReduzido(null);
		getPojo().setDescricao(null);
		getPojo().setNatureza(null);
		getPojo().setNivel(null);
	}

	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta contabil não informado.");
		}
		return contaContabilBO;
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
}
