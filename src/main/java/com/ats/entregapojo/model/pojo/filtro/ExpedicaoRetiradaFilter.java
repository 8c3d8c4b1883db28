/*
 * Holds search criteria for pick-up expeditions on top of the state inherited from
 * SearchFilterImpl: a period, customer, order code, branch and a pending-only flag. Only the
 * period getter has logic, filling in a default range when needed.
 */
package com.ats.entregapojo.model.pojo.filtro;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PeriodoUtil;

public class ExpedicaoRetiradaFilter  extends SearchFilterImpl {

	private static final long serialVersionUID = -5978135033153996859L;
	
	//Propriedades
	private Periodo periodo;
	private Cliente cliente;
	private Integer codigoPedido;
	/**
	 * Boxed Boolean, so null is a third state distinct from false, and the getter returns it
	 * unchanged.
	 */
	private Boolean exibeSomentePendenteRetirada;
	private Filial filial;
	
	/**
	 * A null period, or one missing its start or end date, is replaced by PeriodoUtil.mes() and
	 * stored, so later calls see the same default. A caller's half-filled range is discarded
	 * rather than completed.
	 */
	public Periodo getPeriodo() {
		if(this.periodo == null){
			this.periodo = PeriodoUtil.mes();
		}
		
		if(this.periodo.getDataInicio() == null || this.periodo.getDataFinal() == null ){
			this.periodo = PeriodoUtil.mes();
		}
		
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public Cliente getCliente() {
		return cliente;
	}
	public void setCliente(Cliente cliente) {
		this.cliente = cliente;
	}
	public Integer getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(Integer codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	public Boolean getExibeSomentePendenteRetirada() {
		return exibeSomentePendenteRetirada;
	}
	public void setExibeSomentePendenteRetirada(Boolean exibeSomentePendenteRetirada) {
		this.exibeSomentePendenteRetirada = exibeSomentePendenteRetirada;
	}
	public Filial getFilial() {
		return filial;
	}
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
}
