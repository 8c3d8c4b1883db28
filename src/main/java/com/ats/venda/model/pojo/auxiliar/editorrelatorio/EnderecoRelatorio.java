/*
 * An address as the report editor offers it: type, street, number, district, city, state and postal
 * code, all as text.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

@TipoCampoRelatorio(nome = "endereco", descricao = "Endereço")
public class EnderecoRelatorio {

	private String tipo;
	private String logradouro;
	/**
	 * Held as text, so values that are not digits fit in it.
	 */
	private String numero;
	private String bairro;
	private String cidade;
	private String uf;
	/**
	 * Text keeps any leading zeros, which a numeric type would drop.
	 */
	private String cep;

	@CampoRelatorio(descricao = "Tipo")
	public String getTipo() {
		return tipo;
	}

	public void setTipo(String tipo) {
		this.tipo = tipo;
	}

	@CampoRelatorio(descricao = "Logradouro")
	public String getLogradouro() {
		return logradouro;
	}

	public void setLogradouro(String logradouro) {
		this.logradouro = logradouro;
	}

	@CampoRelatorio(descricao = "Número")
	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	@CampoRelatorio(descricao = "Bairro")
	public String getBairro() {
		return bairro;
	}

	public void setBairro(String bairro) {
		this.bairro = bairro;
	}

	@CampoRelatorio(descricao = "Cidade")
	public String getCidade() {
		return cidade;
	}

	public void setCidade(String cidade) {
		this.cidade = cidade;
	}

	@CampoRelatorio(descricao = "UF")
	public String getUf() {
		return uf;
	}

	public void setUf(String uf) {
		this.uf = uf;
	}

	/**
	 * The annotation's descricao is the label the editor shows; the field name plays no part in
	 * it.
	 */
	@CampoRelatorio(descricao = "CEP")
	public String getCep() {
		return cep;
	}

	public void setCep(String cep) {
		this.cep = cep;
	}
}
