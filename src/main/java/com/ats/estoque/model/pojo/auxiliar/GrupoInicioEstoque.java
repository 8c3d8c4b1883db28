/*
 * The lines of a stock start for one item shown together while typing, one ItemGrupoInicioEstoque
 * per grade.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

/**
 * One item's stock start lines: the group-level quantity and prices sit beside the per-grade itens
 * list and two serial lists. Nothing here keeps the group values in step with the lines.
 */
public class GrupoInicioEstoque implements Serializable {

	private static final long serialVersionUID = 55102101567813371L;

	private Long id;
	private Item item;
	private Unidade unidade;
	private BigDecimal quantidade;
	/**
	 * Cost and average price are set independently, and neither is computed from the other here.
	 */
	private BigDecimal precoCusto;
	private BigDecimal precoMedio;
	/**
	 * Per-grade lines. Like the other list fields, it has no initializer, so it is null until a
	 * caller sets a list.
	 */
	private List<ItemGrupoInicioEstoque> itens;
	/**
	 * The two serial lists have different element types, Serial and SerialDigitadoInicioEstoque,
	 * and an entry added to one is not reflected in the other.
	 */
	private List<Serial> seriais;
	private List<SerialDigitadoInicioEstoque> seriesDigitadas;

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

	public BigDecimal getPrecoCusto() {
		return precoCusto;
	}

	public void setPrecoCusto(BigDecimal precoCusto) {
		this.precoCusto = precoCusto;
	}

	public BigDecimal getPrecoMedio() {
		return precoMedio;
	}

	public void setPrecoMedio(BigDecimal precoMedio) {
		this.precoMedio = precoMedio;
	}

	public List<ItemGrupoInicioEstoque> getItens() {
		return itens;
	}

	public void setItens(List<ItemGrupoInicioEstoque> itens) {
		this.itens = itens;
	}

	public List<Serial> getSeriais() {
		return seriais;
	}

	public void setSeriais(List<Serial> seriais) {
		this.seriais = seriais;
	}

	public List<SerialDigitadoInicioEstoque> getSeriesDigitadas() {
		return seriesDigitadas;
	}

	public void setSeriesDigitadas(List<SerialDigitadoInicioEstoque> seriesDigitadas) {
		this.seriesDigitadas = seriesDigitadas;
	}

}
