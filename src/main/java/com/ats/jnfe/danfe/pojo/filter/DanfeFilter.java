/*
 * Criteria of the printing of the DANFE of exit documents: the document (or its product and service
 * notes, when it was split), the order it came from, whether it bills several orders, the kind of
 * items printed and whether the billing is being cancelled.
 */
package com.ats.jnfe.danfe.pojo.filter;

import com.ats.basico.model.pojo.enumeration.TipoItemNotaEletronica;

import java.io.Serializable;

public class DanfeFilter implements Serializable {

	private static final long serialVersionUID = -3155939805475659316L;

	private Long documentoSaidaId;
	private Long documentoSaidaProdutoId;
	private Long documentoSaidaServicoId;
	private Long pedidoId;
	private Boolean notaVariosPedidos;
	private TipoItemNotaEletronica tipoItemNotaEletronica;
	private boolean cancelamentoFaturamento;

	public Long getDocumentoSaidaId() {
		return documentoSaidaId;
	}

	public void setDocumentoSaidaId(final Long documentoSaidaId) {
		this.documentoSaidaId = documentoSaidaId;
	}

	public Long getDocumentoSaidaProdutoId() {
		return documentoSaidaProdutoId;
	}

	public void setDocumentoSaidaProdutoId(final Long documentoSaidaProdutoId) {
		this.documentoSaidaProdutoId = documentoSaidaProdutoId;
	}

	public Long getDocumentoSaidaServicoId() {
		return documentoSaidaServicoId;
	}

	public void setDocumentoSaidaServicoId(final Long documentoSaidaServicoId) {
		this.documentoSaidaServicoId = documentoSaidaServicoId;
	}

	public Long getPedidoId() {
		return pedidoId;
	}

	public void setPedidoId(final Long pedidoId) {
		this.pedidoId = pedidoId;
	}

	public Boolean getNotaVariosPedidos() {
		return notaVariosPedidos;
	}

	public void setNotaVariosPedidos(final Boolean notaVariosPedidos) {
		this.notaVariosPedidos = notaVariosPedidos;
	}

	public TipoItemNotaEletronica getTipoItemNotaEletronica() {
		return tipoItemNotaEletronica;
	}

	public void setTipoItemNotaEletronica(final TipoItemNotaEletronica tipoItemNotaEletronica) {
		this.tipoItemNotaEletronica = tipoItemNotaEletronica;
	}

	public boolean getCancelamentoFaturamento() {
		return cancelamentoFaturamento;
	}

	public void setCancelamentoFaturamento(final boolean cancelamentoFaturamento) {
		this.cancelamentoFaturamento = cancelamentoFaturamento;
	}
}
