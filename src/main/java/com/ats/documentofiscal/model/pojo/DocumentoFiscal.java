/*
 * Fiscal document of a branch, incoming or outgoing: the other party, number, series, model and
 * species, issue date, payment, carrier, the totals (ValorNF), the electronic note data when it
 * is an NF-e/NFC-e/NFS-e, the document it refers to and its items. Each kind of document is a
 * subclass in joined tables; this class is also used directly where only the common data matter.
 * Audited, as the entry notes are: the Protheus sync finds a deleted one in its revisions.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.model.pojo.enumeration.ModeloNotaFiscal;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.Inheritance;
import javax.persistence.InheritanceType;
import javax.persistence.JoinColumn;
import javax.persistence.JoinTable;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.OrderBy;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;
import javax.persistence.Transient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.envers.RelationTargetAuditMode;
import org.hibernate.validator.NotNull;

@Entity
@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
@Inheritance(strategy = InheritanceType.JOINED)
public class DocumentoFiscal extends PersistentImpl {

	private static final long serialVersionUID = 413948575561923662L;

	private Filial filial;
	private Pessoa pessoa;
	private String numero;
	private String serie;
	private ModeloNotaFiscal modeloNotaFiscal;
	private EspecieNotaFiscal especieNotaFiscal;
	private Date dataEmissao;
	private String observacao;
	private String observacaoLivrosFiscais;
	private Pagamento pagamento;
	private NumDocOrig numDocOrig;
	private Set<Pagamento> pagamentosRetencoes;
	private Transportador transportador;
	private ValorNF valorNF;
	private NotaFiscalEletronica notaFiscalEletronica;
	private DocumentoFiscal documentoReferenciado;
	private Boolean notaManual;
	private Boolean cancelada;
	private Boolean permiteDesfazerNumeroNF;
	private String rotinaResponsavel;
	private Collection<ItemNota> itens;

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@Column(length = 20)
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@Column(length = 5)
	public String getSerie() {
		return serie;
	}

	public void setSerie(String serie) {
		this.serie = serie;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 40)
	public ModeloNotaFiscal getModeloNotaFiscal() {
		return modeloNotaFiscal;
	}

	public void setModeloNotaFiscal(ModeloNotaFiscal modeloNotaFiscal) {
		this.modeloNotaFiscal = modeloNotaFiscal;
	}

	@Enumerated(EnumType.STRING)
	@Column(length = 10)
	public EspecieNotaFiscal getEspecieNotaFiscal() {
		return especieNotaFiscal;
	}

	public void setEspecieNotaFiscal(EspecieNotaFiscal especieNotaFiscal) {
		this.especieNotaFiscal = especieNotaFiscal;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@Column(length = 255)
	public String getObservacaoLivrosFiscais() {
		return observacaoLivrosFiscais;
	}

	public void setObservacaoLivrosFiscais(String observacaoLivrosFiscais) {
		this.observacaoLivrosFiscais = observacaoLivrosFiscais;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public NumDocOrig getNumDocOrig() {
		return numDocOrig;
	}

	public void setNumDocOrig(NumDocOrig numDocOrig) {
		this.numDocOrig = numDocOrig;
	}

	@ManyToMany(fetch = FetchType.LAZY)
	@NotAudited
	@JoinTable(name = "DocumentoFiscal_PagamentoRetencao")
	public Set<Pagamento> getPagamentosRetencoes() {
		return pagamentosRetencoes;
	}

	public void setPagamentosRetencoes(Set<Pagamento> pagamentosRetencoes) {
		this.pagamentosRetencoes = pagamentosRetencoes;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Transportador getTransportador() {
		return transportador;
	}

	public void setTransportador(Transportador transportador) {
		this.transportador = transportador;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public ValorNF getValorNF() {
		return valorNF;
	}

	public void setValorNF(ValorNF valorNF) {
		this.valorNF = valorNF;
	}

	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	@JoinColumn(name = "notaFiscalEletronica_id")
	public NotaFiscalEletronica getNotaFiscalEletronica() {
		return notaFiscalEletronica;
	}

	public void setNotaFiscalEletronica(NotaFiscalEletronica notaFiscalEletronica) {
		this.notaFiscalEletronica = notaFiscalEletronica;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public DocumentoFiscal getDocumentoReferenciado() {
		return documentoReferenciado;
	}

	public void setDocumentoReferenciado(DocumentoFiscal documentoReferenciado) {
		this.documentoReferenciado = documentoReferenciado;
	}

	public Boolean getNotaManual() {
		return notaManual;
	}

	public void setNotaManual(Boolean notaManual) {
		this.notaManual = notaManual;
	}

	/** Read from its field: isCancelada, of the same name, gives false for a null flag and made the note look changed. */
	@org.hibernate.annotations.AccessType("field")
	public Boolean getCancelada() {
		return cancelada;
	}

	public void setCancelada(Boolean cancelada) {
		this.cancelada = cancelada;
	}

	/**
	 * Set while a note of the screen still may give its number back; it is not stored.
	 */
	@Transient
	public Boolean getPermiteDesfazerNumeroNF() {
		return permiteDesfazerNumeroNF;
	}

	public void setPermiteDesfazerNumeroNF(Boolean permiteDesfazerNumeroNF) {
		this.permiteDesfazerNumeroNF = permiteDesfazerNumeroNF;
	}

	/**
	 * Name of the routine that is saving the document, kept only in memory for the logs of the
	 * NF-e sending.
	 */
	@Transient
	public String getRotinaResponsavel() {
		return rotinaResponsavel;
	}

	public void setRotinaResponsavel(String rotinaResponsavel) {
		this.rotinaResponsavel = rotinaResponsavel;
	}

	/**
	 * The items are mapped here, by the nota of ItemNota, so that every kind of document reaches
	 * them the same way; documents without items keep an empty list.
	 */
	@OneToMany(mappedBy = "nota", cascade = CascadeType.ALL, orphanRemoval = true)
	@OrderBy("sequencia")
	@NotAudited
	public Collection<ItemNota> getItens() {
		return itens;
	}

	public void setItens(Collection<ItemNota> itens) {
		this.itens = itens;
	}

	/**
	 * Same flag as getCancelada, read as a primitive where a null flag means not cancelled.
	 */
	@Transient
	public boolean isCancelada() {
		return Boolean.TRUE.equals(cancelada);
	}
}
