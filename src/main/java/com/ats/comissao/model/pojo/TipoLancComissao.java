/*
 * Persisted entity built on CadastroBase for a commission entry type, recording whether it debits
 * or credits.
 */
package com.ats.comissao.model.pojo;

import com.ats.basico.model.pojo.CadastroBase;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.EnumType;
import javax.persistence.Enumerated;

import org.hibernate.validator.NotNull;

@Entity
public class TipoLancComissao extends CadastroBase {

	private TipoDebCred debitoCredito;

	/**
	 * Stored as the enum ordinal, so reordering TipoDebCred constants would change the meaning of
	 * stored rows; both validation and the column reject null.
	 */
	@NotNull
	@Enumerated(EnumType.ORDINAL)
	@Column(nullable = false)
	public TipoDebCred getDebitoCredito() {
		return debitoCredito;
	}

	public void setDebitoCredito(TipoDebCred debitoCredito) {
		this.debitoCredito = debitoCredito;
	}
	
}
