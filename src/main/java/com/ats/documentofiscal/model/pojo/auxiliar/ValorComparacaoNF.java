/*
 * One value of a ComparacaoNF: what the note informs, what was calculated and the difference.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class ValorComparacaoNF implements Serializable {

	private static final long serialVersionUID = -447653483326227603L;

	private BigDecimal informado;
	private BigDecimal calculado;

	public BigDecimal getInformado() {
		return informado;
	}

	public void setInformado(BigDecimal informado) {
		this.informado = informado;
	}

	public BigDecimal getCalculado() {
		return calculado;
	}

	public void setCalculado(BigDecimal calculado) {
		this.calculado = calculado;
	}

	/**
	 * Informed minus calculated; a missing side counts as zero.
	 */
	public BigDecimal getDiferenca() {
		return NullUtil.bigDecimalNotNull(informado).subtract(NullUtil.bigDecimalNotNull(calculado));
	}
}
