/*
 * Record 0005 of the SPED fiscal file: trade name, address and contacts of the declarant.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;

/**
 * Positions run from 2 to 10 after the code. Every field is a String except cep, which is the only
 * one that can never be null.
 */
public class Registro0005RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -1770115886995339383L;

	private String nomeFantasia;
	/**
	 * cep is a primitive int, so a CEP that was never set reads as 0 rather than null. As a number
	 * it also keeps no leading zeros: a CEP that begins with 0 holds only seven digits, against
	 * the declared size of 8.
	 */
	private int cep;
	private String endereco;
	private String numeroImovel;
	private String complemento;
	private String bairro;
	/**
	 * fone and fax are Strings bounded at 11 characters, so an area code that begins with 0 is not
	 * lost. A missing number stays null.
	 */
	private String fone;
	private String fax;
	private String email;

	@Override
	public String codigoRegistro() {
		return "0005";
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 2)
	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(final String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 3)
	public int getCep() {
		return cep;
	}

	public void setCep(final int cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 4)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(final String endereco) {
		this.endereco = endereco;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 5)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(final String numeroImovel) {
		this.numeroImovel = numeroImovel;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 6)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(final String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 11, posicaoInicial = 8)
	public String getFone() {
		return fone;
	}

	public void setFone(final String fone) {
		this.fone = fone;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 11, posicaoInicial = 9)
	public String getFax() {
		return fax;
	}

	public void setFax(final String fax) {
		this.fax = fax;
	}

	/**
	 * email declares only its position, with neither tamanho nor tamanhoMaximo, so the annotation
	 * sets no length limit on it, unlike every other field of this record.
	 */
	@CampoArquivoFiscal(posicaoInicial = 10)
	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}
}
