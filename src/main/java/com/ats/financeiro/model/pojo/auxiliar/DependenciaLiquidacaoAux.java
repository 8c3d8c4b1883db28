/*
 * A document that keeps a liquidation from being reversed, with the number of the later
 * liquidation that depends on it.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;

import java.io.Serializable;

public class DependenciaLiquidacaoAux implements Serializable {

	private static final long serialVersionUID = 6494945567468435976L;

	private Documento documento;
	private String numeroLiquidacao;

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public String getNumeroLiquidacao() {
		return numeroLiquidacao;
	}

	public void setNumeroLiquidacao(String numeroLiquidacao) {
		this.numeroLiquidacao = numeroLiquidacao;
	}
}
