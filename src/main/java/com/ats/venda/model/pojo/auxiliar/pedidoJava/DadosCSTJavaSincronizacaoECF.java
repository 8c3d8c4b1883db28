/*
 * Record of CST that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCSTJavaSincronizacaoECF {

	private String ativo;
	private String cst;
	private Long idCST;
	private String parteNaoTributadaICMS;
	private String parteNaoTributadaIPI;
	private String version;

	public String getAtivo() {
		return ativo;
	}

	public void setAtivo(String ativo) {
		this.ativo = ativo;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public Long getIdCST() {
		return idCST;
	}

	public void setIdCST(Long idCST) {
		this.idCST = idCST;
	}

	public String getParteNaoTributadaICMS() {
		return parteNaoTributadaICMS;
	}

	public void setParteNaoTributadaICMS(String parteNaoTributadaICMS) {
		this.parteNaoTributadaICMS = parteNaoTributadaICMS;
	}

	public String getParteNaoTributadaIPI() {
		return parteNaoTributadaIPI;
	}

	public void setParteNaoTributadaIPI(String parteNaoTributadaIPI) {
		this.parteNaoTributadaIPI = parteNaoTributadaIPI;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
