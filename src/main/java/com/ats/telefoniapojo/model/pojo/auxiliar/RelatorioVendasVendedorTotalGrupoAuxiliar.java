/*
 * Total of a seller's sales of one telephony item group.
 */
package com.ats.telefoniapojo.model.pojo.auxiliar;

import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;

import java.io.Serializable;

/**
 * Per-group subtotal whose amounts start at 0, so a fresh instance can take running sums for one
 * TipoGrupoTelefonia value.
 */
public class RelatorioVendasVendedorTotalGrupoAuxiliar implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The group key starts null, and nothing here stops two entries of one list from carrying the
	 * same group.
	 */
	private TipoGrupoTelefonia grupo;
	private Double quantidade = 0d;
	private Double total = 0d;
	private Double totalLiquido = 0d;

	public TipoGrupoTelefonia getGrupo() {
		return grupo;
	}

	public void setGrupo(TipoGrupoTelefonia grupo) {
		this.grupo = grupo;
	}

	public Double getQuantidade() {
		return quantidade;
	}

	public void setQuantidade(Double quantidade) {
		this.quantidade = quantidade;
	}

	public Double getTotal() {
		return total;
	}

	public void setTotal(Double total) {
		this.total = total;
	}

	public Double getTotalLiquido() {
		return totalLiquido;
	}

	public void setTotalLiquido(Double totalLiquido) {
		this.totalLiquido = totalLiquido;
	}
}
