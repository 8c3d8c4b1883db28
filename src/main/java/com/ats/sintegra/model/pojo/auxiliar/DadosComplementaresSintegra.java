/*
 * Record 11 of the Sintegra file: address of the establishment and the person to contact.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.arquivofiscal.model.pojo.annotation.CampoArquivoFiscal;
import com.ats.sintegra.model.pojo.enumeration.TipoRegistroSintegra;

/**
 * The annotation ties this class to DADOS_COMPLEMENTARES for the parser. The fields start at
 * column 3, one earlier than in the 60 records, and run without gaps to column 126.
 */
@com.ats.sintegra.model.pojo.annotation.RegistroSintegra(TipoRegistroSintegra.DADOS_COMPLEMENTARES)
public class DadosComplementaresSintegra extends RegistroSintegra {

	private static final long serialVersionUID = 2491310265613761765L;

	private String logradouro;
	private int numero;
	private String complemento;
	private String bairro;
	private int cep;
	private String nomeContato;
	private long telefone;

	@CampoArquivoFiscal(tamanho = 34, posicaoInicial = 3, posicaoFinal = 36)
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(final String logradouro) {
		this.logradouro = logradouro;
	}

	/**
	 * numero is an int in 5 columns, so only digits fit. Any letter or suffix of the address
	 * number has to go in complemento.
	 */
	@CampoArquivoFiscal(tamanho = 5, posicaoInicial = 37, posicaoFinal = 41)
	public int getNumero() {
		return numero;
	}

	public void setNumero(final int numero) {
		this.numero = numero;
	}

	@CampoArquivoFiscal(tamanho = 22, posicaoInicial = 42, posicaoFinal = 63)
	public String getComplemento() {
		return complemento;
	}

	public void setComplemento(final String complemento) {
		this.complemento = complemento;
	}

	@CampoArquivoFiscal(tamanho = 15, posicaoInicial = 64, posicaoFinal = 78)
	public String getBairro() {
		return bairro;
	}

	public void setBairro(final String bairro) {
		this.bairro = bairro;
	}

	/**
	 * cep is an int, so a leading zero is not kept in the value: a CEP such as 01001000 is held as
	 * 1001000.
	 */
	@CampoArquivoFiscal(tamanho = 8, posicaoInicial = 79, posicaoFinal = 86)
	public int getCep() {
		return cep;
	}

	public void setCep(final int cep) {
		this.cep = cep;
	}

	@CampoArquivoFiscal(tamanho = 28, posicaoInicial = 87, posicaoFinal = 114)
	public String getNomeContato() {
		return nomeContato;
	}

	public void setNomeContato(final String nomeContato) {
		this.nomeContato = nomeContato;
	}

	/**
	 * telefone is a long because a 12-digit number such as 999999999999 exceeds the int limit of
	 * 2147483647.
	 */
	@CampoArquivoFiscal(tamanho = 12, posicaoInicial = 115, posicaoFinal = 126)
	public long getTelefone() {
		return telefone;
	}

	public void setTelefone(final long telefone) {
		this.telefone = telefone;
	}
}
