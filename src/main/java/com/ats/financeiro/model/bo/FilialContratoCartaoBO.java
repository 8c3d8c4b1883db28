/*
 * Declares lookups of card contracts per branch, by branch, contract number and administrator, by
 * operator or administrator contract, and of a web service token, plus access to a cache that
 * answers usaFlex questions per contract.
 */
package com.ats.financeiro.model.bo;

import com.ats.arquivocartao.pojo.auxiliar.RetornoPagamentoCartaoV4;
import com.ats.arquivocartao.pojo.enumeration.TipoOperadoraCartao;
import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.FilialContratoCartao;
import com.ats.financeiro.model.pojo.enumeration.AdministradoraCartao;
import com.ats.framework.model.bo.BO;

import java.util.Date;

public interface FilialContratoCartaoBO<Pojo extends FilialContratoCartao> extends BO<Pojo> {

    Pojo busca(Filial filial, String contrato, AdministradoraCartao administradora);

    /**
     * Two overloads resolve a contract number against either an operator type or an administrator
     * enum.
     */
    Pojo buscaPeloContrato(final TipoOperadoraCartao operadora, final String numeroContrato);

    Pojo buscaPeloContrato(final AdministradoraCartao administradora, final String numeroContrato);

    Pojo buscaTokenWebservice(final TipoOperadoraCartao operadora);

    CacheInformacaoContratos cacheInformacaoContratos();

    /**
     * The cache answers usaFlex either from operator, contract and message date, or directly from
     * a version-4 card payment return.
     */
    interface CacheInformacaoContratos {
        boolean usaFlex(final TipoOperadoraCartao operadora, final String contrato, Date dataMessage);

        boolean usaFlex(final RetornoPagamentoCartaoV4 retorno);
    }
}
