/*
 * Filter of the DES file generation: branch and period.
 */
package com.ats.documentofiscal.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

/**
 * Only two fields, both null until set. The getters do not create a blank Periodo, so a caller
 * reading periodo must handle null.
 */
public class ArquivoDESFilter implements Serializable {

	private static final long serialVersionUID = -458630909761017021L;

	private Filial filial;
	private Periodo periodo;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
}
