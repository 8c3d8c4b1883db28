/*
 * The service declared: values, ISS withholding, list item, CNAE, description and cities.
 * Part of the binding of the ABRASF 2.02 NFS-e layout (nfse.xsd).
 */
package com.ats.nfse.binding.abrasf2_02;

import java.io.Serializable;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Service block of a declaration; its twelve children are written in propOrder order, values first
 * and process number last.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "tcDadosServico", propOrder = { "valores", "issRetido", "responsavelRetencao", "itemListaServico", "codigoCnae", "codigoTributacaoMunicipio", "discriminacao", "codigoMunicipio", "codigoPais", "exigibilidadeISS", "municipioIncidencia", "numeroProcesso" })
public class TcDadosServico implements Serializable {

	private static final long serialVersionUID = 1L;

	@XmlElement(name = "Valores")
	protected TcValoresDeclaracaoServico valores;
	// Primitive byte, so it defaults to 0 and JAXB always writes IssRetido, even when never set; a
	// reply without it also reads 0.
	@XmlElement(name = "IssRetido")
	protected byte issRetido;
	// Boxed Byte, unlike issRetido, so it can be null and is then left out of the XML.
	@XmlElement(name = "ResponsavelRetencao")
	protected Byte responsavelRetencao;
	// Kept as a String, so punctuation or leading zeros of the list item are written exactly as
	// set.
	@XmlElement(name = "ItemListaServico")
	protected String itemListaServico;
	// Integer rather than String, so a CNAE code loses any leading zeros once stored here.
	@XmlElement(name = "CodigoCnae")
	protected Integer codigoCnae;
	@XmlElement(name = "CodigoTributacaoMunicipio")
	protected String codigoTributacaoMunicipio;
	// Free text of the service; no length check is made here.
	@XmlElement(name = "Discriminacao")
	protected String discriminacao;
	// City of the service as an Integer code, the same form as TcEndereco.codigoMunicipio.
	@XmlElement(name = "CodigoMunicipio")
	protected Integer codigoMunicipio;
	// Country code is a String, unlike the city codes.
	@XmlElement(name = "CodigoPais")
	protected String codigoPais;
	// Primitive like issRetido: written even when unset, with 0 as its value.
	@XmlElement(name = "ExigibilidadeISS")
	protected byte exigibilidadeISS;
	// City where the tax applies, apart from codigoMunicipio; nullable, so it is left out when not
	// set.
	@XmlElement(name = "MunicipioIncidencia")
	protected Integer municipioIncidencia;
	// Null leaves out NumeroProcesso, the last child in propOrder.
	@XmlElement(name = "NumeroProcesso")
	protected String numeroProcesso;

	public TcValoresDeclaracaoServico getValores() {
		return valores;
	}

	public void setValores(TcValoresDeclaracaoServico valor) {
		this.valores = valor;
	}

	public byte getIssRetido() {
		return issRetido;
	}

	public void setIssRetido(byte valor) {
		this.issRetido = valor;
	}

	public Byte getResponsavelRetencao() {
		return responsavelRetencao;
	}

	public void setResponsavelRetencao(Byte valor) {
		this.responsavelRetencao = valor;
	}

	public String getItemListaServico() {
		return itemListaServico;
	}

	public void setItemListaServico(String valor) {
		this.itemListaServico = valor;
	}

	public Integer getCodigoCnae() {
		return codigoCnae;
	}

	public void setCodigoCnae(Integer valor) {
		this.codigoCnae = valor;
	}

	public String getCodigoTributacaoMunicipio() {
		return codigoTributacaoMunicipio;
	}

	public void setCodigoTributacaoMunicipio(String valor) {
		this.codigoTributacaoMunicipio = valor;
	}

	public String getDiscriminacao() {
		return discriminacao;
	}

	public void setDiscriminacao(String valor) {
		this.discriminacao = valor;
	}

	public Integer getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(Integer valor) {
		this.codigoMunicipio = valor;
	}

	public String getCodigoPais() {
		return codigoPais;
	}

	public void setCodigoPais(String valor) {
		this.codigoPais = valor;
	}

	public byte getExigibilidadeISS() {
		return exigibilidadeISS;
	}

	public void setExigibilidadeISS(byte valor) {
		this.exigibilidadeISS = valor;
	}

	public Integer getMunicipioIncidencia() {
		return municipioIncidencia;
	}

	public void setMunicipioIncidencia(Integer valor) {
		this.municipioIncidencia = valor;
	}

	public String getNumeroProcesso() {
		return numeroProcesso;
	}

	public void setNumeroProcesso(String valor) {
		this.numeroProcesso = valor;
	}
}
