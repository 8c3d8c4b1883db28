/*
 * Export copy of the billing per product and filial criteria, with the rows read, the codes of the
 * filiais that head the columns and the stock total of each filial.
 */
package com.ats.venda.model.pojo.filtro;

import java.util.List;
import java.util.Map;

public class FaturamentoProdutoFilialImpressaoFilter<Detalhamento> extends FaturamentoProdutoFilialFilter {

	private static final long serialVersionUID = 828022095915499059L;

	private List<Detalhamento> dados;
	private List<String> codigoFiliais;
	private Map<String, Double> totalEstoqueFiliais;

	public List<Detalhamento> getDados() {
		return dados;
	}

	public void setDados(List<Detalhamento> dados) {
		this.dados = dados;
	}

	public List<String> getCodigoFiliais() {
		return codigoFiliais;
	}

	public void setCodigoFiliais(List<String> codigoFiliais) {
		this.codigoFiliais = codigoFiliais;
	}

	public Map<String, Double> getTotalEstoqueFiliais() {
		return totalEstoqueFiliais;
	}

	public void setTotalEstoqueFiliais(Map<String, Double> totalEstoqueFiliais) {
		this.totalEstoqueFiliais = totalEstoqueFiliais;
	}
}
