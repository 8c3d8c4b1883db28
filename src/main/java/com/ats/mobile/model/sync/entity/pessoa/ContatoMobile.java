/*
 * A contact of a client as synced to the mobile devices; the client goes by id.
 */
package com.ats.mobile.model.sync.entity.pessoa;

import com.ats.basico.model.pojo.enumeration.TipoContato;
import com.ats.mobile.model.sync.entity.AbstractEntityMobile;
import com.ats.mobile.model.sync.entity.TelefoneMobile;

/**
 * Embeds its phones as full TelefoneMobile objects but refers to its client only by the id in
 * cliente.
 */
public class ContatoMobile extends AbstractEntityMobile {

	private static final long serialVersionUID = 1L;

	private String nome;
	private String email;
	/**
	 * telefone and celular are separate objects of the same type, and either one may be null
	 * independently of the other.
	 */
	private TelefoneMobile telefone;
	private TelefoneMobile celular;
	/**
	 * Uses TipoContato from the base model directly rather than a mobile-specific enum.
	 */
	private TipoContato tipo;
	/**
	 * Holds the client id only, so serializing a contact never pulls in the client's data.
	 */
	private Long cliente;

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

	public TipoContato getTipo() {
		return tipo;
	}

	public void setTipo(TipoContato tipo) {
		this.tipo = tipo;
	}

	public Long getCliente() {
		return cliente;
	}

	public void setCliente(Long cliente) {
		this.cliente = cliente;
	}
}
