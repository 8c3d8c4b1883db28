/*
 * Reads the per-branch remote-release parameter: the single parameter row of a branch, the users
 * allowed to release for it, and a ResulthGestor sync feed with one entry per parameter and user
 * pair. All queries go through the inherited Hibernate session and keep no state of their own.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ParametroPorFilialUsuarioLiberacaoRemotaDAO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.UsuarioFilialLiberacaoRemotaResulthGestor;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.BasicTransformerAdapter;

public class ParametroPorFilialUsuarioLiberacaoRemotaDAOImpl<Pojo extends ParamPorFilialUsuLibRemota>
    extends HibernateGenericDAO<Pojo, Long>
    implements ParametroPorFilialUsuarioLiberacaoRemotaDAO<Pojo> {

  private static final long serialVersionUID = -5599765162190283743L;

  @SuppressWarnings("unchecked")
  @Override
  public Pojo buscaParametro(Filial filial) {
    // uniqueResult returns null when the branch has no parameter, and Hibernate throws when it has
    // more than one. The code therefore expects at most one parameter per branch.
    Criteria criteria = criaCriterio().add(new AtsCriterionFactory().igual("filial", filial).criterio());
    return (Pojo) criteria.uniqueResult();
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<Usuario> getUsuarios(Filial filial) {
    // The join on usuariosLiberacao yields one row per user linked to the branch's parameter.
    StringBuilder hql = new StringBuilder()
        .append(" Select us ")
        .append(" From ParamPorFilialUsuLibRemota param ")
        .append(" Join param.filial fil     ")
        .append(" Join param.usuariosLiberacao us ")
        .append(" Where fil = :paramFilial  ");

    Query query = getSession().createQuery(hql.toString())
        .setParameter("paramFilial", filial);

    // The result is passed through NullUtil.listNotNull and then copied into a new ArrayList.
    return new ArrayList<Usuario>(NullUtil.listNotNull(query.list()));
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<UsuarioFilialLiberacaoRemotaResulthGestor> buscaUsuarioLiberacaoRemotaGestor(Date version) {
    // The alias join on usuariosLiberacao multiplies rows. A parameter with three users gives
    // three entries with the same id and version but different user ids, and a parameter with no
    // users gives none.
    Criteria criteria = criaCriterio()
        .createAlias("usuariosLiberacao", "user")
        .add(new AtsCriterionFactory().maior("version", version).criterio())
        .setProjection(Projections.projectionList()
            .add(Projections.property("id"))
            .add(Projections.property("version"))
            .add(Projections.property("filial.id"))
            .add(Projections.property("user.id")))
        .setResultTransformer(new BasicTransformerAdapter() {

          private static final long serialVersionUID = -6918421332132615956L;

          @Override
          public UsuarioFilialLiberacaoRemotaResulthGestor transformTuple(Object[] tuple, String[] aliases) {
            UsuarioFilialLiberacaoRemotaResulthGestor obj = new UsuarioFilialLiberacaoRemotaResulthGestor();
            // Indexes follow the projection: 0 id, 1 version, 2 filial.id, 3 user.id. The two
            // foreign ids go through NullUtil.stringNotNull to fill the string key fields.
            obj.setChaveERP((Long) tuple[0]);
            obj.setVersionERP((Date) tuple[1]);
            obj.setChaveFilialERP(NullUtil.stringNotNull(tuple[2]));
            obj.setChaveUsuarioERP(NullUtil.stringNotNull(tuple[3]));
            return obj;
          }
        });

    return criteria.list();
  }

}
