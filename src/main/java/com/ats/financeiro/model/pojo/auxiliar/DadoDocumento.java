/*
 * One receivable and its customer, as read for the customer letters: each property is filled by
 * the projection alias of the same name.
 */
package com.ats.financeiro.model.pojo.auxiliar;

import java.io.Serializable;
import java.util.Date;

/**
 * Plain holder with no logic: every getter returns the field as last set and every setter stores
 * its argument unchecked, so any property not filled stays null, the numeric ones included, since
 * they use wrapper types.
 */
public class DadoDocumento implements Serializable {

	/**
	 * Fixed serialization version; changing it makes copies serialized under the old value fail to
	 * deserialize.
	 */
	private static final long serialVersionUID = 5867370500351107454L;

	/**
	 * Numeric id of the document, kept apart from the text codigoDocumento below; null until set.
	 */
	private Long docId;
	private String codFilial;
	/**
	 * Both dates are java.util.Date, which is mutable, and the getters return the stored object
	 * itself, so changing a returned date changes this record too.
	 */
	private Date dataVencimento;
	private Date dataEmissao;
	private String td;
	private String codigoDocumento;
	/**
	 * The four amounts are independent fields: nothing here derives valorLiquidoDocumento from
	 * valorOriginal, valorDescontoDocto and valorAcrescimo, so any relation between them holds
	 * only if whoever fills the record sets it so.
	 */
	private Double valorOriginal;
	private Double valorDescontoDocto;
	private Double valorAcrescimo;
	private Double valorLiquidoDocumento;
	/**
	 * idCliente and codCliente are both kept; neither is derived from the other.
	 */
	private Long idCliente;
	private String codCliente;
	private String cliente;
	/**
	 * Stored as given, with no format check; it can be null.
	 */
	private String emailCliente;
	/**
	 * cnpj and cpf are separate fields next to numeroDocumentoCliente and tipoDocumentoCliente;
	 * the class never chooses between them, so a reader wanting one document number must pick it
	 * from these itself.
	 */
	private String cnpj;
	private String cpf;
	private String numeroDocumentoCliente;
	private String tipoDocumentoCliente;
	/**
	 * Main address fields; each has a Cobranca counterpart forming a second address, and no getter
	 * falls back from one set to the other, so a null billing field stays null even when the main
	 * one is filled.
	 */
	private String endereco;
	private String enderecoCobranca;
	private String numeroEndereco;
	private String numeroEnderecoCobranca;
	/**
	 * Postal codes are Strings, so leading zeros and any punctuation survive exactly as stored.
	 */
	private String cep;
	private String cepCobranca;
	private String bairro;
	private String bairroCobranca;
	private String cidade;
	private String cidadeCobranca;
	/**
	 * estado and estadoCobranca close the two address sets; as with the other fields, each may be
	 * null independently of its counterpart.
	 */
	private String estado;
	private String estadoCobranca;

	public Long getDocId() {
		return docId;
	}

	public void setDocId(Long docId) {
		this.docId = docId;
	}

	public String getCodFilial() {
		return codFilial;
	}

	public void setCodFilial(String codFilial) {
		this.codFilial = codFilial;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	/**
	 * Code of the document type.
	 */
	public String getTd() {
		return td;
	}

	public void setTd(String td) {
		this.td = td;
	}

	public String getCodigoDocumento() {
		return codigoDocumento;
	}

	public void setCodigoDocumento(String codigoDocumento) {
		this.codigoDocumento = codigoDocumento;
	}

	public Double getValorOriginal() {
		return valorOriginal;
	}

	public void setValorOriginal(Double valorOriginal) {
		this.valorOriginal = valorOriginal;
	}

	public Double getValorDescontoDocto() {
		return valorDescontoDocto;
	}

	public void setValorDescontoDocto(Double valorDescontoDocto) {
		this.valorDescontoDocto = valorDescontoDocto;
	}

	public Double getValorAcrescimo() {
		return valorAcrescimo;
	}

	public void setValorAcrescimo(Double valorAcrescimo) {
		this.valorAcrescimo = valorAcrescimo;
	}

	public Double getValorLiquidoDocumento() {
		return valorLiquidoDocumento;
	}

	public void setValorLiquidoDocumento(Double valorLiquidoDocumento) {
		this.valorLiquidoDocumento = valorLiquidoDocumento;
	}

	public Long getIdCliente() {
		return idCliente;
	}

	public void setIdCliente(Long idCliente) {
		this.idCliente = idCliente;
	}

	public String getCodCliente() {
		return codCliente;
	}

	public void setCodCliente(String codCliente) {
		this.codCliente = codCliente;
	}

	public String getCliente() {
		return cliente;
	}

	public void setCliente(String cliente) {
		this.cliente = cliente;
	}

	public String getEmailCliente() {
		return emailCliente;
	}

	public void setEmailCliente(String emailCliente) {
		this.emailCliente = emailCliente;
	}

	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	public String getNumeroDocumentoCliente() {
		return numeroDocumentoCliente;
	}

	public void setNumeroDocumentoCliente(String numeroDocumentoCliente) {
		this.numeroDocumentoCliente = numeroDocumentoCliente;
	}

	public String getTipoDocumentoCliente() {
		return tipoDocumentoCliente;
	}

	public void setTipoDocumentoCliente(String tipoDocumentoCliente) {
		this.tipoDocumentoCliente = tipoDocumentoCliente;
	}

	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(String endereco) {
		this.endereco = endereco;
	}

	public String getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(String enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public String getNumeroEndereco() {
		return numeroEndereco;
	}

	public void setNumeroEndereco(String numeroEndereco) {
		this.numeroEndereco = numeroEndereco;
	}

	public String getNumeroEnderecoCobranca() {
		return numeroEnderecoCobranca;
	}

	public void setNumeroEnderecoCobranca(String numeroEnderecoCobranca) {
		this.numeroEnderecoCobranca = numeroEnderecoCobranca;
	}

	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getCepCobranca() {
		return cepCobranca;
	}

	public void setCepCobranca(String cepCobranca) {
		this.cepCobranca = cepCobranca;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	public String getBairroCobranca() {
		return bairroCobranca;
	}

	public void setBairroCobranca(String bairroCobranca) {
		this.bairroCobranca = bairroCobranca;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getCidadeCobranca() {
		return cidadeCobranca;
	}

	public void setCidadeCobranca(String cidadeCobranca) {
		this.cidadeCobranca = cidadeCobranca;
	}

	public String getEstado() {
		return estado;
	}

	public void setEstado(String estado) {
		this.estado = estado;
	}

	public String getEstadoCobranca() {
		return estadoCobranca;
	}

	public void setEstadoCobranca(String estadoCobranca) {
		this.estadoCobranca = estadoCobranca;
	}
}
