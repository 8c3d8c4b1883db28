/*
 * Hibernate data access for StatusPedido, offering only a check that another order status does not
 * already use the same description.
 */
package com.ats.representacao.model.dao.impl;

import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.representacao.model.dao.StatusPedidoDAO;
import com.ats.representacao.model.pojo.StatusPedido;

public class StatusPedidoDAOImpl<Pojo extends StatusPedido> extends HibernateGenericDAO<Pojo, Long> implements StatusPedidoDAO<Pojo> {

	private static final long serialVersionUID = 5665742146957608410L;

	@Override
	public Boolean isDescricaoRepetida(Pojo pojo) {
		// Matches the description while excluding the record's own id, so editing a status does
		// not flag it as repeating itself.
		return verificaExistencia(new AtsCriterionFactory().igual("descricao", pojo.getDescricao()).diferenteOpcional("id",pojo.getId()).criterios());
	}
	
}
