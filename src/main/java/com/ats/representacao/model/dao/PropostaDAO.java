/*
 * Persistence contract for Proposta over the generic Long-keyed DAO, adding checks for whether a
 * Projeto or a StatusProposta is linked to a proposta and a codigo lookup for pedido entry.
 */
package com.ats.representacao.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.representacao.model.pojo.Projeto;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.StatusProposta;

/**
 * Interface DAO.
 *
 * @param <Pojo> Classe POJO.
 */
public interface PropostaDAO<Pojo extends Proposta>
        extends DAO<Pojo, Long> {

    Boolean isProjetoViculado(Projeto pojo);

    Boolean isStatusPropostaVinculado(StatusProposta pojo);

    Pojo buscaPropostaLancamentoPedido(String codigo);

}
