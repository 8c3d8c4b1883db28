/*
 * Base of the additional records (type 88) of the Sintegra file, told apart by a subtype in
 * columns 3 to 5 that each subclass determines.
 */
package com.ats.sintegra.model.pojo.auxiliar;

import com.ats.sintegra.model.pojo.enumeration.SubTipoAdicionalSintegra;

public abstract class AbstractAdicionalSintegra extends RegistroSintegra {

	private static final long serialVersionUID = -1592389264427453790L;

	private SubTipoAdicionalSintegra subTipo;

	public AbstractAdicionalSintegra() {
		this.subTipo = determinaSubTipo();
	}

	/**
	 * @return o subtipo dos registros da classe
	 */
	protected abstract SubTipoAdicionalSintegra determinaSubTipo();

	public SubTipoAdicionalSintegra getSubTipo() {
		return subTipo;
	}

	public void setSubTipo(SubTipoAdicionalSintegra subTipo) {
		this.subTipo = subTipo;
	}

	@Override
	public String getIdentificacao() {
		return getTipo().getCodigo() + (subTipo == null ? "" : subTipo.getValorArquivoFiscal());
	}
}
