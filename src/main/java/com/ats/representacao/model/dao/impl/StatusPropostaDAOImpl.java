/*
 * Hibernate data access for StatusProposta. It checks whether a description is already in use and
 * whether a given status is marked to finalize proposals.
 */
package com.ats.representacao.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.representacao.model.dao.StatusPropostaDAO;
import com.ats.representacao.model.pojo.StatusProposta;

import org.hibernate.Criteria;

public class StatusPropostaDAOImpl<Pojo extends StatusProposta> extends HibernateGenericDAO<Pojo, Long> implements StatusPropostaDAO<Pojo> {

	private static final long serialVersionUID = -4301591027900652108L;

	@Override
	public Boolean isDescricaoRepetida(Pojo pojo) {
		// Same description rule as the other status DAO: the record's own id is excluded from the
		// match.
		return verificaExistencia(new AtsCriterionFactory().igual("descricao", pojo.getDescricao()).diferenteOpcional("id",pojo.getId()).criterios());
	}

	@Override
	public Boolean isStatusFinalizar(Pojo pojo) {
		Criteria cri = criaCriterio();
		// Matches only when the row with this id has propostaFinalizada set to true, so a status
		// whose flag is false or unset yields false.
		cri.add(new AtsCriterionFactory().igual("id",pojo.getId()).igual("propostaFinalizada",true).criterio());
		if(cri.list() !=null && !cri.list().isEmpty()){
			return true;
		}
		return false;
	}
	
}
