/*
 * Cheque totals of a person (count and value): cleared, returned and not cleared.
 */
package com.ats.basico.model.pojo.auxiliar;

import java.io.Serializable;

/**
 * Groups three TotalCheque values, each null until set; the class does not combine them or check
 * them against one another.
 */
public class InformacaoChequePessoaAux implements Serializable {

	private static final long serialVersionUID = 3239531419343803331L;

	/**
	 * Getters return the same TotalCheque instances held here, so changing a returned total
	 * through its setters changes this summary too.
	 */
	private TotalCheque totalChequesBaixados;
	private TotalCheque totalChequesDevolvidos;
	private TotalCheque totalChequesNaoBaixados;

	public TotalCheque getTotalChequesBaixados() {
		return totalChequesBaixados;
	}

	public void setTotalChequesBaixados(TotalCheque totalChequesBaixados) {
		this.totalChequesBaixados = totalChequesBaixados;
	}

	public TotalCheque getTotalChequesDevolvidos() {
		return totalChequesDevolvidos;
	}

	public void setTotalChequesDevolvidos(TotalCheque totalChequesDevolvidos) {
		this.totalChequesDevolvidos = totalChequesDevolvidos;
	}

	public TotalCheque getTotalChequesNaoBaixados() {
		return totalChequesNaoBaixados;
	}

	public void setTotalChequesNaoBaixados(TotalCheque totalChequesNaoBaixados) {
		this.totalChequesNaoBaixados = totalChequesNaoBaixados;
	}
}
