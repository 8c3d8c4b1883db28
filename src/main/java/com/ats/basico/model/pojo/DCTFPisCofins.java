/*
 * DCTF revenue code of PIS or COFINS, found by the text search on its code and description.
 */
package com.ats.basico.model.pojo;

import com.ats.basico.model.pojo.enumeration.PisCofins;
import com.ats.framework.model.dao.search.impl.StringFieldBridge;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.envers.Audited;
import org.hibernate.search.annotations.Field;
import org.hibernate.search.annotations.FieldBridge;
import org.hibernate.search.annotations.Indexed;

@Audited
@Indexed
@Entity
public class DCTFPisCofins extends PersistentImpl {

	private static final long serialVersionUID = 3368880298071033331L;

	private String codigoReceita;
	private String descricao;
	private PisCofins pisCofins;

	/**
	 * Indexed through StringFieldBridge. The column is required and holds at most 10 characters.
	 */
	@Field(bridge = @FieldBridge(impl = StringFieldBridge.class))
	@Column(length = 10, nullable = false)
	public String getCodigoReceita() {
		return codigoReceita;
	}

	public void setCodigoReceita(String codigoReceita) {
		this.codigoReceita = codigoReceita;
	}

	@Field
	@Column(length = 200)
	public String getDescricao() {
		return descricao;
	}

	public void setDescricao(String descricao) {
		this.descricao = descricao;
	}

	/**
	 * Stored by constant name in a 6-character column, so a constant with a longer name would not
	 * fit.
	 */
	@Enumerated(EnumType.STRING)
	@Column(length = 6)
	public PisCofins getPisCofins() {
		return pisCofins;
	}

	public void setPisCofins(PisCofins pisCofins) {
		this.pisCofins = pisCofins;
	}
}
