/*
 * Holds criteria for load-assembly searches: period, person, delivery code, order code, delivered
 * flag and the logged-in branch. Unlike the pick-up filter it implements Serializable directly
 * instead of extending SearchFilterImpl, and its period falls back to PeriodoUtil.semana().
 */
package com.ats.entregapojo.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;

import java.io.Serializable;

public class MontagemCargaFilter implements Serializable {

	private static final long serialVersionUID = 3619986575303462913L;

	//PROPRIEDADES
	private Periodo periodo;
	private Pessoa pessoa;
	/**
	 * Codes are kept as String here, while ExpedicaoRetiradaFilter keeps its order code as
	 * Integer; nothing here parses or trims them.
	 */
	private String codigoEntrega;
	/**
	 * Stays null when unset; no default is applied, unlike the period.
	 */
	private SimNaoAmbos entregaRealizada;
	private Filial filialLogada;
	private String codigoPedido;
	
	/**
	 * A null period, or one with a null start or end date, is replaced by PeriodoUtil.semana() and
	 * stored, so the default sticks and a partial range is dropped, not completed.
	 */
	public Periodo getPeriodo() {
		
		if(this.periodo == null){
			this.periodo = PeriodoUtil.semana();
		}
		
		if(this.periodo.getDataInicio() == null || this.periodo.getDataFinal() == null ){
			this.periodo = PeriodoUtil.semana();
		}
		
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public Pessoa getPessoa() {
		return pessoa;
	}
	public void setPessoa(Pessoa pessoa) {
		this.pessoa = pessoa;
	}
	public String getCodigoEntrega() {
		return codigoEntrega;
	}
	public void setCodigoEntrega(String codigoEntrega) {
		this.codigoEntrega = codigoEntrega;
	}
	public SimNaoAmbos getEntregaRealizada() {
		return entregaRealizada;
	}
	public void setEntregaRealizada(SimNaoAmbos entregaRealizada) {
		this.entregaRealizada = entregaRealizada;
	}
	public Filial getFilialLogada() {
		return filialLogada;
	}
	public void setFilialLogada(Filial filialLogada) {
		this.filialLogada = filialLogada;
	}
	public String getCodigoPedido() {
		return codigoPedido;
	}
	public void setCodigoPedido(String codigoPedido) {
		this.codigoPedido = codigoPedido;
	}
	
}
