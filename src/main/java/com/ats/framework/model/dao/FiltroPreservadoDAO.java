/*
 * Declares data access for FiltroPreservado records with Long ids. It adds user-scoped lookups and
 * deletion to the generic DAO, and a way to load any persistent entity by class and id for use
 * with filters.
 */
package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.FiltroPreservado;

import java.util.List;

public interface FiltroPreservadoDAO<Pojo extends FiltroPreservado> extends DAO<Pojo, Long> {

	public Pojo buscaFiltroPelaChave(String chave, Long idUsuario);

	public List<FiltroPreservado> buscaListaFiltros(String valor, Long idUsuario);
	
	public void excluiFiltrosAbaPesquisaUsuario(Long idUsuario);
	
	/**
	 * Executa uma consulta no banco de dados a fim de recuperar uma entidade
	 * específica que esteja associada a uma coleção de Filtros.
	 * 
	 * @param clazz classe a ser consultada
	 * @param id id da entidade a ser carregada
	 * @return entidade
	 */
	public Persistent buscaEntidadeFiltro(Class<Persistent>clazz, Long id);	
}
