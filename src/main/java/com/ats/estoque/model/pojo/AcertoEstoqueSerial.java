/*
 * A serial number moved by a stock adjustment line, with the attributes typed for it.
 */
package com.ats.estoque.model.pojo;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.FetchType;
import javax.persistence.ManyToOne;

/**
 * The entity extends RelacaoSerial, which holds the serial data, and adds the owning line and the
 * typed attributes.
 */
@Entity
public class AcertoEstoqueSerial extends RelacaoSerial {

	private static final long serialVersionUID = 800797985635531454L;

	/**
	 * This is the owning side of AcertoEstoque.seriais. A serial saved without it set is not
	 * listed under the line.
	 */
	private AcertoEstoque acertoEstoque;
	private SerialAtributos atributos;

	@ManyToOne(fetch = FetchType.LAZY)
	public AcertoEstoque getAcertoEstoque() {
		return acertoEstoque;
	}

	public void setAcertoEstoque(AcertoEstoque acertoEstoque) {
		this.acertoEstoque = acertoEstoque;
	}

	/**
	 * The attributes are embedded, so they are stored as columns of this same table rather than in
	 * a separate one.
	 */
	@Embedded
	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

}
