/*
 * An item in the individual productivity consultation, with what each seller or mechanic sold of it
 * (keyed by the seller code, as the columns of the grid).
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Map;

public class ConsultaProdutividadeIndividualMestre implements Serializable {

	private static final long serialVersionUID = 486284003342449429L;

	private Item item;
	private BigDecimal quantidadeTotal;
	private BigDecimal valorTotal;
	private Map<String, BigDecimal> valoresVendedores;

	public Item getItem() {
		return item;
	}

	public void setItem(Item item) {
		this.item = item;
	}

	public BigDecimal getQuantidadeTotal() {
		return quantidadeTotal;
	}

	public void setQuantidadeTotal(BigDecimal quantidadeTotal) {
		this.quantidadeTotal = quantidadeTotal;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

	public Map<String, BigDecimal> getValoresVendedores() {
		return valoresVendedores;
	}

	public void setValoresVendedores(Map<String, BigDecimal> valoresVendedores) {
		this.valoresVendedores = valoresVendedores;
	}

}
