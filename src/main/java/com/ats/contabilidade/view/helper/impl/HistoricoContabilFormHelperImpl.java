/*
 * Prepares an accounting history entry in a maintenance dialog. It sets a default active flag for
 * display and saving, clears its fields, and tells the view which account fields apply to the
 * entry's nature.
 */
package com.ats.contabilidade.view.helper.impl;

import com.ats.basico.model.pojo.HistoricoContabil;
import com.ats.basico.model.pojo.enumeration.NaturezaHistoricoContabil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

@SuppressWarnings({"rawtypes"})
public class HistoricoContabilFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>,
		Pojo extends HistoricoContabil> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	// A missing active flag shows as true, but it is stored as false if it is still unset when
	// saved.
	public void processaParaExibicao() {
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
	}

	public void processaParaGravacao() {
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(false);
		}
	}

	// Clears both accounts along with the nature, so afterwards neither account field applies.
	public void limpa() {
		this.getPojo().setAtivo(null);
		this.getPojo().setContaCredito(null);
		this.getPojo().setContaDebito(null);
		this.getPojo().setHistorico(null);
		this.getPojo().setNatureza(null);
	}

	// True for CREDITO or INDIFERENTE; false when the nature is null or DEBITO.
	public boolean isContaCredito() {
		if (getPojo().getNatureza() != null && ((getPojo().getNatureza().equals(NaturezaHistoricoContabil.CREDITO)) || (this.getPojo().getNatureza().equals(NaturezaHistoricoContabil.INDIFERENTE)))) {
			return true;
		}
		return false;
	}

	// True for DEBITO or INDIFERENTE, so an INDIFERENTE entry enables both account fields.
	public boolean isContaDebito() {
		if (getPojo().getNatureza() != null && ((getPojo().getNatureza().equals(NaturezaHistoricoContabil.DEBITO)) || (this.getPojo().getNatureza().equals(NaturezaHistoricoContabil.INDIFERENTE)))) {
			return true;
		}
		return false;
	}
}
