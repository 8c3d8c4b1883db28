/*
 * Criteria of the telephony contract dialogs: the period and whether contracts already sent are
 * listed. The period starts empty, never null.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

public class ContratoTelefoniaFilter implements Filter {

	private static final long serialVersionUID = 721104027650567897L;

	private Periodo periodo;
	private SimNaoAmbos listarEnviados;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public SimNaoAmbos getListarEnviados() {
		return listarEnviados;
	}

	public void setListarEnviados(SimNaoAmbos listarEnviados) {
		this.listarEnviados = listarEnviados;
	}

	public ContratoTelefoniaFilter() {
		this.periodo = new Periodo();
	}
}
