/*
 * Search filter of customers; usandoAvancado switches to the advanced filter.
 */
package com.ats.basico.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.SearchFilterImpl;

/**
 * Pairs a set of advanced criteria, an EtiquetaClienteFilter, with a flag that tells whether to
 * use them.
 */
public class ClienteSearchFilter extends SearchFilterImpl {

	private static final long serialVersionUID = -3818374881874659895L;

	private EtiquetaClienteFilter avancado;
	/**
	 * Primitive boolean that defaults to false. A new filter therefore reports false from
	 * isUsandoAvancado until setUsandoAvancado(true) is called, even if avancado has been set.
	 */
	private boolean usandoAvancado;

	public EtiquetaClienteFilter getAvancado() {
		return avancado;
	}

	public void setAvancado(EtiquetaClienteFilter avancado) {
		this.avancado = avancado;
	}

	public boolean isUsandoAvancado() {
		return usandoAvancado;
	}

	public void setUsandoAvancado(boolean usandoAvancado) {
		this.usandoAvancado = usandoAvancado;
	}
}
