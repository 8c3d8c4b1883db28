/*
 * The customer of a sale received from the shop: CPF or CNPJ, name, e-mail and the billing and
 * delivery addresses.
 */
package com.ats.magentosync.model.entity;

import java.io.Serializable;

/**
 * Holds the buyer as it arrives with a sale, with no checking or conversion: every value stays the
 * string received. Billing and delivery are two separate Endereco references, so either may be
 * null while the other is set. The setters keep the caller's object itself, not a copy.
 */
public class ClienteMagentoSync extends AbstractEntityMagentoWebService {

	private static final long serialVersionUID = -4936094318826117815L;

	/**
	 * CPF and CNPJ share one string; nothing here tells them apart or removes punctuation.
	 */
	private String cpfCnpj;

	private String nome;

	private String email;

	private Endereco enderecoCobranca;

	/**
	 * This reference is separate from enderecoCobranca, but the same Endereco may be passed to
	 * both setters, and then a change made through one shows through the other.
	 */
	private Endereco enderecoEntrega;

	/**
	 * Endereço informado na loja.
	 */
	public static class Endereco implements Serializable {

		/**
		 * Endereco is Serializable on its own because a serialized customer must also be able to
		 * write the addresses its fields hold.
		 */
		private static final long serialVersionUID = 1808271468290848740L;

		/**
		 * tipo is free text; no set of values is fixed here.
		 */
		private String tipo;
		private String rua;
		private String numero;
		private String complemento;
		private String bairro;
		private String cidade;
		private String uf;
		/**
		 * As a String the CEP keeps any leading zero, unlike the BigInteger CEP of EnderPrest.
		 */
		private String cep;

		public String getTipo() {
			return tipo;
		}

		public void setTipo(String tipo) {
			this.tipo = tipo;
		}

		public String getRua() {
			return rua;
		}

		public void setRua(String rua) {
			this.rua = rua;
		}

		public String getNumero() {
			return numero;
		}

		public void setNumero(String numero) {
			this.numero = numero;
		}

		public String getComplemento() {
			return complemento;
		}

		public void setComplemento(String complemento) {
			this.complemento = complemento;
		}

		public String getBairro() {
			return bairro;
		}

		public void setBairro(String bairro) {
			this.bairro = bairro;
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

		public String getCep() {
			return cep;
		}

		public void setCep(String cep) {
			this.cep = cep;
		}

	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public Endereco getEnderecoCobranca() {
		return enderecoCobranca;
	}

	public void setEnderecoCobranca(Endereco enderecoCobranca) {
		this.enderecoCobranca = enderecoCobranca;
	}

	public Endereco getEnderecoEntrega() {
		return enderecoEntrega;
	}

	public void setEnderecoEntrega(Endereco enderecoEntrega) {
		this.enderecoEntrega = enderecoEntrega;
	}

}
