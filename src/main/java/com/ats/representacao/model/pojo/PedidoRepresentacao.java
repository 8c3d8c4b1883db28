/*
 * Hibernate entity for an order tied to a Proposta, linking its cliente final, fornecedor, filial,
 * vendedor, Moeda, CondicaoPagamento, status and the Servico in servicoNFSE, with items and
 * attachments held as child collections. Envers records its revisions. Every mapping sits on a
 * getter and every setter only assigns, so totals and dates are stored exactly as callers set them
 * and nothing here derives one from another.
 */
package com.ats.representacao.model.pojo;

import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.model.pojo.Moeda;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToMany;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Transient;
import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.envers.Audited;
import org.hibernate.envers.RelationTargetAuditMode;

@Audited
@Entity
public class PedidoRepresentacao extends PersistentImpl {

	private static final long serialVersionUID = 7901685670191835413L;

	private Cliente clienteFinal;
	private String codigo;
	private Date data;
	private Fornecedor fornecedor;
	private Filial filial;
	private List<ItemPedidoRepresentacao> itens;
	private Moeda moeda;
	private CondicaoPagamento condicaoPagamento;
	private ObservacaoPedidoDevolucao observacao;
	private Proposta proposta;
	private Servico servicoNFSE;
	private StatusPedido status;
	private Vendedor vendedor;
	private Double valorCotacao;
	private BigDecimal valorTotalPedido;
	private BigDecimal valorTotalMargemComissao;
	private Date dataStatus;

	private List<Anexo> anexos;
	
	private BigDecimal valorTotalMargemComissaoCalc;
	

	@ManyToOne
	@JoinColumn(name = "clienteFinal_id")
	public Cliente getClienteFinal() {
		return clienteFinal;
	}

	public void setClienteFinal(Cliente clienteFinal) {
		this.clienteFinal = clienteFinal;
	}

	/**
	 * The column is declared not null with room for 8 characters, so codigo must be set before the
	 * order is first saved.
	 */
	@Column(length = 8, nullable = false)
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@Column(nullable = false)
	public Date getData() {
		return data;
	}

	public void setData(Date data) {
		this.data = data;
	}

	@ManyToOne
	@JoinColumn(name = "fornecedor_id")
	public Fornecedor getFornecedor() {
		return fornecedor;
	}

	public void setFornecedor(Fornecedor fornecedor) {
		this.fornecedor = fornecedor;
	}

	/**
	 * Envers keeps only the reference to the Moeda in each revision and does not need Moeda itself
	 * to be audited. The lazy fetch loads the Moeda on first access, which needs an open session.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToOne(fetch = FetchType.LAZY)
	public Moeda getMoeda() {
		return moeda;
	}

	public void setMoeda(Moeda moeda) {
		this.moeda = moeda;
	}

	/**
	 * Because of CascadeType.ALL, saving, merging or deleting the order does the same to its
	 * observação, whose own changes need no auditing.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@OneToOne(cascade = CascadeType.ALL)
	public ObservacaoPedidoDevolucao getObservacao() {
		return observacao;
	}

	public void setObservacao(ObservacaoPedidoDevolucao observacao) {
		this.observacao = observacao;
	}

	/**
	 * Proposta, servicoNFSE and status all have non-null join columns and load lazily, so each
	 * must be assigned before the first save.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Proposta getProposta() {
		return proposta;
	}

	public void setProposta(Proposta proposta) {
		this.proposta = proposta;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Servico getServicoNFSE() {
		return servicoNFSE;
	}

	public void setServicoNFSE(Servico servicoNFSE) {
		this.servicoNFSE = servicoNFSE;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public StatusPedido getStatus() {
		return status;
	}

	public void setStatus(StatusPedido status) {
		this.status = status;
	}

	@ManyToOne
	@JoinColumn(name = "vendedor_id")
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	/**
	 * Items own the relation through their pedido property, so an item added here must also point
	 * back to this order or its key is not written. orphanRemoval deletes any item taken out of
	 * the list, so on a managed order change this list in place rather than swapping it through
	 * setItens. JAXB skips it when marshalling.
	 */
	@XmlTransient
	@OneToMany(mappedBy = "pedido", fetch = FetchType.LAZY, cascade = CascadeType.ALL, orphanRemoval = true)
	public List<ItemPedidoRepresentacao> getItens() {
		return itens;
	}

	public void setItens(List<ItemPedidoRepresentacao> itens) {
		this.itens = itens;
	}

	@ManyToOne
	@JoinColumn(name = "condicaoPagamento_id")
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public CondicaoPagamento getCondicaoPagamento() {
		return condicaoPagamento;
	}

	public void setCondicaoPagamento(CondicaoPagamento condicaoPagamento) {
		this.condicaoPagamento = condicaoPagamento;
	}

	@Transient
	public Double getValorCotacao() {
		return valorCotacao;
	}

	public void setValorCotacao(Double valorCotacao) {
		this.valorCotacao = valorCotacao;
	}

	/**
	 * Stored through a join table. The cascade includes remove, so deleting the order also deletes
	 * its Anexo rows, and Envers records only the links.
	 */
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	@ManyToMany(cascade = CascadeType.ALL, fetch = FetchType.LAZY)
	public List<Anexo> getAnexos() {
		return anexos;
	}

	public void setAnexos(List<Anexo> anexos) {
		this.anexos = anexos;
	}

	/**
	 * Precision 10 with scale 2 leaves 8 digits before the point, so the largest value held is
	 * 99999999.99. The same limit applies to both commission totals below.
	 */
	@Column(precision = 10, scale = 2)
	public BigDecimal getValorTotalPedido() {
		return valorTotalPedido;
	}

	public void setValorTotalPedido(BigDecimal valorTotalPedido) {
		this.valorTotalPedido = valorTotalPedido;
	}

	@Column(precision = 10, scale = 2)
	public BigDecimal getValorTotalMargemComissao() {
		return valorTotalMargemComissao;
	}

	public void setValorTotalMargemComissao(BigDecimal valorTotalMargemComissao) {
		this.valorTotalMargemComissao = valorTotalMargemComissao;
	}

	/**
	 * setStatus does not touch this date, so it changes only through setDataStatus.
	 */
	@Column
	public Date getDataStatus() {
		return dataStatus;
	}

	public void setDataStatus(Date dataStatus) {
		this.dataStatus = dataStatus;
	}

	/**
	 * Eager, which is also the default for the other many-to-one links that name no fetch type, so
	 * loading an order brings them in with it.
	 */
	@ManyToOne(fetch=FetchType.EAGER)
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@Column(precision = 10, scale = 2)
	public BigDecimal getValorTotalMargemComissaoCalc() {
		return valorTotalMargemComissaoCalc;
	}

	public void setValorTotalMargemComissaoCalc(BigDecimal valorTotalMargemComissaoCalc) {
		this.valorTotalMargemComissaoCalc = valorTotalMargemComissaoCalc;
	}
	
}
