/*
 * Purchase order of a branch to a supplier: code, dates, contact, items, payment, the freight agreed
 * with its carrier and payment, the total and the status that follows the notes received for it.
 */
package com.ats.documentofiscal.model.pojo;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.documentofiscal.model.pojo.enumeration.StatusOrdemCompra;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * This entity is not audited, so changes to an order overwrite the row and leave no history.
 */
@Entity
public class OrdemCompra extends PersistentImpl {

	private static final long serialVersionUID = 282362297900168392L;

	/**
	 * The order code is text of up to 20 characters.
	 */
	private String codigo;
	private Filial filial;
	private Fornecedor fornecedor;
	/**
	 * The contact, buyer, supplier and branch are lazy references to rows managed elsewhere, with
	 * no cascade.
	 */
	private Contato contato;
	private Comprador comprador;
	/**
	 * Both dates are stored as days only.
	 */
	private Date dataEmissao;
	private Date dataEntregaPrevista;
	/**
	 * Up to 4000 characters of free text.
	 */
	private String observacao;
	/**
	 * The payment condition is only referenced, while the payment below is cascaded.
	 */
	private CondicaoPagamento condicaoPagamento;
	private Pagamento pagamento;
	private Transportadora transportadora;
	private FreteOC freteOC;
	private Pagamento pagamentoFrete;
	private BigDecimal valorOC;
	private StatusOrdemCompra statusOrdemCompra;
	private Set<ItemOrdemCompra> itensOrdemCompra;

	@Column(length = 20)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Contato getContato() {
		return contato;
	}

	public void setContato(Contato contato) {
		this.contato = contato;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Comprador getComprador() {
		return comprador;
	}

	public void setComprador(Comprador comprador) {
		this.comprador = comprador;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	@Temporal(TemporalType.DATE)
	public Date getDataEntregaPrevista() {
		return dataEntregaPrevista;
	}

	public void setDataEntregaPrevista(Date dataEntregaPrevista) {
		this.dataEntregaPrevista = dataEntregaPrevista;
	}

	@Column(length = 4000)
	public String getObservacao() {
		return observacao;
	}

	public void setObservacao(String observacao) {
		this.observacao = observacao;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	/**
	 * Cascade ALL reaches through this many-to-one, so persisting, merging or removing the order
	 * does the same to its payment row.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamento() {
		return pagamento;
	}

	public void setPagamento(Pagamento pagamento) {
		this.pagamento = pagamento;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	/**
	 * The agreed freight is a one-to-one owned by the order: it is saved and removed with it and
	 * fetched lazily.
	 */
	@OneToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public FreteOC getFreteOC() {
		return freteOC;
	}

	public void setFreteOC(FreteOC freteOC) {
		this.freteOC = freteOC;
	}

	/**
	 * This is a second, separate payment for the freight, cascaded the same way as the goods
	 * payment.
	 */
	@ManyToOne(fetch = FetchType.LAZY, cascade = CascadeType.ALL)
	public Pagamento getPagamentoFrete() {
		return pagamentoFrete;
	}

	public void setPagamentoFrete(Pagamento pagamentoFrete) {
		this.pagamentoFrete = pagamentoFrete;
	}

	/**
	 * Precision 15 and scale 2 allow 13 digits before the decimal point and 2 after, for example
	 * 1234567890123.45.
	 */
	@Column(precision = 15, scale = 2)
	public BigDecimal getValorOC() {
		return valorOC;
	}

	public void setValorOC(BigDecimal valorOC) {
		this.valorOC = valorOC;
	}

	/**
	 * Stored by name in a 30-character column, so renaming a constant breaks existing rows.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 30)
	public StatusOrdemCompra getStatusOrdemCompra() {
		return statusOrdemCompra;
	}

	public void setStatusOrdemCompra(StatusOrdemCompra statusOrdemCompra) {
		this.statusOrdemCompra = statusOrdemCompra;
	}

	/**
	 * Typed by the caller, so a grid of a subtype of the item reads the same set as its own line
	 * type.
	 */
	@SuppressWarnings("unchecked")
	@OneToMany(mappedBy = "ordemCompra", targetEntity = ItemOrdemCompra.class, cascade = CascadeType.ALL, orphanRemoval = true)
	public <T extends ItemOrdemCompra> Set<T> getItensOrdemCompra() {
		// The items own the foreign key through their ordemCompra property. An item added to this
		// set is stored with its link only if its ordemCompra is set to this order, and one
		// removed from the set is deleted. The cast is not checked, so a wrong T fails only when
		// an element is read.
		return (Set<T>) itensOrdemCompra;
	}

	/**
	 * On a managed order, replacing the set instead of changing its contents makes Hibernate fail
	 * because of orphanRemoval.
	 */
	public void setItensOrdemCompra(Set<ItemOrdemCompra> itensOrdemCompra) {
		this.itensOrdemCompra = itensOrdemCompra;
	}
}
