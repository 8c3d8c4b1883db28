/*
 * Hibernate DAO for supplier-item relationships. Saving writes, flushes and then reloads the
 * stored entity. A second method finds the product linked to a supplier's own item code, matching
 * the supplier by tax document rather than by id.
 */
package com.ats.basico.model.dao.itemestoque.impl;

import com.ats.basico.model.dao.itemestoque.RelacionamentoFornecedorDAO;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoFornecedor;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;

import org.hibernate.Criteria;
import org.hibernate.criterion.Projections;

public class RelacionamentoFornecedorDAOImpl<Pojo extends RelacionamentoFornecedor> extends
		HibernateGenericDAO<Pojo, Long> implements RelacionamentoFornecedorDAO<Pojo> {

	@Override
	public Pojo saveOrUpdate(Pojo pojo) {
		getHibernateTemplate().saveOrUpdate(pojo);
		// The flush sends the insert or update to the database before buscaPeloPojo reads it back,
		// so the returned instance reflects the persisted row.
		getHibernateTemplate().flush();
		return buscaPeloPojo(pojo);
	}

	@Override
	public Produto buscaProdutoPeloCodigoItemFornecedor(String codigoItem, Fornecedor fornecedor) {
		
		Criteria crit = criaCriterio("relFor")
							.setProjection(Projections.property("relFor.produto"))
							.createAlias("relFor.fornecedor", "forne")
							.createAlias("forne.tipoPessoa", "tipoPessoa", Criteria.LEFT_JOIN);
		
		// The supplier is matched by CNPJ when its person is Juridica; any other tipoPessoa is
		// cast to Fisica and matched by CPF.
		if (fornecedor.getTipoPessoa() instanceof Juridica)
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cnpj", ((Juridica)fornecedor.getTipoPessoa()).getCnpj()).criterio());
		else
			crit.add(new AtsCriterionFactory().igual("tipoPessoa.cpf", ((Fisica)fornecedor.getTipoPessoa()).getCpf()).criterio());
		
		// Relationships with no linked product are excluded, so a code that maps only to unlinked
		// rows yields null.
		crit.add(new AtsCriterionFactory().igual("relFor.codigoItem", codigoItem).naoNulo("relFor.produto").criterio());
		
		// setMaxResults(1) keeps uniqueResult from failing when several relationships share the
		// code; with no ordering, which product comes back is not fixed.
		return (Produto)crit.setMaxResults(1).uniqueResult();
		
	}
}
