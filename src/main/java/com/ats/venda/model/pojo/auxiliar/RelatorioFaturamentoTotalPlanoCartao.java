/*
 * Card sales of one administrator and plan: ids and names, number of instalments, value and, for
 * an administrator total, the plans it sums.
 */
package com.ats.venda.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Rows nest: an administrator row can hold plan rows of this same type in colecaoPlanos. The class
 * does not add those rows up, so the administrator's valor is whatever the caller set.
 */
public class RelatorioFaturamentoTotalPlanoCartao implements Serializable {

	private static final long serialVersionUID = 210119383625674539L;

	/**
	 * Ids are primitive long, so an unset id reads 0 and can never be null. A row whose plan was
	 * never set reads idPlano as 0.
	 */
	private long idAdministradora;
	private String administradora;
	private long idPlano;
	private String plano;
	/**
	 * Instalments are a boxed Integer, null until set, unlike the primitive ids.
	 */
	private Integer parcela;
	private Double valor;
	private List<RelatorioFaturamentoTotalPlanoCartao> colecaoPlanos;

	public long getIdAdministradora() {
		return idAdministradora;
	}

	public void setIdAdministradora(long idAdministradora) {
		this.idAdministradora = idAdministradora;
	}

	public String getAdministradora() {
		return administradora;
	}

	public void setAdministradora(String administradora) {
		this.administradora = administradora;
	}

	public long getIdPlano() {
		return idPlano;
	}

	public void setIdPlano(long idPlano) {
		this.idPlano = idPlano;
	}

	public String getPlano() {
		return plano;
	}

	public void setPlano(String plano) {
		this.plano = plano;
	}

	public Integer getParcela() {
		return parcela;
	}

	public void setParcela(Integer parcela) {
		this.parcela = parcela;
	}

	public Double getValor() {
		return valor;
	}

	public void setValor(Double valor) {
		this.valor = valor;
	}

	public List<RelatorioFaturamentoTotalPlanoCartao> getColecaoPlanos() {
		return colecaoPlanos;
	}

	public void setColecaoPlanos(List<RelatorioFaturamentoTotalPlanoCartao> colecaoPlanos) {
		this.colecaoPlanos = colecaoPlanos;
	}
}
