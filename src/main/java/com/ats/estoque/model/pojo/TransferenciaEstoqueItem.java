/*
 * One product and grade of a stock transfer, in the unit typed and converted to the stock unit,
 * with the serial numbers sent.
 */
package com.ats.estoque.model.pojo;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Collection;

import javax.persistence.CascadeType;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.ManyToOne;
import javax.persistence.OneToMany;

import org.hibernate.validator.NotNull;

@Entity
public class TransferenciaEstoqueItem extends PersistentImpl {

	private static final long serialVersionUID = 651427768841873436L;

	private TransferenciaEstoque transferenciaEstoque;
	private Produto produto;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	private Double quantidade;
	private Double quantidadeConvertida;
	private Collection<SerialTransferencia> seriaisTransferencia;

	/**
	 * Owning side of TransferenciaEstoque.getItens, stored in transferenciaestoque_id.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	@JoinColumn(name = "transferenciaestoque_id")
	public TransferenciaEstoque getTransferenciaEstoque() {
		return transferenciaEstoque;
	}

	public void setTransferenciaEstoque(TransferenciaEstoque transferenciaEstoque) {
		this.transferenciaEstoque = transferenciaEstoque;
	}

	@ManyToOne(fetch = FetchType.LAZY)
	@NotNull
	public Produto getProduto() {
		return produto;
	}

	public void setProduto(Produto produto) {
		this.produto = produto;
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
	 * Double is binary floating point, so a quantity such as 0.1 is not held exactly. Request
	 * items use BigDecimal instead.
	 */
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	/**
	 * Nothing here derives this value from quantidade and the unit. Setting either one leaves the
	 * other unchanged.
	 */
	public Double getQuantidadeConvertida() {
		return quantidadeConvertida;
	}

	public void setQuantidadeConvertida(Double quantidadeConvertida) {
		this.quantidadeConvertida = quantidadeConvertida;
	}

	/**
	 * Serials are saved and deleted with the line. Each SerialTransferencia must point back
	 * through setTransferenciaEstoqueItem, or its foreign key stays empty.
	 */
	@OneToMany(mappedBy = "transferenciaEstoqueItem", cascade = CascadeType.ALL, orphanRemoval = true)
	public Collection<SerialTransferencia> getSeriaisTransferencia() {
		return seriaisTransferencia;
	}

	public void setSeriaisTransferencia(Collection<SerialTransferencia> seriaisTransferencia) {
		this.seriaisTransferencia = seriaisTransferencia;
	}

}
