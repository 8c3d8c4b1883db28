/*
 * Persistence contract for Projeto over the generic Long-keyed DAO, adding a duplicate-descricao
 * check.
 */
package com.ats.representacao.model.dao;

import com.ats.framework.model.dao.DAO;
import com.ats.representacao.model.pojo.Projeto;

public interface ProjetoDAO<Pojo extends Projeto>
        extends DAO<Pojo, Long> {

    Boolean isDescricaoRepetida(Pojo pojo);

}
