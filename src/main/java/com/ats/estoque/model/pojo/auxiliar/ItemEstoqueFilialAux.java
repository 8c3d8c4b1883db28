/*
 * The stock of an item at another branch offered in the sale, with the quantity chosen to sell
 * from there. Natural order is by priority, then branch code.
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Available and chosen quantities are stored separately, and nothing here keeps qtdeVenda within
 * qtdeDisponivel.
 */
public class ItemEstoqueFilialAux implements Serializable, Comparable<ItemEstoqueFilialAux> {

	private static final long serialVersionUID = 249052153824406045L;

	private Item item;
	private Filial filial;
	private Integer prioridade;
	private BigDecimal qtdeDisponivel;
	private BigDecimal qtdeVenda;
	/**
	 * Boolean wrapper that stays null until set, so unboxing it throws NullPointerException.
	 */
	private Boolean marcado;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Integer getPrioridade() {
		return prioridade;
	}

	public void setPrioridade(Integer prioridade) {
		this.prioridade = prioridade;
	}

	public BigDecimal getQtdeDisponivel() {
		return qtdeDisponivel;
	}

	public void setQtdeDisponivel(BigDecimal qtdeDisponivel) {
		this.qtdeDisponivel = qtdeDisponivel;
	}

	public BigDecimal getQtdeVenda() {
		return qtdeVenda;
	}

	public void setQtdeVenda(BigDecimal qtdeVenda) {
		this.qtdeVenda = qtdeVenda;
	}

	public Boolean getMarcado() {
		return marcado;
	}

	public void setMarcado(Boolean marcado) {
		this.marcado = marcado;
	}

	@Override
	public int compareTo(ItemEstoqueFilialAux outro) {
		// Priorities compare as numbers after NullUtil.integerNotNull, so 2 sorts before 10, and
		// ties fall through to the branch code.
		int comp = NullUtil.integerNotNull(prioridade).compareTo(NullUtil.integerNotNull(outro.prioridade));
		if (comp != 0) {
			return comp;
		}
		// Branch codes compare as text, with a null branch reduced to a null code before
		// NullUtil.stringNotNull. Among priority 1, "02" sorts before "10", and every priority-1
		// entry still precedes any priority-2 entry.
		return NullUtil.stringNotNull(filial == null ? null : filial.getCodigoFilial())
				.compareTo(NullUtil.stringNotNull(outro.filial == null ? null : outro.filial.getCodigoFilial()));
	}

}
