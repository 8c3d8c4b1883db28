/*
 * One document of a day of the cash flow: whether it is received or paid, whether it is a
 * post-dated cheque, the document, person, due date and open value.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

public class DetalheFluxoDeCaixa implements Serializable {

	private static final long serialVersionUID = -2481575558035809713L;

	private boolean receber;
	private boolean cheque;
	private String codigoDocumento;
	private String pessoa;
	private Date dataVencimento;
	private BigDecimal valor;

	public boolean isReceber() {
		return receber;
	}

	public void setReceber(boolean receber) {
		this.receber = receber;
	}

	public boolean isCheque() {
		return cheque;
	}

	public void setCheque(boolean cheque) {
		this.cheque = cheque;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public String getPessoa() {
		return pessoa;
	}

	public void setPessoa(String pessoa) {
		this.pessoa = pessoa;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public BigDecimal getValor() {
		return valor;
	}

	public void setValor(BigDecimal valor) {
		this.valor = valor;
	}
}
