/*
 * Criteria of the ICMS assessment register: filial, period and first page number.
 */
package com.ats.venda.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.Periodo;

/**
 * Holds a filial, a periodo and an inicioNumeracao, all null until set; the setters copy nothing
 * and check nothing.
 */
public class RelatorioRegistroApuracaoICMSFilter implements Filter {

	private static final long serialVersionUID = 253324893565730949L;

	private Filial filial;
	private Periodo periodo;
	/**
	 * Boxed Integer, so null marks a start page that was never set; zero or negative values are
	 * stored unchanged.
	 */
	private Integer inicioNumeracao;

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

	public Integer getInicioNumeracao() {
		return inicioNumeracao;
	}

	public void setInicioNumeracao(Integer inicioNumeracao) {
		this.inicioNumeracao = inicioNumeracao;
	}
}
