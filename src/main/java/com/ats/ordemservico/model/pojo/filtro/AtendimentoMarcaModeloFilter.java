/*
 * Criteria of the consultation of service by vehicle brand and model: branches and period; dados
 * carries the rows to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoMarcaAuxiliar;
import com.ats.ordemservico.model.pojo.auxiliar.AtendimentoModeloAuxiliar;

import java.io.Serializable;
import java.util.List;

/**
 * Implements Serializable directly rather than extending SearchFilterImpl, so it has none of that
 * base's state, and every field must itself be serializable for the filter to serialize.
 */
public class AtendimentoMarcaModeloFilter implements Serializable {

	private static final long serialVersionUID = 592789890758907677L;

	/**
	 * The setter stores and the getter returns the same array reference, so a caller that changes
	 * the array afterwards changes the filter's branches too.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * Typed with AtendimentoMarcaAuxiliar as master and AtendimentoModeloAuxiliar as detail.
	 */
	private List<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> dados;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public List<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> getDados() {
		return dados;
	}

	public void setDados(List<MestreDetalhe<AtendimentoMarcaAuxiliar, AtendimentoModeloAuxiliar>> dados) {
		this.dados = dados;
	}

}
