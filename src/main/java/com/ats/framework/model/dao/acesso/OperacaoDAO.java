/*
 * Data access of the operations (sale, purchase, ECF... operations) granted to users.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.financeiro.model.pojo.Operacao;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface OperacaoDAO<Pojo extends Operacao> extends DAO<Pojo, Long> {

	/**
	 * @return as operações ativas, na ordem da descrição
	 */
	List<Pojo> listaAtivos();

}
