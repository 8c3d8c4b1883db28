/*
 * What the simple liquidation screen edits for one document: the document, the payment date, the
 * form of payment used, the value paid and the interest, fine, discount and other additions. It is
 * not stored; saving it produces the liquidation of the document.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.FormaLiquidacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

public class LiquidacaoDocumentoSimples extends PersistentImpl {

	private static final long serialVersionUID = 6947580383239125146L;

	private Documento documento;
	private Date dataPagamento;
	private FormaLiquidacao formaLiquidacao;
	private Double valorPagamento;
	private Double valorJuros;
	private Double valorMulta;
	private Double valorDesconto;
	private Double outrosAcrescimos;

	public Documento getDocumento() {
		return documento;
	}

	public void setDocumento(Documento documento) {
		this.documento = documento;
	}

	public Date getDataPagamento() {
		return dataPagamento;
	}

	public void setDataPagamento(Date dataPagamento) {
		this.dataPagamento = dataPagamento;
	}

	public FormaLiquidacao getFormaLiquidacao() {
		return formaLiquidacao;
	}

	public void setFormaLiquidacao(FormaLiquidacao formaLiquidacao) {
		this.formaLiquidacao = formaLiquidacao;
	}

	public Double getValorPagamento() {
		return valorPagamento;
	}

	public void setValorPagamento(Double valorPagamento) {
		this.valorPagamento = valorPagamento;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double valorJuros) {
		this.valorJuros = valorJuros;
	}

	public Double getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Double valorMulta) {
		this.valorMulta = valorMulta;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double valorDesconto) {
		this.valorDesconto = valorDesconto;
	}

	public Double getOutrosAcrescimos() {
		return outrosAcrescimos;
	}

	public void setOutrosAcrescimos(Double outrosAcrescimos) {
		this.outrosAcrescimos = outrosAcrescimos;
	}
}
