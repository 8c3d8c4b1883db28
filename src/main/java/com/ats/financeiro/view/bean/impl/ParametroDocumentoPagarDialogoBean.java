/*
 * Dialog bean that exposes the ParametroContasPagar flags as plain view properties. Every getter
 * and setter reads or writes straight through to the injected parameter object, so the bean keeps
 * no copies and changes land directly on that object.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.config.ParametroContasPagar;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.ParametroDialogoBeanImpl;

public class ParametroDocumentoPagarDialogoBean extends ParametroDialogoBeanImpl {

	/**
	 * Must be injected through setParametroContasPagar before any flag accessor is used.
	 */
	private ParametroContasPagar parametroContasPagar;

	/**
	 * All flag accessors pass through this guard, so touching any property before the parameter is
	 * injected throws ConfigurationException rather than a NullPointerException.
	 */
	public ParametroContasPagar getParametroContasPagar() {
		if(parametroContasPagar == null){
			throw new ConfigurationException("Parâmetro de contas a pagar não foi configurado");
		}
		return parametroContasPagar;
	}

	public void setParametroContasPagar(ParametroContasPagar parametroContasPagar) {
		this.parametroContasPagar = parametroContasPagar;
	}

	public Boolean getInformarFilial() {
		return getParametroContasPagar().getInformarFilial();
	}

	public void setInformarFilial(Boolean informarFilial) {
		getParametroContasPagar().setInformarFilial(informarFilial);
	}

	public Boolean getInformarCarteira() {
		return getParametroContasPagar().getInformarCarteira();
	}

	public void setInformarCarteira(Boolean informarCarteira) {
		getParametroContasPagar().setInformarCarteira(informarCarteira);
	}

	public Boolean getInformarBanco() {
		return getParametroContasPagar().getInformarBanco();
	}

	public void setInformarBanco(Boolean informarBanco) {
		getParametroContasPagar().setInformarBanco(informarBanco);
	}
	
	public Boolean getEscolherMoeda(){
		return getParametroContasPagar().getEscolherMoeda();
	}
	
	public void setEscolherMoeda(Boolean escolherMoeda){
		getParametroContasPagar().setEscolherMoeda(escolherMoeda);
	}
}
