/*
 * Whether records sent to the point of sale were changed or deleted after they were created, as
 * the audit tables tell.
 */
package com.ats.auditoria.model.pojo.auxiliar;

import java.io.Serializable;

public class AlteracaoManual implements Serializable {

	private static final long serialVersionUID = 1587722458049981006L;

	private Boolean alterado = false;

	private Boolean excluido = false;

	public Boolean getAlterado() {
		return alterado;
	}

	public void setAlterado(Boolean alterado) {
		this.alterado = alterado;
	}

	public Boolean getExcluido() {
		return excluido;
	}

	public void setExcluido(Boolean excluido) {
		this.excluido = excluido;
	}

}
