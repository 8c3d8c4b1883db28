/*
 * Incoming fiscal document of a branch: entry date and hour, the incoming operation, the purchase
 * order it fulfils, whether its payables were generated (faturado) and the lots of notes that
 * received it. The kinds of incoming document (own issue, goods purchase, transport) extend it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.documentofiscal.model.pojo.liberacao.LiberacaoNota;
import com.ats.financeiro.model.pojo.OperacaoEntrada;

import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Entity
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
public class DocumentoEntrada extends DocumentoFiscalItem<OperacaoEntrada> {

	private static final long serialVersionUID = -44502670216757841L;

	private Date dataEntrada;
	private String horaEntrada;
	private OrdemCompra ordemCompra;
	private Boolean faturado;
	private LiberacaoNota autorizacaoPagamento;

	@Temporal(TemporalType.DATE)
	public Date getDataEntrada() {
		return dataEntrada;
	}

	public void setDataEntrada(Date dataEntrada) {
		this.dataEntrada = dataEntrada;
	}

	@Column(length = 5)
	public String getHoraEntrada() {
		return horaEntrada;
	}

	public void setHoraEntrada(String horaEntrada) {
		this.horaEntrada = horaEntrada;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public OrdemCompra getOrdemCompra() {
		return ordemCompra;
	}

	public void setOrdemCompra(OrdemCompra ordemCompra) {
		this.ordemCompra = ordemCompra;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	/**
	 * Remote release that authorized the payment of the document, when one was needed.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public LiberacaoNota getAutorizacaoPagamento() {
		return autorizacaoPagamento;
	}

	public void setAutorizacaoPagamento(LiberacaoNota autorizacaoPagamento) {
		this.autorizacaoPagamento = autorizacaoPagamento;
	}
}
