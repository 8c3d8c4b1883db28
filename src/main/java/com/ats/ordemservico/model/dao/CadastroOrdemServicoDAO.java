/*
 * Data access of the registers of the service order module (models, categories, checkouts,
 * defects, intervention reasons, prisms): the active records in name order, the records of a
 * field value, and whether a record is referred to by another entity.
 */
package com.ats.ordemservico.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;

import java.util.List;

public interface CadastroOrdemServicoDAO<Pojo extends Persistent> extends DAO<Pojo, Long> {

	/**
	 * @return os registros ativos (ativo verdadeiro), com o campo informado igual ao valor quando
	 *         o campo não for nulo, ordenados pelo campo de ordenação
	 */
	List<Pojo> listaAtivos(String campo, Object valor, String ordenacao);

	/**
	 * @return true quando alguma entidade da classe informada se refere ao registro pela
	 *         propriedade (ou coleção) informada
	 */
	boolean referenciado(Pojo pojo, Class<?> entidade, String propriedade);

}
