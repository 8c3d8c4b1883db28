/*
 * Criteria of the ICMS assessment summary: filial, month, period, and the adjustments typed on
 * the screen (aux). The month and the period go together: the month is that of the period, and
 * setting a month reads the books of that whole month.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.AnoMesUtil;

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

	/**
	 * The month of the assessment: the one set, or else the month where the period starts.
	 */
	public AnoMes getMesAno() {
		if (mesAno == null && periodo != null && periodo.getDataInicio() != null) {
			return AnoMesUtil.deData(periodo.getDataInicio());
		}
		return mesAno;
	}

	/**
	 * Choosing the month makes the period the whole month, which the books are read for.
	 */
	public void setMesAno(AnoMes mesAno) {
		this.mesAno = mesAno;
		if (mesAno != null) {
			this.periodo = AnoMesUtil.paraPeriodo(mesAno);
		}
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
		if (periodo != null && periodo.getDataInicio() != null) {
			this.mesAno = null;
		}
	}

	public RelatorioResumoApuracaoIcmsFilterAux getAux() {
		return aux;
	}

	public void setAux(RelatorioResumoApuracaoIcmsFilterAux aux) {
		this.aux = aux;
	}
}
