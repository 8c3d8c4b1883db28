/*
 * Drives the master-detail table of solutions for a cause by borrowing everything from a
 * PopupCausaSolucaoHelperImpl. The rows are the solucoes of that popup's current pojo, and the
 * bean is that popup's bean. Data entry and table editing are switched off whenever the popup
 * reports its data disabled; otherwise the parent class rules apply.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;

import java.util.Collection;

public class SolucaoMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Causa, PojoTabela extends CausaSolucaoBase>
		extends AbstractCausaSolucaoMestreDetalheHelperImpl<Bean, Pojo, PojoTabela> {

	private PopupCausaSolucaoHelperImpl<Causa> popupCausaSolucaoHelper;

	@Override
	public Collection<PojoTabela> getItens() {
		// Read on every call from the popup's current pojo, so the rows follow whichever cause the
		// popup holds at the time.
		return (Collection<PojoTabela>) getPopupCausaSolucaoHelper().getPojo().getSolucoes();
	}

	@Override
	public Bean getBean() {
		return (Bean) getPopupCausaSolucaoHelper().getBean();
	}

	@Override
	public boolean isDadosEnabled() {
		// The popup's state is checked first, so a disabled popup wins over anything the parent
		// class would allow.
		if (!getPopupCausaSolucaoHelper().getDadosEnabled()) {
			return false;
		}
		return super.isDadosEnabled();
	}

	public void resetaMestre() {
		// Exposes the parent's resetaMestreDetalhe under a public name.
		resetaMestreDetalhe();
	}

	@Override
	public boolean isTabelaEditavel() {
		if (!getPopupCausaSolucaoHelper().getDadosEnabled()) {
			return false;
		}
		return super.isTabelaEditavel();
	}

	@Override
	public int getDefaultMaximoLinhas() {
		// Tables show at most 15 rows by default.
		return 15;
	}

	public PopupCausaSolucaoHelperImpl<Causa> getPopupCausaSolucaoHelper() {
		// The popup must be injected before any other method runs, because every override goes
		// through this getter.
		if (popupCausaSolucaoHelper == null) {
			throw new ConfigurationException("Popup de causa não configurado.");
		}
		return popupCausaSolucaoHelper;
	}

	public void setPopupCausaSolucaoHelper(PopupCausaSolucaoHelperImpl<Causa> popupCausaSolucaoHelper) {
		this.popupCausaSolucaoHelper = popupCausaSolucaoHelper;
	}
}
