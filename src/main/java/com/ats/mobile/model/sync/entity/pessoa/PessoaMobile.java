/*
 * A person (client) as synced to the mobile devices: codes, contact data, address, and the document
 * data of a natural or legal person.
 */
package com.ats.mobile.model.sync.entity.pessoa;

import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.model.sync.entity.TelefoneMobile;
import com.ats.mobile.model.sync.entity.enumeration.TipoPessoaMobile;
import com.ats.mobile.model.sync.entity.geo.EnderecoMobile;

import java.util.Date;

/**
 * Embeds its phones and its address as full objects rather than ids, so one PessoaMobile carries
 * everything needed to show the person.
 */
public class PessoaMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String codigo;
	private String nome;
	/**
	 * ativo and bloqueado are independent primitives that default to false, so a person can be
	 * active and blocked at the same time.
	 */
	private boolean ativo;
	private boolean bloqueado;
	private String email;
	/**
	 * telefone and celular are separate TelefoneMobile objects, and either one may be null
	 * independently.
	 */
	private TelefoneMobile telefone;
	private TelefoneMobile celular;
	/**
	 * An embedded EnderecoMobile, such as the one EnderecoMobile.parseMobile builds. It may be
	 * null, which is what parseMobile returns for a missing address.
	 */
	private EnderecoMobile endereco;
	/**
	 * Uses the mobile enum TipoPessoaMobile, unlike ContatoMobile, which uses a base-model enum.
	 * Nothing in this class ties the document fields below to this value, so any combination of
	 * them can be set.
	 */
	private TipoPessoaMobile tipo;
	/**
	 * One field holds either kind of document number; which kind it is depends on tipo, not on the
	 * field itself.
	 */
	private String cpfCnpj;
	private String rg;
	private String emissor;
	/**
	 * A mutable java.util.Date: the getter returns the same instance this object holds, so
	 * changing it changes this person.
	 */
	private Date dataNascimento;
	private String nomeFantasia;

	public String getCodigo() {
		return codigo;
	}

	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}

	public String getNome() {
		return nome;
	}

	public void setNome(String nome) {
		this.nome = nome;
	}

	public boolean isAtivo() {
		return ativo;
	}

	public void setAtivo(boolean ativo) {
		this.ativo = ativo;
	}

	public boolean isBloqueado() {
		return bloqueado;
	}

	public void setBloqueado(boolean bloqueado) {
		this.bloqueado = bloqueado;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public TelefoneMobile getTelefone() {
		return telefone;
	}

	public void setTelefone(TelefoneMobile telefone) {
		this.telefone = telefone;
	}

	public TelefoneMobile getCelular() {
		return celular;
	}

	public void setCelular(TelefoneMobile celular) {
		this.celular = celular;
	}

	public EnderecoMobile getEndereco() {
		return endereco;
	}

	public void setEndereco(EnderecoMobile endereco) {
		this.endereco = endereco;
	}

	public TipoPessoaMobile getTipo() {
		return tipo;
	}

	public void setTipo(TipoPessoaMobile tipo) {
		this.tipo = tipo;
	}

	public String getCpfCnpj() {
		return cpfCnpj;
	}

	public void setCpfCnpj(String cpfCnpj) {
		this.cpfCnpj = cpfCnpj;
	}

	public String getRg() {
		return rg;
	}

	public void setRg(String rg) {
		this.rg = rg;
	}

	public String getEmissor() {
		return emissor;
	}

	public void setEmissor(String emissor) {
		this.emissor = emissor;
	}

	public Date getDataNascimento() {
		return dataNascimento;
	}

	public void setDataNascimento(Date dataNascimento) {
		this.dataNascimento = dataNascimento;
	}

	public String getNomeFantasia() {
		return nomeFantasia;
	}

	public void setNomeFantasia(String nomeFantasia) {
		this.nomeFantasia = nomeFantasia;
	}
}
