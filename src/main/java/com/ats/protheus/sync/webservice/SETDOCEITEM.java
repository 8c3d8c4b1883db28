/*
 * Request wrapper of the SETDOCE_ITEM operation of the Protheus integration service (JAX-WS): the
 * values of the NotaEntradaItemProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access makes JAXB read and write these protected fields directly, so the getters and
 * setters below serve only Java callers, and changing them has no effect on the XML. The propOrder
 * list fixes the order of elements in the request. It must name all 48 fields by their Java names,
 * because a field added without being listed makes JAXB reject the class when its context is
 * built. JAXB also needs a no-argument constructor, which here is the implicit one, so any
 * constructor added later must keep one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "numeroNota", "serieNota", "codigoFornecedor", "lojaFornecedor", "cgcCpfFornecedor", "itemNota", "formularioProprio", "itemGrade", "dataMovimento", "dataDigitacao", "codigoProduto", "unidade_1", "unidade_2", "quantidade_1", "quantidade_2", "precoTabela", "valorTotal", "valorIpi", "valorIcms", "tipoEntrada", "cfop", "aliquotaIcms", "descontoPercentual", "descontoItem", "pesoLiquido", "centroCusto", "contaContabil", "localProduto", "grupo", "tipoProduto", "custo_1", "custo_2", "custoMedio", "tipoDocumento", "situacaoTributaria", "status", "basePis", "baseCofins", "aliquotaPis", "aliquotaCofins", "valorPis", "valorCofins", "aliquotaIcmsSolidario", "aliquotaCsll", "naturezaCredito", "contaCredito", "garantia" })
@XmlRootElement(name = "SETDOCE_ITEM")
public class SETDOCEITEM {

	// Each element name here equals its field name. A renamed field must keep its @XmlElement
	// name, and its propOrder entry must be renamed with it, or JAXB fails or the request changes
	// shape.
	@XmlElement(name = "filial")
	protected String filial;
	// @XmlElement defaults to nillable=false, so a field left null is left out of the request
	// entirely rather than sent as an empty element. Any value the operation expects must be set
	// before marshalling.
	@XmlElement(name = "numeroNota")
	protected String numeroNota;
	@XmlElement(name = "serieNota")
	protected String serieNota;
	@XmlElement(name = "codigoFornecedor")
	protected String codigoFornecedor;
	@XmlElement(name = "lojaFornecedor")
	protected String lojaFornecedor;
	@XmlElement(name = "cgcCpfFornecedor")
	protected String cgcCpfFornecedor;
	@XmlElement(name = "itemNota")
	protected String itemNota;
	@XmlElement(name = "formularioProprio")
	protected String formularioProprio;
	@XmlElement(name = "itemGrade")
	protected String itemGrade;
	// Dates are plain strings that are sent exactly as the caller formatted them. Nothing here
	// parses or checks them, so the caller owns the format.
	@XmlElement(name = "dataMovimento")
	protected String dataMovimento;
	@XmlElement(name = "dataDigitacao")
	protected String dataDigitacao;
	@XmlElement(name = "codigoProduto")
	protected String codigoProduto;
	// The explicit name keeps the underscore, so the request carries unidade_1 and not a
	// camel-cased variant.
	@XmlElement(name = "unidade_1")
	protected String unidade_1;
	@XmlElement(name = "unidade_2")
	protected String unidade_2;
	// Numeric values are boxed Double so that they can be null and dropped from the request. A set
	// value is written as xs:double text, for example 2.5 becomes 2.5.
	@XmlElement(name = "quantidade_1")
	protected Double quantidade_1;
	@XmlElement(name = "quantidade_2")
	protected Double quantidade_2;
	@XmlElement(name = "precoTabela")
	protected Double precoTabela;
	@XmlElement(name = "valorTotal")
	protected Double valorTotal;
	@XmlElement(name = "valorIpi")
	protected Double valorIpi;
	@XmlElement(name = "valorIcms")
	protected Double valorIcms;
	@XmlElement(name = "tipoEntrada")
	protected String tipoEntrada;
	@XmlElement(name = "cfop")
	protected String cfop;
	@XmlElement(name = "aliquotaIcms")
	protected Double aliquotaIcms;
	@XmlElement(name = "descontoPercentual")
	protected Double descontoPercentual;
	@XmlElement(name = "descontoItem")
	protected Double descontoItem;
	@XmlElement(name = "pesoLiquido")
	protected Double pesoLiquido;
	@XmlElement(name = "centroCusto")
	protected String centroCusto;
	@XmlElement(name = "contaContabil")
	protected String contaContabil;
	@XmlElement(name = "localProduto")
	protected String localProduto;
	@XmlElement(name = "grupo")
	protected String grupo;
	@XmlElement(name = "tipoProduto")
	protected String tipoProduto;
	@XmlElement(name = "custo_1")
	protected Double custo_1;
	@XmlElement(name = "custo_2")
	protected Double custo_2;
	// custoMedio follows custo_1 and custo_2 both here and in propOrder. The wire order comes from
	// propOrder, not from this declaration order.
	@XmlElement(name = "custoMedio")
	protected Double custoMedio;
	@XmlElement(name = "tipoDocumento")
	protected String tipoDocumento;
	@XmlElement(name = "situacaoTributaria")
	protected String situacaoTributaria;
	@XmlElement(name = "status")
	protected String status;
	@XmlElement(name = "basePis")
	protected Double basePis;
	@XmlElement(name = "baseCofins")
	protected Double baseCofins;
	@XmlElement(name = "aliquotaPis")
	protected Double aliquotaPis;
	@XmlElement(name = "aliquotaCofins")
	protected Double aliquotaCofins;
	@XmlElement(name = "valorPis")
	protected Double valorPis;
	@XmlElement(name = "valorCofins")
	protected Double valorCofins;
	@XmlElement(name = "aliquotaIcmsSolidario")
	protected Double aliquotaIcmsSolidario;
	@XmlElement(name = "aliquotaCsll")
	protected Double aliquotaCsll;
	@XmlElement(name = "naturezaCredito")
	protected String naturezaCredito;
	@XmlElement(name = "contaCredito")
	protected String contaCredito;
	// garantia is the last entry in propOrder. A field added after it must also be appended there,
	// at the position the operation expects.
	@XmlElement(name = "garantia")
	protected String garantia;

	// The accessors hold no logic. Each setter stores the reference it is given, null included,
	// and each getter returns it unchanged.
	public String getFilial() {
		return filial;
	}

	public void setFilial(String value) {
		this.filial = value;
	}

	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String value) {
		this.numeroNota = value;
	}

	public String getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(String value) {
		this.serieNota = value;
	}

	public String getCodigoFornecedor() {
		return codigoFornecedor;
	}

	public void setCodigoFornecedor(String value) {
		this.codigoFornecedor = value;
	}

	public String getLojaFornecedor() {
		return lojaFornecedor;
	}

	public void setLojaFornecedor(String value) {
		this.lojaFornecedor = value;
	}

	public String getCgcCpfFornecedor() {
		return cgcCpfFornecedor;
	}

	public void setCgcCpfFornecedor(String value) {
		this.cgcCpfFornecedor = value;
	}

	public String getItemNota() {
		return itemNota;
	}

	public void setItemNota(String value) {
		this.itemNota = value;
	}

	public String getFormularioProprio() {
		return formularioProprio;
	}

	public void setFormularioProprio(String value) {
		this.formularioProprio = value;
	}

	public String getItemGrade() {
		return itemGrade;
	}

	public void setItemGrade(String value) {
		this.itemGrade = value;
	}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String value) {
		this.dataMovimento = value;
	}

	public String getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(String value) {
		this.dataDigitacao = value;
	}

	public String getCodigoProduto() {
		return codigoProduto;
	}

	public void setCodigoProduto(String value) {
		this.codigoProduto = value;
	}

	public String getUnidade_1() {
		return unidade_1;
	}

	public void setUnidade_1(String value) {
		this.unidade_1 = value;
	}

	public String getUnidade_2() {
		return unidade_2;
	}

	public void setUnidade_2(String value) {
		this.unidade_2 = value;
	}

	// Returns the boxed value, which may be null. Unboxing it into a double in a caller throws
	// NullPointerException when the quantity was never set.
	public Double getQuantidade_1() {
		return quantidade_1;
	}

	public void setQuantidade_1(Double value) {
		this.quantidade_1 = value;
	}

	public Double getQuantidade_2() {
		return quantidade_2;
	}

	public void setQuantidade_2(Double value) {
		this.quantidade_2 = value;
	}

	public Double getPrecoTabela() {
		return precoTabela;
	}

	public void setPrecoTabela(Double value) {
		this.precoTabela = value;
	}

	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double value) {
		this.valorTotal = value;
	}

	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double value) {
		this.valorIpi = value;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double value) {
		this.valorIcms = value;
	}

	public String getTipoEntrada() {
		return tipoEntrada;
	}

	public void setTipoEntrada(String value) {
		this.tipoEntrada = value;
	}

	public String getCfop() {
		return cfop;
	}

	public void setCfop(String value) {
		this.cfop = value;
	}

	public Double getAliquotaIcms() {
		return aliquotaIcms;
	}

	// No range check is made, so a rate such as 18.0 or 0.18 is passed on as given. The scale is
	// the caller's to keep.
	public void setAliquotaIcms(Double value) {
		this.aliquotaIcms = value;
	}

	public Double getDescontoPercentual() {
		return descontoPercentual;
	}

	public void setDescontoPercentual(Double value) {
		this.descontoPercentual = value;
	}

	public Double getDescontoItem() {
		return descontoItem;
	}

	public void setDescontoItem(Double value) {
		this.descontoItem = value;
	}

	public Double getPesoLiquido() {
		return pesoLiquido;
	}

	public void setPesoLiquido(Double value) {
		this.pesoLiquido = value;
	}

	public String getCentroCusto() {
		return centroCusto;
	}

	public void setCentroCusto(String value) {
		this.centroCusto = value;
	}

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String value) {
		this.contaContabil = value;
	}

	public String getLocalProduto() {
		return localProduto;
	}

	public void setLocalProduto(String value) {
		this.localProduto = value;
	}

	public String getGrupo() {
		return grupo;
	}

	public void setGrupo(String value) {
		this.grupo = value;
	}

	public String getTipoProduto() {
		return tipoProduto;
	}

	public void setTipoProduto(String value) {
		this.tipoProduto = value;
	}

	public Double getCusto_1() {
		return custo_1;
	}

	public void setCusto_1(Double value) {
		this.custo_1 = value;
	}

	public Double getCusto_2() {
		return custo_2;
	}

	public void setCusto_2(Double value) {
		this.custo_2 = value;
	}

	public Double getCustoMedio() {
		return custoMedio;
	}

	public void setCustoMedio(Double value) {
		this.custoMedio = value;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String value) {
		this.tipoDocumento = value;
	}

	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String value) {
		this.situacaoTributaria = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	// Like the other Double getters, this returns null until the setter has been called.
	public Double getBasePis() {
		return basePis;
	}

	public void setBasePis(Double value) {
		this.basePis = value;
	}

	public Double getBaseCofins() {
		return baseCofins;
	}

	public void setBaseCofins(Double value) {
		this.baseCofins = value;
	}

	public Double getAliquotaPis() {
		return aliquotaPis;
	}

	public void setAliquotaPis(Double value) {
		this.aliquotaPis = value;
	}

	public Double getAliquotaCofins() {
		return aliquotaCofins;
	}

	public void setAliquotaCofins(Double value) {
		this.aliquotaCofins = value;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double value) {
		this.valorPis = value;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double value) {
		this.valorCofins = value;
	}

	public Double getAliquotaIcmsSolidario() {
		return aliquotaIcmsSolidario;
	}

	public void setAliquotaIcmsSolidario(Double value) {
		this.aliquotaIcmsSolidario = value;
	}

	public Double getAliquotaCsll() {
		return aliquotaCsll;
	}

	public void setAliquotaCsll(Double value) {
		this.aliquotaCsll = value;
	}

	public String getNaturezaCredito() {
		return naturezaCredito;
	}

	public void setNaturezaCredito(String value) {
		this.naturezaCredito = value;
	}

	public String getContaCredito() {
		return contaCredito;
	}

	public void setContaCredito(String value) {
		this.contaCredito = value;
	}

	public String getGarantia() {
		return garantia;
	}

	// Setting null here drops garantia from the request, the same as never calling the setter.
	public void setGarantia(String value) {
		this.garantia = value;
	}

}
