/*
 * One stock movement of an item and grade at a branch: its type code, date, quantity, the stock
 * before and after it, and the cost and average price at that point. The document that caused it
 * is reached through its RelacaoMovimentoEstoque; the locations take the quantity apart.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

import javax.persistence.CascadeType;
import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;
import javax.persistence.OneToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Entity row of a movement. It owns its location splits but is the inverse side of the link to its
 * RelacaoMovimentoEstoque.
 */
@Entity
public class MovimentoEstoque extends PersistentImpl {

	private static final long serialVersionUID = 1010699699099711066L;

	private Filial filial;
	private Pessoa pessoa;
	private Item item;
	private RelacionamentoGrade relacionamentoGrade;
	private Date dataMovimento;
	private Integer tipoMovEstoque;
	private Double quantidade;
	private Double estoqueAnterior;
	private Double estoque;
	private Double precoCusto;
	private Double precoMedio;
	private Double precoMedioAnterior;
	private List<MovimentoEstoqueLocalizacao> localizacoes;
	private RelacaoMovimentoEstoque relacaoMovimentoEstoque;

	/**
	 * nullable = false means a movement cannot be saved without a branch. item, dataMovimento and
	 * tipoMovEstoque are required in the same way, while pessoa and relacionamentoGrade may be
	 * null.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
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

	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(nullable = false)
	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	public RelacionamentoGrade getRelacionamentoGrade() {
		return relacionamentoGrade;
	}

	public void setRelacionamentoGrade(RelacionamentoGrade relacionamentoGrade) {
		this.relacionamentoGrade = relacionamentoGrade;
	}

	/**
	 * TIMESTAMP keeps the time of day, unlike the DATE used for an inventory date, so movements on
	 * the same day can be told apart by time.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	@Column(nullable = false)
	public Date getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(Date dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	/**
	 * tipoMovEstoque is a bare Integer code with no enum mapping, and this class does not check
	 * its value.
	 */
	@Column(nullable = false)
	public Integer getTipoMovEstoque() {
		return tipoMovEstoque;
	}

	public void setTipoMovEstoque(Integer tipoMovEstoque) {
		this.tipoMovEstoque = tipoMovEstoque;
	}

	/**
	 * Quantities, stock levels and prices here are Double, while the count and stock start lines
	 * use BigDecimal, so copying between them needs doubleValue() or BigDecimal.valueOf.
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * estoqueAnterior and estoque are stored values for the stock before and after this movement;
	 * nothing here computes one from the other.
	 */
	public Double getEstoqueAnterior() {
		return estoqueAnterior;
	}

	public void setEstoqueAnterior(Double estoqueAnterior) {
		this.estoqueAnterior = estoqueAnterior;
	}

	public Double getEstoque() {
		return estoque;
	}

	public void setEstoque(Double estoque) {
		this.estoque = estoque;
	}

	public Double getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(Double precoCusto) {
		this.precoCusto = precoCusto;
	}

	public Double getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(Double precoMedio) {
		this.precoMedio = precoMedio;
	}

	/**
	 * precoMedioAnterior pairs with precoMedio the same way estoqueAnterior pairs with estoque.
	 */
	public Double getPrecoMedioAnterior() {
		return precoMedioAnterior;
	}

	public void setPrecoMedioAnterior(Double precoMedioAnterior) {
		this.precoMedioAnterior = precoMedioAnterior;
	}

	/**
	 * Owned collection: each MovimentoEstoqueLocalizacao must point back through
	 * setMovimentoEstoque, and removing one from the list deletes it.
	 */
	@OneToMany(mappedBy = "movimentoEstoque", cascade = CascadeType.ALL, orphanRemoval = true)
	public List<MovimentoEstoqueLocalizacao> getLocalizacoes() {
		return localizacoes;
	}

	public void setLocalizacoes(List<MovimentoEstoqueLocalizacao> localizacoes) {
		this.localizacoes = localizacoes;
	}

	/**
	 * Inverse side: RelacaoMovimentoEstoque holds movimentoestoque_id and cascades to this
	 * movement. Saving the relation saves the movement, and the link is written only from the
	 * relation's side.
	 */
	@OneToOne(mappedBy = "movimentoEstoque", fetch = FetchType.LAZY)
	public RelacaoMovimentoEstoque getRelacaoMovimentoEstoque() {
		return relacaoMovimentoEstoque;
	}

	public void setRelacaoMovimentoEstoque(RelacaoMovimentoEstoque relacaoMovimentoEstoque) {
		this.relacaoMovimentoEstoque = relacaoMovimentoEstoque;
	}

}
