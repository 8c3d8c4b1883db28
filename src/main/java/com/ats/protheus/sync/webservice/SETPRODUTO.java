/*
 * Request wrapper of the SETPRODUTO operation of the Protheus integration service (JAX-WS): the
 * values of the ProdutoProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds to the SETPRODUTO element under FIELD access, so JAXB reads the fields directly and
 * ignores the accessors. The 28 propOrder names are Java field names and fix the element order.
 * They must stay in step with the declarations, or JAXBContext creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "codigo", "descricao", "codigoFabricante", "categoria", "subCategoria", "grupo", "unidade_1", "tipo", "localProduto", "fatorCoversao", "pesoLiquido", "pesoBruto", "contaContabil", "comissao", "codigoBarras", "grupoCompras", "codigoFornecedor", "ncm", "origemProduto", "decreto", "quantidadeEmbalagemKraft", "segmento", "tipoSaida", "unidade_2", "situacaoTributaria", "tipoEntrada", "centroCusto" })
@XmlRootElement(name = "SETPRODUTO")
public class SETPRODUTO {

	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "codigo")
	protected String codigo;
	@XmlElement(name = "descricao")
	protected String descricao;
	@XmlElement(name = "codigoFabricante")
	protected String codigoFabricante;
	@XmlElement(name = "categoria")
	protected String categoria;
	@XmlElement(name = "subCategoria")
	protected String subCategoria;
	@XmlElement(name = "grupo")
	protected String grupo;
	// The underscore is part of both the field name and the element name, and propOrder refers to
	// it by that exact spelling. Renaming the field alone breaks the binding, and renaming the
	// annotation alone changes the wire name.
	@XmlElement(name = "unidade_1")
	protected String unidade_1;
	@XmlElement(name = "tipo")
	protected String tipo;
	@XmlElement(name = "localProduto")
	protected String localProduto;
	// One of five boxed Double fields, with pesoLiquido, pesoBruto, comissao and
	// quantidadeEmbalagemKraft. Each may be null, which leaves its element out, and a set value
	// such as 2.5 is written as 2.5.
	@XmlElement(name = "fatorCoversao")
	protected Double fatorCoversao;
	// No check ties pesoLiquido to pesoBruto; the class accepts any pair of values, including a
	// pesoLiquido above pesoBruto.
	@XmlElement(name = "pesoLiquido")
	protected Double pesoLiquido;
	@XmlElement(name = "pesoBruto")
	protected Double pesoBruto;
	@XmlElement(name = "contaContabil")
	protected String contaContabil;
	@XmlElement(name = "comissao")
	protected Double comissao;
	// String, so a value set as "0789" keeps its leading zero in the request.
	@XmlElement(name = "codigoBarras")
	protected String codigoBarras;
	@XmlElement(name = "grupoCompras")
	protected String grupoCompras;
	@XmlElement(name = "codigoFornecedor")
	protected String codigoFornecedor;
	@XmlElement(name = "ncm")
	protected String ncm;
	@XmlElement(name = "origemProduto")
	protected String origemProduto;
	@XmlElement(name = "decreto")
	protected String decreto;
	@XmlElement(name = "quantidadeEmbalagemKraft")
	protected Double quantidadeEmbalagemKraft;
	@XmlElement(name = "segmento")
	protected String segmento;
	@XmlElement(name = "tipoSaida")
	protected String tipoSaida;
	// Position 25 in propOrder, so it is written between tipoSaida and situacaoTributaria, even
	// though unidade_1 sits at position 8.
	@XmlElement(name = "unidade_2")
	protected String unidade_2;
	@XmlElement(name = "situacaoTributaria")
	protected String situacaoTributaria;
	@XmlElement(name = "tipoEntrada")
	protected String tipoEntrada;
	@XmlElement(name = "centroCusto")
	protected String centroCusto;

	public String getFilial() {
		return filial;
	}

	// No validation is made. Empty text still produces an empty filial element, while null omits
	// the element entirely.
	public void setFilial(String value) {
		this.filial = value;
	}

	// JAXB bypasses this getter, so logic here affects Java callers only, never the XML.
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String value) {
		this.codigo = value;
	}

	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String value) {
		this.descricao = value;
	}

	public String getCodigoFabricante() {
		return codigoFabricante;
	}

	public void setCodigoFabricante(String value) {
		this.codigoFabricante = value;
	}

	public String getCategoria() {
		return categoria;
	}

	public void setCategoria(String value) {
		this.categoria = value;
	}

	public String getSubCategoria() {
		return subCategoria;
	}

	public void setSubCategoria(String value) {
		this.subCategoria = value;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String value) {
		this.grupo = value;
	}

	public String getUnidade_1() {
		return unidade_1;
	}

	public void setUnidade_1(String value) {
		this.unidade_1 = value;
	}

	public String getTipo() {
		return tipo;
	}

	public void setTipo(String value) {
		this.tipo = value;
	}

	public String getLocalProduto() {
		return localProduto;
	}

	public void setLocalProduto(String value) {
		this.localProduto = value;
	}

	// May return null. Unboxing to double without a check throws NullPointerException if the value
	// was never set.
	public Double getFatorCoversao() {
		return fatorCoversao;
	}

	public void setFatorCoversao(Double value) {
		this.fatorCoversao = value;
	}

	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double value) {
		this.pesoLiquido = value;
	}

	public Double getPesoBruto() {
		return pesoBruto;
	}

	public void setPesoBruto(Double value) {
		this.pesoBruto = value;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String value) {
		this.contaContabil = value;
	}

	public Double getComissao() {
		return comissao;
	}

	// Stores the boxed value with no range check; null removes comissao from the request.
	public void setComissao(Double value) {
		this.comissao = value;
	}

	public String getCodigoBarras() {
		return codigoBarras;
	}

	public void setCodigoBarras(String value) {
		this.codigoBarras = value;
	}

	public String getGrupoCompras() {
		return grupoCompras;
	}

	public void setGrupoCompras(String value) {
		this.grupoCompras = value;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String value) {
		this.codigoFornecedor = value;
	}

	public String getNcm() {
		return ncm;
	}

	public void setNcm(String value) {
		this.ncm = value;
	}

	public String getOrigemProduto() {
		return origemProduto;
	}

	public void setOrigemProduto(String value) {
		this.origemProduto = value;
	}

	public String getDecreto() {
		return decreto;
	}

	public void setDecreto(String value) {
		this.decreto = value;
	}

	public Double getQuantidadeEmbalagemKraft() {
		return quantidadeEmbalagemKraft;
	}

	// Typed Double, so a whole count such as 12 is stored and sent as 12.0 rather than 12.
	public void setQuantidadeEmbalagemKraft(Double value) {
		this.quantidadeEmbalagemKraft = value;
	}

	public String getSegmento() {
		return segmento;
	}

	public void setSegmento(String value) {
		this.segmento = value;
	}

	public String getTipoSaida() {
		return tipoSaida;
	}

	public void setTipoSaida(String value) {
		this.tipoSaida = value;
	}

	public String getUnidade_2() {
		return unidade_2;
	}

	public void setUnidade_2(String value) {
		this.unidade_2 = value;
	}

	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String value) {
		this.situacaoTributaria = value;
	}

	public String getTipoEntrada() {
		return tipoEntrada;
	}

	public void setTipoEntrada(String value) {
		this.tipoEntrada = value;
	}

	public String getCentroCusto() {
		return centroCusto;
	}

	// Last of the 28 propOrder entries, so centroCusto closes the request. The setter overwrites
	// silently, and null drops the element.
	public void setCentroCusto(String value) {
		this.centroCusto = value;
	}

}
