/*
 * Cheque totals of a person: cleared, returned and not cleared.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;

public class InformacaoChequePessoaAux implements Serializable {

	private static final long serialVersionUID = 3239531419343803331L;

	private BigDecimal totalChequesBaixados;
	private BigDecimal totalChequesDevolvidos;
	private BigDecimal totalChequesNaoBaixados;

	public BigDecimal getTotalChequesBaixados() {
		return totalChequesBaixados;
	}

	public void setTotalChequesBaixados(BigDecimal totalChequesBaixados) {
		this.totalChequesBaixados = totalChequesBaixados;
	}

	public BigDecimal getTotalChequesDevolvidos() {
		return totalChequesDevolvidos;
	}

	public void setTotalChequesDevolvidos(BigDecimal totalChequesDevolvidos) {
		this.totalChequesDevolvidos = totalChequesDevolvidos;
	}

	public BigDecimal getTotalChequesNaoBaixados() {
		return totalChequesNaoBaixados;
	}

	public void setTotalChequesNaoBaixados(BigDecimal totalChequesNaoBaixados) {
		this.totalChequesNaoBaixados = totalChequesNaoBaixados;
	}
}
