/*
 * Business contract for the sub cash boxes: those of a filial, and those of a filial the user is
 * linked to; the users marked on a sub cash box are checked before it is saved.
 */
package com.ats.caixa.model.bo.cadastro;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface SubCaixaBO<Pojo extends SubCaixa> extends BO<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaPorFilial(Filial filial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> buscaPorUsuarioFilial(Usuario usuario, Filial filial);

	/**
	 * Refuses, with a ValidationException, a sub cash box without users.
	 */
	void validaUsuariosMarcados(Pojo pojo);
}
