/*
 * Record of ItemKit that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

public class DadosItemKitJavaSincronizacaoECF {

	private String codGrade;
	private String codProd;
	private String codUnidade;
	private Long idItemKit;
	private Integer qtde;
	private String qtdeFixa;

	public String getCodGrade() {
		return codGrade;
	}

	public void setCodGrade(String codGrade) {
		this.codGrade = codGrade;
	}

	public String getCodProd() {
		return codProd;
	}

	public void setCodProd(String codProd) {
		this.codProd = codProd;
	}

	public String getCodUnidade() {
		return codUnidade;
	}

	public void setCodUnidade(String codUnidade) {
		this.codUnidade = codUnidade;
	}

	public Long getIdItemKit() {
		return idItemKit;
	}

	public void setIdItemKit(Long idItemKit) {
		this.idItemKit = idItemKit;
	}

	public Integer getQtde() {
		return qtde;
	}

	public void setQtde(Integer qtde) {
		this.qtde = qtde;
	}

	public String getQtdeFixa() {
		return qtdeFixa;
	}

	public void setQtdeFixa(String qtdeFixa) {
		this.qtdeFixa = qtdeFixa;
	}
}
