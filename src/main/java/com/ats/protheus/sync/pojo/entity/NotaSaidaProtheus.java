/*
 * Holds one outgoing invoice record as plain properties and flattens it into a positional Object
 * array for the SETDOCS method declared on the class. Each getter carries a @ProtheusField with
 * the maxLength, decimals and required attributes for its value, so those limits sit on the
 * getters and the setters stay bare. getAsObjectArray reads every property through its getter, in
 * the same order as the field declarations. It also turns the two enum properties into their
 * getValue() results. Array position is the only thing that ties a value to its slot, so the field
 * order, the order of the adds in that method and whatever reads the array must stay in step.
 */
package com.ats.protheus.sync.pojo.entity;

import com.ats.protheus.sync.annotation.ProtheusField;
import com.ats.protheus.sync.annotation.ProtheusMethod;
import com.ats.protheus.sync.pojo.enumeration.BoolAlfaProtheus;
import com.ats.protheus.sync.pojo.enumeration.TipoDocumentoProtheus;

import java.util.ArrayList;
import java.util.List;

/**
 * Declares the remote method name together with an order value of 9, where ProdutoProtheus uses 4.
 * Nothing in this class reads either attribute, so any use of them happens wherever the annotation
 * is processed.
 */
@ProtheusMethod(name = "SETDOCS", order = 9)
public class NotaSaidaProtheus extends EntityProtheus {

	/**
	 * Fixed serialization identifier: changing it makes instances serialized under the old value
	 * fail to deserialize.
	 */
	private static final long serialVersionUID = 8288105284094381588L;

	/**
	 * Fields are declared in exactly the order getAsObjectArray emits them, index 0 here through
	 * index 37 for xml. Insert any new field at the same position in both places.
	 */
	private String filial;
	private String numeroNota;
	private String serieNota;
	private String codigoCliente;
	private String lojaCliente;
	private String cgcCpfCliente;
	/**
	 * Stored as the enum and converted with getValue() only when the array is built. If it is left
	 * null, getAsObjectArray throws NullPointerException.
	 */
	private BoolAlfaProtheus formularioProprio;
	private String dataMovimento;
	private String codigoCondicaoPagamento;
	private String numeroTitulo;
	private String estadoDestinoMercadoria;
	private String tipoConsumidor;
	/**
	 * Amounts are boxed Double, so an unset one stays null and reaches the array as null rather
	 * than 0.0.
	 */
	private Double valorBruto;
	private Double valorFrete;
	private String tipoFrete;
	private Double icmsFrete;
	private Double valorSeguro;
	private Double valorMercadoria;
	private Double valorIcms;
	private Double baseIcms;
	/**
	 * Same handling as formularioProprio: its getValue() fills index 20, and a null value makes
	 * getAsObjectArray throw.
	 */
	private TipoDocumentoProtheus tipoDocumento;
	private String codigoVendedor;
	private Double valorTotal;
	private String especieDocumento;
	private String numeroEcf;
	private String flagEcf;
	private String prefixo;
	private String horaEmissao;
	private Double moeda;
	private String lojaEntregaCliente;
	private String chaveAcesso;
	private String flagImpressao;
	private Double pesoLiquidoTotal;
	private Double pesoBrutoTotal;
	private Double desconto;
	private Double valorAVista;
	private String cancelada;
	private String xml;

	/**
	 * Leaves every property null. Both enum properties must be set through their setters before
	 * getAsObjectArray is called.
	 */
	public NotaSaidaProtheus() {
	}

	@ProtheusField(maxLength = 2)
	public String getFilial() {
		return filial;
	}

	public void setFilial(String filial) {
		this.filial = filial;
	}

	@ProtheusField(maxLength = 9)
	public String getNumeroNota() {
		return numeroNota;
	}

	public void setNumeroNota(String numeroNota) {
		this.numeroNota = numeroNota;
	}

	@ProtheusField(maxLength = 3)
	public String getSerieNota() {
		return serieNota;
	}

	public void setSerieNota(String serieNota) {
		this.serieNota = serieNota;
	}

	@ProtheusField(maxLength = 6)
	public String getCodigoCliente() {
		return codigoCliente;
	}

	public void setCodigoCliente(String codigoCliente) {
		this.codigoCliente = codigoCliente;
	}

	@ProtheusField(maxLength = 2)
	public String getLojaCliente() {
		return lojaCliente;
	}

	public void setLojaCliente(String lojaCliente) {
		this.lojaCliente = lojaCliente;
	}

	@ProtheusField(maxLength = 14)
	public String getCgcCpfCliente() {
		return cgcCpfCliente;
	}

	public void setCgcCpfCliente(String cgcCpfCliente) {
		this.cgcCpfCliente = cgcCpfCliente;
	}

	@ProtheusField(maxLength = 1)
	public BoolAlfaProtheus getFormularioProprio() {
		return formularioProprio;
	}

	public void setFormularioProprio(BoolAlfaProtheus formularioProprio) {
		this.formularioProprio = formularioProprio;
	}

	@ProtheusField(maxLength = 8)
	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String dataMovimento) {
		this.dataMovimento = dataMovimento;
	}

	@ProtheusField(maxLength = 3)
	public String getCodigoCondicaoPagamento() {
		return codigoCondicaoPagamento;
	}

	public void setCodigoCondicaoPagamento(String codigoCondicaoPagamento) {
		this.codigoCondicaoPagamento = codigoCondicaoPagamento;
	}

	@ProtheusField(maxLength = 9)
	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(String numeroTitulo) {
		this.numeroTitulo = numeroTitulo;
	}

	@ProtheusField(maxLength = 2)
	public String getEstadoDestinoMercadoria() {
		return estadoDestinoMercadoria;
	}

	public void setEstadoDestinoMercadoria(String estadoDestinoMercadoria) {
		this.estadoDestinoMercadoria = estadoDestinoMercadoria;
	}

	/**
	 * One of the properties flagged required = false. Getters whose annotation omits required take
	 * whatever default the annotation defines.
	 */
	@ProtheusField(maxLength = 1, required = false)
	public String getTipoConsumidor() {
		return tipoConsumidor;
	}

	public void setTipoConsumidor(String tipoConsumidor) {
		this.tipoConsumidor = tipoConsumidor;
	}

	/**
	 * maxLength 14 with decimals 2 is the pattern for the money amounts on this invoice; icmsFrete
	 * alone declares maxLength 15.
	 */
	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorBruto() {
		return valorBruto;
	}

	public void setValorBruto(Double valorBruto) {
		this.valorBruto = valorBruto;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double valorFrete) {
		this.valorFrete = valorFrete;
	}

	@ProtheusField(maxLength = 1, required = false)
	public String getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(String tipoFrete) {
		this.tipoFrete = tipoFrete;
	}

	@ProtheusField(maxLength = 15, decimals = 2, required = false)
	public Double getIcmsFrete() {
		return icmsFrete;
	}

	public void setIcmsFrete(Double icmsFrete) {
		this.icmsFrete = icmsFrete;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorSeguro() {
		return valorSeguro;
	}

	public void setValorSeguro(Double valorSeguro) {
		this.valorSeguro = valorSeguro;
	}

	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorMercadoria() {
		return valorMercadoria;
	}

	public void setValorMercadoria(Double valorMercadoria) {
		this.valorMercadoria = valorMercadoria;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double valorIcms) {
		this.valorIcms = valorIcms;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double baseIcms) {
		this.baseIcms = baseIcms;
	}

	/**
	 * maxLength 1 is declared for the enum property, but the value actually placed in the array is
	 * its getValue() result.
	 */
	@ProtheusField(maxLength = 1)
	public TipoDocumentoProtheus getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(TipoDocumentoProtheus tipoDocumento) {
		this.tipoDocumento = tipoDocumento;
	}

	@ProtheusField(maxLength = 6)
	public String getCodigoVendedor() {
		return codigoVendedor;
	}

	public void setCodigoVendedor(String codigoVendedor) {
		this.codigoVendedor = codigoVendedor;
	}

	@ProtheusField(maxLength = 14, decimals = 2, required = false)
	public Double getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(Double valorTotal) {
		this.valorTotal = valorTotal;
	}

	@ProtheusField(maxLength = 5)
	public String getEspecieDocumento() {
		return especieDocumento;
	}

	public void setEspecieDocumento(String especieDocumento) {
		this.especieDocumento = especieDocumento;
	}

	@ProtheusField(maxLength = 10, required = false)
	public String getNumeroEcf() {
		return numeroEcf;
	}

	public void setNumeroEcf(String numeroEcf) {
		this.numeroEcf = numeroEcf;
	}

	@ProtheusField(maxLength = 1, required = false)
	public String getFlagEcf() {
		return flagEcf;
	}

	public void setFlagEcf(String flagEcf) {
		this.flagEcf = flagEcf;
	}

	@ProtheusField(maxLength = 3)
	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String prefixo) {
		this.prefixo = prefixo;
	}

	@ProtheusField(maxLength = 5)
	public String getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(String horaEmissao) {
		this.horaEmissao = horaEmissao;
	}

	@ProtheusField(maxLength = 2)
	public Double getMoeda() {
		return moeda;
	}

	public void setMoeda(Double moeda) {
		this.moeda = moeda;
	}

	@ProtheusField(maxLength = 2, required = false)
	public String getLojaEntregaCliente() {
		return lojaEntregaCliente;
	}

	public void setLojaEntregaCliente(String lojaEntregaCliente) {
		this.lojaEntregaCliente = lojaEntregaCliente;
	}

	@ProtheusField(maxLength = 44, required = false)
	public String getChaveAcesso() {
		return chaveAcesso;
	}

	public void setChaveAcesso(String chaveAcesso) {
		this.chaveAcesso = chaveAcesso;
	}

	@ProtheusField(maxLength = 1, required = false)
	public String getFlagImpressao() {
		return flagImpressao;
	}

	public void setFlagImpressao(String flagImpressao) {
		this.flagImpressao = flagImpressao;
	}

	@ProtheusField(maxLength = 9, decimals = 2, required = false)
	public Double getPesoLiquidoTotal() {
		return pesoLiquidoTotal;
	}

	public void setPesoLiquidoTotal(Double pesoLiquidoTotal) {
		this.pesoLiquidoTotal = pesoLiquidoTotal;
	}

	@ProtheusField(maxLength = 9, decimals = 2, required = false)
	public Double getPesoBrutoTotal() {
		return pesoBrutoTotal;
	}

	public void setPesoBrutoTotal(Double pesoBrutoTotal) {
		this.pesoBrutoTotal = pesoBrutoTotal;
	}

	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getDesconto() {
		return desconto;
	}

	public void setDesconto(Double desconto) {
		this.desconto = desconto;
	}

	@ProtheusField(maxLength = 14, decimals = 2)
	public Double getValorAVista() {
		return valorAVista;
	}

	public void setValorAVista(Double valorAVista) {
		this.valorAVista = valorAVista;
	}

	@ProtheusField(maxLength = 1)
	public String getCancelada() {
		return cancelada;
	}

	public void setCancelada(String cancelada) {
		this.cancelada = cancelada;
	}

	/**
	 * Declares only required = false with no maxLength, unlike every other getter in this class.
	 */
	@ProtheusField(required = false)
	public String getXml() {
		return xml;
	}

	public void setXml(String xml) {
		this.xml = xml;
	}

	/**
	 * Builds the positional payload by calling each getter once, in declaration order. For
	 * example, filial goes to index 0, formularioProprio.getValue() to index 6,
	 * tipoDocumento.getValue() to index 20 and xml to index 37, giving 38 elements.
	 */
	@Override
	public Object[] getAsObjectArray() {
		// A new list is built on every call, so an array already returned is not changed by later
		// setter calls.
		final List<Object> listObjects = new ArrayList<>();

		listObjects.add(getFilial());
		listObjects.add(getNumeroNota());
		listObjects.add(getSerieNota());
		listObjects.add(getCodigoCliente());
		listObjects.add(getLojaCliente());
		listObjects.add(getCgcCpfCliente());
		// Dereferences the enum directly. formularioProprio must be non-null or this line throws
		// NullPointerException before any array is returned.
		listObjects.add(getFormularioProprio().getValue());
		listObjects.add(getDataMovimento());
		listObjects.add(getCodigoCondicaoPagamento());
		listObjects.add(getNumeroTitulo());
		listObjects.add(getEstadoDestinoMercadoria());
		// Optional properties are added even when null, which keeps every later value at its fixed
		// index. Skipping a null here would shift all following positions down by one.
		listObjects.add(getTipoConsumidor());
		listObjects.add(getValorBruto());
		listObjects.add(getValorFrete());
		listObjects.add(getTipoFrete());
		listObjects.add(getIcmsFrete());
		listObjects.add(getValorSeguro());
		listObjects.add(getValorMercadoria());
		listObjects.add(getValorIcms());
		listObjects.add(getBaseIcms());
		// Dereferences tipoDocumento the same way; a null enum aborts the whole conversion here.
		listObjects.add(getTipoDocumento().getValue());
		listObjects.add(getCodigoVendedor());
		listObjects.add(getValorTotal());
		listObjects.add(getEspecieDocumento());
		listObjects.add(getNumeroEcf());
		listObjects.add(getFlagEcf());
		listObjects.add(getPrefixo());
		listObjects.add(getHoraEmissao());
		listObjects.add(getMoeda());
		listObjects.add(getLojaEntregaCliente());
		listObjects.add(getChaveAcesso());
		listObjects.add(getFlagImpressao());
		listObjects.add(getPesoLiquidoTotal());
		listObjects.add(getPesoBrutoTotal());
		listObjects.add(getDesconto());
		listObjects.add(getValorAVista());
		listObjects.add(getCancelada());
		// Final slot: every call yields 38 elements whatever the property values are.
		listObjects.add(getXml());

		return listObjects.toArray();
	}

}
