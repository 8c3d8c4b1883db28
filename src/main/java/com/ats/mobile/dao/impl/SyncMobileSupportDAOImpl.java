/*
 * Reads records for mobile synchronization in pages, ordered by version and then id. The caller
 * passes back the last version and id it received to get the next page. Every query roots the
 * entity at the alias "pojo", and the subclass and relation subqueries refer to that alias. An
 * optional list of subclasses narrows the results to rows that have a match in one of them.
 */
package com.ats.mobile.dao.impl;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Contato;
import com.ats.basico.model.pojo.itemestoque.Acabado;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.dao.SyncMobileSupportDAO;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.criterion.Order;
import org.springframework.orm.hibernate3.support.HibernateDaoSupport;

public class SyncMobileSupportDAOImpl extends HibernateDaoSupport implements
    SyncMobileSupportDAO {

  private Criteria createCriteria(Class<?> classe, String alias){
    // Uses the session of the current transaction (bound to the tenant's session factory proxy), as
    // HibernateGenericDAO does.
    return getSession().createCriteria(classe, alias);    
  }
  
  public List<PersistentImpl> buscaPeloVersion(Date version, Long lastId, int limit, Class<?> classe, List<Class<?>> filhas) {
    
    AtsCriterionFactory factory = new AtsCriterionFactory();
    // With no version every row is returned. With a version but no lastId, only strictly newer
    // versions are returned. With both, rows of the same version are kept only past lastId, so no
    // row is skipped or repeated between pages.
    if (version != null) {
      if (lastId != null) {
        factory.disjuncao()
          .maior("version", version)
          .conjuncao()
          .igual("version", version)
          .maior("id", lastId);
      } else {
        factory.maior("version", version);
      }
    }
    
    // Each subclass gets an alias such as "alias_" plus its lowercase simple name, correlated to
    // "pojo". Because the subqueries are OR'ed together, a row passes when it matches any listed
    // class.
    if (!NullUtil.isEmpty(filhas)) {
      AtsCriterionFactory subFactory = new AtsCriterionFactory().disjuncao();
      for (Class<?> filha : filhas) {
        subFactory.existeEquivalente(filha, 
            new StringBuilder("alias_").append(filha.getSimpleName().toLowerCase()).toString(), "pojo");
      }
      factory.adicionaCriterio(subFactory);
    }
    // Sorting by version and then id matches the cursor condition above; a different order would
    // make paging skip rows.
    Criteria crit = createCriteria(classe, "pojo")
        .add(factory.criterio())
        .addOrder(Order.asc("version"))
        .addOrder(Order.asc("id"));
    // A zero or negative limit leaves the page unbounded.
    if (limit > 0) {
      crit.setMaxResults(limit);
    }
    return crit.list();
  }
  
  public List<Contato> buscaContatoPeloVersion(Date version, Long lastId, int limit) {
    AtsCriterionFactory factory = new AtsCriterionFactory();
    if (version != null) {
      if (lastId != null) {
        factory.disjuncao()
          .maior("version", version)
          .conjuncao()
          .igual("version", version)
          .maior("id", lastId);
      } else {
        factory.maior("version", version);
      }
    }
    // Only contacts whose person also has a matching client row are synchronized.
    factory.existeEquivalente(Cliente.class, "cliente", "pojo.pessoa");
    Criteria crit = createCriteria(Contato.class, "pojo")
        .add(factory.criterio())
        .addOrder(Order.asc("version"))
        .addOrder(Order.asc("id"));
    if (limit > 0) {
      crit.setMaxResults(limit);
    }
    return crit.list();
  }

  public List<ComplementoProduto> buscaComplementoProdutoPeloVersion(
      Date version, Long lastId, int limit) {
    AtsCriterionFactory factory = new AtsCriterionFactory();
    if (version != null) {
      if (lastId != null) {
        factory.disjuncao()
          .maior("version", version)
          .conjuncao()
          .igual("version", version)
          .maior("id", lastId);
      } else {
        factory.maior("version", version);
      }
    }
    // A single-branch disjunction that limits complements to products with a matching
    // finished-item row.
    AtsCriterionFactory subFactory = new AtsCriterionFactory().disjuncao();
    subFactory.existeEquivalente(Acabado.class, "alias_acabado", "pojo.produto");
    factory.adicionaCriterio(subFactory);
    Criteria crit = createCriteria(ComplementoProduto.class, "pojo")
        .add(factory.criterio())
        .addOrder(Order.asc("version"))
        .addOrder(Order.asc("id"));
    if (limit > 0) {
      crit.setMaxResults(limit);
    }
    return crit.list();
  }
  
  @SuppressWarnings("unchecked")
  public PersistentImpl buscaPeloId(Long id, Class<?> classe, List<Class<?>> filhas) {

    // Applies the same subclass filter as the paged search, so an id outside the listed subclasses
    // yields null.
    AtsCriterionFactory factory = new AtsCriterionFactory().igual("id", id);
  
    if (!NullUtil.isEmpty(filhas)) {
      AtsCriterionFactory subFactory = new AtsCriterionFactory().disjuncao();
      for (Class<?> filha : filhas) {
        subFactory.existeEquivalente(filha, 
            new StringBuilder("alias_").append(filha.getSimpleName().toLowerCase()).toString(), "pojo");
      }
      factory.adicionaCriterio(subFactory);
    }
    
    return (PersistentImpl) createCriteria(classe, "pojo")
        .add(factory.criterio())
        .setMaxResults(1).uniqueResult();    
  }
  
}
