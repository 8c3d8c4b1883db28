/*
 * Data source of the withheld taxes report: the rows and the totals of the service notes and of
 * the taxes withheld.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.List;

public class DadosRelatorioRetencaoImpostos implements Serializable {

	private static final long serialVersionUID = 730973995409556998L;

	/**
	 * Through this wildcard any list of a RelatorioRetencoesImpostos subtype can be assigned, but
	 * only null can be added through getDados. Build the list fully before setting it.
	 */
	private List<? extends RelatorioRetencoesImpostos> dados;
	/**
	 * The totals are stored separately, not computed from dados, so whoever sets the rows must
	 * also set these totals. Otherwise the report shows null or stale sums.
	 */
	private BigDecimal totalNFS;
	private BigDecimal totalISSRetido;
	private BigDecimal totalIRRRetido;
	private BigDecimal totalPisCofinsCsllRetido;

	public List<? extends RelatorioRetencoesImpostos> getDados() {
		return dados;
	}

	public void setDados(List<? extends RelatorioRetencoesImpostos> dados) {
		this.dados = dados;
	}

	public BigDecimal getTotalNFS() {
		return totalNFS;
	}

	public void setTotalNFS(BigDecimal totalNFS) {
		this.totalNFS = totalNFS;
	}

	public BigDecimal getTotalISSRetido() {
		return totalISSRetido;
	}

	public void setTotalISSRetido(BigDecimal totalISSRetido) {
		this.totalISSRetido = totalISSRetido;
	}

	public BigDecimal getTotalIRRRetido() {
		return totalIRRRetido;
	}

	public void setTotalIRRRetido(BigDecimal totalIRRRetido) {
		this.totalIRRRetido = totalIRRRetido;
	}

	public BigDecimal getTotalPisCofinsCsllRetido() {
		return totalPisCofinsCsllRetido;
	}

	public void setTotalPisCofinsCsllRetido(BigDecimal totalPisCofinsCsllRetido) {
		this.totalPisCofinsCsllRetido = totalPisCofinsCsllRetido;
	}
}
