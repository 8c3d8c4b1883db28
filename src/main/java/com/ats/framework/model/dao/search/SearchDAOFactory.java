/*
 * Gives the search DAO of each class and keeps the search index in step with the database: checks
 * an index on its first use in a tenant, reindexes a class on demand, and reports the state of
 * every index and the fields each one holds.
 */
package com.ats.framework.model.dao.search;

import com.ats.framework.model.pojo.InformacaoCampo;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.SumarioIndice;

import java.util.List;
import java.util.Map;

public interface SearchDAOFactory {

	/**
	 * @return o DAO de pesquisa da classe
	 */
	<T> SearchDAO<T> getDAO(Class<T> classe);

	/**
	 * Confere, na primeira vez no inquilino, se o índice da classe está completo, reindexando-o
	 * quando não está.
	 */
	void confereInicializacao(Class<?> classe);

	/**
	 * Reindexa todas as entidades da classe.
	 */
	void reindexa(Class<?> classe);

	/**
	 * Reindexa todas as entidades da classe com o nome informado.
	 */
	void reindexa(String nomeClasse);

	/**
	 * @return os campos do índice das classes, por nome
	 */
	Map<String, InformacaoCampo> getFieldInfos(Class<?>... classes);

	/**
	 * @return a situação do índice de cada classe indexada
	 */
	List<SumarioIndice> listaStatusIndices();

	/**
	 * @return true quando a entidade consta do índice
	 */
	boolean constaNoIndice(Persistent entidade);

}
