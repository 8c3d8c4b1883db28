/*
 * Criteria of the DAV (auxiliary sales documents) fiscal file: branch and period.
 */
package com.ats.arquivofiscal.dav.pojo.filter;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;

import java.io.Serializable;

public class ArquivoDAVFilter implements Serializable {

	private static final long serialVersionUID = -2730981539637245716L;

	/**
	 * Starts null, so no branch is chosen until setFilial is called.
	 */
	private Filial filial;
	/**
	 * Created empty here so getPeriodo returns an object whose fields can be filled directly; it
	 * becomes null only if setPeriodo is given null.
	 */
	private Periodo periodo = new Periodo();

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
