/*
 * One item of a goods request: quantity wanted and approved, whether refused, the stock
 * reservation held for it, the transfer line that carried it and the serials dispatched.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.math.BigDecimal;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.Transient;

@Entity
public class SolicitacaoRemessaItem extends PersistentImpl {

	private static final long serialVersionUID = 795231905531012763L;

	private SolicitacaoRemessa solicitacaoRemessa;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	private BigDecimal quantidadeDesejada;
	private BigDecimal quantidadeAprovada;
	private Boolean reprovado;
	private ReservaEstoque reserva;
	private TransferenciaEstoqueItem transferenciaEstoqueItem;
	private List<SerialSolicitacaoRemessa> seriais;
	private BigDecimal quantidadeDisponivel;

	/**
	 * This is the owning side of SolicitacaoRemessa.getItens, so it must be set on every item
	 * before saving.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "solicitacaoremessa_id")
	public SolicitacaoRemessa getSolicitacaoRemessa() {
		return solicitacaoRemessa;
	}

	public void setSolicitacaoRemessa(SolicitacaoRemessa solicitacaoRemessa) {
		this.solicitacaoRemessa = solicitacaoRemessa;
	}

	/**
	 * The explicit name fixes the foreign key column as item_id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "item_id")
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	/**
	 * Precision 15 with scale 3 allows at most 12 digits before the point and 3 after, for example
	 * 999999999999.999.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidadeDesejada() {
		return quantidadeDesejada;
	}

	public void setQuantidadeDesejada(BigDecimal quantidadeDesejada) {
		this.quantidadeDesejada = quantidadeDesejada;
	}

	/**
	 * Stored apart from the desired quantity under the same limits, so the approved amount can
	 * differ from the one asked for.
	 */
	@Column(precision = 15, scale = 3)
	public BigDecimal getQuantidadeAprovada() {
		return quantidadeAprovada;
	}

	public void setQuantidadeAprovada(BigDecimal quantidadeAprovada) {
		this.quantidadeAprovada = quantidadeAprovada;
	}

	/**
	 * A Boolean wrapper, so null stays distinct from false. Testing it directly in a condition
	 * unboxes it and throws NullPointerException when it is null.
	 */
	public Boolean getReprovado() {
		return reprovado;
	}

	public void setReprovado(Boolean reprovado) {
		this.reprovado = reprovado;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public ReservaEstoque getReserva() {
		return reserva;
	}

	public void setReserva(ReservaEstoque reserva) {
		this.reserva = reserva;
	}

	/**
	 * Mapped in one direction only. TransferenciaEstoqueItem has no collection pointing back to
	 * request items.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public TransferenciaEstoqueItem getTransferenciaEstoqueItem() {
		return transferenciaEstoqueItem;
	}

	public void setTransferenciaEstoqueItem(TransferenciaEstoqueItem transferenciaEstoqueItem) {
		this.transferenciaEstoqueItem = transferenciaEstoqueItem;
	}

	/**
	 * Cascade ALL with orphanRemoval saves and deletes serials with the item. The List has no
	 * order column, so Hibernate keeps it as a bag and does not store the order.
	 */
	@OneToMany(mappedBy = "solicitacaoRemessaItem", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<SerialSolicitacaoRemessa> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<SerialSolicitacaoRemessa> seriais) {
		this.seriais = seriais;
	}

	@Transient
	public BigDecimal getQuantidadeDisponivel() {
		return quantidadeDisponivel;
	}

	public void setQuantidadeDisponivel(BigDecimal quantidadeDisponivel) {
		this.quantidadeDisponivel = quantidadeDisponivel;
	}

}
