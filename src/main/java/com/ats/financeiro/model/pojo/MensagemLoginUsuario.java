/*
 * Entity recording that a user has hidden a login message, and when.
 */
package com.ats.financeiro.model.pojo;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;

import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

/**
 * Pairs one MensagemLogin with one Usuario through two lazy many-to-one links, plus the moment of
 * hiding.
 */
@Entity
public class MensagemLoginUsuario extends PersistentImpl {

	private static final long serialVersionUID = 7834628141600462112L;

	private MensagemLogin mensagem;
	private Usuario usuario;
	private Date ocultadaEm;

	/**
	 * No unique constraint is declared on the message and user pair, so the mapping allows more
	 * than one row per pair.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public MensagemLogin getMensagem() {
		return mensagem;
	}

	public void setMensagem(MensagemLogin mensagem) {
		this.mensagem = mensagem;
	}

	/**
	 * Lazy; the user is loaded only when read inside an open session.
	 */
	@ManyToOne(fetch = FetchType.LAZY)
	public Usuario getUsuario() {
		return usuario;
	}

	public void setUsuario(Usuario usuario) {
		this.usuario = usuario;
	}

	/**
	 * TIMESTAMP keeps both date and time of the hiding, unlike the date-only fields of the
	 * document entities.
	 */
	@Temporal(TemporalType.TIMESTAMP)
	public Date getOcultadaEm() {
		return ocultadaEm;
	}

	public void setOcultadaEm(Date ocultadaEm) {
		this.ocultadaEm = ocultadaEm;
	}
}
