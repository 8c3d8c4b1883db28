/*
 * Gadget bean with no data or configuration of its own: every hook returns null, so it loads
 * nothing.
 */
package com.ats.dashboard.view.bean.impl;

public class SimplesGadgetBean<T, P> extends AbstractGadgetBean<T, P> {

	@Override
	public T carregaValor() {
		// não faz nada
		return null;
	}

	@Override
	public P criaParametro() {
		// não faz nada
		return null;
	}

	@Override
	public Class<P> getClasseParametro() {
		// não faz nada
		return null;
	}

}
