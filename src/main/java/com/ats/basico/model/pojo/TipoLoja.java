/*
 * Store category of the telephony operators, identified by its numeric code.
 */
package com.ats.basico.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Entity;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class TipoLoja extends PersistentImpl {

	private static final long serialVersionUID = -8897352211304744417L;

	private Integer codigo;

	public Integer getCodigo() {
		return codigo;
	}

	public void setCodigo(Integer codigo) {
		this.codigo = codigo;
	}
}
