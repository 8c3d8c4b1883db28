/*
 * A serial number typed in a serial popup, with its attributes; the id ties it to the record it
 * came from (negative for new ones).
 */
package com.ats.estoque.model.pojo.auxiliar;

import com.ats.estoque.model.pojo.SerialAtributos;

import java.io.Serializable;

public class SerialAuxiliar implements Serializable {

	private static final long serialVersionUID = 326716629109034628L;

	private Long id;
	private String numero;
	private SerialAtributos atributos = new SerialAtributos();

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public String getNumero() {
		return numero;
	}

	public void setNumero(String numero) {
		this.numero = numero;
	}

	public SerialAtributos getAtributos() {
		return atributos;
	}

	public void setAtributos(SerialAtributos atributos) {
		this.atributos = atributos;
	}

	@Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		if (!(obj instanceof SerialAuxiliar) || numero == null) {
			return false;
		}
		return numero.equals(((SerialAuxiliar) obj).numero);
	}

	@Override
	public int hashCode() {
		return numero == null ? System.identityHashCode(this) : numero.hashCode();
	}

}
