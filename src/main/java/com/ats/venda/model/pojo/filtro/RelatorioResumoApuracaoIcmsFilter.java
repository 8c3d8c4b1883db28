/*
 * Criteria of the ICMS assessment summary: filial, month, period, and the adjustments typed on
 * the screen (aux).
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

public class RelatorioResumoApuracaoIcmsFilter implements Filter {

	private static final long serialVersionUID = 117949742324532290L;

	private Filial filial;
	private AnoMes mesAno;
	private Periodo periodo;
	private RelatorioResumoApuracaoIcmsFilterAux aux;

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public AnoMes getMesAno() {
		return mesAno;
	}

	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public RelatorioResumoApuracaoIcmsFilterAux getAux() {
		return aux;
	}

	public void setAux(RelatorioResumoApuracaoIcmsFilterAux aux) {
		this.aux = aux;
	}
}
