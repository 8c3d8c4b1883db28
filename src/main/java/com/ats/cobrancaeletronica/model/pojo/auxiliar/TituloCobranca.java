/*
 * A receivable document as its boleto and the remittance file show it: the nosso número with its
 * check digit, the wallet, dates and value, and the payer's name, CPF/CNPJ and billing address.
 */
package com.ats.cobrancaeletronica.model.pojo.auxiliar;

import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.io.Serializable;
import java.util.Date;

public class TituloCobranca implements Serializable {

	private static final long serialVersionUID = 3309716624381845527L;

	private DocumentoReceber documento;
	private String numeroDocumento;
	private String nossoNumero;
	private String dvNossoNumero;
	private String carteira;
	private Date dataEmissao;
	private Date dataVencimento;
	private double valor;
	private String nomePagador;
	private String cpfCnpjPagador;
	private String logradouro;
	private String bairro;
	private String cep;
	private String cidade;
	private String uf;

	public DocumentoReceber getDocumento() {
		return documento;
	}

	public void setDocumento(DocumentoReceber documento) {
		this.documento = documento;
	}

	public String getNumeroDocumento() {
		return numeroDocumento;
	}

	public void setNumeroDocumento(String numeroDocumento) {
		this.numeroDocumento = numeroDocumento;
	}

	/**
	 * @return nosso número sem o dígito, só com algarismos; vazio quando o banco o atribui
	 */
	public String getNossoNumero() {
		return nossoNumero;
	}

	public void setNossoNumero(String nossoNumero) {
		this.nossoNumero = nossoNumero;
	}

	public String getDvNossoNumero() {
		return dvNossoNumero;
	}

	public void setDvNossoNumero(String dvNossoNumero) {
		this.dvNossoNumero = dvNossoNumero;
	}

	public String getCarteira() {
		return carteira;
	}

	public void setCarteira(String carteira) {
		this.carteira = carteira;
	}

	public Date getDataEmissao() {
		return dataEmissao;
	}

	public void setDataEmissao(Date dataEmissao) {
		this.dataEmissao = dataEmissao;
	}

	public Date getDataVencimento() {
		return dataVencimento;
	}

	public void setDataVencimento(Date dataVencimento) {
		this.dataVencimento = dataVencimento;
	}

	public double getValor() {
		return valor;
	}

	public void setValor(double valor) {
		this.valor = valor;
	}

	public String getNomePagador() {
		return nomePagador;
	}

	public void setNomePagador(String nomePagador) {
		this.nomePagador = nomePagador;
	}

	/**
	 * @return CPF ou CNPJ do pagador, só com algarismos
	 */
	public String getCpfCnpjPagador() {
		return cpfCnpjPagador;
	}

	public void setCpfCnpjPagador(String cpfCnpjPagador) {
		this.cpfCnpjPagador = cpfCnpjPagador;
	}

	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	/**
	 * @return CEP só com algarismos
	 */
	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}

	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}
}
