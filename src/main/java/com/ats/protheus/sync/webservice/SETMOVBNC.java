/*
 * Request wrapper of the SETMOVBNC operation of the Protheus integration service (JAX-WS): the
 * values of the MovimentoBancarioProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds to the SETMOVBNC element. FIELD access makes JAXB use the fields directly, bypassing the
 * accessors. Its 25 propOrder entries give the element order of the request and must match the
 * field names exactly, so a renamed or added field needs the same change there or JAXBContext
 * creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "dataMovimento", "tipoTitulo", "codigoMoeda", "valorMovimento", "codigoNatureza", "numeroDocumento", "recebimentoPagamento", "beneficiario", "historicoMovimento", "tipoMovimento", "prefixoTitulo", "numeroTitulo", "numeroParcela", "codigoPessoa", "lojaPessoa", "cgcCpfPessoa", "dataDigitacao", "motivoBaixa", "sequenciaBaixa", "dataDisponibilizacao", "filialOrigem", "adm", "condPag", "lote" })
@XmlRootElement(name = "SETMOVBNC")
public class SETMOVBNC {

	@XmlElement(name = "filial")
	protected String filial;
	// Dates are String, so no date type or format is imposed here. The text set is sent unchanged,
	// and the same holds for dataDigitacao and dataDisponibilizacao.
	@XmlElement(name = "dataMovimento")
	protected String dataMovimento;
	@XmlElement(name = "tipoTitulo")
	protected String tipoTitulo;
	@XmlElement(name = "codigoMoeda")
	protected String codigoMoeda;
	// The only numeric field here. It is a boxed Double so it can be null and then left out of the
	// request. A value such as 150.75 is written as <valorMovimento>150.75</valorMovimento>, and
	// its sign and scale are not checked.
	@XmlElement(name = "valorMovimento")
	protected Double valorMovimento;
	@XmlElement(name = "codigoNatureza")
	protected String codigoNatureza;
	@XmlElement(name = "numeroDocumento")
	protected String numeroDocumento;
	// Plain String; this class does not restrict it to any fixed codes.
	@XmlElement(name = "recebimentoPagamento")
	protected String recebimentoPagamento;
	@XmlElement(name = "beneficiario")
	protected String beneficiario;
	@XmlElement(name = "historicoMovimento")
	protected String historicoMovimento;
	@XmlElement(name = "tipoMovimento")
	protected String tipoMovimento;
	@XmlElement(name = "prefixoTitulo")
	protected String prefixoTitulo;
	@XmlElement(name = "numeroTitulo")
	protected String numeroTitulo;
	// Kept as String, so a value set as "01" stays "01" in the request, where a numeric type would
	// send 1.
	@XmlElement(name = "numeroParcela")
	protected String numeroParcela;
	@XmlElement(name = "codigoPessoa")
	protected String codigoPessoa;
	@XmlElement(name = "lojaPessoa")
	protected String lojaPessoa;
	@XmlElement(name = "cgcCpfPessoa")
	protected String cgcCpfPessoa;
	@XmlElement(name = "dataDigitacao")
	protected String dataDigitacao;
	@XmlElement(name = "motivoBaixa")
	protected String motivoBaixa;
	@XmlElement(name = "sequenciaBaixa")
	protected String sequenciaBaixa;
	@XmlElement(name = "dataDisponibilizacao")
	protected String dataDisponibilizacao;
	// Independent of filial above. Nothing here copies one into the other, so the caller must set
	// both if both are wanted in the request.
	@XmlElement(name = "filialOrigem")
	protected String filialOrigem;
	@XmlElement(name = "adm")
	protected String adm;
	@XmlElement(name = "condPag")
	protected String condPag;
	@XmlElement(name = "lote")
	protected String lote;

	// JAXB does not call these accessors, so adding logic to them changes what Java callers see
	// but not the XML sent.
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

	public String getTipoTitulo() {
		return tipoTitulo;
	}

	public void setTipoTitulo(String value) {
		this.tipoTitulo = value;
	}

	public String getCodigoMoeda() {
		return codigoMoeda;
	}

	public void setCodigoMoeda(String value) {
		this.codigoMoeda = value;
	}

	// Returns the boxed value, possibly null. Unboxing it into a double without a null check
	// throws NullPointerException when it was never set.
	public Double getValorMovimento() {
		return valorMovimento;
	}

	// Stores the Double as given. Passing null removes the element, and no range or NaN check is
	// made.
	public void setValorMovimento(Double value) {
		this.valorMovimento = value;
	}

	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(String value) {
		this.codigoNatureza = value;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String value) {
		this.numeroDocumento = value;
	}

	public String getRecebimentoPagamento() {
		return recebimentoPagamento;
	}

	public void setRecebimentoPagamento(String value) {
		this.recebimentoPagamento = value;
	}

	public String getBeneficiario() {
		return beneficiario;
	}

	public void setBeneficiario(String value) {
		this.beneficiario = value;
	}

	public String getHistoricoMovimento() {
		return historicoMovimento;
	}

	public void setHistoricoMovimento(String value) {
		this.historicoMovimento = value;
	}

	public String getTipoMovimento() {
		return tipoMovimento;
	}

	public void setTipoMovimento(String value) {
		this.tipoMovimento = value;
	}

	public String getPrefixoTitulo() {
		return prefixoTitulo;
	}

	public void setPrefixoTitulo(String value) {
		this.prefixoTitulo = value;
	}

	public String getNumeroTitulo() {
		return numeroTitulo;
	}

	public void setNumeroTitulo(String value) {
		this.numeroTitulo = value;
	}

	public String getNumeroParcela() {
		return numeroParcela;
	}

	public void setNumeroParcela(String value) {
		this.numeroParcela = value;
	}

	public String getCodigoPessoa() {
		return codigoPessoa;
	}

	public void setCodigoPessoa(String value) {
		this.codigoPessoa = value;
	}

	public String getLojaPessoa() {
		return lojaPessoa;
	}

	public void setLojaPessoa(String value) {
		this.lojaPessoa = value;
	}

	public String getCgcCpfPessoa() {
		return cgcCpfPessoa;
	}

	public void setCgcCpfPessoa(String value) {
		this.cgcCpfPessoa = value;
	}

	public String getDataDigitacao() {
		return dataDigitacao;
	}

	public void setDataDigitacao(String value) {
		this.dataDigitacao = value;
	}

	public String getMotivoBaixa() {
		return motivoBaixa;
	}

	public void setMotivoBaixa(String value) {
		this.motivoBaixa = value;
	}

	public String getSequenciaBaixa() {
		return sequenciaBaixa;
	}

	public void setSequenciaBaixa(String value) {
		this.sequenciaBaixa = value;
	}

	public String getDataDisponibilizacao() {
		return dataDisponibilizacao;
	}

	public void setDataDisponibilizacao(String value) {
		this.dataDisponibilizacao = value;
	}

	public String getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(String value) {
		this.filialOrigem = value;
	}

	public String getAdm() {
		return adm;
	}

	public void setAdm(String value) {
		this.adm = value;
	}

	public String getCondPag() {
		return condPag;
	}

	public void setCondPag(String value) {
		this.condPag = value;
	}

	public String getLote() {
		return lote;
	}

	// Last of the 25 propOrder entries, so lote is written after condPag at the end of the
	// request. Like every setter here, it overwrites silently, and null drops the element.
	public void setLote(String value) {
		this.lote = value;
	}

}
