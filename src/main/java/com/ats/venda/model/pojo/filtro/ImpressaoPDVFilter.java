/*
 * Identifies the order that is printed, how its references are shown ("refFabricante" prints the
 * maker's reference) and whether it goes straight to the printer; the inherited dados carry the
 * options of the print screen.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.impl.DynamicFilter;

public class ImpressaoPDVFilter extends DynamicFilter {

	private static final long serialVersionUID = 520815419943921790L;

	private Long idPedido;
	private String tipoReferenciaImpressao;
	private Boolean direto;

	public Long getIdPedido() {
		return idPedido;
	}

	public void setIdPedido(Long idPedido) {
		this.idPedido = idPedido;
	}

	public String getTipoReferenciaImpressao() {
		return tipoReferenciaImpressao;
	}

	public void setTipoReferenciaImpressao(String tipoReferenciaImpressao) {
		this.tipoReferenciaImpressao = tipoReferenciaImpressao;
	}

	public Boolean getDireto() {
		return direto;
	}

	public void setDireto(Boolean direto) {
		this.direto = direto;
	}
}
