/*
 * Holds a stock quantity for one product, identified by its string product code and by a grade
 * relationship reference and description plus a grade description. The full constructor takes
 * these five values in an order that differs from the field declarations and never sets version,
 * so version stays null unless setVersion is called.
 */
package com.ats.magentosync.model.entity;

import java.util.Date;

public class EstoqueMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = 124397700446420486L;

	private String codigoProdutoResulth;

	/**
	 * Double wrapper that may be null, so unboxing it to double would throw.
	 */
	private Double estoqueAtual;

	private String descricaoRelacionamentoGrade;

	private String referenciaRelacionamentoGrade;

	private String descricaoGrade;
	
	private Date version;

	public EstoqueMagentoSync() {

	}

	/**
	 * Argument order is product code, reference, relationship description, grade description,
	 * quantity; the four String arguments are easy to pass in the wrong order.
	 */
	public EstoqueMagentoSync(String codigoProdutoResulth, String referenciaRelacionamentoGrade,
			String descricaoRelacionamentoGrade, String descricaoGrade, Double estoqueAtual) {
		super();
		this.codigoProdutoResulth = codigoProdutoResulth;
		this.referenciaRelacionamentoGrade = referenciaRelacionamentoGrade;
		this.descricaoRelacionamentoGrade = descricaoRelacionamentoGrade;
		this.descricaoGrade = descricaoGrade;
		this.estoqueAtual = estoqueAtual;
	}

	public String getCodigoProdutoResulth() {
		return codigoProdutoResulth;
	}

	public void setCodigoProdutoResulth(String codigoProdutoResulth) {
		this.codigoProdutoResulth = codigoProdutoResulth;
	}

	public Double getEstoqueAtual() {
		return estoqueAtual;
	}

	public void setEstoqueAtual(Double estoqueAtual) {
		this.estoqueAtual = estoqueAtual;
	}

	public String getDescricaoRelacionamentoGrade() {
		return descricaoRelacionamentoGrade;
	}

	public void setDescricaoRelacionamentoGrade(String descricaoRelacionamentoGrade) {
		this.descricaoRelacionamentoGrade = descricaoRelacionamentoGrade;
	}

	public String getReferenciaRelacionamentoGrade() {
		return referenciaRelacionamentoGrade;
	}

	public void setReferenciaRelacionamentoGrade(String referenciaRelacionamentoGrade) {
		this.referenciaRelacionamentoGrade = referenciaRelacionamentoGrade;
	}

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Date getVersion() {
		return version;
	}

	public void setVersion(Date version) {
		this.version = version;
	}


}
