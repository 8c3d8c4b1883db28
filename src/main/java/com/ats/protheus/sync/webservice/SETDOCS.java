/*
 * Request wrapper of the SETDOCS operation of the Protheus integration service (JAX-WS): the values
 * of the NotaSaidaProtheus record, in the order the operation takes them.
 */
package com.ats.protheus.sync.webservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * JAXB binds the fields, not the methods, so the upper-case getter and setter names below do not
 * have to match the field names. The propOrder list names the 38 Java fields, such as f2filial,
 * and not their element names, such as F2_FILIAL. Every field must appear there exactly once or
 * JAXB refuses the class. No constructor is declared, and JAXB needs the implicit no-argument one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "f2filial", "f2doc", "f2serie", "f2cliente", "f2loja", "f2cnpj", "f2formul", "f2emissao", "f2cond", "f2dupl", "f2est", "f2tipocli", "f2valbrut", "f2frete", "f2tpfrete", "f2icmfret", "f2seguro", "f2valmerc", "f2valicm", "f2baseicm", "f2tipo", "f2vend1", "f2valfat", "f2especie", "f2pdv", "f2ecf", "f2prefixo", "f2hora", "f2moeda", "f2lojent", "f2chvnfe", "f2imp", "f2pliqui", "f2pbruto", "f2descont", "f2avista", "f2deleted", "f2xml" })
@XmlRootElement(name = "SETDOCS")
public class SETDOCS {

	// The request carries the upper-case F2_ names given here. A field can be renamed without
	// changing the XML, as long as its propOrder entry changes with it.
	@XmlElement(name = "F2_FILIAL")
	protected String f2filial;
	@XmlElement(name = "F2_DOC")
	protected String f2doc;
	@XmlElement(name = "F2_SERIE")
	protected String f2serie;
	@XmlElement(name = "F2_CLIENTE")
	protected String f2cliente;
	@XmlElement(name = "F2_LOJA")
	protected String f2loja;
	@XmlElement(name = "F2_CNPJ")
	protected String f2cnpj;
	@XmlElement(name = "F2_FORMUL")
	protected String f2formul;
	// The issue date is a string that is sent verbatim. No formatting or validation happens in
	// this class.
	@XmlElement(name = "F2_EMISSAO")
	protected String f2emissao;
	@XmlElement(name = "F2_COND")
	protected String f2cond;
	@XmlElement(name = "F2_DUPL")
	protected String f2dupl;
	@XmlElement(name = "F2_EST")
	protected String f2est;
	@XmlElement(name = "F2_TIPOCLI")
	protected String f2tipocli;
	// A null amount is omitted from the request rather than sent as zero. Callers that need 0 sent
	// must set 0.0 explicitly.
	@XmlElement(name = "F2_VALBRUT")
	protected Double f2valbrut;
	@XmlElement(name = "F2_FRETE")
	protected Double f2frete;
	@XmlElement(name = "F2_TPFRETE")
	protected String f2tpfrete;
	@XmlElement(name = "F2_ICMFRET")
	protected Double f2icmfret;
	@XmlElement(name = "F2_SEGURO")
	protected Double f2seguro;
	@XmlElement(name = "F2_VALMERC")
	protected Double f2valmerc;
	@XmlElement(name = "F2_VALICM")
	protected Double f2valicm;
	@XmlElement(name = "F2_BASEICM")
	protected Double f2baseicm;
	@XmlElement(name = "F2_TIPO")
	protected String f2tipo;
	@XmlElement(name = "F2_VEND1")
	protected String f2vend1;
	@XmlElement(name = "F2_VALFAT")
	protected Double f2valfat;
	@XmlElement(name = "F2_ESPECIE")
	protected String f2especie;
	@XmlElement(name = "F2_PDV")
	protected String f2pdv;
	@XmlElement(name = "F2_ECF")
	protected String f2ecf;
	@XmlElement(name = "F2_PREFIXO")
	protected String f2prefixo;
	// The time is also a raw string, passed through unchanged.
	@XmlElement(name = "F2_HORA")
	protected String f2hora;
	@XmlElement(name = "F2_MOEDA")
	protected Double f2moeda;
	@XmlElement(name = "F2_LOJENT")
	protected String f2lojent;
	@XmlElement(name = "F2_CHVNFE")
	protected String f2chvnfe;
	@XmlElement(name = "F2_IMP")
	protected String f2imp;
	@XmlElement(name = "F2_PLIQUI")
	protected Double f2pliqui;
	@XmlElement(name = "F2_PBRUTO")
	protected Double f2pbruto;
	@XmlElement(name = "F2_DESCONT")
	protected Double f2descont;
	// The element name F2_A_VISTA has an underscore that the field name drops. propOrder must use
	// f2avista, the field name.
	@XmlElement(name = "F2_A_VISTA")
	protected Double f2avista;
	@XmlElement(name = "F2_DELETED")
	protected String f2deleted;
	// A string holding XML is escaped when marshalled, so <a/> travels as &lt;a/&gt;. The service
	// receives it as text and not as child elements.
	@XmlElement(name = "F2_XML")
	protected String f2xml;

	// JAXB ignores these unannotated methods under field access, so their names add no extra
	// elements to the request.
	public String getF2FILIAL() {
		return f2filial;
	}

	public void setF2FILIAL(String value) {
		this.f2filial = value;
	}

	public String getF2DOC() {
		return f2doc;
	}

	public void setF2DOC(String value) {
		this.f2doc = value;
	}

	public String getF2SERIE() {
		return f2serie;
	}

	public void setF2SERIE(String value) {
		this.f2serie = value;
	}

	public String getF2CLIENTE() {
		return f2cliente;
	}

	public void setF2CLIENTE(String value) {
		this.f2cliente = value;
	}

	public String getF2LOJA() {
		return f2loja;
	}

	public void setF2LOJA(String value) {
		this.f2loja = value;
	}

	public String getF2CNPJ() {
		return f2cnpj;
	}

	public void setF2CNPJ(String value) {
		this.f2cnpj = value;
	}

	public String getF2FORMUL() {
		return f2formul;
	}

	public void setF2FORMUL(String value) {
		this.f2formul = value;
	}

	public String getF2EMISSAO() {
		return f2emissao;
	}

	public void setF2EMISSAO(String value) {
		this.f2emissao = value;
	}

	public String getF2COND() {
		return f2cond;
	}

	public void setF2COND(String value) {
		this.f2cond = value;
	}

	public String getF2DUPL() {
		return f2dupl;
	}

	public void setF2DUPL(String value) {
		this.f2dupl = value;
	}

	public String getF2EST() {
		return f2est;
	}

	public void setF2EST(String value) {
		this.f2est = value;
	}

	public String getF2TIPOCLI() {
		return f2tipocli;
	}

	public void setF2TIPOCLI(String value) {
		this.f2tipocli = value;
	}

	public Double getF2VALBRUT() {
		return f2valbrut;
	}

	public void setF2VALBRUT(Double value) {
		this.f2valbrut = value;
	}

	public Double getF2FRETE() {
		return f2frete;
	}

	public void setF2FRETE(Double value) {
		this.f2frete = value;
	}

	public String getF2TPFRETE() {
		return f2tpfrete;
	}

	public void setF2TPFRETE(String value) {
		this.f2tpfrete = value;
	}

	public Double getF2ICMFRET() {
		return f2icmfret;
	}

	public void setF2ICMFRET(Double value) {
		this.f2icmfret = value;
	}

	public Double getF2SEGURO() {
		return f2seguro;
	}

	public void setF2SEGURO(Double value) {
		this.f2seguro = value;
	}

	public Double getF2VALMERC() {
		return f2valmerc;
	}

	public void setF2VALMERC(Double value) {
		this.f2valmerc = value;
	}

	public Double getF2VALICM() {
		return f2valicm;
	}

	public void setF2VALICM(Double value) {
		this.f2valicm = value;
	}

	public Double getF2BASEICM() {
		return f2baseicm;
	}

	public void setF2BASEICM(Double value) {
		this.f2baseicm = value;
	}

	public String getF2TIPO() {
		return f2tipo;
	}

	public void setF2TIPO(String value) {
		this.f2tipo = value;
	}

	public String getF2VEND1() {
		return f2vend1;
	}

	public void setF2VEND1(String value) {
		this.f2vend1 = value;
	}

	public Double getF2VALFAT() {
		return f2valfat;
	}

	public void setF2VALFAT(Double value) {
		this.f2valfat = value;
	}

	public String getF2ESPECIE() {
		return f2especie;
	}

	public void setF2ESPECIE(String value) {
		this.f2especie = value;
	}

	public String getF2PDV() {
		return f2pdv;
	}

	public void setF2PDV(String value) {
		this.f2pdv = value;
	}

	public String getF2ECF() {
		return f2ecf;
	}

	public void setF2ECF(String value) {
		this.f2ecf = value;
	}

	public String getF2PREFIXO() {
		return f2prefixo;
	}

	public void setF2PREFIXO(String value) {
		this.f2prefixo = value;
	}

	public String getF2HORA() {
		return f2hora;
	}

	public void setF2HORA(String value) {
		this.f2hora = value;
	}

	// The currency field is a Double, unlike most code fields here, so it may come back null.
	public Double getF2MOEDA() {
		return f2moeda;
	}

	public void setF2MOEDA(Double value) {
		this.f2moeda = value;
	}

	public String getF2LOJENT() {
		return f2lojent;
	}

	public void setF2LOJENT(String value) {
		this.f2lojent = value;
	}

	public String getF2CHVNFE() {
		return f2chvnfe;
	}

	public void setF2CHVNFE(String value) {
		this.f2chvnfe = value;
	}

	public String getF2IMP() {
		return f2imp;
	}

	public void setF2IMP(String value) {
		this.f2imp = value;
	}

	public Double getF2PLIQUI() {
		return f2pliqui;
	}

	public void setF2PLIQUI(Double value) {
		this.f2pliqui = value;
	}

	public Double getF2PBRUTO() {
		return f2pbruto;
	}

	public void setF2PBRUTO(Double value) {
		this.f2pbruto = value;
	}

	public Double getF2DESCONT() {
		return f2descont;
	}

	public void setF2DESCONT(Double value) {
		this.f2descont = value;
	}

	public Double getF2AVISTA() {
		return f2avista;
	}

	public void setF2AVISTA(Double value) {
		this.f2avista = value;
	}

	public String getF2DELETED() {
		return f2deleted;
	}

	public void setF2DELETED(String value) {
		this.f2deleted = value;
	}

	public String getF2XML() {
		return f2xml;
	}

	// Stores the text as given. Escaping happens only at marshalling time, not here.
	public void setF2XML(String value) {
		this.f2xml = value;
	}

}
