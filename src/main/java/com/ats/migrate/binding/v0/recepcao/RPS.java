/*
 * JAXB-bound RPS (recibo provisório de serviços) block of an NFS-e send: number, series and type of
 * the receipt, dates, place, nature and taxation of the service, the provider, the items, the
 * service with its values and the taker, plus the optional intermediary, construction, deduction and
 * attachment blocks. The substitution, instalment and carrier blocks are not filled by the program
 * and are kept as text.
 */
package com.ats.migrate.binding.v0.recepcao;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Field access with a 29-entry propOrder fixes the tag order of the RPS element, from RPSNumero to
 * ExtensaoArquivo. JAXB rejects the class when a mapped field is missing from that list, so any
 * new field must be added there too. Scalars use BigInteger, Integer, String or
 * XMLGregorianCalendar as each tag is typed. Prestador, ListaItens, Servico, Tomador,
 * IntermServico, ConstCivil and ListaDed are nested bound types. A field left null is omitted,
 * which is how the optional blocks stay out.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "rpsNumero", "rpsSerie", "rpsTipo", "dEmis", "dCompetencia", "localPrestServ", "natOp", "operacao", "numProcesso", "regEspTrib", "optSN", "incCult", "status", "cVerificaRPS", "empreitadaGlobal", "tpAmb", "rpsSubs", "prestador", "listaItens", "listaParcelas", "servico", "tomador", "intermServico", "constCivil", "listaDed", "transportadora", "nfsOutrasinformacoes", "arquivo", "extensaoArquivo" })
@XmlRootElement(name = "RPS")
public class RPS {

	// The receipt number is a BigInteger, so it has no upper bound and is written without
	// separators or leading zeros.
	@XmlElement(name = "RPSNumero")
	protected BigInteger rpsNumero;
	@XmlElement(name = "RPSSerie")
	protected String rpsSerie;
	// The receipt type is a numeric code, and its values are not checked here.
	@XmlElement(name = "RPSTipo")
	protected BigInteger rpsTipo;
	// XMLGregorianCalendar prints only the fields set on it, so this tag comes out as a bare date
	// or as a date with time and zone, depending on how the caller built the value.
	@XmlElement(name = "dEmis")
	protected XMLGregorianCalendar dEmis;
	// The competence date follows the same rule as dEmis, and the two are set independently.
	@XmlElement(name = "dCompetencia")
	protected XMLGregorianCalendar dCompetencia;
	// Place, special regime, culture incentive and status are Integer codes; nothing here checks
	// their range.
	@XmlElement(name = "LocalPrestServ")
	protected Integer localPrestServ;
	@XmlElement(name = "natOp")
	protected BigInteger natOp;
	@XmlElement(name = "Operacao")
	protected String operacao;
	@XmlElement(name = "NumProcesso")
	protected String numProcesso;
	@XmlElement(name = "RegEspTrib")
	protected Integer regEspTrib;
	// Integer code for the Simples Nacional option. OptSN.codigo() gives 1 for SIM and 2 for NAO,
	// but nothing here ties the field to that enum, so any integer can be set.
	@XmlElement(name = "OptSN")
	protected Integer optSN;
	@XmlElement(name = "IncCult")
	protected Integer incCult;
	@XmlElement(name = "Status")
	protected Integer status;
	@XmlElement(name = "cVerificaRPS")
	protected String cVerificaRPS;
	@XmlElement(name = "EmpreitadaGlobal")
	protected BigInteger empreitadaGlobal;
	// The environment code is an Integer; nothing is assumed when it is null, and the tag is then
	// left out.
	@XmlElement(name = "tpAmb")
	protected Integer tpAmb;
	// Kept as a String even though the substitution is a block: JAXB escapes its content as text,
	// so markup placed here is written as &lt; and &gt; characters, not as child elements.
	// ListaParcelas and Transportadora behave the same way.
	@XmlElement(name = "RPSSubs")
	protected String rpsSubs;
	@XmlElement(name = "Prestador")
	protected Prestador prestador;
	// With listaItens null the RPS has no ListaItens element, while an empty ListaItens object is
	// written as an empty element.
	@XmlElement(name = "ListaItens")
	protected ListaItens listaItens;
	@XmlElement(name = "ListaParcelas")
	protected String listaParcelas;
	@XmlElement(name = "Servico")
	protected Servico servico;
	@XmlElement(name = "Tomador")
	protected Tomador tomador;
	@XmlElement(name = "IntermServico")
	protected IntermServico intermServico;
	// Optional construction block; a null value leaves ConstCivil out of the RPS.
	@XmlElement(name = "ConstCivil")
	protected ConstCivil constCivil;
	@XmlElement(name = "ListaDed")
	protected ListaDed listaDed;
	@XmlElement(name = "Transportadora")
	protected String transportadora;
	@XmlElement(name = "NFSOutrasinformacoes")
	protected String nfsOutrasinformacoes;
	// The attachment content and its extension are plain strings, written as given; no encoding is
	// done here.
	@XmlElement(name = "Arquivo")
	protected String arquivo;
	@XmlElement(name = "ExtensaoArquivo")
	protected String extensaoArquivo;

	// Accessors use the capitalized tag names (getRPSNumero, getDEmis), and under field access
	// JAXB ignores them.
	public BigInteger getRPSNumero() {
		return rpsNumero;
	}

	public void setRPSNumero(BigInteger value) {
		this.rpsNumero = value;
	}

	public String getRPSSerie() {
		return rpsSerie;
	}

	public void setRPSSerie(String value) {
		this.rpsSerie = value;
	}

	public BigInteger getRPSTipo() {
		return rpsTipo;
	}

	public void setRPSTipo(BigInteger value) {
		this.rpsTipo = value;
	}

	public XMLGregorianCalendar getDEmis() {
		return dEmis;
	}

	public void setDEmis(XMLGregorianCalendar value) {
		this.dEmis = value;
	}

	public XMLGregorianCalendar getDCompetencia() {
		return dCompetencia;
	}

	public void setDCompetencia(XMLGregorianCalendar value) {
		this.dCompetencia = value;
	}

	public Integer getLocalPrestServ() {
		return localPrestServ;
	}

	public void setLocalPrestServ(Integer value) {
		this.localPrestServ = value;
	}

	public BigInteger getNatOp() {
		return natOp;
	}

	public void setNatOp(BigInteger value) {
		this.natOp = value;
	}

	public String getOperacao() {
		return operacao;
	}

	public void setOperacao(String value) {
		this.operacao = value;
	}

	public String getNumProcesso() {
		return numProcesso;
	}

	public void setNumProcesso(String value) {
		this.numProcesso = value;
	}

	public Integer getRegEspTrib() {
		return regEspTrib;
	}

	public void setRegEspTrib(Integer value) {
		this.regEspTrib = value;
	}

	public Integer getOptSN() {
		return optSN;
	}

	public void setOptSN(Integer value) {
		this.optSN = value;
	}

	public Integer getIncCult() {
		return incCult;
	}

	public void setIncCult(Integer value) {
		this.incCult = value;
	}

	public Integer getStatus() {
		return status;
	}

	public void setStatus(Integer value) {
		this.status = value;
	}

	public String getCVerificaRPS() {
		return cVerificaRPS;
	}

	public void setCVerificaRPS(String value) {
		this.cVerificaRPS = value;
	}

	public BigInteger getEmpreitadaGlobal() {
		return empreitadaGlobal;
	}

	public void setEmpreitadaGlobal(BigInteger value) {
		this.empreitadaGlobal = value;
	}

	public Integer getTpAmb() {
		return tpAmb;
	}

	public void setTpAmb(Integer value) {
		this.tpAmb = value;
	}

	public String getRPSSubs() {
		return rpsSubs;
	}

	public void setRPSSubs(String value) {
		this.rpsSubs = value;
	}

	public Prestador getPrestador() {
		return prestador;
	}

	public void setPrestador(Prestador value) {
		this.prestador = value;
	}

	public ListaItens getListaItens() {
		return listaItens;
	}

	public void setListaItens(ListaItens value) {
		this.listaItens = value;
	}

	public String getListaParcelas() {
		return listaParcelas;
	}

	public void setListaParcelas(String value) {
		this.listaParcelas = value;
	}

	public Servico getServico() {
		return servico;
	}

	public void setServico(Servico value) {
		this.servico = value;
	}

	public Tomador getTomador() {
		return tomador;
	}

	public void setTomador(Tomador value) {
		this.tomador = value;
	}

	public IntermServico getIntermServico() {
		return intermServico;
	}

	public void setIntermServico(IntermServico value) {
		this.intermServico = value;
	}

	public ConstCivil getConstCivil() {
		return constCivil;
	}

	public void setConstCivil(ConstCivil value) {
		this.constCivil = value;
	}

	public ListaDed getListaDed() {
		return listaDed;
	}

	public void setListaDed(ListaDed value) {
		this.listaDed = value;
	}

	public String getTransportadora() {
		return transportadora;
	}

	public void setTransportadora(String value) {
		this.transportadora = value;
	}

	public String getNFSOutrasinformacoes() {
		return nfsOutrasinformacoes;
	}

	public void setNFSOutrasinformacoes(String value) {
		this.nfsOutrasinformacoes = value;
	}

	public String getArquivo() {
		return arquivo;
	}

	public void setArquivo(String value) {
		this.arquivo = value;
	}

	public String getExtensaoArquivo() {
		return extensaoArquivo;
	}

	public void setExtensaoArquivo(String value) {
		this.extensaoArquivo = value;
	}

}
