/*
 * Queries and deletes a user's saved filter records with Hibernate criteria built by
 * AtsCriterionFactory, matching on the key and the user id. Each query runs with manual flush, so
 * pending session changes are not written before it. One method loads any persistent object by
 * class and id.
 */
package com.ats.framework.model.dao.impl;

import com.ats.framework.model.dao.FiltroPreservadoDAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.impl.FiltroPreservado;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;

import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;

/**
 * Classe base de acesso a dados para a classe abstrata <code>FiltroPreservado</code>
 *  e suas filhas.
 * 
 * @see FiltroPreservado
 *
 * @param <Pojo> Classe com cujos objetos a DAO lida
 */

public class FiltroPreservadoDAOImpl<Pojo extends FiltroPreservado> 
extends HibernateGenericDAO<Pojo, Long> implements FiltroPreservadoDAO<Pojo> {

	private static final long serialVersionUID = 958336407932224433L;
	
	@Override
	public Pojo buscaFiltroPelaChave(String chave, Long idUsuario) {
		// Both conditions must hold: uniqueResult returns null when nothing matches and throws
		// when more than one row has this key and user.
		final Criteria criteria = criaCriterio();
		final AtsCriterionFactory filtragem = new AtsCriterionFactory();
		filtragem.igual("chave", chave).igual("idUsuario", idUsuario);
		
		filtragem.preenche(criteria);

		return (Pojo) criteria.setFlushMode(FlushMode.MANUAL).uniqueResult();
	}

	@SuppressWarnings("unchecked")
	@Override
	public List<FiltroPreservado> buscaListaFiltros(String chave, Long idUsuario) {
		final Criteria criteria = criaCriterio();
		final AtsCriterionFactory filtragem = new AtsCriterionFactory();
		// Unlike buscaFiltroPelaChave, the key goes through semelhante rather than igual, so
		// several filters can come back.
		filtragem.semelhante("chave", chave).igual("idUsuario",idUsuario);
		
		filtragem.preenche(criteria);

		return NullUtil.listNotNull(criteria.setFlushMode(FlushMode.MANUAL).list());
	}

	@Override
	public void excluiFiltrosAbaPesquisaUsuario(Long idUsuario) {
		Criteria critExclusao = criaCriterio().setFlushMode(FlushMode.MANUAL);
		// Only the given user's filters whose key passes textoSemelhante against ".dadosXML" are
		// loaded, and then they are deleted one at a time.
		AtsCriterionFactory filtroExclusao = new AtsCriterionFactory()
		.igual("idUsuario", idUsuario).textoSemelhante("chave", ".dadosXML");
		
		filtroExclusao.preenche(critExclusao);
		List<Pojo> listaExclusao = critExclusao.list();
		for (Pojo excluido : NullUtil.listNotNull(listaExclusao)){
			getHibernateTemplate().delete(excluido);
		}
	}

	@Override
	public Persistent buscaEntidadeFiltro(Class<Persistent> classe, Long id) {
		// Session.get returns null when no row has this id.
		return (Persistent) getSessao().get(classe, id);
	}

}
