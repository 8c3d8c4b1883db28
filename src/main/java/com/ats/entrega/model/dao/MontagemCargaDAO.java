/*
 * Declares the data-access contract for MontagemCarga entities on top of the generic DAO keyed by
 * Long, adding a filtered listing that yields MontagemCargaMestre rows and two lookups returning a
 * FechamentoEntrega by a Long id.
 */
package com.ats.entrega.model.dao;

import com.ats.entregapojo.model.pojo.FechamentoEntrega;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.filtro.MontagemCargaFilter;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface MontagemCargaDAO<Pojo extends MontagemCarga> extends DAO<Pojo,Long> {

	public List<MontagemCargaMestre> listaDados(MontagemCargaFilter filtro);

	public FechamentoEntrega buscaFechamentoEntrega(Long id);

	public FechamentoEntrega buscaFechamentoEntregaPelaMontagem(Long id);

}
