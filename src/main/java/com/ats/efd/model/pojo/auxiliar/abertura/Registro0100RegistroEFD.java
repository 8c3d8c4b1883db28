/*
 * Record 0100 of the SPED fiscal file: the accountant of the declarant.
 */
package com.ats.efd.model.pojo.auxiliar.abertura;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.efd.model.pojo.auxiliar.AbstractRegistroEFD;

/**
 * Unlike records 0000 and 0005, every field here is a String, including cpf, cnpj, cep and
 * codigoMunicipio. Leading zeros are therefore kept, and a field left unset stays null rather than
 * 0.
 */
public class Registro0100RegistroEFD extends AbstractRegistroEFD {

	private static final long serialVersionUID = -488733216300864950L;

	/**
	 * The name is bounded at 100 characters, the same bound that record 0000 gives the name of the
	 * declarant.
	 */
	private String nomeContabilista;
	/**
	 * cpf (size 11, position 3) and cnpj (size 14, position 5) are both present, with inscricaoCRC
	 * between them at position 4. Filling either one does not clear the other.
	 */
	private String cpf;
	/**
	 * The CRC registration is declared with a fixed size of 15, not a maximum.
	 */
	private String inscricaoCRC;
	private String cnpj;
	/**
	 * Here the CEP is a String of size 8, while Registro0005RegistroEFD holds it as an int. Code
	 * that copies between the two records has to convert.
	 */
	private String cep;
	private String endereco;
	private String numeroImovel;
	private String complemento;
	private String bairro;
	private String fone;
	private String fax;
	private String email;
	private String codigoMunicipio;

	@Override
	public String codigoRegistro() {
		return "0100";
	}

	@CampoArquivoFiscal(tamanhoMaximo = 100, posicaoInicial = 2)
	public String getNomeContabilista() {
		return nomeContabilista;
	}

	public void setNomeContabilista(final String nomeContabilista) {
		this.nomeContabilista = nomeContabilista;
	}

	@CampoArquivoFiscal(tamanho = 11, posicaoInicial = 3)
	public String getCpf() {
		return cpf;
	}

	public void setCpf(final String cpf) {
		this.cpf = cpf;
	}

	@CampoArquivoFiscal(tamanho = 15, posicaoInicial = 4)
	public String getInscricaoCRC() {
		return inscricaoCRC;
	}

	public void setInscricaoCRC(final String inscricaoCRC) {
		this.inscricaoCRC = inscricaoCRC;
	}

	@CampoArquivoFiscal(tamanho = 14, posicaoInicial = 5)
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(final String cnpj) {
		this.cnpj = cnpj;
	}

	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 6)
	public String getCep() {
		return cep;
	}

	public void setCep(final String cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 7)
	public String getEndereco() {
		return endereco;
	}

	public void setEndereco(final String endereco) {
		this.endereco = endereco;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 10, posicaoInicial = 8)
	public String getNumeroImovel() {
		return numeroImovel;
	}

	public void setNumeroImovel(final String numeroImovel) {
		this.numeroImovel = numeroImovel;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 9)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(final String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 60, posicaoInicial = 10)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 11, posicaoInicial = 11)
	public String getFone() {
		return fone;
	}

	public void setFone(final String fone) {
		this.fone = fone;
	}

	@CampoArquivoFiscal(tamanhoMaximo = 11, posicaoInicial = 12)
	public String getFax() {
		return fax;
	}

	public void setFax(final String fax) {
		this.fax = fax;
	}

	/**
	 * email is the only field here with neither tamanho nor tamanhoMaximo, so it has no declared
	 * length.
	 */
	@CampoArquivoFiscal(posicaoInicial = 13)
	public String getEmail() {
		return email;
	}

	public void setEmail(final String email) {
		this.email = email;
	}

	/**
	 * The municipality code comes last, at position 14, after the contact fields, even though it
	 * belongs to the address. It is a String of size 7, while record 0000 holds it as an Integer.
	 */
	@CampoArquivoFiscal(tamanho = 7, posicaoInicial = 14)
	public String getCodigoMunicipio() {
		return codigoMunicipio;
	}

	public void setCodigoMunicipio(final String codigoMunicipio) {
		this.codigoMunicipio = codigoMunicipio;
	}
}
