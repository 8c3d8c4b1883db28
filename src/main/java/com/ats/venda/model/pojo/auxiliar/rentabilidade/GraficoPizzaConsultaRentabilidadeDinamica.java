/*
 * Slices of the profitability pie chart, summed over the rows of the query.
 */
package com.ats.venda.model.pojo.auxiliar.rentabilidade;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Declares no constructor, so all six slices start null. Nothing here sums, scales or checks them;
 * every slice is the value a caller sets.
 */
public class GraficoPizzaConsultaRentabilidadeDinamica implements Serializable {

	/**
	 * Fixed for Java serialization. A different value makes deserializing earlier instances fail
	 * with an InvalidClassException.
	 */
	private static final long serialVersionUID = 710236768598137822L;

	/**
	 * Several field names differ from DadoConsultaRentabilidadeDinamica: comissao against
	 * valorComissao, outrasDespesas against valorOutrasDespesas, and rentabilidade against
	 * valorMargemRentabilidadeOperacional. Copying between the two classes must map each name by
	 * hand.
	 */
	private BigDecimal cmv;
	private BigDecimal comissao;
	private BigDecimal custoOperacional;
	private BigDecimal despesasFinanceiras;
	private BigDecimal outrasDespesas;
	/**
	 * Nothing here keeps the slices non-negative or makes them add up to any total. A chart built
	 * from them must handle null and negative values.
	 */
	private BigDecimal rentabilidade;

	public BigDecimal getCmv() {
		return cmv;
	}

	public void setCmv(BigDecimal cmv) {
		this.cmv = cmv;
	}

	public BigDecimal getComissao() {
		return comissao;
	}

	public void setComissao(BigDecimal comissao) {
		this.comissao = comissao;
	}

	public BigDecimal getCustoOperacional() {
		return custoOperacional;
	}

	public void setCustoOperacional(BigDecimal custoOperacional) {
		this.custoOperacional = custoOperacional;
	}

	public BigDecimal getDespesasFinanceiras() {
		return despesasFinanceiras;
	}

	public void setDespesasFinanceiras(BigDecimal despesasFinanceiras) {
		this.despesasFinanceiras = despesasFinanceiras;
	}

	public BigDecimal getOutrasDespesas() {
		return outrasDespesas;
	}

	public void setOutrasDespesas(BigDecimal outrasDespesas) {
		this.outrasDespesas = outrasDespesas;
	}

	public BigDecimal getRentabilidade() {
		return rentabilidade;
	}

	public void setRentabilidade(BigDecimal rentabilidade) {
		this.rentabilidade = rentabilidade;
	}
}
