/*
 * Hibernate implementation of GadgetUsuarioDAO, built on the criteria, session and template
 * helpers of HibernateGenericDAO.
 */
package com.ats.dashboard.model.dao.impl;

import com.ats.dashboard.model.dao.GadgetUsuarioDAO;
import com.ats.dashboard.model.pojo.GadgetUsuario;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;

import java.util.Collection;
import java.util.List;

/**
 * Implementação do <code>GadgetUsuarioDAO</code>.
 */
public class GadgetUsuarioDAOImpl extends HibernateGenericDAO<GadgetUsuario, Long> implements GadgetUsuarioDAO {
	/** Serial. */
	private static final long serialVersionUID = 5343798659016063100L;

	@Override
	public List<GadgetUsuario> lista(Usuario usuario, String nomeView) {
		return listaPorCriterio(new AtsCriterionFactory().igualOpcional("usuario", usuario).igualOpcional("nomeView", nomeView).criterios());
	}
	
	public Collection<String> listaGadgetsUsuario(Usuario usuario){
		StringBuilder hql = new StringBuilder();
		hql.append("Select g.tipo ");
		hql.append("From GadgetUsuario g ");
		hql.append("Join g.usuario u ");
		// usuario must not be null, since its id is read directly. The id is written into the HQL
		// text, and the query returns the tipo of each of that user's gadgets across all views.
		hql.append("Where u.id = " + usuario.getId() + " ");
		return getSessao().createQuery(hql.toString()).list(); 
	}

	@Override
	public List<Class<Persistent>> classesPersistentes() {
		// Exposes the inherited list of persistent classes through the interface.
		return super.classesPersistentes();
	}

	@Override
	public Persistent busca(String nomeEntidade, Long id) {
		// Looks up by entity name, as in the test's busca(Filial.class.getName(), id).
		// HibernateTemplate.get returns null when no row has that id.
		return (Persistent) getHibernateTemplate().get(nomeEntidade, id);
	}
}
