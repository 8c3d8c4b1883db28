/*
 * Request wrapper of the SETCP operation of the Protheus integration service (JAX-WS): the values of
 * the ContaPagarProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the operation's request body to XML through JAXB field access: the annotation on each
 * field, not the getters and setters, decides the element a value becomes, and propOrder fixes the
 * order in which the 27 elements are written under the root element SETCP. The setters store their
 * argument unchanged, with no checking or conversion. A field left null produces no element at
 * all.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "filial", "prefixoTitulo", "numeroTitulo", "parcelaTitulo", "tipoTitulo", "codigoFornecedor", "lojaFornecedor", "cgcCpfFornecedor", "nomeFornecedor", "filialOrigem", "dataEmissao", "dataVencimento", "codigoNatureza", "codigoPortador", "dataBaixa", "historico", "saldoPagar", "moeda", "origemTitulo", "modoRetencaoIss", "formaRetencaoIss", "aplicaValorMinimo", "pendenteRetencaoInss", "valorTitulo", "valorMulta", "valorJuros", "valorLiquido" })
@XmlRootElement(name = "SETCP")
public class SETCP {

	// Each element name equals its field name, and propOrder refers to the fields by their Java
	// names. Renaming this or any other field without editing propOrder, or adding a field without
	// listing it there, makes JAXB reject the class when its context is built.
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
	// Codes are held as strings, so a value such as "000123" keeps its leading zeros and is sent
	// exactly as set.
	@XmlElement(name = "codigoFornecedor")
	protected String codigoFornecedor;
	@XmlElement(name = "lojaFornecedor")
	protected String lojaFornecedor;
	@XmlElement(name = "cgcCpfFornecedor")
	protected String cgcCpfFornecedor;
	@XmlElement(name = "nomeFornecedor")
	protected String nomeFornecedor;
	@XmlElement(name = "filialOrigem")
	protected String filialOrigem;
	// Dates travel as plain text, so no layout is parsed or enforced here. An empty string still
	// yields an empty dataEmissao element, whereas null omits it.
	@XmlElement(name = "dataEmissao")
	protected String dataEmissao;
	@XmlElement(name = "dataVencimento")
	protected String dataVencimento;
	@XmlElement(name = "codigoNatureza")
	protected String codigoNatureza;
	@XmlElement(name = "codigoPortador")
	protected String codigoPortador;
	@XmlElement(name = "dataBaixa")
	protected String dataBaixa;
	@XmlElement(name = "historico")
	protected String historico;
	// Amounts are boxed Doubles so that null can mean absent. A null saldoPagar is left out of the
	// message, while 0.0 is written as an element with the text 0.0.
	@XmlElement(name = "saldoPagar")
	protected Double saldoPagar;
	// moeda is numeric like the amounts, so the same rule applies to it: null drops the element,
	// and zero sends it.
	@XmlElement(name = "moeda")
	protected Double moeda;
	@XmlElement(name = "origemTitulo")
	protected String origemTitulo;
	@XmlElement(name = "modoRetencaoIss")
	protected String modoRetencaoIss;
	@XmlElement(name = "formaRetencaoIss")
	protected String formaRetencaoIss;
	@XmlElement(name = "aplicaValorMinimo")
	protected String aplicaValorMinimo;
	@XmlElement(name = "pendenteRetencaoInss")
	protected String pendenteRetencaoInss;
	// The four value elements close the sequence at positions 24 to 27. This class neither derives
	// valorLiquido from valorTitulo, valorMulta and valorJuros nor compares them; each is sent as
	// set.
	@XmlElement(name = "valorTitulo")
	protected Double valorTitulo;
	@XmlElement(name = "valorMulta")
	protected Double valorMulta;
	@XmlElement(name = "valorJuros")
	protected Double valorJuros;
	@XmlElement(name = "valorLiquido")
	protected Double valorLiquido;

	// Accessors only read or store the field. Because JAXB uses field access, it bypasses them, so
	// logic added to a setter does not run when an instance is produced by unmarshalling.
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

	public String getNomeFornecedor() {
		return nomeFornecedor;
	}

	public void setNomeFornecedor(String value) {
		this.nomeFornecedor = value;
	}

	public String getFilialOrigem() {
		return filialOrigem;
	}

	public void setFilialOrigem(String value) {
		this.filialOrigem = value;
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

	// A Double getter returns null when the element was absent or never set. Unboxing that result
	// into a primitive double throws NullPointerException.
	public Double getSaldoPagar() {
		return saldoPagar;
	}

	public void setSaldoPagar(Double value) {
		this.saldoPagar = value;
	}

	public Double getMoeda() {
		return moeda;
	}

	public void setMoeda(Double value) {
		this.moeda = value;
	}

	public String getOrigemTitulo() {
		return origemTitulo;
	}

	public void setOrigemTitulo(String value) {
		this.origemTitulo = value;
	}

	public String getModoRetencaoIss() {
		return modoRetencaoIss;
	}

	public void setModoRetencaoIss(String value) {
		this.modoRetencaoIss = value;
	}

	public String getFormaRetencaoIss() {
		return formaRetencaoIss;
	}

	public void setFormaRetencaoIss(String value) {
		this.formaRetencaoIss = value;
	}

	public String getAplicaValorMinimo() {
		return aplicaValorMinimo;
	}

	public void setAplicaValorMinimo(String value) {
		this.aplicaValorMinimo = value;
	}

	public String getPendenteRetencaoInss() {
		return pendenteRetencaoInss;
	}

	public void setPendenteRetencaoInss(String value) {
		this.pendenteRetencaoInss = value;
	}

	public Double getValorTitulo() {
		return valorTitulo;
	}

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

	// A computed amount keeps binary rounding: for example, 100.0 - 99.9 is stored as
	// 0.09999999999999432 and marshalled in that form. Round before setting where exact cents are
	// wanted.
	public void setValorLiquido(Double value) {
		this.valorLiquido = value;
	}

}
