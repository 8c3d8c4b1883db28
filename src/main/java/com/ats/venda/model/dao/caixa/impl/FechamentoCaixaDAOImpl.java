/*
 * Answers the FechamentoCaixa queries, reaching the related opening through an aberturaCaixa alias
 * to filter by user, filial and dates. The ResulthGestor export runs in two stages. A grouped
 * projection first finds each distinct closing day and filial id among closings versioned since a
 * given date. Then, for each pair, a second query totals the informed values per payment form and
 * records the newest version, which also becomes the version of that day's summary. The other
 * methods run one criteria or HQL query each and keep no state.
 */
package com.ats.venda.model.dao.caixa.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.resulthgestor.model.entity.FechamentoCaixaResulthGestor;
import com.ats.resulthgestor.model.entity.FormaPagamentoFechamentoResulthGestor;
import com.ats.venda.model.dao.caixa.FechamentoCaixaDAO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;

import javafx.util.Pair;

import org.hibernate.Query;
import org.hibernate.criterion.Order;
import org.hibernate.criterion.Projections;
import org.hibernate.transform.BasicTransformerAdapter;
import org.hibernate.transform.ResultTransformer;
import org.hibernate.transform.RootEntityResultTransformer;

/**
 * Implementação do DAO para a entidade FechamentoCaixa.
 *
 * @param <Pojo> Tipo da entidade.
 */
public class FechamentoCaixaDAOImpl<Pojo extends FechamentoCaixa> extends HibernateGenericDAO<Pojo, Long> implements FechamentoCaixaDAO<Pojo> {

    private static final long serialVersionUID = 5193414775502826022L;

    @SuppressWarnings("unchecked")
    @Override
    public List<Pojo> listaControleCaixa(ControleCaixaFilter filtro) {
        // All conditions are gathered on one factory and applied in a single add against the aber
        // alias, fed from the filter's user, opening period and filial.
        final AtsCriterionFactory crit = new AtsCriterionFactory();

        crit.disjuncao().igualOpcional("aber.usuario", filtro.getUsuario());
        crit.disjuncao().periodoOpcional("aber.dataAbertura", filtro.getPeriodoAbertura()).igual("aber.fechado", false);

        crit.igualOpcional("aber.filial", filtro.getFilial());

        // RootEntityResultTransformer makes each result row the fech entity rather than the joined
        // aber.
        List<Pojo> lista = criaCriterio("fech")
                .createAlias("fech.aberturaCaixa", "aber")
                .add(crit.criterio())
                .setResultTransformer(RootEntityResultTransformer.INSTANCE)
                .list();

        return lista;
    }

    @Override
    public Pojo buscaFechamentoAbertura(AberturaCaixa abertura) {
        return primeiroQueEncontrar(
                new AtsCriterionFactory()
                .igual("aberturaCaixa", abertura)
                .criterios()
        );
    }

    @Override
    public Pojo proximoFechamento(Pojo pojo) {
        // The same user is reached through the opening, so pojo needs its aberturaCaixa and
        // usuario. Strictly greater dataFechamento in ascending order makes the first row the
        // nearest later closing of that user, in any filial.
        return (Pojo) criaCriterio("fech")
                .createAlias("fech.aberturaCaixa", "aber")
                .add(new AtsCriterionFactory()
                        .igual("aber.usuario", pojo.getAberturaCaixa().getUsuario())
                        .maior("fech.dataFechamento", pojo.getDataFechamento())
                        .diferente("fech.id", pojo.getId())
                        .criterio())
                .addOrder(Order.asc("fech.dataFechamento"))
                .setMaxResults(1)
                .uniqueResult();
    }

    @Override
    @SuppressWarnings("unchecked")
    public List<FechamentoCaixaResulthGestor> buscaFechamentoResulthGestor(final Date versionERP) {
        // Grouping by the full dataFechamento and fil.id gives one row per distinct timestamp and
        // filial, and ordering by both fixes the order the dedupe keeps.
        final List<Pair<Date, Long>> datasFiliais = criaCriterio("pojo")
                .createAlias("pojo.aberturaCaixa", "aber")
                .createAlias("aber.filial", "fil")
                .add(new AtsCriterionFactory()
                        .maiorIgual("pojo.version", versionERP)
                        .naoNulo("pojo.dataFechamento")
                        .criterio())
                .setProjection(Projections.projectionList()
                        .add(Projections.groupProperty("pojo.dataFechamento"))
                        .add(Projections.groupProperty("fil.id"))
                )
                .addOrder(Order.asc("pojo.dataFechamento"))
                .addOrder(Order.asc("fil.id"))
                .setResultTransformer(new ResultTransformer() {
                    private static final long serialVersionUID = 1L;

                    @Override
                    public Object transformTuple(Object[] values, String[] aliases) {
                        // The key is reduced to its date by DateUtil.somenteData, so one filial's
                        // closings on the same day give equal pairs: (day 10 09:15, filial 1) and
                        // (day 10 18:40, filial 1) both become (day 10, 1).
                        return new Pair(DateUtil.somenteData((Date) values[0]), (Long) values[1]);
                    }

                    // Remove os pares repetidos mantendo a ordem da consulta
                    @Override
                    public List transformList(List list) {
                        // Relies on Pair equality of key and value: continuing the example,
                        // [(10,1),(10,1),(11,1)] becomes [(10,1),(11,1)], first occurrences kept.
                        return new ArrayList(new LinkedHashSet(list));
                    }
                })
                .list();

        final List<FechamentoCaixaResulthGestor> fechamentos = new ArrayList<>(datasFiliais.size());

        for (Pair<Date, Long> par : datasFiliais) {
            final Date dataFechamento = par.getKey();
            final Long filialId = par.getValue();
            final FechamentoCaixaResulthGestor fechamento = new FechamentoCaixaResulthGestor();

            fechamento.setDataFechamento(dataFechamento);
            fechamento.setChaveFilialERP(filialId);

            // The totals cover every closing of that filial from the given day up to
            // DateUtil.incrementaDia of it, not only those at or past versionERP. Zero informed
            // values are left out, and rows are grouped per forma with the sum and the highest
            // version.
            final List<FormaPagamentoFechamentoResulthGestor> formas = criaCriterio("pojo")
                    .createAlias("pojo.aberturaCaixa", "aber")
                    .createAlias("pojo.valores", "forma")
                    .add(new AtsCriterionFactory()
                            .maiorIgual("pojo.dataFechamento", dataFechamento)
                            .menor("pojo.dataFechamento", DateUtil.incrementaDia(dataFechamento))
                            .igual("aber.filial.id", filialId)
                            .diferente("forma.valorInformado", BigDecimal.ZERO)
                            .criterio())
                    .setProjection(Projections.projectionList()
                            .add(Projections.groupProperty("forma.forma"))
                            .add(Projections.sum("forma.valorInformado"))
                            .add(Projections.max("pojo.version"))
                    )
                    .addOrder(Order.asc("forma.forma"))
                    .setResultTransformer(new BasicTransformerAdapter() {
                        private static final long serialVersionUID = 1L;

                        @Override
                        public Object transformTuple(Object[] tuple, String[] aliases) {
                            // Tuple positions follow the projection list: forma first, then summed
                            // value, then max version.
                            final TipoFormaPagamentoFechamentoCaixa formaPagamento = (TipoFormaPagamentoFechamentoCaixa) tuple[0];
                            final BigDecimal valorInformado = (BigDecimal) tuple[1];
                            final Date versionERP = (Date) tuple[2];
                            final FormaPagamentoFechamentoResulthGestor forma = new FormaPagamentoFechamentoResulthGestor();

                            forma.setDescricao(EnumUtil.descreve(formaPagamento));
                            // The sum passes through BigDecimalUtil.currency before it is stored.
                            forma.setValorFechamentoForma(BigDecimalUtil.currency(valorInformado));
                            forma.setVersionERP(versionERP);

                            return forma;
                        }
                    })
                    .list();

            fechamento.setFormaPagamentos(formas);

            // Keeps the newest non-null version across all forms. With form versions 10:00 and
            // 12:00 the summary ends with 12:00; a null on either side leaves the other value; an
            // empty list sets nothing.
            for (FormaPagamentoFechamentoResulthGestor forma : fechamento.getFormaPagamentos()) {
                final Date versionAtual = fechamento.getVersionERP();
                if (versionAtual == null || forma.getVersionERP() == null) {
                    fechamento.setVersionERP(versionAtual == null ? forma.getVersionERP() : versionAtual);
                } else {
                    fechamento.setVersionERP(ObjectUtil.max(new Date[]{versionAtual, forma.getVersionERP()}));
                }
            }

            fechamentos.add(fechamento);
        }

        return fechamentos;
    }

    @Override
    public Pojo buscaFechamentoCaixaVenda(Usuario user, Filial filial, Date dataAbertura, Date horaAbertura) {

        // Finds a closing of this user and filial whose opening falls on a later date, or on the
        // same date at an earlier hour than horaAbertura.
        final StringBuilder hql = new StringBuilder();

        hql.append("SELECT fechamento FROM FechamentoCaixa fechamento    \t\t\t");
        hql.append(" JOIN fechamento.aberturaCaixa aber\t\t\t\t\t\t\t\t");
        hql.append(" JOIN aber.usuario usuario      \t\t\t\t\t\t\t\t");
        hql.append(" JOIN aber.filial fil      \t\t\t\t\t  \t\t\t\t\t");
        hql.append("WHERE usuario.id = :pUser AND fil.id = :pFilial\t\t\t\t\t");
        hql.append("AND (aber.dataAbertura > :pDate OR (aber.dataAbertura = :pDate\t");
        hql.append(" AND aber.horaAbertura < :pHour))\t\t\t\t\t\t\t\t");

        // Ordering is by date first and then by hour, so among matches the nearest date comes
        // first and within it the latest hour of day. Against day 10 at 14:00, openings on day 11
        // at 07:00 and day 10 at 13:00 both match, and the one at 13:00 is returned.
        hql.append(" ORDER BY aber.dataAbertura ASC, aber.horaAbertura DESC\t\t\t\t");

        final Query query = getSession().createQuery(hql.toString());

        // user and filial must be non-null, because their ids are read here.
        query.setParameter("pUser", user.getId())
                .setParameter("pFilial", filial.getId())
                .setParameter("pDate", dataAbertura)
                .setParameter("pHour", horaAbertura)
                .setMaxResults(1);

        return (Pojo) query.uniqueResult();
    }

}
