/*
 * Persistence contract shared by every entity DAO: validation of the persistence rules, insert,
 * update and delete, lookups by key, by
 * example, by field and over all rows, full-text search and ordered paging through a filter, and
 * control of the persistence session (flush, detach, reload, lazy initialization). Entity DAOs
 * extend it with their own queries; HibernateGenericDAO implements it over Hibernate and MockDAO
 * in memory.
 *
 * @param <Pojo> entidade tratada
 * @param <PK> tipo da chave primária
 */
package com.ats.framework.model.dao;

import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.collection.Paginator;

import java.util.Collection;
import java.util.List;

public interface DAO<Pojo, PK> {

	/**
	 * Confere as regras de persistência da entidade (anotações de validação).
	 *
	 * @return as mensagens das regras não atendidas; vazia quando a entidade é válida
	 */
	ListaMensagens valida(Pojo pojo);

	/**
	 * Inclui a entidade e devolve a chave gerada.
	 */
	PK inclui(Pojo pojo);

	/**
	 * Grava as alterações da entidade.
	 */
	void altera(Pojo pojo);

	/**
	 * Exclui a entidade.
	 */
	void exclui(Pojo pojo);

	/**
	 * @return a entidade com a chave, ou null
	 */
	Pojo buscaPelaChave(PK chave);

	/**
	 * @return a entidade gravada com o mesmo id do objeto informado, ou null quando o objeto não
	 *         tem id ou não existe
	 */
	Pojo buscaPeloPojo(Pojo pojo);

	/**
	 * @return as entidades cujas propriedades preenchidas são iguais às do exemplo
	 */
	List<Pojo> buscaPorExemplo(Pojo exemplo);

	/**
	 * @return todas as entidades
	 */
	List<Pojo> listaTodos();

	/**
	 * @return as entidades cujo campo tem o valor informado
	 */
	List<Pojo> listaPorCampo(String campo, Object valor);

	/**
	 * @return pares (campoChave, campoValor) de todas as entidades, ordenados pelo valor
	 */
	Collection<ChaveValor> listaChaveValor(String campoChave, String campoValor);

	/**
	 * Pesquisa textual (índice de busca) conforme o filtro.
	 */
	Paginator<Pojo> busca(SearchFilter filtro);

	/**
	 * Pesquisa paginada por consulta ordenada, conforme o filtro.
	 *
	 * @param ordenacao índice da coluna do filtro que ordena primeiro; negativo para a ordem do
	 *            filtro
	 * @param sinal direção dessa coluna: positivo ou zero ascendente, negativo descendente
	 */
	Paginator<Pojo> buscaDadosOrdenadosParaPaginacao(SearchFilter filtro, int ordenacao, int sinal);

	/**
	 * Envia ao banco as alterações pendentes da sessão.
	 */
	void flush();

	/**
	 * Retira o objeto da sessão, sem gravar suas alterações.
	 */
	void desanexa(Object objeto);

	/**
	 * @return a entidade lida novamente do banco
	 */
	Pojo recarrega(Pojo pojo);

	/**
	 * Carrega a propriedade preguiçosa (associação ou coleção) da entidade.
	 */
	void inicializaPropriedade(Pojo pojo, String propriedade);

	/**
	 * @return o objeto real por trás de um proxy, convertido para a classe informada
	 */
	<T> T deproxy(Object objeto, Class<T> classe);

}
