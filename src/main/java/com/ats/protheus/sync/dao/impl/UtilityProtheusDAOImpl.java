/*
 * Selects records of several entity types that still have to be synchronized, plus a lookup of a
 * financing plan. The selectors share one rule. A record qualifies when its version is later than
 * the given cursor, or when no HistoricoSyncProtheus row with status SUCESSO exists for its
 * canonical class name and id. Never-synced records and records whose attempts all failed
 * therefore come back regardless of age. Results are ordered by version, then id, for a stable
 * processing order. Each entity-specific variant adds its own filter on a parent, a lot or a
 * cancellation.
 */
package com.ats.protheus.sync.dao.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.protheus.sync.dao.UtilityProtheusDAO;
import com.ats.protheus.sync.pojo.HistoricoSyncProtheus;
import com.ats.protheus.sync.pojo.enumeration.StatusSync;
import com.ats.venda.model.pojo.PedidoItem;

import java.util.Date;
import java.util.List;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.DetachedCriteria;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.criterion.Property;
import org.hibernate.criterion.Restrictions;
import org.hibernate.criterion.Subqueries;

public class UtilityProtheusDAOImpl<Pojo extends PersistentImpl> extends HibernateGenericDAO<Pojo, Long> implements UtilityProtheusDAO<Pojo> {

   private static final long serialVersionUID = 8044803443029786719L;

   @Override
   public List<Pojo> genericBuscaItensSincronizar(Date version, Class<?> classe) {
       return getSession()
            .createCriteria(classe, "pojo")
            .add(Restrictions.isNotNull("pojo.id"))
            .add(Restrictions.disjunction()
                .add(Restrictions.gt("pojo.version", version))
                .add(Subqueries.notExists(DetachedCriteria.forClass(HistoricoSyncProtheus.class, "hist")
                    .setProjection(Projections.property("hist.idPojo"))
                    .add(new AtsCriterionFactory()
                        .igual("hist.classPojo", classe.getCanonicalName())
                        .igual("hist.status", StatusSync.SUCESSO)
                        .igualCampo("hist.idPojo", "pojo.id")
                        .criterio()
                    )
                ))
            )
            .addOrder(Order.asc("pojo.version"))
            .addOrder(Order.asc("pojo.id"))
            .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
            .list();
    }

    @Override
    public List<Pojo> genericBuscaItensSincronizar(Date version, Class<?> classe, String field, Class<?> classePai) {
        // Adds a criterion built from classePai, alias pai and the path filho.<field>, next to a
        // non-null id. Unlike the single-class variant, no distinct transformer is applied.
        AtsCriterionFactory factory = new AtsCriterionFactory()
            .naoNulo("id")
            .existeEquivalente(classePai, "pai", new StringBuilder("filho.").append(field).toString());
        
        return getSession()
            .createCriteria(classe, "filho")
            .add(factory.criterio())
            .add(Restrictions.disjunction()
                .add(Restrictions.gt("filho.version", version))
                .add(Subqueries.notExists(DetachedCriteria.forClass(HistoricoSyncProtheus.class, "hist")
                    .setProjection(Projections.property("hist.idPojo"))
                    .add(new AtsCriterionFactory()
                        .igual("hist.classPojo", classe.getCanonicalName())
                        .igual("hist.status", StatusSync.SUCESSO)
                        .igualCampo("hist.idPojo", "filho.id")
                        .criterio()
                    )
                ))
            )
            .addOrder(Order.asc("filho.version"))
            .addOrder(Order.asc("filho.id"))
            // read only, as the pass only sends them: a note item's empty tax parts (loaded as null) would be written back
            .setReadOnly(true)
            .list();
    }

    /**
     * Returns [movDoc, doc] pairs for movements of the four listed types. Only movements with no
     * HistoricoSyncProtheus row of a status other than ERRO are returned. There is no version
     * cursor: a movement keeps coming back until any non-ERRO history row exists for it.
     */
    @Override
    public List<Object[]> buscaMovimentacaoBancaria(Class<?> classe) {
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT movDoc, doc FROM Documento doc          ");
        hql.append("    JOIN doc.movimentoDocumento movDoc         ");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        atsHql.naoNulo("movDoc.id");
        atsHql.dentre("movDoc.tipoMovimento", new Object[]{TipoMovimento.ESTORNO_LIQUIDACAO, TipoMovimento.LIQUIDACAO_PARCIAL, TipoMovimento.LIQUIDACAO_TOTAL, TipoMovimento.TRANSFERENCIA});
        // The NOT IN clause appended next starts with AND, so it relies on this WHERE being
        // present. The two conditions added above make sure of that.
        if (!atsHql.vazio()) {
            hql.append(" WHERE ").append(atsHql.toHQL());
        }

        hql.append(" AND movDoc.id NOT IN                ");
        hql.append("    (SELECT                         ");
        hql.append("         hist.idPojo                ");
        hql.append("     FROM                           ");
        hql.append("         HistoricoSyncProtheus hist ");
        hql.append("     WHERE                          ");
        hql.append("         hist.classPojo = :classPojo");
        hql.append("     and hist.status <> :status     ");
        hql.append("    )                               ");
        hql.append("ORDER BY movDoc.id                  ");

        Query query = getSession().createQuery(hql.toString());
        // Binds the parameters generated by atsHql. Their names must stay distinct from classPojo
        // and status, which are bound afterwards.
        for (String key : atsHql.getParams().keySet()) {
            query.setParameter(key, atsHql.getParams().get(key));
        }
        
        query.setParameter("classPojo", classe.getCanonicalName());
        query.setParameter("status", StatusSync.ERRO);

        return query.list();
    }

    @Override
    public PlanoFinanceira buscaPlanoFinanceira(DocumentoReceber doc) {
        StringBuilder hql = new StringBuilder();
        hql.append(" SELECT fin.plano FROM Financiamento fin ");
        hql.append(" JOIN fin.pagamentoGerado pag            ");
        hql.append(" JOIN pag.documentosOrigem docOrig       ");
        hql.append(" JOIN docOrig.documentos doc             ");
        hql.append(" WHERE doc.id = :docReceber_id           ");
        
        Query query = getSession().createQuery(hql.toString());
        query.setParameter("docReceber_id", doc.getId());
        
        return (PlanoFinanceira)query.uniqueResult();
    }

    @Override
    public List<Pojo> buscaNotasEntradaMercadoriaSincronizar(Date version) {
        return getSession()
            .createCriteria(NotaEntradaMercadoria.class, "nota")
            .add(Restrictions.isNotNull("nota.id"))
            .add(Restrictions.disjunction()
                .add(Restrictions.gt("nota.version", version))
                .add(Subqueries.notExists(DetachedCriteria.forClass(HistoricoSyncProtheus.class, "hist")
                    .setProjection(Projections.property("hist.idPojo"))
                    .add(new AtsCriterionFactory()
                        .igual("hist.classPojo", NotaEntradaMercadoria.class.getCanonicalName())
                        .igual("hist.status", StatusSync.SUCESSO)
                        .igualCampo("hist.idPojo", "nota.id")
                        .criterio()
                    )
                ))
            )
            .add(new AtsCriterionFactory()
                .adicionaCriterio(Subqueries.exists(DetachedCriteria.forClass(LoteNota.class, "lote")
                    .createAlias("lote.documentos", "nt")
                    .setProjection(Projections.property("nt.id"))
                    .add(Property.forName("nt.id").eqProperty("nota.id"))
                    .add(Restrictions.eq("lote.finalizado", true))
                ))
                .criterio()
            )
            .addOrder(Order.asc("nota.version"))
            .addOrder(Order.asc("nota.id"))
            .setResultTransformer(Criteria.DISTINCT_ROOT_ENTITY)
            .list();
    }

    @Override
    public List<Pojo> buscaItensNotaEntradaMercadoriaSincronizar(Date version) {
        AtsCriterionFactory factory = new AtsCriterionFactory()
            .naoNulo("itNota.id")
            .adicionaCriterio(Subqueries.exists(DetachedCriteria.forClass(LoteNota.class, "lote")
                .createAlias("lote.documentos", "nota")
                .setProjection(Projections.property("nota.id"))
                .add(Property.forName("nota.id").eqProperty("itNota.nota.id"))
                .add(Restrictions.eq("lote.finalizado", true))
            ))
            .existeEquivalente(NotaEntradaMercadoria.class, "notaEntMerc", "itNota.nota");
        
        return getSession()
            .createCriteria(ItemNota.class, "itNota")
            .add(factory.criterio())
            .add(Restrictions.disjunction()
                .add(Restrictions.gt("itNota.version", version))
                .add(Subqueries.notExists(DetachedCriteria.forClass(HistoricoSyncProtheus.class, "hist")
                    .setProjection(Projections.property("hist.idPojo"))
                    .add(new AtsCriterionFactory()
                        .igual("hist.classPojo", ItemNota.class.getCanonicalName())
                        .igual("hist.status", StatusSync.SUCESSO)
                        .igualCampo("hist.idPojo", "itNota.id")
                        .criterio()
                    )
                ))
            )
            .addOrder(Order.asc("itNota.version"))
            .addOrder(Order.asc("itNota.id"))
            // read only, as genericBuscaItensSincronizar's
            .setReadOnly(true)
            .list();
    }

    @Override
    public List<Pojo> buscaItensCupomSincronizar(Date version) {
        // Excludes items whose pedido id equals the id of a canceled CupomFiscal. For example, an
        // item of pedido 42 is dropped when CupomFiscal 42 has cancelado true. The CupomFiscal
        // criterion on pedIt.pedido is then added alongside.
        AtsCriterionFactory factory = new AtsCriterionFactory()
            .naoNulo("pedIt.id")
            .adicionaCriterio(Subqueries.notExists(DetachedCriteria.forClass(CupomFiscal.class, "cf")
                    .setProjection(Projections.property("cf.id"))
                    .add(Property.forName("cf.id").eqProperty("pedIt.pedido.id"))
                    .add(Restrictions.eq("cf.cancelado", true))
                ))
            .existeEquivalente(CupomFiscal.class, "cupom", "pedIt.pedido");
        
        return getSession()
            .createCriteria(PedidoItem.class, "pedIt")
            .add(factory.criterio())
            .add(Restrictions.disjunction()
                .add(Restrictions.gt("pedIt.version", version))
                .add(Subqueries.notExists(DetachedCriteria.forClass(HistoricoSyncProtheus.class, "hist")
                    .setProjection(Projections.property("hist.idPojo"))
                    .add(new AtsCriterionFactory()
                        .igual("hist.classPojo", PedidoItem.class.getCanonicalName())
                        .igual("hist.status", StatusSync.SUCESSO)
                        .igualCampo("hist.idPojo", "pedIt.id")
                        .criterio()
                    )
                ))
            )
            .addOrder(Order.asc("pedIt.version"))
            .addOrder(Order.asc("pedIt.id"))
            .list();
    }

}
