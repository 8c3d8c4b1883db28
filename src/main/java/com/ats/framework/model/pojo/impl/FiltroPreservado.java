/*
 * JPA entity keeping the last filter a user applied on a screen, serialized as XML under a key
 * made of the screen and the filter, so the screen can bring it back.
 */
package com.ats.framework.model.pojo.impl;

import javax.persistence.Entity;
import javax.persistence.Lob;

@Entity
public class FiltroPreservado extends PersistentImpl {

	private static final long serialVersionUID = -5196716431935569960L;

	private String chave;
	private Long idUsuario;
	private String valor;
	private String xmlFiltro;

	public String getChave() {
		return chave;
	}

	public void setChave(final String chave) {
		this.chave = chave;
	}

	public Long getIdUsuario() {
		return idUsuario;
	}

	public void setIdUsuario(final Long idUsuario) {
		this.idUsuario = idUsuario;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(final String valor) {
		this.valor = valor;
	}

	@Lob
	public String getXmlFiltro() {
		return xmlFiltro;
	}

	public void setXmlFiltro(final String xmlFiltro) {
		this.xmlFiltro = xmlFiltro;
	}

}
