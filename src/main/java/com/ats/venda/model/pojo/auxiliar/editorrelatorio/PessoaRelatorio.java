/*
 * A person (filial, customer or seller) as the report editor offers it: code, name, CPF or CNPJ and
 * address.
 */
package com.ats.venda.model.pojo.auxiliar.editorrelatorio;

import com.ats.editorrelatorio.pojo.annotation.CampoRelatorio;
import com.ats.editorrelatorio.pojo.annotation.TipoCampoRelatorio;

/**
 * Registered under the name "pessoa". Each plain text field is exposed through an annotated
 * getter.
 */
@TipoCampoRelatorio(nome = "pessoa", descricao = "Pessoa")
public class PessoaRelatorio {

	/**
	 * The code is held as text, like every other value in this class.
	 */
	private String codigo;
	private String nome;
	private String cpf;
	/**
	 * cpf and cnpj are separate fields, and nothing here stops both, or neither, from being set.
	 */
	private String cnpj;
	private EnderecoRelatorio endereco;

	@CampoRelatorio(descricao = "Código")
	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	@CampoRelatorio(descricao = "Nome")
	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	@CampoRelatorio(descricao = "CPF")
	public String getCpf() {
		return cpf;
	}

	public void setCpf(String cpf) {
		this.cpf = cpf;
	}

	@CampoRelatorio(descricao = "CNPJ")
	public String getCnpj() {
		return cnpj;
	}

	public void setCnpj(String cnpj) {
		this.cnpj = cnpj;
	}

	public EnderecoRelatorio getEndereco() {
		return endereco;
	}

	public void setEndereco(EnderecoRelatorio endereco) {
		this.endereco = endereco;
	}
}
