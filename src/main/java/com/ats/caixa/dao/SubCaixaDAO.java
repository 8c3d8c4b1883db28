/*
 * Persistence contract for the sub cash boxes of a filial, and of a filial and a user.
 */
package com.ats.caixa.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

public interface SubCaixaDAO<Pojo extends SubCaixa> extends DAO<Pojo, Long> {

	Collection<Pojo> buscaPorFilial(Filial filial);

	Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial);
}
