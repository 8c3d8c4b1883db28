/*
 * An order offered to be linked to a card confirmation, with its card receivables as details.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * Master-detail holder with no logic: the order fields describe one order and detalhes holds its
 * card receivables, each wrapped in a Detalhe.
 */
public class DocumentoConciliacaoConfirmacaoMestreDetalhe implements Serializable {

	private static final long serialVersionUID = -9149043801449069594L;

	/**
	 * pedidoId is a Long and codigoPedido an Integer; both are stored, neither derived from the
	 * other.
	 */
	private Long pedidoId;
	private Integer codigoPedido;
	private Date dataPedido;
	private String nomePessoa;
	/**
	 * valorTotal is set as given, not summed from the details, so it may differ from their total.
	 */
	private Double valorTotal;
	/**
	 * Not initialised, so it is null until setDetalhes is called; the setter keeps the list passed
	 * in and the getter returns that same list.
	 */
	private List<Detalhe> detalhes;

	public Long getPedidoId() {
		return pedidoId;
	}

	public void setPedidoId(Long pedidoId) {
		this.pedidoId = pedidoId;
	}

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	public String getNomePessoa() {
		return nomePessoa;
	}

	public void setNomePessoa(String nomePessoa) {
		this.nomePessoa = nomePessoa;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	public List<Detalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<Detalhe> detalhes) {
		this.detalhes = detalhes;
	}

	/**
	 * One card receivable of the order.
	 */
	public static class Detalhe implements Serializable {

		private static final long serialVersionUID = 1672219883203826146L;

		private DocumentoReceber documento;

		public DocumentoReceber getDocumento() {
			return documento;
		}

		public void setDocumento(DocumentoReceber documento) {
			this.documento = documento;
		}
	}
}
