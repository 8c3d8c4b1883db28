/*
 * Defines the business object for cargo assemblies (MontagemCarga). It lists summary rows by
 * filter, undoes an assembly by id, records the vehicle release, looks up a FechamentoEntrega by
 * its own id or by assembly id, and updates an assembly directly.
 */
package com.ats.entrega.model.bo;

import com.ats.entregapojo.model.pojo.FechamentoEntrega;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.model.bo.BO;

import java.util.List;

public interface MontagemCargaBO<Pojo extends MontagemCarga> extends BO<Pojo>{ 

	List<MontagemCargaMestre> listaDados(MontagemCargaFilter filtro);
	
	void desmontarCarga(Long idMontagemCarga);

	void liberaCargaEntrega(MontagemCarga montagemCarga);
 
	public FechamentoEntrega buscaFechamentoEntrega(Long fechamentoId);
	
	public FechamentoEntrega buscaFechamentoEntregaPelaMontagem(Long montagemId);
	
	public void alteraManual(Pojo montagemCarga);

}
