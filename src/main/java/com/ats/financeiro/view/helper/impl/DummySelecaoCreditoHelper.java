/*
 * Implements SelecaoCreditoHelper without behaviour: every getter returns null, and every setter,
 * setBean and both processing methods do nothing, so no state is kept between calls.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.view.helper.SelecaoCreditoHelper;
import com.ats.framework.view.bean.DialogoBean;

import java.util.Collection;

public class DummySelecaoCreditoHelper implements SelecaoCreditoHelper {

	public Collection getSelecaoManual() {
		return null;
	}

	public String getSelecaoManualSerializada() {
		return null;
	}

	public Boolean getUsaSelecaoManual() {
		return null;
	}

	public Double getValorCredito() {
		return null;
	}

	public void setSelecaoManual(Collection selecaoManual) {
	}

	public void setSelecaoManualSerializada(String selecaoManualSerializada) {
		
	}

	public void setUsaSelecaoManual(Boolean usaSelecaoManual) {

	}

	public void setValorCredito(Double valor) {

	}

	/**
	 * Both processing hooks are empty, so calling them in any order has no effect.
	 */
	public void processaParaExibicao() {

	}

	public void processaParaGravacao() {

	}

	public void setBean(DialogoBean bean) {

	}

	public Pessoa getPessoa() {
		return null;
	}

	public Double getTotalSelecaoManual() {
		return null;
	}

	public Double getValor() {
		return null;
	}

	public void setValor(Double valor) {

	}

}
