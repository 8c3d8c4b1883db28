/*
 * Declares the queries over FechamentoCaixa records, each tied to one AberturaCaixa, and
 * FechamentoCaixaDAOImpl implements them. They list closings for cash control, find the closing of
 * an opening or the next closing of the same user, and build per-day, per-filial payment totals
 * for the ResulthGestor export.
 */
package com.ats.venda.model.dao.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.FechamentoCaixaResulthGestor;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.util.Date;
import java.util.List;

public interface FechamentoCaixaDAO<Pojo extends FechamentoCaixa> extends DAO<Pojo, Long> {

    /**
     * Filters by the user, opening period and filial held in the filter, applied to the joined
     * opening.
     */
    List<Pojo> listaControleCaixa(ControleCaixaFilter filtro);

    /**
     * Retorna o fechamento do caixa relacionado a abertura informada.
     *
     * @param aberturaCaixa A abertura do caixa.
     * @return O fechamento caixa relacionado a abertura informada, ou nulo caso
     * não exista o fechamento.
     */
    Pojo buscaFechamentoAbertura(AberturaCaixa aberturaCaixa);

    /**
     * Consulta por fechamentos posteriores ao POJO informado.
     *
     * @param pojo O POJO informado, será localizado o fechamento para o mesmo
     * usuário do caixa com data de fechamento imediatamente posterior.
     * @return O fechamento posterior encontrado, ou nulo caso não seja
     * encontrado nenhum fechamento posterior ao POJO informado.
     */
    Pojo proximoFechamento(Pojo pojo);

    /**
     * Only closings whose version is at or after versionERP decide which days and filiais are
     * reported.
     */
    List<FechamentoCaixaResulthGestor> buscaFechamentoResulthGestor(Date versionERP);

    /**
     * Matches openings on a later date, or on the same date with an earlier hour.
     */
    Pojo buscaFechamentoCaixaVenda(Usuario user, Filial filial, Date dataAbertura, Date horaAbertura);
}
