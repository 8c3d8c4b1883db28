/*
 * Data access for prospect clients (ClienteProspeccao), looked up by phone, mobile, CPF/CNPJ,
 * e-mail or code. The free-text searches build HQL by hand: AtsHqlBuilder supplies the
 * named-parameter conditions, and extra OR clauses for the phone and mobile joins are appended.
 * Those phone placeholders are then bound in a second pass. conjuncaoTelefone and
 * defineParametrosTelefone both derive their names from parametrosTelefone, so the clause text and
 * the bound parameters always agree. Phone lookups skip records flagged as importado.
 */
package com.ats.basico.model.dao.impl;

import com.ats.basico.model.dao.ClienteProspeccaoDAO;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsCriterionFactory;
import com.ats.framework.model.util.AtsHqlBuilder;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.hibernate.Criteria;
import org.hibernate.Query;
import org.hibernate.criterion.Projections;

public class ClienteProspeccaoDAOImpl<Pojo extends ClienteProspeccao>
        extends HibernateGenericDAO<Pojo, Long>
        implements ClienteProspeccaoDAO<Pojo> {

    private static final long serialVersionUID = 6095073021210672685L;

    /**
     * A value longer than 9 characters is split into area code and number. For example,
     * "11987654321" gives ddd "11" and fone "987654321". Anything shorter is matched whole against
     * fone alone. uniqueResult fails if more than one prospect matches.
     */
    @Override
    public Pojo buscaPorTelefone(String telefone) {
        Criteria crit = criaCriterio("pojo").createAlias("pojo.telefone", "tel");
        if (NullUtil.length(telefone) > 9) {
            crit.add(
                new AtsCriterionFactory()
                    .igual("tel.ddd", StringUtil.limitaTamanho(telefone, 2))
                    .igual("tel.fone", StringUtil.ultimos(telefone, NullUtil.length(telefone) - 2))
                    .diferente("pojo.importado", true).criterio());
        } else {
            crit.add(
                new AtsCriterionFactory().igual("tel.fone", telefone)
                            .diferente("pojo.importado", true).criterio());
        }
        return (Pojo) crit.uniqueResult();
    }

    /**
     * Same split rule as buscaPorTelefone, applied to the mobile association.
     */
    @Override
    public Pojo buscaPorCelular(String celular) {
        Criteria crit = criaCriterio("pojo").createAlias("pojo.celular", "cel");
        if (NullUtil.length(celular) > 9) {
            crit.add(
                new AtsCriterionFactory()
                    .igual("cel.ddd", StringUtil.limitaTamanho(celular, 2))
                    .igual("cel.fone", StringUtil.ultimos(celular, NullUtil.length(celular) - 2))
                    .diferente("pojo.importado", true).criterio());
        } else {
            crit.add(
                new AtsCriterionFactory().igual("cel.fone", celular)
                            .diferente("pojo.importado", true).criterio());
        }
        return (Pojo) crit.uniqueResult();
    }

    /**
     * The importado = false condition is always present. With a filter, the cleaned value may
     * match CPF/CNPJ, e-mail, or the phone or mobile, through the appended OR clauses.
     */
    @Override
    public List<Pojo> buscaClienteProspeccao(String valorFiltro) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT pojo                         ").append("FROM ClienteProspeccao pojo         ")
                .append("  LEFT JOIN pojo.telefone tel       ").append("  LEFT JOIN pojo.celular cel        ");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        atsHql.igual("importado", false);
        if (!NullUtil.isEmpty(valorFiltro)) {
            valorFiltro = removeCaracteresDeBusca(valorFiltro);

            atsHql.disjuncao().igual("cpfCnpj", valorFiltro).igual("email", valorFiltro);

            sql.append(" WHERE (").append(atsHql.toHQL());

            conjuncaoTelefone(sql, "tel", valorFiltro);
            conjuncaoTelefone(sql, "cel", valorFiltro);
            sql.append(") AND pojo.importado = :importadoFiltro");

        } else {
            sql.append(" WHERE ").append(atsHql.toHQL());
        }

        Query query = this.getSessao().createQuery(sql.toString());

        // Builder parameters are bound first. Phone parameters are bound only when the phone
        // clauses were appended, since binding a name absent from the HQL would fail.
        for (String key : atsHql.getParams().keySet()) {
            query.setParameter(key, atsHql.getParams().get(key));
        }
        if (!NullUtil.isEmpty(valorFiltro)) {
            defineParametrosTelefone(query, valorFiltro);
            query.setParameter("importadoFiltro", false);
        }

        return (List<Pojo>) query.list();
    }

    /**
     * Appends an OR clause for one joined phone alias. It compares area code and number when the
     * value could be parsed with an area code, and the number alone otherwise. The placeholders
     * are the alias plus Ddd/Fone, e.g. telDdd and telFone.
     */
    private void conjuncaoTelefone(StringBuilder atsHql, String queryJoin, String valor) {
        Map<String, Object> params = parametrosTelefone(queryJoin, valor);

        if (params.containsKey(queryJoin + "Ddd")) {
            atsHql.append(new StringBuilder(" OR (").append(queryJoin).append(".ddd = :").append(queryJoin).append("Ddd")
                    .append(" AND ").append(queryJoin).append(".fone = :").append(queryJoin).append("Fone)")
                    .toString());
        } else {
            atsHql.append(new StringBuilder(" OR (").append(queryJoin).append(".fone = :").append(queryJoin)
                    .append("Fone)").toString());
        }
    }

    /**
     * If TelefoneUtil parses the value and finds an area code, both parts are returned. If parsing
     * throws or yields no area code, the raw value is used as the number only. The catch clears
     * any partial entries so the fallback map holds just the Fone key.
     */
    private Map<String, Object> parametrosTelefone(String queryJoin, String valor) {
        Map<String, Object> params = new LinkedHashMap<>();
        try {
            Telefone tel = TelefoneUtil.fromString(valor);

            if (!NullUtil.isEmpty(tel.getDdd())) {
                params.put(queryJoin + "Ddd", String.valueOf(tel.getDdd()));
                params.put(queryJoin + "Fone", String.valueOf(tel.getFone()));
                return params;
            }
        } catch (Exception e) {
            params.clear();
        }
        params.put(queryJoin + "Fone", valor);
        return params;
    }

    private void defineParametrosTelefone(Query query, String valor) {
        for (String queryJoin : new String[] {"tel", "cel"}) {
            for (Map.Entry<String, Object> param : parametrosTelefone(queryJoin, valor).entrySet()) {
                query.setParameter(param.getKey(), param.getValue());
            }
        }
    }

    /**
     * Values containing "@" are treated as e-mail and left intact. Otherwise, parentheses, dots,
     * pipes and hyphens are stripped: "(11) 9876-5432" becomes "11 98765432" (the space stays),
     * and "123.456.789-00" becomes "12345678900".
     */
    private String removeCaracteresDeBusca(String valorFiltro) {
        if (!valorFiltro.contains("@")) {
            valorFiltro = valorFiltro.replaceAll("[(|)|.]", "");
            valorFiltro = valorFiltro.replaceAll("-", "");
        }

        return valorFiltro;
    }

    /**
     * codigo is a string, so the maximum follows the database's text ordering, not numeric order.
     */
    @Override
    public String retornaUltimoCodigo() {
        Criteria criteria = this.criaCriterio();
        criteria.setProjection(Projections.max("codigo"));
        return (String) criteria.uniqueResult();
    }
    /**
     * Same query shape as buscaClienteProspeccao. However, chave is used without stripping
     * punctuation, and no importado condition is added. uniqueResult fails when several rows
     * match.
     */
    @Override
    public Pojo retornaClienteProspeccao(String codigo, String chave) {
        StringBuilder sql = new StringBuilder();
        sql.append("SELECT pojo                         ")
                .append("FROM ClienteProspeccao pojo         ")
                .append("  LEFT JOIN pojo.telefone tel       ")
                .append("  LEFT JOIN pojo.celular cel        ");

        AtsHqlBuilder atsHql = new AtsHqlBuilder();
        atsHql.igualOpcional("codigo", codigo);
        if (!NullUtil.isEmpty(chave)) {
            atsHql.disjuncao()
                .igual("cpfCnpj", chave)
                .igual("email", chave);

            sql.append(" WHERE (").append(atsHql.toHQL());

            conjuncaoTelefone(sql, "tel", chave);
            conjuncaoTelefone(sql, "cel", chave);
            sql.append(")").append(NullUtil.isEmpty(codigo) ? "" : " AND pojo.codigo = :codigoChave");

        } else {
            sql.append(" WHERE ").append(atsHql.toHQL());
        }

        Query query = this.getSessao().createQuery(sql.toString());

        for (String key : atsHql.getParams().keySet()) {
            query.setParameter(key, atsHql.getParams().get(key));
        }
        if (!NullUtil.isEmpty(chave)) {
            defineParametrosTelefone(query, chave);
            if (!NullUtil.isEmpty(codigo)) {
                query.setParameter("codigoChave", codigo);
            }
        }

        return (Pojo) query.uniqueResult();
    }
}
