/*
 * Age-range registration record built on CadastroBase, audited and indexed, and identified by a
 * short text code.
 */
package com.ats.basico.model.pojo.itemestoque;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;

import javax.persistence.Column;
import javax.persistence.Entity;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class FaixaEtaria extends CadastroBase {

	private String codigo;
	
	/**
	 * The code is required, at most 10 characters and unique, so inserting a second range with the
	 * same code fails at the database.
	 */
	@Column(length = 10, nullable = false, unique = true)
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	public String getCodigo() {
		return codigo;
	}
	
	public void setCodigo(String codigo) {
		this.codigo = codigo;
	}
	
}
