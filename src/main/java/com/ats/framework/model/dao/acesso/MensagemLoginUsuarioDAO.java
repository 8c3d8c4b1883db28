/*
 * Declares Long-keyed persistence for per-user login message records, adding a listing of a user's
 * pending messages and a lookup of one user-and-message record.
 */
package com.ats.framework.model.dao.acesso;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.financeiro.model.pojo.MensagemLoginUsuario;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.List;

public interface MensagemLoginUsuarioDAO<Pojo extends MensagemLoginUsuario> extends DAO<Pojo, Long> {

	public List<MensagemLogin> listaMensagensPendentesUsuario(Usuario usuarioId);

	public Pojo busca(Usuario usuario, MensagemLogin msg);

}
