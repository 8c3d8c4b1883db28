/*
 * Queries Vendedor records in three ways: changes since a version for ECF synchronization, the
 * sellers linked to a given branch, and a ResulthGestor feed that projects a few columns per
 * seller. Each method builds its own Criteria on the inherited session.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.VendedorDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.VendedorResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.FlushMode;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

public class VendedorDAOImpl<Pojo extends Vendedor> extends PessoaDAOImpl<Pojo> implements VendedorDAO<Pojo> {

  private static final long serialVersionUID = -3854801675544183642L;

  @SuppressWarnings("unchecked")
	@Override
	public Collection<Vendedor> getVendedoresParaSincronizacaoECF(Date version) {
		Criteria criteria = criaCriterio();
		// The factory collects the conditions, id not null and version after the given date, and
		// preenche adds them to the criteria.
		AtsCriterionFactory crit = new AtsCriterionFactory().naoNulo("id").maior("version", version);
		crit.preenche(criteria);
		return new ArrayList<Vendedor>(criteria.list());
	}

	@SuppressWarnings("unchecked")
	@Override
	public Collection<Vendedor> buscaPorFilial(Filial filial) {
		Criteria criteria = getSession().createCriteria(getPersistentClass(), "tpi");
		// The alias joins the filiais collection so the restriction can reach the branch id.
		// Sellers with no branch never match.
		criteria.createAlias("filiais", "filial");
		// With FlushMode.MANUAL, pending changes in the session are not flushed before this query
		// runs, so unsaved edits are not reflected in the result.
		criteria.setFlushMode(FlushMode.MANUAL);

		// filial must be non-null, because its id is read here.
		criteria.add(Restrictions.eq("filial.id", filial.getId()));

		return criteria.list();
	}

  @SuppressWarnings("unchecked")
  @Override
  public List<VendedorResulthGestor> buscaVendedorResulthGestor(Date version) {
    // The projection order sets the tuple indexes used below: 0 id, 1 version, 2 ativo, 3 codigo,
    // 4 nome. Results come ordered by codigo.
    return (List<VendedorResulthGestor>)criaCriterio("pojo")
        .add(new AtsCriterionFactory().maiorIgual("pojo.version", version).criterio())
        .setProjection(Projections.projectionList()
            .add(Projections.property("pojo.id"))
            .add(Projections.property("pojo.version"))
            .add(Projections.property("pojo.ativo"))
            .add(Projections.property("pojo.codigo"))
            .add(Projections.property("pojo.nome")))
            .addOrder(Order.asc("pojo.codigo"))
        .setResultTransformer(new BasicTransformerAdapter() {

          private static final long serialVersionUID = -7789528387481454734L;

          @Override
          public VendedorResulthGestor transformTuple(Object[] tuple, String[] aliases) {
            VendedorResulthGestor aux = new VendedorResulthGestor();
            aux.setChaveERP((Long)tuple[0]);
            aux.setVersionERP((Date)tuple[1]);
            aux.setAtivo(NullUtil.booleanNotNull((Boolean)tuple[2]));
            aux.setCodigo(NullUtil.stringNotNull(tuple[3]));
            aux.setNome(NullUtil.stringNotNull(tuple[4]));
            return aux;
          }
        })
        .list();
  }
}
