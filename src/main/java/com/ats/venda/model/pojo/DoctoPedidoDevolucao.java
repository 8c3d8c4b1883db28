/*
 * A sales document: an order, a return to stock, a typed invoice, a coupon or a service order all
 * share this table (JOINED inheritance, so each subclass keeps its own columns in its own table).
 * It holds who sold what to whom (filial, customer, seller, operation, price table), the totals and
 * discounts, the closing with its payment forms, the freight and note, the items, the additional
 * sellers, the log of user actions, the stock relations and remittance requests it generated, and
 * the releases that allowed it past each rule.
 */
package com.ats.venda.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.estoque.model.pojo.RelacaoMovimentoEstoque;
import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Set;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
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

import org.hibernate.envers.Audited;
import org.hibernate.envers.NotAudited;
import org.hibernate.validator.NotNull;
import org.hibernate.envers.RelationTargetAuditMode;

/**
 * Cascades are not uniform. The closing, freight, note, additional sellers, user actions and items
 * are saved and deleted with the document. The releases cascade only on persist and merge, and the
 * stock relations, remittance requests and profitability row do not cascade at all.
 */
@Audited
@Entity
@Inheritance(strategy = InheritanceType.JOINED)
public class DoctoPedidoDevolucao extends PersistentImpl {

	private static final long serialVersionUID = 868570617848214584L;

	/**
	 * codigoPedido and tipoPedido are plain Integers with no constraint here, so this class does
	 * nothing to keep a code unique.
	 */
	private Integer codigoPedido;
	private Integer tipoPedido;
	/**
	 * dataPedido keeps only the date, while dataHoraConclusao keeps the date and the time.
	 */
	private Date dataPedido;
	private Filial filial;
	private Pessoa pessoa;
	private Vendedor vendedor;
	private Transportadora transportadora;
	private TabelaPreco tabelaPreco;
	private OperacaoMovimentacao operacao;
	private Encerramento encerramento;
	private FretePedido frete;
	private ObservacaoPedidoDevolucao observacao;
	/**
	 * The amounts and percentages are nullable Double wrappers, and this class derives none of
	 * them. totalItens and totalPedido are stored exactly as set, not recomputed from the items or
	 * discounts.
	 */
	private Double descontoValor;
	private Double descontoPerc;
	private Double acrescimo;
	private Double descontoCredito;
	private Double descontoTroca;
	private Double seguro;
	private Double totalItens;
	private Double totalPedido;
	private Double comissaoPerc;
	private Double comissaoPercServico;
	/**
	 * faturado and concluido are nullable Booleans, so a loaded document may hold null, which is
	 * distinct from false; compare them with that in mind.
	 */
	private Boolean faturado;
	private Boolean concluido;
	private Date dataHoraConclusao;
	private Boolean usouEstoqueOutraFilial;
	/**
	 * aberturaCaixaId is a bare number, not a relation. The mapping creates no foreign key to the
	 * cash opening, and nothing loads that opening together with the document.
	 */
	private Long aberturaCaixaId;
	/**
	 * These collections start as null on a new instance, so a set or list must be assigned before
	 * elements are added to it.
	 */
	private Set<VendedorAdicionalPedido> vendedoresAdicionais;
	private Set<UsuarioPedidoDevolucao> acoesUsuarios;
	private Collection<RelacaoMovimentoEstoque> relacoesEstoque;
	private List<SolicitacaoRemessa> solicitacoes;
	private RentabilidadeVenda rentabilidadeVenda;
	private Liberacao liberacao;
	private Liberacao liberacaoDesconto;
	private Liberacao liberacaoPagChequeReceber;
	private Liberacao liberacaoParcelas;
	private Liberacao liberacaoRentabilidade;

	public Integer getCodigoPedido() {
		return codigoPedido;
	}

	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}

	public Integer getTipoPedido() {
		return tipoPedido;
	}

	public void setTipoPedido(Integer tipoPedido) {
		this.tipoPedido = tipoPedido;
	}

	/**
	 * Stored as a DATE, so any time of day set on this value is lost after a reload.
	 */
	@Temporal(TemporalType.DATE)
	public Date getDataPedido() {
		return dataPedido;
	}

	public void setDataPedido(Date dataPedido) {
		this.dataPedido = dataPedido;
	}

	/**
	 * Hibernate Validator rejects a document with no filial whenever validation runs on it.
	 */
	@ManyToOne
	@NotNull
	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	@ManyToOne
	public Pessoa getPessoa() {
		return pessoa;
	}

	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}

	@ManyToOne
	public Vendedor getVendedor() {
		return vendedor;
	}

	public void setVendedor(Vendedor vendedor) {
		this.vendedor = vendedor;
	}

	@ManyToOne
	public Transportadora getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(Transportadora transportadora) {
		this.transportadora = transportadora;
	}

	@ManyToOne
	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	/**
	 * The reference itself is audited but OperacaoMovimentacao is not. Revisions store only its
	 * id, and loading a revision shows the operation as it is now.
	 */
	@ManyToOne
	@Audited(targetAuditMode = RelationTargetAuditMode.NOT_AUDITED)
	public OperacaoMovimentacao getOperacao() {
		return operacao;
	}

	public void setOperacao(OperacaoMovimentacao operacao) {
		this.operacao = operacao;
	}

	/**
	 * This side owns the closing through column encerramento_id, and EncerramentoPedido maps the
	 * reverse side with mappedBy, so only this side writes the link. Cascade ALL saves and deletes
	 * the closing with the document.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	@JoinColumn(name = "encerramento_id")
	public Encerramento getEncerramento() {
		return encerramento;
	}

	public void setEncerramento(Encerramento encerramento) {
		this.encerramento = encerramento;
	}

	/**
	 * Freight and note are owned one-to-one with full cascade, so deleting the document deletes
	 * them too. No join column is named, so the default column name is used.
	 */
	@OneToOne(cascade = CascadeType.ALL)
	public FretePedido getFrete() {
		return frete;
	}

	public void setFrete(FretePedido frete) {
		this.frete = frete;
	}

	@OneToOne(cascade = CascadeType.ALL)
	public ObservacaoPedidoDevolucao getObservacao() {
		return observacao;
	}

	public void setObservacao(ObservacaoPedidoDevolucao observacao) {
		this.observacao = observacao;
	}

	/**
	 * The discount is kept both as a value and as a percentage, and nothing here keeps the two
	 * consistent.
	 */
	public Double getDescontoValor() {
		return descontoValor;
	}

	public void setDescontoValor(Double descontoValor) {
		this.descontoValor = descontoValor;
	}

	public Double getDescontoPerc() {
		return descontoPerc;
	}

	public void setDescontoPerc(Double descontoPerc) {
		this.descontoPerc = descontoPerc;
	}

	public Double getDescontoCredito() {
		return descontoCredito;
	}

	public void setDescontoCredito(Double descontoCredito) {
		this.descontoCredito = descontoCredito;
	}

	public Double getDescontoTroca() {
		return descontoTroca;
	}

	public void setDescontoTroca(Double descontoTroca) {
		this.descontoTroca = descontoTroca;
	}

	public Double getSeguro() {
		return seguro;
	}

	public void setSeguro(Double seguro) {
		this.seguro = seguro;
	}

	public Double getAcrescimo() {
		return acrescimo;
	}

	public void setAcrescimo(Double acrescimo) {
		this.acrescimo = acrescimo;
	}

	public Double getTotalItens() {
		return totalItens;
	}

	public void setTotalItens(Double totalItens) {
		this.totalItens = totalItens;
	}

	public Double getTotalPedido() {
		return totalPedido;
	}

	public void setTotalPedido(Double totalPedido) {
		this.totalPedido = totalPedido;
	}

	public Double getComissaoPerc() {
		return comissaoPerc;
	}

	public void setComissaoPerc(Double comissaoPerc) {
		this.comissaoPerc = comissaoPerc;
	}

	public Double getComissaoPercServico() {
		return comissaoPercServico;
	}

	public void setComissaoPercServico(Double comissaoPercServico) {
		this.comissaoPercServico = comissaoPercServico;
	}

	public Boolean getFaturado() {
		return faturado;
	}

	public void setFaturado(Boolean faturado) {
		this.faturado = faturado;
	}

	public Boolean getConcluido() {
		return concluido;
	}

	public void setConcluido(Boolean concluido) {
		this.concluido = concluido;
	}

	/**
	 * Stored as a TIMESTAMP, so the time of conclusion survives a reload.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getDataHoraConclusao() {
		return dataHoraConclusao;
	}

	public void setDataHoraConclusao(Date dataHoraConclusao) {
		this.dataHoraConclusao = dataHoraConclusao;
	}

	public Boolean getUsouEstoqueOutraFilial() {
		return usouEstoqueOutraFilial;
	}

	public void setUsouEstoqueOutraFilial(Boolean usouEstoqueOutraFilial) {
		this.usouEstoqueOutraFilial = usouEstoqueOutraFilial;
	}

	public Long getAberturaCaixaId() {
		return aberturaCaixaId;
	}

	public void setAberturaCaixaId(Long aberturaCaixaId) {
		this.aberturaCaixaId = aberturaCaixaId;
	}

	/**
	 * Each VendedorAdicionalPedido and UsuarioPedidoDevolucao owns the link through its pedido
	 * field, which must point at this document or its row is saved without it. Cascade ALL
	 * persists and deletes them with the document.
	 */
	@OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL)
	public Set<VendedorAdicionalPedido> getVendedoresAdicionais() {
		return vendedoresAdicionais;
	}

	public void setVendedoresAdicionais(Set<VendedorAdicionalPedido> vendedoresAdicionais) {
		this.vendedoresAdicionais = vendedoresAdicionais;
	}

	@OneToMany(mappedBy = "pedido", cascade = CascadeType.ALL)
	public Set<UsuarioPedidoDevolucao> getAcoesUsuarios() {
		return acoesUsuarios;
	}

	public void setAcoesUsuarios(Set<UsuarioPedidoDevolucao> acoesUsuarios) {
		this.acoesUsuarios = acoesUsuarios;
	}

	/**
	 * Kept in the named join tables, with no cascade and no audit. Linked rows must already be
	 * saved, and document revisions do not show which relations or requests were attached.
	 */
	@ManyToMany
	@JoinTable(name = "DoctoPedidoDevolucao_RelacaoEstoque")
	@NotAudited
	public Collection<RelacaoMovimentoEstoque> getRelacoesEstoque() {
		return relacoesEstoque;
	}

	public void setRelacoesEstoque(Collection<RelacaoMovimentoEstoque> relacoesEstoque) {
		this.relacoesEstoque = relacoesEstoque;
	}

	@ManyToMany
	@JoinTable(name = "DoctoPedidoDevolucao_SolicitacaoRemessa")
	@NotAudited
	public List<SolicitacaoRemessa> getSolicitacoes() {
		return solicitacoes;
	}

	public void setSolicitacoes(List<SolicitacaoRemessa> solicitacoes) {
		this.solicitacoes = solicitacoes;
	}

	/**
	 * RentabilidadeVenda owns the link through its pedido field, so setting it only here writes
	 * nothing to the database. It is also left out of revisions.
	 */
	@OneToOne(mappedBy = "pedido")
	@NotAudited
	public RentabilidadeVenda getRentabilidadeVenda() {
		return rentabilidadeVenda;
	}

	public void setRentabilidadeVenda(RentabilidadeVenda rentabilidadeVenda) {
		this.rentabilidadeVenda = rentabilidadeVenda;
	}

	/**
	 * Persist and merge cascade, but remove does not. A new release is saved with the document,
	 * and deleting the document leaves the release row in place. The five release fields may point
	 * at the same Liberacao or at different ones.
	 */
	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Liberacao getLiberacao() {
		return liberacao;
	}

	public void setLiberacao(Liberacao liberacao) {
		this.liberacao = liberacao;
	}

	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Liberacao getLiberacaoDesconto() {
		return liberacaoDesconto;
	}

	public void setLiberacaoDesconto(Liberacao liberacaoDesconto) {
		this.liberacaoDesconto = liberacaoDesconto;
	}

	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Liberacao getLiberacaoPagChequeReceber() {
		return liberacaoPagChequeReceber;
	}

	public void setLiberacaoPagChequeReceber(Liberacao liberacaoPagChequeReceber) {
		this.liberacaoPagChequeReceber = liberacaoPagChequeReceber;
	}

	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Liberacao getLiberacaoParcelas() {
		return liberacaoParcelas;
	}

	public void setLiberacaoParcelas(Liberacao liberacaoParcelas) {
		this.liberacaoParcelas = liberacaoParcelas;
	}

	@ManyToOne(cascade = { CascadeType.PERSIST, CascadeType.MERGE })
	public Liberacao getLiberacaoRentabilidade() {
		return liberacaoRentabilidade;
	}

	public void setLiberacaoRentabilidade(Liberacao liberacaoRentabilidade) {
		this.liberacaoRentabilidade = liberacaoRentabilidade;
	}

	/** Lines of the document, in the order of their sequence. */
	private Set<PedidoItem> itens;

	/**
	 * Typed by the caller, so screens that work on a subclass of PedidoItem (telephony lines, service
	 * order lines) read the same set as their own line type.
	 */
	@SuppressWarnings("unchecked")
	@OneToMany(mappedBy = "pedido", targetEntity = PedidoItem.class, cascade = CascadeType.ALL)
	@OrderBy("sequencia")
	public <T extends PedidoItem> Set<T> getItens() {
		// The cast is not checked at run time. A caller that asks for a subclass gets a
		// ClassCastException only when it reads an element that is not of that subclass.
		return (Set<T>) itens;
	}

	/**
	 * The given set is stored as it is, not copied, so later changes the caller makes to it show
	 * up here. Each item's pedido must point at this document, since the items own the link.
	 */
	@SuppressWarnings("unchecked")
	public void setItens(Set<? extends PedidoItem> itens) {
		this.itens = (Set<PedidoItem>) itens;
	}
}
