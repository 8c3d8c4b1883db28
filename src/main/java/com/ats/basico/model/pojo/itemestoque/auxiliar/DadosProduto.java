/*
 * Product line of the bulk update of product tax data: the product with its unit, group, subgroup,
 * manufacturer, ICMS situation (CST or CSOSN), CEST, IPI framing and situation, fiscal class and tax
 * profile, as the query projects them.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import java.io.Serializable;

/**
 * Every tax attribute is held as a String exactly as set, with no parsing, padding or validation,
 * so codes keep whatever text the caller gives.
 */
public class DadosProduto implements Serializable {

	private static final long serialVersionUID = 3516960287434577019L;

	/**
	 * The only numeric field; every other value is text.
	 */
	private Long idProduto;
	private String codigo;
	private String descricao;
	private String unidade;
	/**
	 * Group, subgroup and manufacturer are held as text, not as entity references.
	 */
	private String grupo;
	private String subgrupo;
	private String fabricante;
	/**
	 * cst and csosn are independent fields; nothing here stops both from being set or both from
	 * being null.
	 */
	private String cst;
	private String csosn;
	/**
	 * Stored as given; no format is checked.
	 */
	private String cest;
	/**
	 * IPI framing and the IPI situation in cstIPI are separate fields with no link between them.
	 */
	private String enqIPI;
	/**
	 * Fiscal class held as text only.
	 */
	private String classFisc;
	/**
	 * Tax profile held as text, not as an object.
	 */
	private String imposto;
	/**
	 * Unrelated to cst; changing one leaves the other as it was.
	 */
	private String cstIPI;

	public Long getIdProduto() {
		return idProduto;
	}

	public void setIdProduto(Long idProduto) {
		this.idProduto = idProduto;
	}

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

	public String getUnidade() {
		return unidade;
	}

	public void setUnidade(String unidade) {
		this.unidade = unidade;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String grupo) {
		this.grupo = grupo;
	}

	public String getSubgrupo() {
		return subgrupo;
	}

	public void setSubgrupo(String subgrupo) {
		this.subgrupo = subgrupo;
	}

	public String getFabricante() {
		return fabricante;
	}

	public void setFabricante(String fabricante) {
		this.fabricante = fabricante;
	}

	public String getCst() {
		return cst;
	}

	public void setCst(String cst) {
		this.cst = cst;
	}

	public String getCsosn() {
		return csosn;
	}

	public void setCsosn(String csosn) {
		this.csosn = csosn;
	}

	public String getCest() {
		return cest;
	}

	public void setCest(String cest) {
		this.cest = cest;
	}

	public String getEnqIPI() {
		return enqIPI;
	}

	public void setEnqIPI(String enqIPI) {
		this.enqIPI = enqIPI;
	}

	public String getClassFisc() {
		return classFisc;
	}

	public void setClassFisc(String classFisc) {
		this.classFisc = classFisc;
	}

	public String getImposto() {
		return imposto;
	}

	public void setImposto(String imposto) {
		this.imposto = imposto;
	}

	public String getCstIPI() {
		return cstIPI;
	}

	/**
	 * Stores the value as given, including null.
	 */
	public void setCstIPI(String cstIPI) {
		this.cstIPI = cstIPI;
	}
}
