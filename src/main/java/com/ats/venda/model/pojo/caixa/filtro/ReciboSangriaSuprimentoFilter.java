/*
 * Identifies what the withdrawal/supply receipt prints: one movement, or all the movements of an
 * opening.
 */
package com.ats.venda.model.pojo.caixa.filtro;

import com.ats.framework.model.pojo.Filter;

public class ReciboSangriaSuprimentoFilter implements Filter {

	private static final long serialVersionUID = 555207284007938828L;

	private Long sangriaSuprimentoId;
	private Long aberturaId;

	public Long getSangriaSuprimentoId() {
		return sangriaSuprimentoId;
	}

	public void setSangriaSuprimentoId(Long sangriaSuprimentoId) {
		this.sangriaSuprimentoId = sangriaSuprimentoId;
	}

	public Long getAberturaId() {
		return aberturaId;
	}

	public void setAberturaId(Long aberturaId) {
		this.aberturaId = aberturaId;
	}
}
