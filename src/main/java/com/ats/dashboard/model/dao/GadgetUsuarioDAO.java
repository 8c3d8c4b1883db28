/*
 * Persistence contract for user gadgets: it extends the generic DAO with lookups by user and view,
 * the list of mapped persistent classes, and loading of any entity by its entity name and id.
 */
package com.ats.dashboard.model.dao;

import com.ats.dashboard.model.pojo.GadgetUsuario;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.Collection;
import java.util.List;

/**
 * DAO para <code>GadgetUsuario</code>.
 */
public interface GadgetUsuarioDAO extends DAO<GadgetUsuario, Long> {

	/**
	 * Lista gadgets do usuário.
	 * 
	 * @param usuario
	 *            Usuário.
	 * @param nomeView
	 *            Nome da view.
	 * @return Lista.
	 */
	List<GadgetUsuario> lista(Usuario usuario, String nomeView);

	List<Class<Persistent>> classesPersistentes();

	Persistent busca(String nomeEntidade, Long id);

	Collection<String> listaGadgetsUsuario(Usuario usuario);

}
