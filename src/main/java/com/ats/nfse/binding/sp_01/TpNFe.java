/*
 * An NFS-e as the city hall returns it in a query.
 * Part of the binding of the São Paulo NFS-e layout, version 1; the elements inside a message
 * are not qualified by a namespace.
 */
package com.ats.nfse.binding.sp_01;

import java.io.Serializable;
import java.math.BigDecimal;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.XMLGregorianCalendar;

/**
 * Each note in a query reply's NFe list is read into this type. All 30 fields are reference types,
 * so any element missing from the reply leaves its getter returning null. propOrder must keep
 * listing all of them in this order for the type to be accepted.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tpNFe", propOrder = { "assinatura", "chaveNFe", "dataEmissaoNFe", "numeroLote", "chaveRPS", "tipoRPS", "dataEmissaoRPS", "cpfcnpjPrestador", "razaoSocialPrestador", "enderecoPrestador", "emailPrestador", "statusNFe", "dataCancelamento", "tributacaoNFe", "opcaoSimples", "numeroGuia", "dataQuitacaoGuia", "valorServicos", "valorDeducoes", "codigoServico", "aliquotaServicos", "valorISS", "valorCredito", "issRetido", "cpfcnpjTomador", "inscricaoMunicipalTomador", "razaoSocialTomador", "enderecoTomador", "emailTomador", "discriminacao" })
public class TpNFe implements Serializable {

	// With the serialVersionUID fixed at 1L, Java serialization accepts streams written by a class
	// with other fields. Fields missing from the stream get their defaults.
	private static final long serialVersionUID = 1L;

	// A byte[] maps to base64Binary. JAXB decodes the Assinatura text into raw bytes on reading
	// and encodes them again on writing.
	@XmlElement(name = "Assinatura")
	protected byte[] assinatura;
	// Uses the same key type as the requests, so a key read here can be set directly on a
	// PedidoConsultaNFe Detalhe to ask for this note again.
	@XmlElement(name = "ChaveNFe")
	protected TpChaveNFe chaveNFe;
	@XmlElement(name = "DataEmissaoNFe")
	protected XMLGregorianCalendar dataEmissaoNFe;
	// Null when the note came back without a NumeroLote element.
	@XmlElement(name = "NumeroLote")
	protected Long numeroLote;
	@XmlElement(name = "ChaveRPS")
	protected TpChaveRPS chaveRPS;
	// Held as text and not interpreted here. Compare it as a string.
	@XmlElement(name = "TipoRPS")
	protected String tipoRPS;
	// Kept as read, with only the calendar fields that the text contained.
	@XmlElement(name = "DataEmissaoRPS")
	protected XMLGregorianCalendar dataEmissaoRPS;
	// Only the CPF or the CNPJ inside it was present in the reply; the other is null.
	@XmlElement(name = "CPFCNPJPrestador")
	protected TpCPFCNPJ cpfcnpjPrestador;
	@XmlElement(name = "RazaoSocialPrestador")
	protected String razaoSocialPrestador;
	@XmlElement(name = "EnderecoPrestador")
	protected TpEndereco enderecoPrestador;
	@XmlElement(name = "EmailPrestador")
	protected String emailPrestador;
	// A status code held as a string. This class attaches no meaning to its values.
	@XmlElement(name = "StatusNFe")
	protected String statusNFe;
	// Null whenever the reply has no DataCancelamento element.
	@XmlElement(name = "DataCancelamento")
	protected XMLGregorianCalendar dataCancelamento;
	// Like the other code fields, it is kept as the raw string read.
	@XmlElement(name = "TributacaoNFe")
	protected String tributacaoNFe;
	@XmlElement(name = "OpcaoSimples")
	protected String opcaoSimples;
	// Null when absent, so unbox it only after a null check.
	@XmlElement(name = "NumeroGuia")
	protected Long numeroGuia;
	@XmlElement(name = "DataQuitacaoGuia")
	protected XMLGregorianCalendar dataQuitacaoGuia;
	// Amounts keep the scale of the text read. Use compareTo, not equals, to compare them with
	// values of another scale.
	@XmlElement(name = "ValorServicos")
	protected BigDecimal valorServicos;
	@XmlElement(name = "ValorDeducoes")
	protected BigDecimal valorDeducoes;
	// A wrapper, so getCodigoServico() returns null rather than 0 when the element is missing.
	@XmlElement(name = "CodigoServico")
	protected Integer codigoServico;
	// Kept exactly as read. This class does no conversion to a percent or a fraction.
	@XmlElement(name = "AliquotaServicos")
	protected BigDecimal aliquotaServicos;
	// Not recomputed from the service value and the rate here; it is the amount the reply carried.
	@XmlElement(name = "ValorISS")
	protected BigDecimal valorISS;
	@XmlElement(name = "ValorCredito")
	protected BigDecimal valorCredito;
	// Null when absent, so if (getISSRetido()) throws NullPointerException on unboxing.
	// Boolean.TRUE.equals(getISSRetido()) treats the missing case as false.
	@XmlElement(name = "ISSRetido")
	protected Boolean issRetido;
	// It shares TpCPFCNPJ with the provider, and the same rule applies: only the element that was
	// present is filled.
	@XmlElement(name = "CPFCNPJTomador")
	protected TpCPFCNPJ cpfcnpjTomador;
	// Null when the taker has no InscricaoMunicipalTomador element in the reply.
	@XmlElement(name = "InscricaoMunicipalTomador")
	protected Long inscricaoMunicipalTomador;
	@XmlElement(name = "RazaoSocialTomador")
	protected String razaoSocialTomador;
	// Its own TpEndereco instance, separate from the provider's. Null when the reply has no
	// EnderecoTomador element.
	@XmlElement(name = "EnderecoTomador")
	protected TpEndereco enderecoTomador;
	@XmlElement(name = "EmailTomador")
	protected String emailTomador;
	// The service description is held as the full text read, with no trimming or splitting.
	@XmlElement(name = "Discriminacao")
	protected String discriminacao;

	// Returns the held array itself, not a copy, so changing its bytes changes this note's
	// signature.
	public byte[] getAssinatura() {
		return assinatura;
	}

	public void setAssinatura(byte[] valor) {
		this.assinatura = valor;
	}

	public TpChaveNFe getChaveNFe() {
		return chaveNFe;
	}

	public void setChaveNFe(TpChaveNFe valor) {
		this.chaveNFe = valor;
	}

	public XMLGregorianCalendar getDataEmissaoNFe() {
		return dataEmissaoNFe;
	}

	public void setDataEmissaoNFe(XMLGregorianCalendar valor) {
		this.dataEmissaoNFe = valor;
	}

	public Long getNumeroLote() {
		return numeroLote;
	}

	public void setNumeroLote(Long valor) {
		this.numeroLote = valor;
	}

	public TpChaveRPS getChaveRPS() {
		return chaveRPS;
	}

	public void setChaveRPS(TpChaveRPS valor) {
		this.chaveRPS = valor;
	}

	public String getTipoRPS() {
		return tipoRPS;
	}

	public void setTipoRPS(String valor) {
		this.tipoRPS = valor;
	}

	public XMLGregorianCalendar getDataEmissaoRPS() {
		return dataEmissaoRPS;
	}

	public void setDataEmissaoRPS(XMLGregorianCalendar valor) {
		this.dataEmissaoRPS = valor;
	}

	public TpCPFCNPJ getCPFCNPJPrestador() {
		return cpfcnpjPrestador;
	}

	public void setCPFCNPJPrestador(TpCPFCNPJ valor) {
		this.cpfcnpjPrestador = valor;
	}

	public String getRazaoSocialPrestador() {
		return razaoSocialPrestador;
	}

	public void setRazaoSocialPrestador(String valor) {
		this.razaoSocialPrestador = valor;
	}

	public TpEndereco getEnderecoPrestador() {
		return enderecoPrestador;
	}

	public void setEnderecoPrestador(TpEndereco valor) {
		this.enderecoPrestador = valor;
	}

	public String getEmailPrestador() {
		return emailPrestador;
	}

	public void setEmailPrestador(String valor) {
		this.emailPrestador = valor;
	}

	public String getStatusNFe() {
		return statusNFe;
	}

	public void setStatusNFe(String valor) {
		this.statusNFe = valor;
	}

	public XMLGregorianCalendar getDataCancelamento() {
		return dataCancelamento;
	}

	public void setDataCancelamento(XMLGregorianCalendar valor) {
		this.dataCancelamento = valor;
	}

	public String getTributacaoNFe() {
		return tributacaoNFe;
	}

	public void setTributacaoNFe(String valor) {
		this.tributacaoNFe = valor;
	}

	public String getOpcaoSimples() {
		return opcaoSimples;
	}

	public void setOpcaoSimples(String valor) {
		this.opcaoSimples = valor;
	}

	public Long getNumeroGuia() {
		return numeroGuia;
	}

	public void setNumeroGuia(Long valor) {
		this.numeroGuia = valor;
	}

	public XMLGregorianCalendar getDataQuitacaoGuia() {
		return dataQuitacaoGuia;
	}

	public void setDataQuitacaoGuia(XMLGregorianCalendar valor) {
		this.dataQuitacaoGuia = valor;
	}

	public BigDecimal getValorServicos() {
		return valorServicos;
	}

	public void setValorServicos(BigDecimal valor) {
		this.valorServicos = valor;
	}

	public BigDecimal getValorDeducoes() {
		return valorDeducoes;
	}

	public void setValorDeducoes(BigDecimal valor) {
		this.valorDeducoes = valor;
	}

	public Integer getCodigoServico() {
		return codigoServico;
	}

	public void setCodigoServico(Integer valor) {
		this.codigoServico = valor;
	}

	public BigDecimal getAliquotaServicos() {
		return aliquotaServicos;
	}

	public void setAliquotaServicos(BigDecimal valor) {
		this.aliquotaServicos = valor;
	}

	public BigDecimal getValorISS() {
		return valorISS;
	}

	public void setValorISS(BigDecimal valor) {
		this.valorISS = valor;
	}

	public BigDecimal getValorCredito() {
		return valorCredito;
	}

	public void setValorCredito(BigDecimal valor) {
		this.valorCredito = valor;
	}

	public Boolean getISSRetido() {
		return issRetido;
	}

	public void setISSRetido(Boolean valor) {
		this.issRetido = valor;
	}

	public TpCPFCNPJ getCPFCNPJTomador() {
		return cpfcnpjTomador;
	}

	public void setCPFCNPJTomador(TpCPFCNPJ valor) {
		this.cpfcnpjTomador = valor;
	}

	public Long getInscricaoMunicipalTomador() {
		return inscricaoMunicipalTomador;
	}

	public void setInscricaoMunicipalTomador(Long valor) {
		this.inscricaoMunicipalTomador = valor;
	}

	public String getRazaoSocialTomador() {
		return razaoSocialTomador;
	}

	public void setRazaoSocialTomador(String valor) {
		this.razaoSocialTomador = valor;
	}

	public TpEndereco getEnderecoTomador() {
		return enderecoTomador;
	}

	public void setEnderecoTomador(TpEndereco valor) {
		this.enderecoTomador = valor;
	}

	public String getEmailTomador() {
		return emailTomador;
	}

	public void setEmailTomador(String valor) {
		this.emailTomador = valor;
	}

	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String valor) {
		this.discriminacao = valor;
	}
}
