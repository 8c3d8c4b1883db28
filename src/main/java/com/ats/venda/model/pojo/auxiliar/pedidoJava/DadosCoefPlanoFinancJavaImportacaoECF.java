/*
 * Record of CoefPlanoFinanc that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCoefPlanoFinancJavaImportacaoECF {

	private Double coeficiente;
	private Integer diasCoeficiente;

	public Double getCoeficiente() {
		return coeficiente;
	}

	public void setCoeficiente(Double coeficiente) {
		this.coeficiente = coeficiente;
	}

	public Integer getDiasCoeficiente() {
		return diasCoeficiente;
	}

	public void setDiasCoeficiente(Integer diasCoeficiente) {
		this.diasCoeficiente = diasCoeficiente;
	}
}
