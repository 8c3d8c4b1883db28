/*
 * A liquidation offered for reversal, whether it is selected, and whether other liquidations depend
 * on it.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

import java.io.Serializable;

public class EstornoLiquidacaoDocumento implements Serializable {

	private static final long serialVersionUID = 4861798978965358911L;

	private LiquidacaoDocumento liquidacao;
	private Boolean selecionado;
	private boolean possuiDependencia;

	public LiquidacaoDocumento getLiquidacao() {
		return liquidacao;
	}

	public void setLiquidacao(LiquidacaoDocumento liquidacao) {
		this.liquidacao = liquidacao;
	}

	public Boolean getSelecionado() {
		return selecionado;
	}

	public void setSelecionado(Boolean selecionado) {
		this.selecionado = selecionado;
	}

	public boolean isPossuiDependencia() {
		return possuiDependencia;
	}

	public void setPossuiDependencia(boolean possuiDependencia) {
		this.possuiDependencia = possuiDependencia;
	}

	/**
	 * Same as setLiquidacao, under the name the reversal screen uses.
	 */
	public void setLiquidacaoDocumento(LiquidacaoDocumento liquidacaoDocumento) {
		this.liquidacao = liquidacaoDocumento;
	}
}
