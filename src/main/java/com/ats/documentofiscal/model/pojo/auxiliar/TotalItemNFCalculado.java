/*
 * Calculated totals of one note item: the item and the share of the document values prorated to it.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.documentofiscal.model.pojo.ItemNota;

import java.io.Serializable;
import java.math.BigDecimal;

public class TotalItemNFCalculado implements Serializable {

	private static final long serialVersionUID = -317694575682061028L;

	private ItemNota item;
	private BigDecimal percentualRateio;
	private BigDecimal totalComImpostos;

	public ItemNota getItem() {
		return item;
	}

	public void setItem(ItemNota item) {
		this.item = item;
	}

	public BigDecimal getPercentualRateio() {
		return percentualRateio;
	}

	public void setPercentualRateio(BigDecimal percentualRateio) {
		this.percentualRateio = percentualRateio;
	}

	public BigDecimal getTotalComImpostos() {
		return totalComImpostos;
	}

	public void setTotalComImpostos(BigDecimal totalComImpostos) {
		this.totalComImpostos = totalComImpostos;
	}
}
