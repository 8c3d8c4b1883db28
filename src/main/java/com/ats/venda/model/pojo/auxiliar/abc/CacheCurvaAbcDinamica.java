/*
 * What the dynamic ABC curve keeps between searches: the items read, the price calculator used to
 * cost them, the filter values they were read with (to tell whether they can be reused) and the
 * general total of the last result.
 */
package com.ats.venda.model.pojo.auxiliar.abc;

import com.ats.estoque.model.service.EstoquePrecoCalculator;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class CacheCurvaAbcDinamica implements Serializable {

	private static final long serialVersionUID = 396389968248187148L;

	private List<ItemCurvaAbcDinamica> itens;
	private EstoquePrecoCalculator calculator;
	private Map<String, Object> ultimosFiltros;
	private TotalCurvaAbcDinamica total;

	public List<ItemCurvaAbcDinamica> getItens() {
		return itens;
	}

	public void setItens(List<ItemCurvaAbcDinamica> itens) {
		this.itens = itens;
	}

	public EstoquePrecoCalculator getCalculator() {
		return calculator;
	}

	public void setCalculator(EstoquePrecoCalculator calculator) {
		this.calculator = calculator;
	}

	public Map<String, Object> getUltimosFiltros() {
		return ultimosFiltros;
	}

	public void setUltimosFiltros(Map<String, Object> ultimosFiltros) {
		this.ultimosFiltros = ultimosFiltros;
	}

	public TotalCurvaAbcDinamica getTotal() {
		return total;
	}

	public void setTotal(TotalCurvaAbcDinamica total) {
		this.total = total;
	}
}
