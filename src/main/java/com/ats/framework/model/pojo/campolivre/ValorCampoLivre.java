/*
 * JPA entity for the value a record holds in one free field: text for text and decimal fields,
 * bytes for a file field.
 */
package com.ats.framework.model.pojo.campolivre;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Basic;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.JoinColumn;
import javax.persistence.Lob;
import javax.persistence.ManyToOne;

import org.hibernate.validator.NotNull;

@Entity
public class ValorCampoLivre extends PersistentImpl {

	private static final long serialVersionUID = -4954412591000245780L;

	private CampoLivre campoLivre;
	private String valor;
	private byte[] valorBlob;

	@NotNull
	@ManyToOne
	@JoinColumn(nullable = false)
	public CampoLivre getCampoLivre() {
		return campoLivre;
	}

	public void setCampoLivre(final CampoLivre campoLivre) {
		this.campoLivre = campoLivre;
	}

	public String getValor() {
		return valor;
	}

	public void setValor(final String valor) {
		this.valor = valor;
	}

	@Lob
	@Basic(fetch = FetchType.LAZY)
	public byte[] getValorBlob() {
		return valorBlob;
	}

	public void setValorBlob(final byte[] valorBlob) {
		this.valorBlob = valorBlob;
	}

}
