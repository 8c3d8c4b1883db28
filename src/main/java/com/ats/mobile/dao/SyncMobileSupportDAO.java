package com.ats.mobile.dao;

import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

import java.util.Date;
import java.util.List;

/**
 * Classe de auxilio para busca de dados do sincronizador Mobile.
 */
public interface SyncMobileSupportDAO {

	/**
	 * Busca os {@link PersistentImpl} que foram alterados a partir de uma determinada data de acordo
	 * com versionamento. Esse metodo pode ser usado para sincronização do App com o servidor.
	 * 
	 * @param dataSqlite
	 * @param sqliteId
	 * @param maxResult
	 * @param persistentClass
	 * @param listaDeTiposQueImplementamClasseSolicitada
	 * @return List< PersistentImpl >
	 */
	public List<PersistentImpl> buscaPeloVersion(Date dataSqlite, Long sqliteId, int maxResult, Class<?> persistentClass,
	    final List<Class<?>> listaDeTiposQueImplementamClasseSolicitada);

	/**
	 * Busca os contatos a partir de uma data informada.
	 * 
	 * @param dataSqlite
	 * @param sqliteId
	 * @param maxResult
	 * @return List< Contato >
	 */
	public List<Contato> buscaContatoPeloVersion(Date dataSqlite, Long sqliteId, int maxResult);

	/**
	 * Busca um {@link PersistentImpl} pelo id.
	 * 
	 * @param id
	 * @param persistentClass
	 * @param listaDeTiposQueImplementamClasseSolicitada
	 * @return PersistentImpl
	 */
	public PersistentImpl buscaPeloId(Long id, Class<?> persistentClass,
	    final List<Class<?>> listaDeTiposQueImplementamClasseSolicitada);

	/**
	 * Busca uma lista de complementos pelo version.
	 * 
	 * @param dataSqlite
	 * @param sqliteId
	 * @param maxResult
	 * @return List< ComplementoProduto >
	 */
	public List<ComplementoProduto> buscaComplementoProdutoPeloVersion(Date dataSqlite, Long sqliteId, int maxResult);
}
