/*
 * Origin of a receivable that an order's payment generated, as the origins query selects it: the
 * receivable id, the origin acronym, the customer, the payment form and the order kind and code.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.auxiliar.OrigemDocumentoFinanceiro;

public class OrigemDocumentoFinanceiroPedido extends OrigemDocumentoFinanceiro {

	private Long documentoId;
	private String siglaOrigem;
	private String codigoPessoa;
	private String nomePessoa;
	private Long formaPagamentoPedidoId;
	private Integer tipoPedido;
	private Integer codigoPedido;

	public Long getDocumentoId() {
		return documentoId;
	}

	public void setDocumentoId(Long documentoId) {
		this.documentoId = documentoId;
	}

	public String getSiglaOrigem() {
		return siglaOrigem;
	}

	public void setSiglaOrigem(String siglaOrigem) {
		this.siglaOrigem = siglaOrigem;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String codigoPessoa) {
		this.codigoPessoa = codigoPessoa;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public Long getFormaPagamentoPedidoId() {
		return formaPagamentoPedidoId;
	}

	public void setFormaPagamentoPedidoId(Long formaPagamentoPedidoId) {
		this.formaPagamentoPedidoId = formaPagamentoPedidoId;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
}
