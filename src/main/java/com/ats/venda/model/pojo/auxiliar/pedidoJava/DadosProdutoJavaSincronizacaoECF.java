/*
 * Record of Produto that the order import web service sends to the ECF point of sale.
 * Each field holds what the service sets, unchecked.
 */
package com.ats.venda.model.pojo.auxiliar.pedidoJava;

/**
 * The five fields declared here exist only in this subclass, so the parent copy constructor never
 * fills them.
 */
public class DadosProdutoJavaSincronizacaoECF extends DadosProdutoServicoJavaSincronizacaoECF {

	private ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade;
	private String codigoCest;
	private String controlaSerie;
	private Long idImpostoProduto;
	private Boolean usaGrade;

	public ArrayDadosRelacionamentoGradeImportacaoECF getArrayDadosRelacionamentoGrade() {
		return arrayDadosRelacionamentoGrade;
	}

	public void setArrayDadosRelacionamentoGrade(ArrayDadosRelacionamentoGradeImportacaoECF arrayDadosRelacionamentoGrade) {
		this.arrayDadosRelacionamentoGrade = arrayDadosRelacionamentoGrade;
	}

	public String getCodigoCest() {
		return codigoCest;
	}

	public void setCodigoCest(String codigoCest) {
		this.codigoCest = codigoCest;
	}

	public String getControlaSerie() {
		return controlaSerie;
	}

	public void setControlaSerie(String controlaSerie) {
		this.controlaSerie = controlaSerie;
	}

	public Long getIdImpostoProduto() {
		return idImpostoProduto;
	}

	public void setIdImpostoProduto(Long idImpostoProduto) {
		this.idImpostoProduto = idImpostoProduto;
	}

	public Boolean getUsaGrade() {
		return usaGrade;
	}

	public void setUsaGrade(Boolean usaGrade) {
		this.usaGrade = usaGrade;
	}

	/**
	 * Leaves both the inherited fields and the five declared here null.
	 */
	public DadosProdutoJavaSincronizacaoECF() {
	}

	/**
	 * Copies the inherited fields from dados through the parent constructor. The five fields
	 * declared here stay null until their setters are called, and a null dados throws
	 * NullPointerException when the parent reads its fields.
	 */
	public DadosProdutoJavaSincronizacaoECF(DadosProdutoServicoJavaSincronizacaoECF dados) {
		super(dados);
	}
}
