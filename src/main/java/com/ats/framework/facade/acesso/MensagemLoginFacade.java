/*
 * Declares the transaction boundaries for login messages. Listing a user's pending messages runs
 * read-only and joins a transaction only if one already exists.
 */
package com.ats.framework.facade.acesso;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface MensagemLoginFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<MensagemLogin> mensagensPendentesUsuario(Usuario usuario);

	/**
	 * Hiding writes data, so it needs a writable transaction.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void oculta(Usuario usuario, List<MensagemLogin> mensagens);

}
