/*
 * Operation on financial documents: whether the cash account and the cost centre of the document
 * are always, never or optionally informed.
 */
package com.ats.financeiro.model.pojo;

import com.ats.financeiro.model.pojo.enumeration.TipoConfirmacao;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

@Entity
public class OperacaoDocumento extends Operacao {

	private static final long serialVersionUID = 2186863861421122400L;

	private TipoConfirmacao informarContaCaixa;
	private TipoConfirmacao informarCentroCusto;

	@Enumerated(EnumType.ORDINAL)
	@Column
	public TipoConfirmacao getInformarContaCaixa() {
		return informarContaCaixa;
	}

	public void setInformarContaCaixa(TipoConfirmacao informarContaCaixa) {
		this.informarContaCaixa = informarContaCaixa;
	}

	@Enumerated(EnumType.ORDINAL)
	@Column
	public TipoConfirmacao getInformarCentroCusto() {
		return informarCentroCusto;
	}

	public void setInformarCentroCusto(TipoConfirmacao informarCentroCusto) {
		this.informarCentroCusto = informarCentroCusto;
	}
}
