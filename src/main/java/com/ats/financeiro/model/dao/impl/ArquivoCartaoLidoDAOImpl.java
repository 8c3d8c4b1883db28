/*
 * Reads card files that have been read and processed. One lookup finds a file by name. The other
 * builds a per-file summary: a subquery picks files having at least one return that matches the
 * period and operator filters, then the outer query counts all returns of those files by movement
 * type, as totals and as still-pending counts. Rows are mapped by alias onto
 * ArquivoProcessadoConciliacaoCartaoAux.
 */
package com.ats.financeiro.model.dao.impl;

import com.ats.financeiro.model.dao.ArquivoCartaoLidoDAO;
import com.ats.financeiro.model.pojo.ArquivoCartaoLido;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.enumeration.StatusRetornoCartao;
import com.ats.financeiro.model.pojo.filtro.ArquivoProcessadoConciliacaoCartaoFilter;
import com.ats.framework.model.dao.impl.HibernateGenericDAO;
import com.ats.framework.model.util.AtsHqlBuilder;

import java.util.List;

import org.hibernate.Query;
import org.hibernate.criterion.Restrictions;
import org.hibernate.transform.AliasToBeanResultTransformer;

public class ArquivoCartaoLidoDAOImpl<Pojo extends ArquivoCartaoLido> extends HibernateGenericDAO<Pojo, Long> implements ArquivoCartaoLidoDAO<Pojo> {
    private static final long serialVersionUID = -2780800552611335538L;

    @Override
    public Pojo buscaPeloNomeArquivo(String nomeArquivo) {
        // setMaxResults(1) keeps uniqueResult from throwing when several files share a name. Which
        // one is returned is not ordered, and null means there is no such file.
        return (Pojo) criaCriterio()
                .add(Restrictions.eq("nomeArquivo", nomeArquivo))
                .setMaxResults(1)
                .uniqueResult();
    }


    @Override
    public List<ArquivoProcessadoConciliacaoCartaoAux> listaArquivosProcessados(final ArquivoProcessadoConciliacaoCartaoFilter filtro) {

        AtsHqlBuilder filtragem = new AtsHqlBuilder();
        // The three period checks are ORed, so a file qualifies when its processing timestamp, a
        // return's send date or a return's movement date falls in the period. The operator list is
        // then ANDed to that group.
        filtragem.adicionaCriterio(new AtsHqlBuilder().disjuncao()
                .periodoDataHoraOpcional("ar2.dataHoraProcessamento", filtro.getPeriodo())
                .periodoOpcional("rc2.dataEnvio", filtro.getPeriodo())
                .periodoOpcional("rc2.dataMovimento", filtro.getPeriodo())
        ).dentre("rc2.operadora", filtro.getOperadoras());

        // Filtering happens only in the rc2/ar2 subquery, so the outer sums cover every return of
        // a selected file. For example, a file with 10 confirmations, only one of them in the
        // period, reports quantidadeConfirmacoes 10. A PAG_FLEX return counts both as an
        // antecipation and as a flex antecipation. Pending means a status outside
        // statusFinalizados. Grouping by ret.operadora yields one row per file and operator, and
        // the left join keeps files without a user, leaving nomeUsuario null.
        String hql = "select \n" +
                "    arq.id as arquivoId, \n" +
                "    ret.operadora as operadora, \n" +
                "    arq.nomeArquivo as nomeArquivo, \n" +
                "    arq.dataHoraLeitura as dataHoraLeitura, \n" +
                "    arq.dataHoraProcessamento as dataHoraProcessamento, \n" +
                "    usu.login as nomeUsuario, \n" +
                "    sum(case when ret.tipoMovimento = 'CONFIRMACAO' then 1 else 0 end) as quantidadeConfirmacoes, \n" +
                "    sum(case when ret.tipoMovimento in ('ANTECIPACAO', 'PAG_FLEX') then 1 else 0 end) as quantidadeAntecipacoes, \n" +
                "    sum(case when ret.tipoMovimento = 'PAG_FLEX' then 1 else 0 end) as quantidadeAntecipacoesFlex, \n" +
                "    sum(case when ret.tipoMovimento = 'CONFIRMACAO' \n" +
                "             and  ret.status not in (:statusFinalizados)  \n" +
                "        then 1 else 0 end) as quantidadeConfirmacoesPendentes, \n" +
                "    sum(case when ret.tipoMovimento in ('ANTECIPACAO', 'PAG_FLEX') \n" +
                "             and  ret.status not in (:statusFinalizados)  \n" +
                "        then 1 else 0 end) as quantidadeAntecipacoesPendentes \n" +
                "from RetornoCartao ret \n" +
                "inner join ret.arquivo arq \n" +
                "left join arq.usuario usu \n" +
                "where arq.id in ( \n" +
                "\tselect ar2.id \n" +
                "\tfrom RetornoCartao rc2 \n" +
                "\tinner join rc2.arquivo ar2 \n" +
                "\twhere " + filtragem.toHQL() + " \n" +
                ") \n" +
                "group by \n" +
                "    arq.id, \n" +
                "    ret.operadora, \n" +
                "    arq.nomeArquivo, \n" +
                "    arq.dataHoraLeitura, \n" +
                "    arq.dataHoraProcessamento, \n" +
                "    usu.login \n" +
                "order by arq.dataHoraProcessamento \n";

        // Both pending sums use statusFinalizados. The filter builder's own parameters are bound
        // afterwards by passaParametros.
        Query query = getSessao()
                .createQuery(hql.toString())
                .setParameterList("statusFinalizados", StatusRetornoCartao.statusFinalizados());
        filtragem.passaParametros(query);

        // Each select alias must match a property of the bean class, or the transformer fails
        // while mapping rows.
        List<ArquivoProcessadoConciliacaoCartaoAux> lista = query
                .setResultTransformer(new AliasToBeanResultTransformer(ArquivoProcessadoConciliacaoCartaoAux.class))
                .list();

        return lista;
    }
}
