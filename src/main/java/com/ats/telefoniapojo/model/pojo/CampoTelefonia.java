/*
 * A sale form field that a telephony operation enables, for plans of one kind.
 */
package com.ats.telefoniapojo.model.pojo;

import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoCampoTelefonia;

import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;
import javax.persistence.ManyToOne;

import org.hibernate.envers.Audited;

@Audited
@Entity
public class CampoTelefonia extends PersistentImpl {

	private static final long serialVersionUID = 4391605298424035302L;

	/**
	 * The operation that enables the field. The mapping is a plain many-to-one, optional by JPA
	 * default.
	 */
	private OperacaoTelefonia operacaoTelefonia;
	private TipoPlano tipoPlano;
	private TipoCampoTelefonia tipoCampo;

	@ManyToOne
	public OperacaoTelefonia getOperacaoTelefonia() {
		return operacaoTelefonia;
	}

	public void setOperacaoTelefonia(OperacaoTelefonia operacaoTelefonia) {
		this.operacaoTelefonia = operacaoTelefonia;
	}

	/**
	 * Stored by constant name (EnumType.STRING), so reordering TipoPlano constants is harmless.
	 * Renaming one leaves existing rows with a name that no longer maps.
	 */
	@Enumerated(EnumType.STRING)
	public TipoPlano getTipoPlano() {
		return tipoPlano;
	}

	public void setTipoPlano(TipoPlano tipoPlano) {
		this.tipoPlano = tipoPlano;
	}

	/**
	 * Stored by name as well, so the same rule applies to renaming TipoCampoTelefonia constants.
	 */
	@Enumerated(EnumType.STRING)
	public TipoCampoTelefonia getTipoCampo() {
		return tipoCampo;
	}

	public void setTipoCampo(TipoCampoTelefonia tipoCampo) {
		this.tipoCampo = tipoCampo;
	}
}
