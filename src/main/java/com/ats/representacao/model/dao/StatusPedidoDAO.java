/*
 * Persistence contract for StatusPedido over the generic Long-keyed DAO, adding a
 * duplicate-descricao check.
 */
package com.ats.representacao.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.representacao.model.pojo.StatusPedido;

public interface StatusPedidoDAO<Pojo extends StatusPedido>
        extends DAO<Pojo, Long> {

    Boolean isDescricaoRepetida(Pojo pojo);

}
