/*
 * A row of the count grid: an item line or a counted part, with the parts the item is made of as
 * details.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * Grid row that holds entity references (item, grade, unit) next to plain code, description and
 * barcode strings. The class keeps the two apart and never fills one from the other.
 */
public class InventarioParteProdutoMestre implements Serializable {

	private static final long serialVersionUID = 957058203349958443L;

	private Long id;
	private Item item;
	private RelacionamentoGrade grade;
	private Unidade unidade;
	/**
	 * The details carry their own quantities, and nothing here sums them into this one.
	 */
	private BigDecimal quantidade;
	private String codigo;
	private String descricao;
	private String codigoBarras;
	/**
	 * Boolean wrapper whose getter is named getIsParte, so bean tools read it as the property
	 * "isParte". The is-prefix accessor form applies only to primitive boolean, so a Boolean needs
	 * the get prefix. A null value is neither true nor false, and unboxing it throws.
	 */
	private Boolean isParte;
	/**
	 * Null until set, so a caller adding parts must first create the list.
	 */
	private List<InventarioParteProdutoDetalhe> detalhes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public RelacionamentoGrade getGrade() {
		return grade;
	}

	public void setGrade(RelacionamentoGrade grade) {
		this.grade = grade;
	}

	public Unidade getUnidade() {
		return unidade;
	}

	public void setUnidade(Unidade unidade) {
		this.unidade = unidade;
	}

	public BigDecimal getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(BigDecimal quantidade) {
		this.quantidade = quantidade;
	}

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String codigoBarras) {
		this.codigoBarras = codigoBarras;
	}

	public Boolean getIsParte() {
		return isParte;
	}

	public void setIsParte(Boolean isParte) {
		this.isParte = isParte;
	}

	public List<InventarioParteProdutoDetalhe> getDetalhes() {
		return detalhes;
	}

	public void setDetalhes(List<InventarioParteProdutoDetalhe> detalhes) {
		this.detalhes = detalhes;
	}

}
