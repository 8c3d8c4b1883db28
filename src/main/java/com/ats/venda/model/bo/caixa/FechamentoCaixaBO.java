/*
 * Declares operations on cash closings, typed by a Pojo bound to FechamentoCaixa. These are
 * filling computed values, mapping payment kinds, listing closings for a ControleCaixaFilter,
 * finding the closing for an opening, stepping to the next closing and flagging a closing as
 * having pendencies.
 */
package com.ats.venda.model.bo.caixa;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.FechamentoCaixaResulthGestor;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.filtro.ControleCaixaFilter;

import java.math.BigDecimal;
import java.util.Date;
import java.util.List;
import java.util.Map;

public interface FechamentoCaixaBO<Pojo extends FechamentoCaixa> extends BO<Pojo> {

    void preencheValoresCalculados(Pojo fechamento);

    /**
     * @return os movimentos da abertura que entram no fechamento, cada um com a sua forma
     */
    List<MovimentoFechamentoCaixa> listaMovimentosFechamento(AberturaCaixa abertura);

    /**
     * The map is keyed by the TipoFormaPagamentoFechamentoCaixa enum, so it holds at most one
     * FormaPagamentoFechamentoCaixa per constant.
     */
    Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> mapeiaTipos(Pojo fechamento);

    List<Pojo> listaControleCaixa(ControleCaixaFilter filtro);

    Pojo buscaFechamentoAbertura(AberturaCaixa abertura);

    /**
     * Both totals are BigDecimal, so compare them with compareTo; equals treats 1.0 and 1.00 as
     * different.
     */
    BigDecimal calculaTotalInformado(Pojo fechamento);

    BigDecimal calculaTotalCalculado(Pojo fechamento);

    Pojo proximoFechamento(Pojo fechamento);

    List<FechamentoCaixaResulthGestor> buscaFechamentoResulthGestor(Date dataInicial);

    Pojo buscaFechamentoCaixaVenda(Usuario usuario, Filial filial, Date dataInicio, Date dataFim);

    void marcaFechamentoComoFechadoComPendencias(Pojo fech);
}
