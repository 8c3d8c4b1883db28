/*
 * Filter for goods reception: logged branch, period, item, dispatch code and status. It is plain
 * Serializable rather than a SearchFilterImpl. The period getter makes sure a complete date range
 * is always returned.
 */
package com.ats.estoque.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.estoque.model.pojo.enumeration.StatusRecepcaoMercadoria;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.util.PeriodoUtil;

import java.io.Serializable;

public class RecepcaoMercadoriaFilter implements Serializable{
	private static final long serialVersionUID = -8750729780782546922L;
	
	private Filial filialLogada;
	private Periodo periodo;
	private Item item;
	private String codigoDespacho;
	private StatusRecepcaoMercadoria status;

	public Periodo getPeriodo() {
		// With no period set, the current week from PeriodoUtil.semana() is stored and used.
		if(periodo == null) {
			periodo = PeriodoUtil.semana();
		} 
		// A period missing either its start or its end date is thrown away whole and replaced by
		// the week. Setting only a start date therefore still gives the default week range.
		if(periodo.getDataInicio() == null || periodo.getDataFinal() == null) {
			periodo = PeriodoUtil.semana();
		}
		return periodo;
	}
	public void setPeriodo(Periodo periodo) {
		this.periodo = periodo;
	}
	public Item getItem() {
		return item;
	}
	public void setItem(Item item) {
		this.item = item;
	}
	public String getCodigoDespacho() {
		return codigoDespacho;
	}
	public void setCodigoDespacho(String codigoDespacho) {
		this.codigoDespacho = codigoDespacho;
	}
	public Filial getFilialLogada() {
		return filialLogada;
	}
	public void setFilialLogada(Filial filialLogada) {
		this.filialLogada = filialLogada;
	}
	public StatusRecepcaoMercadoria getStatus() {
		return status;
	}
	public void setStatus(StatusRecepcaoMercadoria status) {
		this.status = status;
	}
	
}
