/*
 * Business contract for per-user login message state: it lists the messages a user still has
 * pending and records that a user has hidden messages.
 */
package com.ats.framework.model.bo.acesso;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.financeiro.model.pojo.MensagemLoginUsuario;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface MensagemLoginUsuarioBO<Pojo extends MensagemLoginUsuario> extends BO<Pojo> {

    List<MensagemLogin> mensagensPendentesUsuario(Usuario usuario);

	void oculta(Usuario usuario, List<MensagemLogin> mensagens);

}
