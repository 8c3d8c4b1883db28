/*
 * Declares queries over stored card-operator returns (RetornoCartao) used in card reconciliation.
 * Lookups start from a RetornoPagamentoCartaoV4 read from an operator file and locate a return
 * stored earlier, or the confirmation it corresponds to. List methods widen the search from one
 * record or confirmation to the installments of the same processing, its duplicates, the returns
 * of given receivable documents and confirmations still unpaid up to a send date.
 * listaProcessamentoCreditoOperadora returns DadoProcessamentoCreditoOperadora rows for one
 * processed file rather than entities.
 */
package com.ats.financeiro.model.dao;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.RetornoCartao;
import com.ats.financeiro.model.pojo.auxiliar.ArquivoProcessadoConciliacaoCartaoAux;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoAntecipacao;
import com.ats.financeiro.model.pojo.auxiliar.ConciliacaoCartaoConfirmacao;
import com.ats.financeiro.model.pojo.auxiliar.DadoProcessamentoCreditoOperadora;
import com.ats.financeiro.model.pojo.filtro.AjusteConciliacaoFilter;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Pojo is bounded by RetornoCartao and keyed by Long through DAO. buscaConfirmacaoCorrespondente
 * and listaConfirmacoesCorrespondentes document the same four matching rules, so a change to the
 * rules has to be made in both. The first returns a single return and the second every match. The
 * three listaParcelas overloads differ only in their starting point: a confirmation, one of its
 * reconciliation results, or a stored return whose processing is shared. listaReceberDuplicado
 * narrows that last case to the duplicated ones.
 */
public interface RetornoCartaoDAO<Pojo extends RetornoCartao> extends DAO<Pojo, Long> {

    /**
     * @param retorno retorno sem origem
     * @return retorno criado anteriormente
     */
    Pojo buscaRetorno(RetornoPagamentoCartaoV4 retorno);

    /**
     * @param retorno retorno sem origem de pagamento flex
     * @return retorno criado anteriormente
     */
    Pojo buscaRetornoFlex(RetornoPagamentoCartaoV4 retorno, ConciliacaoCartaoAntecipacao antecipacao);

    /**
     * Lista todas as conciliações da operadora dos cartões com liquidação realizada.
     * @param filtro informações da pesquisa à ser realizada
     * @return lista com as conciliações conciliadas, pagas e ainda não confirmadas
     */
    List<Pojo> listaConciliacoesAjuste(AjusteConciliacaoFilter filtro);

    /**
     * Lista todos os retornos com confirmações
     * @param conciliacaoCartaoConfirmacao confirmação
     * @return List<Pojo>
     */
    List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao conciliacaoCartaoConfirmacao);

    /**
     * Lista todos os retornos do resultadoConciliacao.
     * @param resultadoConciliacao resultadoConciliacao
     * @return List<Pojo>
     */
    List<Pojo> listaParcelas(ConciliacaoCartaoConfirmacao.ResultadoConciliacao resultadoConciliacao);

    /**
     * Lista todos os retornos no mesmo processsamento do pojo parametro.
     * @param pojo pojo
     * @return List<Pojo>
     */
    List<Pojo> listaParcelas(Pojo pojo);

    /**
     * Busca o retorno de confirmação correspondente à uma antecipação Flex ou parcela cancelada's<br>
     * - retorno deve ter status de confirmação;<br/>
     * - documento receber da confirmação deve estar em aberto;<br/>
     * - retorno deve ter origem na mesma filial.<br/>
     * - retorno deve ter data de pagamento;<br/>
     * @param retorno retorno sem origem
     * @return retorno
     */
    Pojo buscaConfirmacaoCorrespondente(RetornoPagamentoCartaoV4 retorno);

    /**
     * Busca o retorno de confirmação correspondente à uma antecipação Flex ou parcela cancelada's<br>
     * - retorno deve ter status de confirmação;<br/>
     * - documento receber da confirmação deve estar em aberto;<br/>
     * - retorno deve ter origem na mesma filial.<br/>
     * - retorno deve ter data de pagamento;<br/>
     * @param retorno retorno sem origem
     * @return retornos
     */
    List<Pojo> listaConfirmacoesCorrespondentes(RetornoPagamentoCartaoV4 retorno);

    /**
     * Lista todos os retornos no mesmo processsamento do pojo parametro, que estão em duplicidade.
     * @param pojo pojo
     * @return List<Pojo>
     */
    List<Pojo> listaReceberDuplicado(Pojo pojo);

    /**
     * Lista os retornos dos documentos informados.
     * @param documentoReceber documentos
     * @return retornos
     */
    List<Pojo> listaRetornosDocumentos(Collection<DocumentoReceber> documentoReceber);

    /**
     * Lista os dados para processamento do crédito da operadora.
     * @param aux arquivo processado
     * @return Lista de dados para processamento crédito operadora
     */
    List<DadoProcessamentoCreditoOperadora> listaProcessamentoCreditoOperadora(ArquivoProcessadoConciliacaoCartaoAux aux);

    /**
     * Lista dos retornos confirmação conciliadas não pagas da operadora até a data.
     * @param operadora operadora do cartão
     * @param dataEnvio última data de envio considerada
     * @return retornos
     */
    List<Pojo> listaConciliadosNaoPagosAteData(TipoOperadoraCartao operadora, Date dataEnvio);
}
