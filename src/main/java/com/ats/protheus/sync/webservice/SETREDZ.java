/*
 * Request wrapper of the SETREDZ operation of the Protheus integration service (JAX-WS): the values
 * of the ReducaoZProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds to the SETREDZ element under FIELD access, so JAXB works on the fields and ignores the
 * accessors. Its 37 propOrder entries, 17 of them Double and 20 String, fix the element order of
 * the request. Every field must appear there once under its Java name, so adding, renaming or
 * dropping a field without the same change to propOrder makes JAXBContext creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "dataMovimento", "numeroPdv", "numeroReducaoZ", "numeroRelatorio", "numeroSeriePdv", "grandeTotalInicial", "grandeTotalFinal", "numeroDocumentoInicial", "numeroDocumentoFinal", "valorContabil", "valorCancelamento", "substituicaoTributaria", "descontos", "isento", "naoTributado", "outrosRecebimentos", "impostoDebitado", "baseIss", "baseIcms7", "baseIcms12", "baseIcms17", "baseIcms18", "baseIcms25", "baseIcms27", "codigoAliquotaBase7", "codigoAliquotaBase12", "codigoAliquotaBase17", "codigoAliquotaBase18", "codigoAliquotaBase25", "codigoAliquotaBase27", "coo", "cro", "situacaoFrontLoja", "observacao", "horaReducao", "chaveMd5" })
@XmlRootElement(name = "SETREDZ")
public class SETREDZ {

	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "dataMovimento")
	protected String dataMovimento;
	// Fields such as numeroPdv, numeroReducaoZ and numeroRelatorio are String, so a value set as
	// "001" is sent as 001 with its zeros kept.
	@XmlElement(name = "numeroPdv")
	protected String numeroPdv;
	@XmlElement(name = "numeroReducaoZ")
	protected String numeroReducaoZ;
	@XmlElement(name = "numeroRelatorio")
	protected String numeroRelatorio;
	@XmlElement(name = "numeroSeriePdv")
	protected String numeroSeriePdv;
	// Kept separate from grandeTotalFinal. Nothing here computes or checks one from the other, so
	// the request carries whatever pair the caller sets, for example 1000.0 and 1250.5.
	@XmlElement(name = "grandeTotalInicial")
	protected Double grandeTotalInicial;
	@XmlElement(name = "grandeTotalFinal")
	protected Double grandeTotalFinal;
	// numeroDocumentoInicial and numeroDocumentoFinal are String and are never compared, so the
	// class does not require the final value to follow the initial one.
	@XmlElement(name = "numeroDocumentoInicial")
	protected String numeroDocumentoInicial;
	@XmlElement(name = "numeroDocumentoFinal")
	protected String numeroDocumentoFinal;
	// From valorContabil through baseIss every field is a boxed Double. Any left null is omitted
	// from the request instead of being sent as zero.
	@XmlElement(name = "valorContabil")
	protected Double valorContabil;
	@XmlElement(name = "valorCancelamento")
	protected Double valorCancelamento;
	@XmlElement(name = "substituicaoTributaria")
	protected Double substituicaoTributaria;
	@XmlElement(name = "descontos")
	protected Double descontos;
	@XmlElement(name = "isento")
	protected Double isento;
	@XmlElement(name = "naoTributado")
	protected Double naoTributado;
	@XmlElement(name = "outrosRecebimentos")
	protected Double outrosRecebimentos;
	@XmlElement(name = "impostoDebitado")
	protected Double impostoDebitado;
	@XmlElement(name = "baseIss")
	protected Double baseIss;
	// The six baseIcms fields and the six codigoAliquotaBase fields further down match by suffix
	// only in their names. The class keeps no link between them, so setting baseIcms7 without
	// codigoAliquotaBase7 still marshals.
	@XmlElement(name = "baseIcms7")
	protected Double baseIcms7;
	@XmlElement(name = "baseIcms12")
	protected Double baseIcms12;
	@XmlElement(name = "baseIcms17")
	protected Double baseIcms17;
	@XmlElement(name = "baseIcms18")
	protected Double baseIcms18;
	@XmlElement(name = "baseIcms25")
	protected Double baseIcms25;
	@XmlElement(name = "baseIcms27")
	protected Double baseIcms27;
	// Position 26 in propOrder. All six baseIcms elements (positions 20 to 25) are written before
	// the first of these codes, so the wire order is grouped by kind, not by suffix.
	@XmlElement(name = "codigoAliquotaBase7")
	protected String codigoAliquotaBase7;
	@XmlElement(name = "codigoAliquotaBase12")
	protected String codigoAliquotaBase12;
	@XmlElement(name = "codigoAliquotaBase17")
	protected String codigoAliquotaBase17;
	@XmlElement(name = "codigoAliquotaBase18")
	protected String codigoAliquotaBase18;
	@XmlElement(name = "codigoAliquotaBase25")
	protected String codigoAliquotaBase25;
	@XmlElement(name = "codigoAliquotaBase27")
	protected String codigoAliquotaBase27;
	@XmlElement(name = "coo")
	protected String coo;
	@XmlElement(name = "cro")
	protected String cro;
	@XmlElement(name = "situacaoFrontLoja")
	protected String situacaoFrontLoja;
	@XmlElement(name = "observacao")
	protected String observacao;
	// A time kept as String, with no time type or format check. The text set is sent as is,
	// separately from the date in dataMovimento.
	@XmlElement(name = "horaReducao")
	protected String horaReducao;
	// Holds whatever text the caller sets; this class computes nothing from the other fields to
	// fill it.
	@XmlElement(name = "chaveMd5")
	protected String chaveMd5;

	public String getFilial() {
		return filial;
	}

	public void setFilial(String value) {
		this.filial = value;
	}

	public String getDataMovimento() {
		return dataMovimento;
	}

	public void setDataMovimento(String value) {
		this.dataMovimento = value;
	}

	public String getNumeroPdv() {
		return numeroPdv;
	}

	public void setNumeroPdv(String value) {
		this.numeroPdv = value;
	}

	public String getNumeroReducaoZ() {
		return numeroReducaoZ;
	}

	public void setNumeroReducaoZ(String value) {
		this.numeroReducaoZ = value;
	}

	public String getNumeroRelatorio() {
		return numeroRelatorio;
	}

	public void setNumeroRelatorio(String value) {
		this.numeroRelatorio = value;
	}

	public String getNumeroSeriePdv() {
		return numeroSeriePdv;
	}

	public void setNumeroSeriePdv(String value) {
		this.numeroSeriePdv = value;
	}

	public Double getGrandeTotalInicial() {
		return grandeTotalInicial;
	}

	public void setGrandeTotalInicial(Double value) {
		this.grandeTotalInicial = value;
	}

	// May return null. An expression like getGrandeTotalFinal() - getGrandeTotalInicial() unboxes
	// both and throws NullPointerException if either was never set.
	public Double getGrandeTotalFinal() {
		return grandeTotalFinal;
	}

	public void setGrandeTotalFinal(Double value) {
		this.grandeTotalFinal = value;
	}

	public String getNumeroDocumentoInicial() {
		return numeroDocumentoInicial;
	}

	public void setNumeroDocumentoInicial(String value) {
		this.numeroDocumentoInicial = value;
	}

	public String getNumeroDocumentoFinal() {
		return numeroDocumentoFinal;
	}

	public void setNumeroDocumentoFinal(String value) {
		this.numeroDocumentoFinal = value;
	}

	public Double getValorContabil() {
		return valorContabil;
	}

	// Stores the value with no rounding to cents, so the request carries the full double text; for
	// example, 99.999 stays 99.999.
	public void setValorContabil(Double value) {
		this.valorContabil = value;
	}

	public Double getValorCancelamento() {
		return valorCancelamento;
	}

	public void setValorCancelamento(Double value) {
		this.valorCancelamento = value;
	}

	public Double getSubstituicaoTributaria() {
		return substituicaoTributaria;
	}

	public void setSubstituicaoTributaria(Double value) {
		this.substituicaoTributaria = value;
	}

	public Double getDescontos() {
		return descontos;
	}

	public void setDescontos(Double value) {
		this.descontos = value;
	}

	public Double getIsento() {
		return isento;
	}

	public void setIsento(Double value) {
		this.isento = value;
	}

	public Double getNaoTributado() {
		return naoTributado;
	}

	public void setNaoTributado(Double value) {
		this.naoTributado = value;
	}

	public Double getOutrosRecebimentos() {
		return outrosRecebimentos;
	}

	public void setOutrosRecebimentos(Double value) {
		this.outrosRecebimentos = value;
	}

	public Double getImpostoDebitado() {
		return impostoDebitado;
	}

	public void setImpostoDebitado(Double value) {
		this.impostoDebitado = value;
	}

	public Double getBaseIss() {
		return baseIss;
	}

	public void setBaseIss(Double value) {
		this.baseIss = value;
	}

	public Double getBaseIcms7() {
		return baseIcms7;
	}

	// Overwrites silently. Null drops baseIcms7 from the request while 0.0 sends an explicit zero,
	// and these are two different messages.
	public void setBaseIcms7(Double value) {
		this.baseIcms7 = value;
	}

	public Double getBaseIcms12() {
		return baseIcms12;
	}

	public void setBaseIcms12(Double value) {
		this.baseIcms12 = value;
	}

	public Double getBaseIcms17() {
		return baseIcms17;
	}

	public void setBaseIcms17(Double value) {
		this.baseIcms17 = value;
	}

	public Double getBaseIcms18() {
		return baseIcms18;
	}

	public void setBaseIcms18(Double value) {
		this.baseIcms18 = value;
	}

	public Double getBaseIcms25() {
		return baseIcms25;
	}

	public void setBaseIcms25(Double value) {
		this.baseIcms25 = value;
	}

	public Double getBaseIcms27() {
		return baseIcms27;
	}

	public void setBaseIcms27(Double value) {
		this.baseIcms27 = value;
	}

	public String getCodigoAliquotaBase7() {
		return codigoAliquotaBase7;
	}

	public void setCodigoAliquotaBase7(String value) {
		this.codigoAliquotaBase7 = value;
	}

	public String getCodigoAliquotaBase12() {
		return codigoAliquotaBase12;
	}

	public void setCodigoAliquotaBase12(String value) {
		this.codigoAliquotaBase12 = value;
	}

	public String getCodigoAliquotaBase17() {
		return codigoAliquotaBase17;
	}

	public void setCodigoAliquotaBase17(String value) {
		this.codigoAliquotaBase17 = value;
	}

	public String getCodigoAliquotaBase18() {
		return codigoAliquotaBase18;
	}

	public void setCodigoAliquotaBase18(String value) {
		this.codigoAliquotaBase18 = value;
	}

	public String getCodigoAliquotaBase25() {
		return codigoAliquotaBase25;
	}

	public void setCodigoAliquotaBase25(String value) {
		this.codigoAliquotaBase25 = value;
	}

	public String getCodigoAliquotaBase27() {
		return codigoAliquotaBase27;
	}

	public void setCodigoAliquotaBase27(String value) {
		this.codigoAliquotaBase27 = value;
	}

	public String getCoo() {
		return coo;
	}

	public void setCoo(String value) {
		this.coo = value;
	}

	public String getCro() {
		return cro;
	}

	public void setCro(String value) {
		this.cro = value;
	}

	public String getSituacaoFrontLoja() {
		return situacaoFrontLoja;
	}

	// Free text; the class defines no allowed values for situacaoFrontLoja.
	public void setSituacaoFrontLoja(String value) {
		this.situacaoFrontLoja = value;
	}

	public String getObservacao() {
		return observacao;
	}

	// No length limit is applied here. A long text is sent whole, and JAXB escapes characters such
	// as < and & when marshalling.
	public void setObservacao(String value) {
		this.observacao = value;
	}

	public String getHoraReducao() {
		return horaReducao;
	}

	public void setHoraReducao(String value) {
		this.horaReducao = value;
	}

	public String getChaveMd5() {
		return chaveMd5;
	}

	// Last of the 37 propOrder entries, so chaveMd5 closes the request. The setter overwrites with
	// no format check, and null omits the element.
	public void setChaveMd5(String value) {
		this.chaveMd5 = value;
	}

}
