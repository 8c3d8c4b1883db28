/*
 * Readjustment of the prices of one price table by a percentage.
 */
package com.ats.documentofiscal.model.pojo.auxiliar;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.documentofiscal.model.pojo.enumeration.TipoReajusteCustoAlterado;

import java.io.Serializable;
import java.math.BigDecimal;

/**
 * Describes a readjustment of one TabelaPreco: a percentage plus the kind of readjustment taken
 * from TipoReajusteCustoAlterado. The class only stores the two; applying them is left to the
 * caller.
 */
public class ReajustePorTabelaPrecoPojoAuxiliar implements Serializable {

	private static final long serialVersionUID = -270992348399986684L;

	private TabelaPreco tabelaPreco;
	/**
	 * The setter does no validation and enforces no range or scale, so negative, zero or null
	 * values are stored as given.
	 */
	private BigDecimal percentualReajuste;
	private TipoReajusteCustoAlterado tipoReajuste;

	public TabelaPreco getTabelaPreco() {
		return tabelaPreco;
	}

	public void setTabelaPreco(TabelaPreco tabelaPreco) {
		this.tabelaPreco = tabelaPreco;
	}

	public BigDecimal getPercentualReajuste() {
		return percentualReajuste;
	}

	public void setPercentualReajuste(BigDecimal percentualReajuste) {
		this.percentualReajuste = percentualReajuste;
	}

	public TipoReajusteCustoAlterado getTipoReajuste() {
		return tipoReajuste;
	}

	public void setTipoReajuste(TipoReajusteCustoAlterado tipoReajuste) {
		this.tipoReajuste = tipoReajuste;
	}
}
