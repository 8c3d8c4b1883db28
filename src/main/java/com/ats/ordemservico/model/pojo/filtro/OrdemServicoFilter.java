/*
 * Criteria of the service order search: the period of the order date, the branch, the status, the
 * kind and the customer.
 */
package com.ats.ordemservico.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;

/**
 * Adds five criteria to SearchFilterImpl and, unlike several filters in this package, keeps no
 * list of result rows.
 */
public class OrdemServicoFilter extends SearchFilterImpl {

	private static final long serialVersionUID = 300231742036314160L;

	private Periodo periodo;
	/**
	 * A single Filial, where most other filters in this package take an array of branches.
	 */
	private Filial filial;
	/**
	 * One of the six StatusOrdemSevico constants, from ABERTO to FATURADA, or null.
	 */
	private StatusOrdemSevico status;
	/**
	 * One of the eight TipoOrdemServico constants, or null.
	 */
	private TipoOrdemServico tipo;
	/**
	 * The customer is a Pessoa, the same type GarantiaOSFilter uses for pessoaOS.
	 */
	private Pessoa cliente;

	public Periodo getPeriodo() {
		return periodo;
	}

	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}

	public Filial getFilial() {
		return filial;
	}

	public void setFilial(Filial filial) {
		this.filial = filial;
	}

	public StatusOrdemSevico getStatus() {
		return status;
	}

	public void setStatus(StatusOrdemSevico status) {
		this.status = status;
	}

	public TipoOrdemServico getTipo() {
		return tipo;
	}

	public void setTipo(TipoOrdemServico tipo) {
		this.tipo = tipo;
	}

	public Pessoa getCliente() {
		return cliente;
	}

	public void setCliente(Pessoa cliente) {
		this.cliente = cliente;
	}

}
