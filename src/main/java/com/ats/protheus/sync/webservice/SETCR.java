/*
 * Request wrapper of the SETCR operation of the Protheus integration service (JAX-WS): the values of
 * the ContaReceberProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the request body to XML with JAXB reading and writing the fields directly, each under its
 * annotated element name, in the 39-position sequence that propOrder sets beneath the root element
 * SETCR. The sequence is specific to this operation: natureza and portador precede the dates, and
 * the amounts sit in the middle rather than at the end, so positions cannot be assumed to match
 * the SETCP wrapper. Setters store their argument unchanged, and a null field means its element is
 * left out of the message.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "prefixoTitulo", "numeroTitulo", "parcelaTitulo", "tipoTitulo", "codigoCliente", "lojaCliente", "cgcCpfCliente", "nomeCliente", "filialOrigem", "codigoNatureza", "codigoPortador", "dataEmissao", "dataVencimento", "valorTitulo", "valorMulta", "valorJuros", "valorLiquido", "saldoReceber", "dataBaixa", "historico", "moeda", "status", "numeroNotaFiscal", "serieNotaFiscal", "origemTitulo", "situacaoTitulo", "numeroTituloBanco", "valorInss", "valorCsll", "valorCofins", "valorPis", "csllBase", "cofinsBase", "pisBase", "adm", "condPag", "lote", "taxaCC" })
@XmlRootElement(name = "SETCR")
public class SETCR {

	// The field declarations follow propOrder, but propOrder alone decides the XML sequence. A
	// field added here must also be listed in propOrder under the same Java name, or building the
	// JAXB context fails.
	@XmlElement(name = "filial")
	protected String filial;
	@XmlElement(name = "prefixoTitulo")
	protected String prefixoTitulo;
	@XmlElement(name = "numeroTitulo")
	protected String numeroTitulo;
	@XmlElement(name = "parcelaTitulo")
	protected String parcelaTitulo;
	@XmlElement(name = "tipoTitulo")
	protected String tipoTitulo;
	// Client identifiers are strings, so a code such as "000045" keeps its leading zeros and is
	// sent as written.
	@XmlElement(name = "codigoCliente")
	protected String codigoCliente;
	@XmlElement(name = "lojaCliente")
	protected String lojaCliente;
	@XmlElement(name = "cgcCpfCliente")
	protected String cgcCpfCliente;
	@XmlElement(name = "nomeCliente")
	protected String nomeCliente;
	@XmlElement(name = "filialOrigem")
	protected String filialOrigem;
	@XmlElement(name = "codigoNatureza")
	protected String codigoNatureza;
	@XmlElement(name = "codigoPortador")
	protected String codigoPortador;
	// Dates are free text, and no layout is checked. An empty string produces an empty element,
	// whereas null drops it.
	@XmlElement(name = "dataEmissao")
	protected String dataEmissao;
	@XmlElement(name = "dataVencimento")
	protected String dataVencimento;
	// Positions 15 to 19 carry the amounts. Each is an independent Double, and nothing here
	// derives valorLiquido or saldoReceber from the others, so every amount that should appear
	// must be set explicitly.
	@XmlElement(name = "valorTitulo")
	protected Double valorTitulo;
	@XmlElement(name = "valorMulta")
	protected Double valorMulta;
	@XmlElement(name = "valorJuros")
	protected Double valorJuros;
	@XmlElement(name = "valorLiquido")
	protected Double valorLiquido;
	@XmlElement(name = "saldoReceber")
	protected Double saldoReceber;
	@XmlElement(name = "dataBaixa")
	protected String dataBaixa;
	@XmlElement(name = "historico")
	protected String historico;
	// moeda is numeric: null omits the element, while 0.0 sends the text 0.0.
	@XmlElement(name = "moeda")
	protected Double moeda;
	@XmlElement(name = "status")
	protected String status;
	// numeroNotaFiscal and serieNotaFiscal are text as well, so padding such as "000001234"
	// survives unchanged.
	@XmlElement(name = "numeroNotaFiscal")
	protected String numeroNotaFiscal;
	@XmlElement(name = "serieNotaFiscal")
	protected String serieNotaFiscal;
	@XmlElement(name = "origemTitulo")
	protected String origemTitulo;
	@XmlElement(name = "situacaoTitulo")
	protected String situacaoTitulo;
	@XmlElement(name = "numeroTituloBanco")
	protected String numeroTituloBanco;
	// The tax values and their bases occupy positions 29 to 35 as separate fields with no computed
	// link. For example, a valorPis of 6.5 is sent as 6.5 whatever pisBase holds.
	@XmlElement(name = "valorInss")
	protected Double valorInss;
	@XmlElement(name = "valorCsll")
	protected Double valorCsll;
	@XmlElement(name = "valorCofins")
	protected Double valorCofins;
	@XmlElement(name = "valorPis")
	protected Double valorPis;
	@XmlElement(name = "csllBase")
	protected Double csllBase;
	@XmlElement(name = "cofinsBase")
	protected Double cofinsBase;
	@XmlElement(name = "pisBase")
	protected Double pisBase;
	// adm, condPag and lote are opaque strings here; no value set is compared against any list
	// before it is sent.
	@XmlElement(name = "adm")
	protected String adm;
	@XmlElement(name = "condPag")
	protected String condPag;
	@XmlElement(name = "lote")
	protected String lote;
	@XmlElement(name = "taxaCC")
	protected Double taxaCC;

	// Accessors only read or store the field. With field access, JAXB does not call them, so
	// checks placed in a setter are skipped when an instance comes from unmarshalling.
	public String getFilial() {
		return filial;
	}

	public void setFilial(String value) {
		this.filial = value;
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

	public String getParcelaTitulo() {
		return parcelaTitulo;
	}

	public void setParcelaTitulo(String value) {
		this.parcelaTitulo = value;
	}

	public String getTipoTitulo() {
		return tipoTitulo;
	}

	public void setTipoTitulo(String value) {
		this.tipoTitulo = value;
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

	public String getNomeCliente() {
		return nomeCliente;
	}

	public void setNomeCliente(String value) {
		this.nomeCliente = value;
	}

	public String getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(String value) {
		this.filialOrigem = value;
	}

	public String getCodigoNatureza() {
		return codigoNatureza;
	}

	public void setCodigoNatureza(String value) {
		this.codigoNatureza = value;
	}

	public String getCodigoPortador() {
		return codigoPortador;
	}

	public void setCodigoPortador(String value) {
		this.codigoPortador = value;
	}

	public String getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(String value) {
		this.dataEmissao = value;
	}

	public String getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(String value) {
		this.dataVencimento = value;
	}

	// A Double getter returns null for an element that was absent or never set. Unboxing that
	// result into a primitive double throws NullPointerException.
	public Double getValorTitulo() {
		return valorTitulo;
	}

	// Amounts obtained by arithmetic keep binary rounding: for example, 0.1 + 0.2 is stored as
	// 0.30000000000000004 and marshalled in that form. Round before setting when an exact decimal
	// is wanted.
	public void setValorTitulo(Double value) {
		this.valorTitulo = value;
	}

	public Double getValorMulta() {
		return valorMulta;
	}

	public void setValorMulta(Double value) {
		this.valorMulta = value;
	}

	public Double getValorJuros() {
		return valorJuros;
	}

	public void setValorJuros(Double value) {
		this.valorJuros = value;
	}

	public Double getValorLiquido() {
		return valorLiquido;
	}

	public void setValorLiquido(Double value) {
		this.valorLiquido = value;
	}

	public Double getSaldoReceber() {
		return saldoReceber;
	}

	public void setSaldoReceber(Double value) {
		this.saldoReceber = value;
	}

	public String getDataBaixa() {
		return dataBaixa;
	}

	public void setDataBaixa(String value) {
		this.dataBaixa = value;
	}

	public String getHistorico() {
		return historico;
	}

	public void setHistorico(String value) {
		this.historico = value;
	}

	public Double getMoeda() {
		return moeda;
	}

	public void setMoeda(Double value) {
		this.moeda = value;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String value) {
		this.status = value;
	}

	public String getNumeroNotaFiscal() {
		return numeroNotaFiscal;
	}

	public void setNumeroNotaFiscal(String value) {
		this.numeroNotaFiscal = value;
	}

	public String getSerieNotaFiscal() {
		return serieNotaFiscal;
	}

	public void setSerieNotaFiscal(String value) {
		this.serieNotaFiscal = value;
	}

	public String getOrigemTitulo() {
		return origemTitulo;
	}

	public void setOrigemTitulo(String value) {
		this.origemTitulo = value;
	}

	public String getSituacaoTitulo() {
		return situacaoTitulo;
	}

	public void setSituacaoTitulo(String value) {
		this.situacaoTitulo = value;
	}

	public String getNumeroTituloBanco() {
		return numeroTituloBanco;
	}

	public void setNumeroTituloBanco(String value) {
		this.numeroTituloBanco = value;
	}

	public Double getValorInss() {
		return valorInss;
	}

	public void setValorInss(Double value) {
		this.valorInss = value;
	}

	public Double getValorCsll() {
		return valorCsll;
	}

	public void setValorCsll(Double value) {
		this.valorCsll = value;
	}

	public Double getValorCofins() {
		return valorCofins;
	}

	public void setValorCofins(Double value) {
		this.valorCofins = value;
	}

	public Double getValorPis() {
		return valorPis;
	}

	public void setValorPis(Double value) {
		this.valorPis = value;
	}

	public Double getCsllBase() {
		return csllBase;
	}

	public void setCsllBase(Double value) {
		this.csllBase = value;
	}

	public Double getCofinsBase() {
		return cofinsBase;
	}

	public void setCofinsBase(Double value) {
		this.cofinsBase = value;
	}

	public Double getPisBase() {
		return pisBase;
	}

	public void setPisBase(Double value) {
		this.pisBase = value;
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

	public void setLote(String value) {
		this.lote = value;
	}

	public Double getTaxaCC() {
		return taxaCC;
	}

	// taxaCC closes the sequence at position 39. Like every Double here, it is omitted when null
	// and sent even when 0.0.
	public void setTaxaCC(Double value) {
		this.taxaCC = value;
	}

}
