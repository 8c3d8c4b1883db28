/*
 * One partial totalizer of a Z reduction.
 */
package com.ats.ecf.model.pojo.atocotepe;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Embedded;
import javax.persistence.Entity;
import javax.persistence.ManyToOne;

@Entity
public class ReducaoZItem extends PersistentImpl {

	private static final long serialVersionUID = 2945125917442553009L;

	/**
	 * This is the owning side of ReducaoZ.itens, so this reference writes the foreign key; it must
	 * be set before the reduction cascades its save.
	 */
	private ReducaoZ reducaoZ;
	/**
	 * Record E13 is embedded, so the totalizer code and accumulated value become columns of this
	 * item's own table.
	 */
	private RegistroE13 registro;

	@ManyToOne
	public ReducaoZ getReducaoZ() {
		return reducaoZ;
	}

	public void setReducaoZ(ReducaoZ reducaoZ) {
		this.reducaoZ = reducaoZ;
	}

	@Embedded
	public RegistroE13 getRegistro() {
		return registro;
	}

	public void setRegistro(RegistroE13 registro) {
		this.registro = registro;
	}
}
