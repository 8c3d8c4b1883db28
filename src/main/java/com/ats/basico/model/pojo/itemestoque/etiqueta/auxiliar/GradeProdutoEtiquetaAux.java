/*
 * Holds one grid variant of a product for label data: description, short description, relation id,
 * reference, price and a linked EtiquetaClienteAux, added to whatever BaseEtiqueta holds. Every
 * accessor stores or returns its field unchanged, with no validation or defaults.
 */
package com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar;

public class GradeProdutoEtiquetaAux extends BaseEtiqueta {

	private String descricaoGrade;
	private Long idRelacaoGrade;
	private String referenciaGrade;
	/**
	 * Kept by reference, so changes made through the getter's returned object show up in this
	 * instance too.
	 */
	private EtiquetaClienteAux etiquetaClienteAux;
	/**
	 * Boxed, so an unset price reads as null, and unboxing it without a check throws.
	 */
	private Double preco;
	private String descricaoResumidaGrade;

	public String getDescricaoGrade() {
		return descricaoGrade;
	}

	public void setDescricaoGrade(String descricaoGrade) {
		this.descricaoGrade = descricaoGrade;
	}

	public Long getIdRelacaoGrade() {
		return idRelacaoGrade;
	}

	public void setIdRelacaoGrade(Long idRelacaoGrade) {
		this.idRelacaoGrade = idRelacaoGrade;
	}

	public String getReferenciaGrade() {
		return referenciaGrade;
	}

	public void setReferenciaGrade(String referenciaGrade) {
		this.referenciaGrade = referenciaGrade;
	}

	public EtiquetaClienteAux getEtiquetaClienteAux() {
		return etiquetaClienteAux;
	}

	public void setEtiquetaClienteAux(EtiquetaClienteAux etiquetaClienteAux) {
		this.etiquetaClienteAux = etiquetaClienteAux;
	}

	public Double getPreco() {
		return preco;
	}

	public void setPreco(Double preco) {
		this.preco = preco;
	}

	public String getDescricaoResumidaGrade() {
		return descricaoResumidaGrade;
	}

	public void setDescricaoResumidaGrade(String descricaoResumidaGrade) {
		this.descricaoResumidaGrade = descricaoResumidaGrade;
	}

}
