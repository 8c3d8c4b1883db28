/*
 * Data of the general balance report of the cash accounts: the rows, export format, company, the
 * totals and the texts of the filters used.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.framework.model.pojo.Periodo;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;

import java.io.Serializable;
import java.util.List;

public class RelatorioSaldoGeralContasFilter<Detalhamento> implements Serializable {

	private static final long serialVersionUID = -737230784631206164L;

	/**
	 * A wildcard list, so the rows may be of any type and whoever reads them must cast each
	 * element.
	 */
	private List<?> dados;
	/**
	 * The export format the report is produced in.
	 */
	private FormatoExportacao formato;
	private String empresa;
	/**
	 * A primitive, so it reads 0 until set, while the creditor and debtor totals below stay null
	 * when never set.
	 */
	private double total;
	private Double totalCredor;
	private Double totalDevedor;
	/**
	 * The filters reach the report as ready-made text for its header. The period is the one filter
	 * kept as its own Periodo object.
	 */
	private String filtroFiliais;
	private Periodo filtroPeriodo;
	private String filtroRegime;
	private String filtroTipoConta;

	public List<?> getDados() {
		return dados;
	}

	/**
	 * The rows as the consultation shows them: each a master with its details.
	 */
	public void setDados(List<?> dados) {
		this.dados = dados;
	}

	public FormatoExportacao getFormato() {
		return formato;
	}

	public void setFormato(FormatoExportacao formato) {
		this.formato = formato;
	}

	public String getEmpresa() {
		return empresa;
	}

	public void setEmpresa(String empresa) {
		this.empresa = empresa;
	}

	public double getTotal() {
		return total;
	}

	/**
	 * Takes a primitive, so passing a null Double unboxes and throws NullPointerException;
	 * setTotalCredor and setTotalDevedor accept null.
	 */
	public void setTotal(double total) {
		this.total = total;
	}

	public Double getTotalCredor() {
		return totalCredor;
	}

	public void setTotalCredor(Double totalCredor) {
		this.totalCredor = totalCredor;
	}

	public Double getTotalDevedor() {
		return totalDevedor;
	}

	public void setTotalDevedor(Double totalDevedor) {
		this.totalDevedor = totalDevedor;
	}

	public String getFiltroFiliais() {
		return filtroFiliais;
	}

	public void setFiltroFiliais(String filtroFiliais) {
		this.filtroFiliais = filtroFiliais;
	}

	public Periodo getFiltroPeriodo() {
		return filtroPeriodo;
	}

	public void setFiltroPeriodo(Periodo filtroPeriodo) {
		this.filtroPeriodo = filtroPeriodo;
	}

	public String getFiltroRegime() {
		return filtroRegime;
	}

	public void setFiltroRegime(String filtroRegime) {
		this.filtroRegime = filtroRegime;
	}

	public String getFiltroTipoConta() {
		return filtroTipoConta;
	}

	public void setFiltroTipoConta(String filtroTipoConta) {
		this.filtroTipoConta = filtroTipoConta;
	}
}
