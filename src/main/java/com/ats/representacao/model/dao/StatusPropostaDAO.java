/*
 * Persistence contract for StatusProposta over the generic Long-keyed DAO, adding a
 * duplicate-descricao check and an isStatusFinalizar query on a given status.
 */
package com.ats.representacao.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.representacao.model.pojo.StatusProposta;

/**
 * Interface DAO.
 *
 * @param <Pojo> Classe POJO.
 */
public interface StatusPropostaDAO<Pojo extends StatusProposta>
        extends DAO<Pojo, Long> {

    Boolean isDescricaoRepetida(Pojo pojo);

    Boolean isStatusFinalizar(Pojo pojo);

}
