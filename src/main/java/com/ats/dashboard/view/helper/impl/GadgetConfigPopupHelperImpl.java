/*
 * Holds a config of type T and closes the popup, offering empty hooks that subclasses can
 * override.
 */
package com.ats.dashboard.view.helper.impl;

import com.ats.dashboard.view.helper.GadgetConfigPopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class GadgetConfigPopupHelperImpl<T> extends AbstractPopupHelper implements GadgetConfigPopupHelper<T> {

	private T config;

	public T getConfig() {
		return config;
	}

	public void setConfig(T config) {
		this.config = config;
	}

	/**
	 * The confirm hook runs before hiding; cancel skips it.
	 */
	public void confirmar() {
		executaConfirmacao();
		ocultar();
	}

	public void cancelar() {
		ocultar();
	}

	/**
	 * Both confirm and cancel close through here, so aposFechar runs after the superclass hide
	 * either way.
	 */
	public String ocultar() {
		String retorno = super.ocultar();
		aposFechar();
		return retorno;
	}

	protected void executaConfirmacao() {}

	protected void aposFechar() {}

}
