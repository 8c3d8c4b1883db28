/*
 * Business contract shared by every entity: insert, update and delete with the rules of the
 * entity (defaults, validation, hooks), lookups by id, by example and over all rows, lookups for
 * screen fields (by key and by typed text, as key/value pairs), and control of the persistence
 * session. Write methods join the caller's transaction or open one; reads only join one when it
 * exists.
 *
 * @param <Pojo> entidade tratada
 */
package com.ats.framework.model.bo;

import com.ats.framework.model.pojo.ChaveValor;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface BO<Pojo> {

	/**
	 * Preenche os valores padrão, valida e inclui a entidade.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void inclui(Pojo pojo);

	/**
	 * Preenche os valores padrão, valida e grava as alterações da entidade.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void altera(Pojo pojo);

	/**
	 * Exclui a entidade.
	 *
	 * @return true quando a entidade foi excluída
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	boolean exclui(Pojo pojo);

	/**
	 * @return a entidade gravada com o id do objeto, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo busca(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloId(Long id);

	/**
	 * @return true quando a entidade está gravada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existe(Pojo pojo);

	/**
	 * @return a entidade lida novamente do banco
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo recarrega(Pojo pojo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaTodos();

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaPorExemplo(Pojo exemplo);




	/**
	 * @return a entidade cujo campo chave de lookup tem o valor, ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo lookupPorChave(String chave);

	/**
	 * @return as entidades cujo campo valor de lookup começa com o texto
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> lookupPorValor(String valor);

	/**
	 * @return pares (campo chave, campo valor de lookup) de todas as entidades
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<ChaveValor> listaChaveValor();

	/**
	 * @return o par (campo chave, campo valor de lookup) da entidade
	 */
	ChaveValor chaveValor(Pojo pojo);

	/**
	 * Preenche os valores padrão da entidade.
	 */
	Pojo preencheDefaults(Pojo pojo);

	/**
	 * Valida a entidade, lançando ValidationException com as mensagens encontradas.
	 */
	boolean valida(Pojo pojo);

	/**
	 * Prepara a entidade para ser gravada como uma nova (cópia): limpa a identidade.
	 */
	Pojo limpa(Pojo pojo);

	/**
	 * Carrega a propriedade preguiçosa da entidade.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void inicializaPropriedade(Pojo pojo, String propriedade);

	/**
	 * Retira o objeto da sessão.
	 */
	void desanexa(Object objeto);

	/**
	 * @return o objeto real por trás de um proxy
	 */
	<T> T deproxy(Object objeto, Class<T> classe);


}
