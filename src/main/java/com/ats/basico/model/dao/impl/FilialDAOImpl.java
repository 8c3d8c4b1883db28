/*
 * Queries Filial records through Hibernate Criteria and HQL. It serves list filters, existence
 * checks, lookups by code or id, and data feeds for ECF and ResulthGestor synchronization. Each
 * method either builds a Criteria from criaCriterio or getSessao, or runs HQL on getSession, and
 * the methods share no state beyond the inherited session. Active-branch queries treat a null
 * ativo as inactive. hqlFiliaisAtivas is the common HQL base that listaFiliaisCentroDeDistribuicao
 * extends with one more condition. The sync methods project chosen columns and map them into
 * ResulthGestor entities by tuple position.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.FilialDAO;
import com.ats.basico.model.pojo.Cnae;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.filtro.FilialFilter;
import com.ats.framework.model.pojo.Filter;
import com.ats.framework.model.pojo.impl.Imagem;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.resulthgestor.model.entity.FilialResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Criterion;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.BasicTransformerAdapter;

/**
 * DAO padrão para <code>Filial</code>.
 * 
 * @param <Pojo> - Filial
 */
public class FilialDAOImpl<Pojo extends Filial> extends PessoaDAOImpl<Pojo> implements FilialDAO<Pojo> {

  private static final long serialVersionUID = 2694467188556111384L;

  /**
   * @see HibernateGenericDAO#montaFiltrosListaOrdenada(AtsHqlBuilder, Filter, String[])
   */
  @Override
  protected void montaFiltrosListaOrdenada(AtsHqlBuilder hqlBuilder, Filter filtro, String[] ordem) {
    // The inherited filters are applied first, so the empresa condition is added on top of them. A
    // filter that is not a FilialFilter gets only the inherited conditions.
    super.montaFiltrosListaOrdenada(hqlBuilder, filtro, ordem);

    if (filtro instanceof FilialFilter) {
      FilialFilter ff = (FilialFilter) filtro;
      hqlBuilder.igualOpcional("pojo.empresa", ff.getEmpresa());
    }
  }

  /**
   * @see FilialDAO#existeFilialRegimeSimples()
   */
  @Override
  public boolean existeFilialRegimeSimples() {
    // Only active branches count, and the regime must be one of RegimeTributario.regimesSimples().
    // This is the counterpart of the regimesNormais() check in the next method.
    return verificaExistencia(new Criterion[] {Restrictions.eq("ativo", true), Restrictions.in("regimeTributario",
        RegimeTributario.regimesSimples())});
  }

  /**
   * @see FilialDAO#existeFilialDiferenteRegimeSimples()
   */
  @Override
  public boolean existeFilialDiferenteRegimeSimples() {
    return verificaExistencia(new Criterion[] {Restrictions.eq("ativo", true), Restrictions.in(
        "regimeTributario", RegimeTributario.regimesNormais())});
  }

  /**
   * @see FilialDAO#listaEstadosFiliais()
   */
  @Override
  public List<Estado> listaEstadosFiliais() {
    Criteria criteria = criaCriterio();
    // createAlias makes inner joins by default, so a branch without an endereco, or whose endereco
    // has no cidade, contributes no estado.
    criteria
        .createAlias("endereco", "end")
        .createAlias("end.cidade", "cid")
        .add(Restrictions.eq("ativo", true));

    // The distinct projection returns each estado once, even when several active branches share
    // it.
    return criteria.setProjection(Projections.distinct(Projections.property("cid.estado")))
        .list();
  }

  /**
   * @see FilialDAO#getFiliaisParaSincronizacaoECF(java.util.Date)
   */
  @Override
  public Collection<Pojo> getFiliaisParaSincronizacaoECF(Date dataVersion) {
    // Keeps rows with a non-null id and a version later than dataVersion, ordered by codigo so
    // consumers receive branches in a stable sequence.
    return NullUtil.listNotNull(criaCriterio()
        .add(new AtsCriterionFactory().naoNulo("id")
            .maior("version", dataVersion).criterio())
            .addOrder(Order.asc("codigo")).list());
  }

  /**
   * @return true caso algum registro esteja usando o cnae informado.
   */
  @Override
  public boolean filialUsandoCnae(Cnae cnae) {
    return verificaExistencia(new AtsCriterionFactory().igual("cnae", cnae).criterios());
  }

  @Override
  public Collection<String> getListaCustCodes() {

    // Coalesce turns a null custCode into an empty string, so this single comparison drops both
    // null and blank codes. Distinct removes repeated codes.
    String hqlFilial = "select Distinct(f.custCode) from Filial f Where coalesce (f.custCode, '') <> ''";
    Query qFilial = getSession().createQuery(hqlFilial);

    Collection<String> custCodes = qFilial.list();

    // An empty result is replaced by a new ArrayList, so the caller always gets a collection to
    // iterate.
    if (NullUtil.isEmpty(custCodes)) {
      custCodes = new ArrayList<String>();
    }

    return custCodes;
  }

  /**
   * @see com.ats.basico.model.dao.FilialDAO#buscaPorCodigoFilial(java.lang.String)
   */
  @Override
  public Pojo buscaPorCodigoFilial(String codigoFilial) {
    String hqlFilial = "from Filial f where f.codigoFilial = :codigoFilial";
    Query qFilial = getSession().createQuery(hqlFilial);
    qFilial.setParameter("codigoFilial", codigoFilial);

    // If several branches share a codigoFilial, the first returned row is used. The HQL has no
    // ordering, so which row that is is not fixed.
    Collection<Pojo> filial = qFilial.list();

    if (!NullUtil.isEmpty(filial)) {
      return filial.iterator().next();
    }

    return null;
  }

  @Override
  public String retoraCodigoFilial(Long id) {

    StringBuilder hql = new StringBuilder()
        .append(" Select fil.codigoFilial ")
        .append(" From Filial fil         ")
        .append(" Where fil.id = :paramId ");

    Query query = getSession().createQuery(hql.toString())
        .setParameter("paramId", id);

    // uniqueResult yields null when no branch has this id.
    return (String) query.uniqueResult();
  }

  /**
   * @see com.ats.basico.model.dao.FilialDAO#listaFiliaisAtivas()
   */
  @Override
  public List<Filial> listaFiliaisAtivas() {
    String hql = hqlFiliaisAtivas();
    return getSession().createQuery(hql).list();
  }

  @Override
  public List<Filial> listaFiliaisCentroDeDistribuicao() {
    // The appended And clause works only because hqlFiliaisAtivas ends with its Where condition
    // and has no ordering after it.
    StringBuilder hql = new StringBuilder(hqlFiliaisAtivas())
        .append(" And Coalesce(centroDeDistribuicao, false) = true ");
    return getSession().createQuery(hql.toString()).list();
  }

  /**
   * Monta o HQL da lista de filiais ativas
   */
  private String hqlFiliaisAtivas() {
    // Coalesce(ativo,false) makes a branch with a null ativo count as inactive. Both active-branch
    // listings rely on this rule.
    return " Select fil From Filial fil Where Coalesce(ativo,false) = true ";
  }

  @Override
  public Imagem buscaLogomarca(Filial filial) {

    StringBuilder hql = new StringBuilder()
        .append(" Select logo \t\t\t\t\t\t\t  ")
        .append(" From Filial fil        \t\t\t\t  ")
        .append(" \tINNER JOIN fil.logomarca logo         ")
        .append(" Where fil.id = :paramId \t\t\t\t  ");

    // The inner join on logomarca gives no row when the branch has no logo, and the method then
    // returns null.
    Query query = getSession().createQuery(hql.toString())
        .setParameter("paramId", filial.getId());

    @SuppressWarnings("unchecked")
    List<Imagem> imagens = query.setMaxResults(1).list();

    return (NullUtil.isEmpty(imagens)) ? null : imagens.iterator()
        .next();

  }

  @Override
  public Long quantidadeFiliaisAtivas() {
    // A null ativo does not compare equal to true, so such branches are not counted, in line with
    // the Coalesce rule used by the listings.
    StringBuilder hql = new StringBuilder().append(" Select count(f) \t\t").append(" From Filial f  \t\t")
        .append(" Where f.ativo = true \t");

    return (Long) getSessao().createQuery(hql.toString())
        .setMaxResults(1).uniqueResult();
  }

  @SuppressWarnings("unchecked")
  @Override
  public Set<String> listaCpfsCnpjs() {
    // The alias on tipoPessoa is an inner join, so branches without a tipoPessoa are left out.
    // Each remaining row carries cpf at index 0 and cnpj at index 1.
    List<String> lista = criaCriterio("fil").createAlias("fil.tipoPessoa", "tpe")
        .setProjection(Projections.projectionList()
            .add(Projections.property("tpe.cpf"))
            .add(Projections.property("tpe.cnpj")))
        .setResultTransformer(new BasicTransformerAdapter() {

          private static final long serialVersionUID = 1L;

          @Override
          public Object transformTuple(Object[] tuple, String[] aliases) {
            // StringUtil.coalesce reduces each row to one string, taking cpf and then cnpj in that
            // order.
            return StringUtil.coalesce(new String[] {(String) tuple[0], (String) tuple[1]});
          }
        })
        .list();

    // Copying into a HashSet collapses duplicates. For example, two branches with the same
    // document give one entry.
    return new HashSet<String>(lista);
  }

  @SuppressWarnings("unchecked")
  @Override
  public List<FilialResulthGestor> buscaFiliaisResulthGestor(Date version) {
    // The projection order fixes the tuple indexes read below: 0 id, 1 version, 2 codigoFilial, 3
    // nome, 4 cnpj, 5 cpf, 6 ativo. Adding or reordering a property must be mirrored in
    // transformTuple.
    return getSessao().createCriteria(getPersistentClass(), "pojo")
        .createAlias("pojo.tipoPessoa", "tpPessoa")
        .setProjection(
            Projections.projectionList()
                .add(Projections.property("pojo.id"))
                .add(Projections.property("pojo.version"))
                .add(Projections.property("pojo.codigoFilial"))
                .add(Projections.property("pojo.nome"))
                .add(Projections.property("tpPessoa.cnpj"))
                .add(Projections.property("tpPessoa.cpf"))
                .add(Projections.property("pojo.ativo"))
        )
        .add(new AtsCriterionFactory().maior("pojo.version", version).criterio())
        .addOrder(Order.asc("pojo.codigoFilial"))
        .setResultTransformer(new BasicTransformerAdapter() {

          private static final long serialVersionUID = -7706581981838660846L;

          @Override
          public FilialResulthGestor transformTuple(Object[] tuple, String[] aliases) {
            FilialResulthGestor retorno = new FilialResulthGestor();
            // Every column except version goes through a NullUtil helper before being set. The
            // version Date is passed as read.
            retorno.setChaveERP(NullUtil.longNotNull((Long) tuple[0]));
            retorno.setVersionERP((Date) tuple[1]);
            retorno.setCodigoFilial(NullUtil.stringNotNull(tuple[2]));
            retorno.setNome(NullUtil.stringNotNull(tuple[3]));
            retorno.setCnpj(NullUtil.stringNotNull(tuple[4]));
            retorno.setCpf(NullUtil.stringNotNull(tuple[5]));
            retorno.setAtivo(NullUtil.booleanNotNull((Boolean) tuple[6]));
            return retorno;
          }
        })
        .list();
  }
}
