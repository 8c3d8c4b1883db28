/*
 * Supplies the JSF SelectItem option lists for a stock counting sheet screen. Its filter is set
 * through setFiltro and may be any PlanilhaContagemEstoqueFilter subtype.
 */
package com.ats.estoque.view.helper;

import com.ats.basico.model.pojo.itemestoque.filtro.PlanilhaContagemEstoqueFilter;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface PlanilhaEstoqueHelper<Filtro extends PlanilhaContagemEstoqueFilter> {

	public Collection<SelectItem> getListaFornecedores();

	public Collection<SelectItem> getListaGrupos();

	public Collection<SelectItem> getListaSubGrupos();

	public Collection<SelectItem> getListaLocalizacoes();

	public void setFiltro(Filtro filtro);
	
}
