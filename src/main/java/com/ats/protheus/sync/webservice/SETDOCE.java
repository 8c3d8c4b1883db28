/*
 * Request wrapper of the SETDOCE operation of the Protheus integration service (JAX-WS): the values
 * of the NotaEntradaProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Carries the request body of the operation as a JAXB bean whose fields are bound directly, each
 * written under its annotated element name in the 39-position order that propOrder fixes beneath
 * the root element SETDOCE. The record mixes identifiers, dates and a time held as text with
 * amounts, bases and aliquotas held as Double, and ends with the deleted field. Setters keep
 * whatever they receive, so format, padding and arithmetic consistency must be settled before the
 * values are set. A null field is left out of the message rather than sent empty.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "numeroNota", "serieNota", "codigoFornecedor", "lojaFornecedor", "cgcCpfFornecedor", "formularioProprio", "dataMovimento", "horaEmissao", "dataDigitacao", "dataRecebimentoMercadoria", "codigoCondicaoPagamento", "numeroTitulo", "estadoOrigemMercadoria", "valorFrete", "tipoFrete", "valorMercadoria", "valorDespesaAcessoria", "valorDesconto", "valorBruto", "valorIcms", "baseIcms", "valorIpi", "baseIpi", "tipoDocumento", "especieDocumento", "basePis", "baseCofins", "aliquotaPis", "aliquotaCofins", "valorPis", "valorCofins", "prefixo", "status", "recolheIss", "flagImpressao", "chaveNfe", "moeda", "deleted" })
@XmlRootElement(name = "SETDOCE")
public class SETDOCE {

	// Each element name matches its field name, and propOrder lists the same names. Renaming a
	// field without editing propOrder, or adding one without listing it, makes JAXB refuse to
	// build a context for the class.
	@XmlElement(name = "filial")
	protected String filial;
	// numeroNota, serieNota and the supplier codes are strings, so leading zeros survive; for
	// example, "000012345" is sent exactly as set.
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
	@XmlElement(name = "formularioProprio")
	protected String formularioProprio;
	// dataMovimento, horaEmissao, dataDigitacao and dataRecebimentoMercadoria are free text, and
	// no date or time layout is checked. An empty string still produces an element, while null
	// does not.
	@XmlElement(name = "dataMovimento")
	protected String dataMovimento;
	@XmlElement(name = "horaEmissao")
	protected String horaEmissao;
	@XmlElement(name = "dataDigitacao")
	protected String dataDigitacao;
	@XmlElement(name = "dataRecebimentoMercadoria")
	protected String dataRecebimentoMercadoria;
	@XmlElement(name = "codigoCondicaoPagamento")
	protected String codigoCondicaoPagamento;
	@XmlElement(name = "numeroTitulo")
	protected String numeroTitulo;
	@XmlElement(name = "estadoOrigemMercadoria")
	protected String estadoOrigemMercadoria;
	// valorFrete and tipoFrete sit together at positions 15 and 16 even though one is numeric and
	// the other text. The XML follows their order in propOrder, not their types.
	@XmlElement(name = "valorFrete")
	protected Double valorFrete;
	@XmlElement(name = "tipoFrete")
	protected String tipoFrete;
	@XmlElement(name = "valorMercadoria")
	protected Double valorMercadoria;
	@XmlElement(name = "valorDespesaAcessoria")
	protected Double valorDespesaAcessoria;
	@XmlElement(name = "valorDesconto")
	protected Double valorDesconto;
	// valorBruto is stored as given. Nothing here combines valorMercadoria, valorFrete,
	// valorDespesaAcessoria and valorDesconto into it, so each amount is sent independently.
	@XmlElement(name = "valorBruto")
	protected Double valorBruto;
	@XmlElement(name = "valorIcms")
	protected Double valorIcms;
	@XmlElement(name = "baseIcms")
	protected Double baseIcms;
	@XmlElement(name = "valorIpi")
	protected Double valorIpi;
	@XmlElement(name = "baseIpi")
	protected Double baseIpi;
	@XmlElement(name = "tipoDocumento")
	protected String tipoDocumento;
	@XmlElement(name = "especieDocumento")
	protected String especieDocumento;
	@XmlElement(name = "basePis")
	protected Double basePis;
	@XmlElement(name = "baseCofins")
	protected Double baseCofins;
	// Bases, aliquotas and values are separate fields. With basePis 1000.0 and aliquotaPis 1.65,
	// no valorPis is derived; whatever valorPis holds is sent, or no element at all if it is null.
	@XmlElement(name = "aliquotaPis")
	protected Double aliquotaPis;
	@XmlElement(name = "aliquotaCofins")
	protected Double aliquotaCofins;
	@XmlElement(name = "valorPis")
	protected Double valorPis;
	@XmlElement(name = "valorCofins")
	protected Double valorCofins;
	@XmlElement(name = "prefixo")
	protected String prefixo;
	@XmlElement(name = "status")
	protected String status;
	@XmlElement(name = "recolheIss")
	protected String recolheIss;
	@XmlElement(name = "flagImpressao")
	protected String flagImpressao;
	// chaveNfe is plain text with no length or digit check, so a key is sent exactly as set,
	// padded or not.
	@XmlElement(name = "chaveNfe")
	protected String chaveNfe;
	@XmlElement(name = "moeda")
	protected Double moeda;
	@XmlElement(name = "deleted")
	protected String deleted;

	// Accessors only read or store the field. JAXB field access bypasses them, so behaviour added
	// to a setter does not run during unmarshalling.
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

	public String getFormularioProprio() {
		return formularioProprio;
	}

	public void setFormularioProprio(String value) {
		this.formularioProprio = value;
	}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String value) {
		this.dataMovimento = value;
	}

	public String getHoraEmissao() {
		return horaEmissao;
	}

	public void setHoraEmissao(String value) {
		this.horaEmissao = value;
	}

	public String getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(String value) {
		this.dataDigitacao = value;
	}

	public String getDataRecebimentoMercadoria() {
		return dataRecebimentoMercadoria;
	}

	public void setDataRecebimentoMercadoria(String value) {
		this.dataRecebimentoMercadoria = value;
	}

	public String getCodigoCondicaoPagamento() {
		return codigoCondicaoPagamento;
	}

	public void setCodigoCondicaoPagamento(String value) {
		this.codigoCondicaoPagamento = value;
	}

	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(String value) {
		this.numeroTitulo = value;
	}

	public String getEstadoOrigemMercadoria() {
		return estadoOrigemMercadoria;
	}

	public void setEstadoOrigemMercadoria(String value) {
		this.estadoOrigemMercadoria = value;
	}

	// A Double getter returns null when the element was missing or never set. Unboxing that result
	// into a primitive double throws NullPointerException.
	public Double getValorFrete() {
		return valorFrete;
	}

	public void setValorFrete(Double value) {
		this.valorFrete = value;
	}

	public String getTipoFrete() {
		return tipoFrete;
	}

	public void setTipoFrete(String value) {
		this.tipoFrete = value;
	}

	public Double getValorMercadoria() {
		return valorMercadoria;
	}

	public void setValorMercadoria(Double value) {
		this.valorMercadoria = value;
	}

	public Double getValorDespesaAcessoria() {
		return valorDespesaAcessoria;
	}

	public void setValorDespesaAcessoria(Double value) {
		this.valorDespesaAcessoria = value;
	}

	public Double getValorDesconto() {
		return valorDesconto;
	}

	public void setValorDesconto(Double value) {
		this.valorDesconto = value;
	}

	public Double getValorBruto() {
		return valorBruto;
	}

	// Sums computed before calling a setter keep binary rounding: for example, 0.1 + 0.2 becomes
	// 0.30000000000000004, and that exact value is marshalled.
	public void setValorBruto(Double value) {
		this.valorBruto = value;
	}

	public Double getValorIcms() {
		return valorIcms;
	}

	public void setValorIcms(Double value) {
		this.valorIcms = value;
	}

	public Double getBaseIcms() {
		return baseIcms;
	}

	public void setBaseIcms(Double value) {
		this.baseIcms = value;
	}

	public Double getValorIpi() {
		return valorIpi;
	}

	public void setValorIpi(Double value) {
		this.valorIpi = value;
	}

	public Double getBaseIpi() {
		return baseIpi;
	}

	public void setBaseIpi(Double value) {
		this.baseIpi = value;
	}

	public String getTipoDocumento() {
		return tipoDocumento;
	}

	public void setTipoDocumento(String value) {
		this.tipoDocumento = value;
	}

	public String getEspecieDocumento() {
		return especieDocumento;
	}

	public void setEspecieDocumento(String value) {
		this.especieDocumento = value;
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

	public String getPrefixo() {
		return prefixo;
	}

	public void setPrefixo(String value) {
		this.prefixo = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getRecolheIss() {
		return recolheIss;
	}

	public void setRecolheIss(String value) {
		this.recolheIss = value;
	}

	public String getFlagImpressao() {
		return flagImpressao;
	}

	public void setFlagImpressao(String value) {
		this.flagImpressao = value;
	}

	public String getChaveNfe() {
		return chaveNfe;
	}

	public void setChaveNfe(String value) {
		this.chaveNfe = value;
	}

	public Double getMoeda() {
		return moeda;
	}

	public void setMoeda(Double value) {
		this.moeda = value;
	}

	public String getDeleted() {
		return deleted;
	}

	// deleted is the last element, at position 39, and is a String rather than a boolean. Any text
	// set here, including an empty string, is sent verbatim, while null omits the element.
	public void setDeleted(String value) {
		this.deleted = value;
	}

}
