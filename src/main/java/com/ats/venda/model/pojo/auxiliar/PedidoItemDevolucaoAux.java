/*
 * One item of the order being returned to stock: the order item, its code and descriptions, unit
 * value, the quantity and total still returnable, what is being returned and its serials.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Each instance is one line of the stock-return screen, carrying display text, the
 * still-returnable figures and what the user chose to return.
 */
public class PedidoItemDevolucaoAux implements Serializable {

	private static final long serialVersionUID = 929085273108138197L;

	/**
	 * Holds the order item's id rather than the entity, so the line can be matched back to it.
	 */
	private Long idPedidoItem;
	/**
	 * These are display strings only, with nothing linking them to the item entity.
	 */
	private String codigoItem;
	private String descricaoItem;
	private String descricaoGrade;
	private String descricaoUnidade;
	/**
	 * The unit value is a boxed Double and may be null. Unboxing it in arithmetic then throws
	 * NullPointerException.
	 */
	private Double valorUnitario;
	/**
	 * This quantity and total describe what can still be returned. The class stores both and
	 * checks neither against the unit value.
	 */
	private Double quantidadePedido;
	private Double totalItemPedido;
	/**
	 * The amounts being returned now. Any bound against quantidadePedido or totalItemPedido is
	 * enforced outside this class.
	 */
	private Double quantidadeDevolvida;
	private Double totalDevolvido;
	/**
	 * This flag is boxed, so a new instance starts as null, neither marked nor unmarked.
	 */
	private Boolean flagDevolucao;
	/**
	 * The list starts null, not empty, so calling getSeriesDevolvidas().add on a fresh instance
	 * throws. Set a list first.
	 */
	private List<String> seriesDevolvidas;

	public Long getIdPedidoItem() {
		return idPedidoItem;
	}

	public void setIdPedidoItem(Long idPedidoItem) {
		this.idPedidoItem = idPedidoItem;
	}

	public String getCodigoItem() {
		return codigoItem;
	}

	public void setCodigoItem(String codigoItem) {
		this.codigoItem = codigoItem;
	}

	public String getDescricaoItem() {
		return descricaoItem;
	}

	public void setDescricaoItem(String descricaoItem) {
		this.descricaoItem = descricaoItem;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public String getDescricaoUnidade() {
		return descricaoUnidade;
	}

	public void setDescricaoUnidade(String descricaoUnidade) {
		this.descricaoUnidade = descricaoUnidade;
	}

	public Double getValorUnitario() {
		return valorUnitario;
	}

	public void setValorUnitario(Double valorUnitario) {
		this.valorUnitario = valorUnitario;
	}

	public Double getQuantidadePedido() {
		return quantidadePedido;
	}

	public void setQuantidadePedido(Double quantidadePedido) {
		this.quantidadePedido = quantidadePedido;
	}

	public Double getTotalItemPedido() {
		return totalItemPedido;
	}

	public void setTotalItemPedido(Double totalItemPedido) {
		this.totalItemPedido = totalItemPedido;
	}

	public Double getQuantidadeDevolvida() {
		return quantidadeDevolvida;
	}

	public void setQuantidadeDevolvida(Double quantidadeDevolvida) {
		this.quantidadeDevolvida = quantidadeDevolvida;
	}

	public Double getTotalDevolvido() {
		return totalDevolvido;
	}

	public void setTotalDevolvido(Double totalDevolvido) {
		this.totalDevolvido = totalDevolvido;
	}

	public Boolean getFlagDevolucao() {
		return flagDevolucao;
	}

	public void setFlagDevolucao(Boolean flagDevolucao) {
		this.flagDevolucao = flagDevolucao;
	}

	public List<String> getSeriesDevolvidas() {
		return seriesDevolvidas;
	}

	public void setSeriesDevolvidas(List<String> seriesDevolvidas) {
		this.seriesDevolvidas = seriesDevolvidas;
	}
}
