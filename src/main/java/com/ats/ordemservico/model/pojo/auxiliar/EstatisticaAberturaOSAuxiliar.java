/*
 * One line of the statistics of opened service orders: a kind of order with how many were opened in
 * the period, their share of the total and their value.
 */
package com.ats.ordemservico.model.pojo.auxiliar;

import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

import java.io.Serializable;
import java.math.BigDecimal;

public class EstatisticaAberturaOSAuxiliar implements Serializable {

	private static final long serialVersionUID = 557290799022921754L;

	private TipoOrdemServico tipoOrdemServico;
	private Long quantidade;
	private BigDecimal percentual;
	private BigDecimal valorTotal;

	public TipoOrdemServico getTipoOrdemServico() {
		return tipoOrdemServico;
	}

	public void setTipoOrdemServico(TipoOrdemServico tipoOrdemServico) {
		this.tipoOrdemServico = tipoOrdemServico;
	}

	public Long getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Long quantidade) {
		this.quantidade = quantidade;
	}

	public BigDecimal getPercentual() {
		return percentual;
	}

	public void setPercentual(BigDecimal percentual) {
		this.percentual = percentual;
	}

	public BigDecimal getValorTotal() {
		return valorTotal;
	}

	public void setValorTotal(BigDecimal valorTotal) {
		this.valorTotal = valorTotal;
	}

}
