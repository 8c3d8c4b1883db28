/*
 * Implements the login message DAO on Hibernate, using the session and criteria helpers inherited
 * from HibernateGenericDAO. One method queries MensagemLogin directly with HQL and a correlated
 * subquery. The other builds a Criteria over the Pojo type to fetch at most one per-user record.
 */
package com.ats.framework.model.dao.acesso.impl;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.financeiro.model.pojo.MensagemLoginUsuario;
import com.ats.framework.model.dao.acesso.MensagemLoginUsuarioDAO;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.PersistentUtil;

import java.util.List;

import org.hibernate.criterion.Order;

public class MensagemLoginUsuarioDAOImpl<Pojo extends MensagemLoginUsuario> extends HibernateGenericDAO<Pojo, Long> implements MensagemLoginUsuarioDAO<Pojo> {
	private static final long serialVersionUID = 4445385957423763168L;

	@Override
	public List<MensagemLogin> listaMensagensPendentesUsuario(Usuario usuarioId) {
		// A null ativo counts as active. A message is excluded only when this user has a record
		// with ocultadaEm set, so if user 7 has a record with null ocultadaEm for message 3,
		// message 3 is still returned.
		return getSessao().createQuery(
				"select msg                                  \n"
		       +"from MensagemLogin msg                      \n"
		       +"where (msg.ativo is null or msg.ativo = true)  \n"
		       +"and not exists (                            \n"
		       +"    select mlu.id                          \n"
		       +"    from MensagemLoginUsuario mlu          \n"
		       +"    where mlu.mensagem.id = msg.id         \n"
		       +"    and   mlu.usuario.id = :usuarioId      \n"
		       +"    and   mlu.ocultadaEm is not null     \n"
		       +") 				  \n"
		)
		.setLong("usuarioId", PersistentUtil.getId(usuarioId))
		.list();
	}

	@SuppressWarnings("unchecked")
	@Override
	public Pojo busca(Usuario usuario, MensagemLogin msg) {
		// Ordering by id and capping results at one keeps uniqueResult from throwing on duplicate
		// user-message rows: the lowest id wins, and no match yields null.
		return (Pojo) criaCriterio("mlg")
				.add( new AtsCriterionFactory().igual("mlg.usuario", usuario ).igual("mlg.mensagem", msg ).criterio() )
				.addOrder( Order.asc("mlg.id") )
				.setMaxResults(1)
				.uniqueResult();
	}

}
