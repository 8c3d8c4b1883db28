/*
 * Request wrapper of the SETDOCS_ITEM operation of the Protheus integration service (JAX-WS): the
 * values of the NotaSaidaItemProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Field access binds the 48 protected fields directly, and propOrder fixes their order in the
 * SETDOCS_ITEM element. Each field must be listed by its Java name, or JAXB fails when it builds
 * its context. The implicit no-argument constructor is what JAXB uses to create instances, so it
 * must survive any constructor added later.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "numeroNota", "serieNota", "codigoCliente", "lojaCliente", "cgcCpfCliente", "itemNota", "dataMovimento", "codigoProduto", "unidade_1", "unidade_2", "quantidade", "precoUnitario", "precoTabela", "valorTotal", "valorIcms", "tipoSaida", "cfop", "aliquotaIcms", "descontoPercentual", "descontoItem", "pesoLiquido", "contaContabil", "localproduto", "grupo", "tipoProduto", "custo_1", "custo_2", "custoMedio", "quantidade_2", "estadoDestinoMercadoria", "tipoDocumento", "origemLancamento", "comissaoPercentual", "numeroEcf", "situacaoTributaria", "margemVenda", "valorBruto", "situacaoTributariaEcf", "basePis", "baseCofins", "aliquotaPis", "aliquotaCofins", "valorPis", "valorCofins", "aliquotaIcmsSolidario", "aliquotaCsllRetencao", "baseIcms" })
@XmlRootElement(name = "SETDOCS_ITEM")
public class SETDOCSITEM {

	// Element names equal field names throughout. Renaming a field therefore means keeping the old
	// name in @XmlElement and updating propOrder, or the request changes.
	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "numeroNota")
	protected String numeroNota;
	@XmlElement(name = "serieNota")
	protected String serieNota;
	@XmlElement(name = "codigoCliente")
	protected String codigoCliente;
	@XmlElement(name = "lojaCliente")
	protected String lojaCliente;
	@XmlElement(name = "cgcCpfCliente")
	protected String cgcCpfCliente;
	@XmlElement(name = "itemNota")
	protected String itemNota;
	// The movement date is a raw string sent verbatim. No parsing or format check is done.
	@XmlElement(name = "dataMovimento")
	protected String dataMovimento;
	@XmlElement(name = "codigoProduto")
	protected String codigoProduto;
	@XmlElement(name = "unidade_1")
	protected String unidade_1;
	@XmlElement(name = "unidade_2")
	protected String unidade_2;
	// This quantity has no numeric suffix, while its companion quantidade_2 appears much later in
	// propOrder, after custoMedio. The two quantity elements are therefore not adjacent in the
	// request.
	@XmlElement(name = "quantidade")
	protected Double quantidade;
	@XmlElement(name = "precoUnitario")
	protected Double precoUnitario;
	@XmlElement(name = "precoTabela")
	protected Double precoTabela;
	@XmlElement(name = "valorTotal")
	protected Double valorTotal;
	// A null Double is omitted from the XML rather than sent as zero, because nillable is false by
	// default.
	@XmlElement(name = "valorIcms")
	protected Double valorIcms;
	@XmlElement(name = "tipoSaida")
	protected String tipoSaida;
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
	@XmlElement(name = "contaContabil")
	protected String contaContabil;
	// The element name is spelled localproduto with a lower-case p, and XML names are
	// case-sensitive. Changing it to localProduto would change the element this request sends.
	@XmlElement(name = "localproduto")
	protected String localproduto;
	@XmlElement(name = "grupo")
	protected String grupo;
	@XmlElement(name = "tipoProduto")
	protected String tipoProduto;
	@XmlElement(name = "custo_1")
	protected Double custo_1;
	@XmlElement(name = "custo_2")
	protected Double custo_2;
	@XmlElement(name = "custoMedio")
	protected Double custoMedio;
	// quantidade_2 is declared here, in the same slot it holds in propOrder, so the declaration
	// order and the wire order stay aligned.
	@XmlElement(name = "quantidade_2")
	protected Double quantidade_2;
	@XmlElement(name = "estadoDestinoMercadoria")
	protected String estadoDestinoMercadoria;
	@XmlElement(name = "tipoDocumento")
	protected String tipoDocumento;
	@XmlElement(name = "origemLancamento")
	protected String origemLancamento;
	@XmlElement(name = "comissaoPercentual")
	protected Double comissaoPercentual;
	@XmlElement(name = "numeroEcf")
	protected String numeroEcf;
	@XmlElement(name = "situacaoTributaria")
	protected String situacaoTributaria;
	@XmlElement(name = "margemVenda")
	protected Double margemVenda;
	@XmlElement(name = "valorBruto")
	protected Double valorBruto;
	@XmlElement(name = "situacaoTributariaEcf")
	protected String situacaoTributariaEcf;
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
	// This element is named aliquotaCsllRetencao, so code copying values from an entry item must
	// map them by meaning and not by identical names.
	@XmlElement(name = "aliquotaCsllRetencao")
	protected Double aliquotaCsllRetencao;
	// baseIcms is last in propOrder. A new field must be inserted into that list at the position
	// the operation expects, not just declared.
	@XmlElement(name = "baseIcms")
	protected Double baseIcms;

	// The accessors only store and return references, with no checks or copies. Null is accepted
	// everywhere and removes that element from the request.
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

	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String value) {
		this.codigoCliente = value;
	}

	public String getLojaCliente() {
		return lojaCliente;
	}

	public void setLojaCliente(String value) {
		this.lojaCliente = value;
	}

	public String getCgcCpfCliente() {
		return cgcCpfCliente;
	}

	public void setCgcCpfCliente(String value) {
		this.cgcCpfCliente = value;
	}

	public String getItemNota() {
		return itemNota;
	}

	public void setItemNota(String value) {
		this.itemNota = value;
	}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String value) {
		this.dataMovimento = value;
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

	// May return null. Unboxing into a double without a check throws NullPointerException for an
	// unset quantity.
	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double value) {
		this.quantidade = value;
	}

	public Double getPrecoUnitario() {
		return precoUnitario;
	}

	public void setPrecoUnitario(Double value) {
		this.precoUnitario = value;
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

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double value) {
		this.valorIcms = value;
	}

	public String getTipoSaida() {
		return tipoSaida;
	}

	public void setTipoSaida(String value) {
		this.tipoSaida = value;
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

	public String getContaContabil() {
		return contaContabil;
	}

	public void setContaContabil(String value) {
		this.contaContabil = value;
	}

	// The accessor names follow the lower-case field name. JAXB does not call them under field
	// access, so renaming them leaves the XML unchanged.
	public String getLocalproduto() {
		return localproduto;
	}

	public void setLocalproduto(String value) {
		this.localproduto = value;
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

	public Double getQuantidade_2() {
		return quantidade_2;
	}

	public void setQuantidade_2(Double value) {
		this.quantidade_2 = value;
	}

	public String getEstadoDestinoMercadoria() {
		return estadoDestinoMercadoria;
	}

	public void setEstadoDestinoMercadoria(String value) {
		this.estadoDestinoMercadoria = value;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String value) {
		this.tipoDocumento = value;
	}

	public String getOrigemLancamento() {
		return origemLancamento;
	}

	public void setOrigemLancamento(String value) {
		this.origemLancamento = value;
	}

	public Double getComissaoPercentual() {
		return comissaoPercentual;
	}

	public void setComissaoPercentual(Double value) {
		this.comissaoPercentual = value;
	}

	public String getNumeroEcf() {
		return numeroEcf;
	}

	public void setNumeroEcf(String value) {
		this.numeroEcf = value;
	}

	public String getSituacaoTributaria() {
		return situacaoTributaria;
	}

	public void setSituacaoTributaria(String value) {
		this.situacaoTributaria = value;
	}

	public Double getMargemVenda() {
		return margemVenda;
	}

	public void setMargemVenda(Double value) {
		this.margemVenda = value;
	}

	// Returns whatever was stored. No value is derived here from quantidade or the price fields.
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double value) {
		this.valorBruto = value;
	}

	public String getSituacaoTributariaEcf() {
		return situacaoTributariaEcf;
	}

	public void setSituacaoTributariaEcf(String value) {
		this.situacaoTributariaEcf = value;
	}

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

	public Double getAliquotaCsllRetencao() {
		return aliquotaCsllRetencao;
	}

	public void setAliquotaCsllRetencao(Double value) {
		this.aliquotaCsllRetencao = value;
	}

	public Double getBaseIcms() {
		return baseIcms;
	}

	// The value is kept as set. A value such as 100.0 is written as 100.0 in xs:double text.
	public void setBaseIcms(Double value) {
		this.baseIcms = value;
	}

}
