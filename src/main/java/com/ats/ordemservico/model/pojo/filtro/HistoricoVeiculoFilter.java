/*
 * Criteria of the service history of a vehicle: the vehicle, branches and period; dados carries the
 * orders to print.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.Veiculo;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable on its own rather than a SearchFilterImpl; the vehicle, the branches and the period
 * all start null.
 */
public class HistoricoVeiculoFilter implements Serializable {

	private static final long serialVersionUID = 366974207239993795L;

	private Veiculo veiculo;
	/**
	 * The array is held by reference, so the getter returns the very array that was set.
	 */
	private Filial[] filiais;
	private Periodo periodo;
	/**
	 * Typed as exactly List<OrdemServico>, not a wildcard, so a list declared with a subtype of
	 * OrdemServico cannot be passed to setDados as it is, though rows can be added through
	 * getDados.
	 */
	private List<OrdemServico> dados;

	public Veiculo getVeiculo() {
		return veiculo;
	}

	public void setVeiculo(Veiculo veiculo) {
		this.veiculo = veiculo;
	}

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

	public List<OrdemServico> getDados() {
		return dados;
	}

	public void setDados(List<OrdemServico> dados) {
		this.dados = dados;
	}

}
