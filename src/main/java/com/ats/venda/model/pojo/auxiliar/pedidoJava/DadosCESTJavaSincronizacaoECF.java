/*
 * Record of CEST that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosCESTJavaSincronizacaoECF {

	private String codigo;
	private String descricao;
	private Long idCEST;
	private String version;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	public Long getIdCEST() {
		return idCEST;
	}

	public void setIdCEST(Long idCEST) {
		this.idCEST = idCEST;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
}
