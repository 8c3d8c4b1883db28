/*
 * Outgoing fiscal document (NF-e, NFC-e, NFS-e or a printed note) issued from one or more orders:
 * exit date and hour, the outgoing operation, the orders it invoices, the closing that billed
 * it, the PIS/COFINS/CSLL withholding over other notes and the data that the electronic services
 * of the city need.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.auxiliar.DocumentoEncerramentoSaida;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Mapped in its own table, joined to the DocumentoFiscal row through the inherited JOINED
 * strategy; the inherited operacao column here refers to OperacaoSaida, so only outgoing
 * operations fit it.
 */
@Entity
public class DocumentoSaida extends DocumentoFiscalItem<OperacaoSaida> implements DocumentoEncerramentoSaida {

	private static final long serialVersionUID = 331807268157269859L;

	/**
	 * Stored as a date only, so any time of day set on this Date is dropped on save; the hour is
	 * kept apart in horaSaida.
	 */
	private Date dataSaida;
	private String horaSaida;
	private Set<DoctoPedidoDevolucao> pedidos;
	private EncerramentoDocumentoSaida encerramento;
	private MovimentoDocumento movimentoDocumento;
	private String numPedidoClie;
	private Long idNotaAdevolver;
	private String dadoAdicionalNF;
	private String portalFiscalPrefeitura;
	private Boolean servicoPrestadoMunicipioFilial;
	private Boolean pisCofinsCsllRetidoFonte;
	private Collection<DocumentoSaida> notasRetencaoPisCofinsCsll;

	@Temporal(TemporalType.DATE)
	public Date getDataSaida() {
		return dataSaida;
	}

	public void setDataSaida(Date dataSaida) {
		this.dataSaida = dataSaida;
	}

	/**
	 * Five characters hold an hour written as 14:30, with no seconds.
	 */
	@Column(length = 5)
	public String getHoraSaida() {
		return horaSaida;
	}

	public void setHoraSaida(String horaSaida) {
		this.horaSaida = horaSaida;
	}

	/**
	 * Lazy many-to-many through DocumentoSaida_Pedido. One note can invoice several orders and one
	 * order can appear on several notes, and the Set keeps an order from being added twice in
	 * memory. Reading it needs an open session.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "DocumentoSaida_Pedido")
	public Set<DoctoPedidoDevolucao> getPedidos() {
		return pedidos;
	}

	public void setPedidos(Set<DoctoPedidoDevolucao> pedidos) {
		this.pedidos = pedidos;
	}

	/**
	 * This side holds the foreign key; EncerramentoDocumentoSaida.documentos is only its mappedBy
	 * mirror. To link a note to a closing, set it here: adding the note to the closing's set alone
	 * stores nothing. Saving the note also saves a new closing through the cascade.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public EncerramentoDocumentoSaida getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(EncerramentoDocumentoSaida encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * There is no cascade, so the movement must already be persistent when the note is saved.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MovimentoDocumento getMovimentoDocumento() {
		return movimentoDocumento;
	}

	public void setMovimentoDocumento(MovimentoDocumento movimentoDocumento) {
		this.movimentoDocumento = movimentoDocumento;
	}

	@Column(length = 60)
	public String getNumPedidoClie() {
		return numPedidoClie;
	}

	public void setNumPedidoClie(String numPedidoClie) {
		this.numPedidoClie = numPedidoClie;
	}

	/**
	 * Plain number column, not an association: Hibernate loads no note from it and the database
	 * keeps no key to it.
	 */
	public Long getIdNotaAdevolver() {
		return idNotaAdevolver;
	}

	public void setIdNotaAdevolver(Long idNotaAdevolver) {
		this.idNotaAdevolver = idNotaAdevolver;
	}

	@Column(length = 4000)
	public String getDadoAdicionalNF() {
		return dadoAdicionalNF;
	}

	public void setDadoAdicionalNF(String dadoAdicionalNF) {
		this.dadoAdicionalNF = dadoAdicionalNF;
	}

	@Column(length = 100)
	public String getPortalFiscalPrefeitura() {
		return portalFiscalPrefeitura;
	}

	public void setPortalFiscalPrefeitura(String portalFiscalPrefeitura) {
		this.portalFiscalPrefeitura = portalFiscalPrefeitura;
	}

	/**
	 * A wrapper Boolean that may be null; unlike cancelada there is no primitive reader, so
	 * callers must handle null themselves.
	 */
	public Boolean getServicoPrestadoMunicipioFilial() {
		return servicoPrestadoMunicipioFilial;
	}

	public void setServicoPrestadoMunicipioFilial(Boolean servicoPrestadoMunicipioFilial) {
		this.servicoPrestadoMunicipioFilial = servicoPrestadoMunicipioFilial;
	}

	public Boolean getPisCofinsCsllRetidoFonte() {
		return pisCofinsCsllRetidoFonte;
	}

	public void setPisCofinsCsllRetidoFonte(Boolean pisCofinsCsllRetidoFonte) {
		this.pisCofinsCsllRetidoFonte = pisCofinsCsllRetidoFonte;
	}

	/**
	 * Self-reference between outgoing notes. documentoSaida_id holds this note and notaRetida_id
	 * holds the other, and the explicit names tell the two DocumentoSaida columns apart. A
	 * Collection, not a Set, so duplicates are not rejected in memory.
	 */
	@ManyToMany(fetch = FetchType.LAZY)
	@JoinTable(name = "DocumentoSaida_RetencaoPisCofinsCsll", joinColumns = @JoinColumn(name = "documentoSaida_id"), inverseJoinColumns = @JoinColumn(name = "notaRetida_id"))
	public Collection<DocumentoSaida> getNotasRetencaoPisCofinsCsll() {
		return notasRetencaoPisCofinsCsll;
	}

	public void setNotasRetencaoPisCofinsCsll(Collection<DocumentoSaida> notasRetencaoPisCofinsCsll) {
		this.notasRetencaoPisCofinsCsll = notasRetencaoPisCofinsCsll;
	}
}
