/*
 * Answers the AberturaCaixaDAO queries through the Hibernate session and criteria supplied by
 * HibernateGenericDAO. Open state is read from the fechado flag. Order between openings is judged
 * on dataAbertura and horaAbertura as a pair, because they are separate fields. Single-result
 * lookups cap the query at one row with setMaxResults(1), so uniqueResult returns null on no match
 * instead of failing on several. Each method runs one query and keeps no state between calls.
 */
package com.ats.venda.model.dao.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.ProjectionBuilder;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.dao.caixa.AberturaCaixaDAO;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadoCaixaAberto;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.hibernate.FlushMode;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.AliasToBeanResultTransformer;

/**
 * Implementação do DAO para a entidade AberturaCaixa.
 *
 * @param <Pojo> Tipo da entidade.
 */
public class AberturaCaixaDAOImpl<Pojo extends AberturaCaixa> extends HibernateGenericDAO<Pojo, Long> implements AberturaCaixaDAO<Pojo> {

    private static final long serialVersionUID = 6761553696127611026L;

    @Override
    public Pojo buscaCaixaAberto(Usuario usuario) {
        // Any filial matches, and no order is set, so when the user has several unclosed openings
        // the database picks which one comes back.
        return (Pojo) criaCriterio()
                .add(new AtsCriterionFactory()
                        .igual("usuario", usuario)
                        .igual("fechado", false)
                        .criterio())
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    public Long buscaIdCaixaAberto(Usuario usuario, Filial filial) {
        // Projects only the id, so the result is a Long, not an entity; unlike buscaCaixaAberto it
        // also restricts to the filial.
        return (Long) criaCriterio()
                .setProjection(Projections.id())
                .add(new AtsCriterionFactory()
                        .igual("usuario", usuario)
                        .igual("filial", filial)
                        .falso("fechado")
                        .criterio())
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    public Long buscaIdSubCaixaAberto(Long subCaixaId, Filial filial) {
        // Keyed on the SubCaixa id through the subCaixa.id path, for any user, instead of on the
        // user.
        return (Long) criaCriterio()
                .setProjection(Projections.id())
                .add(new AtsCriterionFactory()
                        .igual("subCaixa.id", subCaixaId)
                        .igual("filial", filial)
                        .falso("fechado")
                        .criterio())
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    public Pojo proximaAbertura(Pojo pojo) {
        // Later means a later date, or the same date with a later hour: for an opening on day 10
        // at 08:00, one on day 10 at 09:30 qualifies and one on day 10 at 08:00 does not. Only the
        // user is matched, not filial or SubCaixa.
        StringBuilder hql = new StringBuilder();

        hql.append("SELECT aber FROM AberturaCaixa aber\t\t\t\t\t\t\t\t");
        hql.append(" JOIN aber.usuario usuario \t\t\t\t\t\t\t\t\t\t");
        hql.append("WHERE aber.id != :pID AND usuario.id = :pUser\t\t\t\t\t");
        hql.append("AND (aber.dataAbertura > :pDate OR (aber.dataAbertura = :pDate\t");
        hql.append(" AND aber.horaAbertura > :pHour))\t\t\t\t\t\t\t\t");

        // Ascending date then hour, so the single row kept by setMaxResults(1) is the nearest
        // later opening.
        hql.append(" ORDER BY aber.dataAbertura, aber.horaAbertura\t\t\t\t\t");

        final Query query = getSessao().createQuery(hql.toString());

        // pojo must have its usuario set, since it is dereferenced for the id, and the date and
        // hour feed the comparisons.
        query.setParameter("pID", pojo.getId())
                .setParameter("pUser", pojo.getUsuario().getId())
                .setParameter("pDate", pojo.getDataAbertura())
                .setParameter("pHour", pojo.getHoraAbertura())
                .setMaxResults(1);

        return (Pojo) query.uniqueResult();
    }

    @Override
    public Boolean isCaixaAberto(SubCaixa subCaixa) {
        StringBuilder hql = new StringBuilder();
        hql.append("SELECT aber FROM AberturaCaixa aber\t\t\t\t\t\t\t\t");
        hql.append("WHERE aber.subCaixa = :pSubCaixa AND aber.fechado = false\t\t");
        // The descending order only decides which row is fetched; the answer depends solely on
        // whether any row exists.
        hql.append("ORDER BY aber.dataAbertura DESC\t\t\t\t\t\t\t\t\t");

        final Query query = getSessao().createQuery(hql.toString());
        query.setParameter("pSubCaixa", subCaixa).setMaxResults(1);

        if (query.uniqueResult() != null) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean existeCaixaPosterior(Pojo pojo) {
        StringBuilder hql = new StringBuilder();

        // Counts instead of loading entities; the strict comparisons keep the reference opening
        // itself out of the count.
        hql.append("SELECT count(aber.id) FROM AberturaCaixa aber\t\t\t\t\t");
        hql.append("WHERE aber.usuario.id = :pUser\t\t\t\t\t\t\t\t\t");
        hql.append("AND aber.subCaixa.id = :pSubcaixa\t\t\t\t\t\t\t\t");
        hql.append("AND (aber.dataAbertura > :pDate OR (aber.dataAbertura = :pDate\t");
        hql.append(" AND aber.horaAbertura > :pHour))\t\t\t\t\t\t\t\t");
        hql.append(" AND aber.filial.id = :pFilial\t\t\t\t\t\t\t\t\t");

        final Query query = getSessao().createQuery(hql.toString());

        // pojo must carry usuario, subCaixa and filial, each dereferenced for its id.
        query.setParameter("pUser", pojo.getUsuario().getId())
                .setParameter("pSubcaixa", pojo.getSubCaixa().getId())
                .setParameter("pDate", pojo.getDataAbertura())
                .setParameter("pHour", pojo.getHoraAbertura())
                .setParameter("pFilial", pojo.getFilial().getId());

        // The count is passed through NullUtil.longNotNull before it is compared with zero.
        if (NullUtil.longNotNull((Long) query.uniqueResult()) > 0) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public List<SelectItem> buscaOperadoresFilialCaixaAberto(final Filial filial) {
        final StringBuilder hql = new StringBuilder();
        // Each row yields the Usuario plus the opening date and hour, limited to unblocked
        // operators with an unclosed opening in the filial.
        hql.append("SELECT user,                                ");
        hql.append("       caixa.dataAbertura,                  ");
        hql.append("       caixa.horaAbertura                   ");
        hql.append(" FROM AberturaCaixa caixa\t            \t");
        hql.append("\tJOIN caixa.usuario user              \t");
        hql.append("\tJOIN caixa.filial filial\t    \t   \t");
        hql.append(" WHERE user.bloqueado = false\t\t       \t");
        hql.append(" AND user.operadorCaixa = true\t \t      \t");
        hql.append(" AND caixa.fechado = false\t\t \t      \t");
        hql.append(" AND filial.id = :idFilial\t\t \t      \t");

        final Query query = getSessao().createQuery(hql.toString());
        // MANUAL flush mode stops Hibernate from flushing pending session changes before this
        // read-only query runs.
        query.setFlushMode(FlushMode.MANUAL);
        query.setParameter("idFilial", filial.getId());

        @SuppressWarnings("unchecked")
        final List<Object[]> lista = query.list();
        final List<SelectItem> retorno = new ArrayList<>();

        // One item per matching opening: the value is the user id and the label joins login and
        // merged date-hour. For example, login op01 gives "op01 - " followed by DateUtil's text
        // for the combined date and hour.
        for (final Object[] obj : lista) {
            final String dataAbertura = DateUtil.dataHoraParaString(DateUtil.combinaDataHora((Date) obj[1], (Date) obj[2]));
            // String.valueOf turns a null login into the text "null" instead of throwing.
            final String label = new StringBuilder(String.valueOf(((Usuario) obj[0]).getLogin())).append(" - ").append(dataAbertura).toString();
            retorno.add(new SelectItem(((Usuario) obj[0]).getId(), label));
        }

        return retorno;
    }

    @Override
    public List<DadoCaixaAberto> listaCaixasPendentesECF() {
        // The aliases idUsuario and idFilial must match DadoCaixaAberto property names, because
        // AliasToBeanResultTransformer fills the bean by alias. Unlike the other lookups,
        // nuloOuFalso on fechado is used here.
        return (List<DadoCaixaAberto>) criaCriterio()
                .setProjection(
                        ProjectionBuilder.builder()
                        .property("usuario.id", "idUsuario")
                        .property("filial.id", "idFilial")
                        .build())
                .add(new AtsCriterionFactory().nuloOuFalso("fechado")
                        .verdadeiro("possuiVendasPendenteECF")
                        .criterio())
                .setResultTransformer(new AliasToBeanResultTransformer(DadoCaixaAberto.class))
                .list();
    }
}
