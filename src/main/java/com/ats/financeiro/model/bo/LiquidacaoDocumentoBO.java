/*
 * Declares reads over document liquidations: listing by reversal filter or by branches and period,
 * following neighbouring liquidations by id, listing dependencies, and finding the liquidations of
 * a cash register or of one document.
 */
package com.ats.financeiro.model.bo;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.financeiro.model.pojo.auxiliar.DependenciaLiquidacaoAux;
import com.ats.financeiro.model.pojo.filtro.EstornoLiquidacaoDocumentoFilter;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;

import java.util.Collection;

/**
 * Deve ser usada para buscar dados da classe LiquidacaoDocumento.
 */

public interface LiquidacaoDocumentoBO<Pojo extends LiquidacaoDocumento> extends BO<Pojo> {

    Collection<Pojo> listaLiquidacoes(EstornoLiquidacaoDocumentoFilter filtro);

    /**
     * Returns only the id of the later liquidation, and buscaIdLiquidacaoAnterior the id of the
     * earlier one, so the caller loads the entity if needed.
     */
    Long buscaIdLiquidacaoPosterior(LiquidacaoDocumento liquidacao);

    Collection<DependenciaLiquidacaoAux> listaDependeciasLiquidacao(LiquidacaoDocumento liquidacao);

    Long buscaIdLiquidacaoAnterior(LiquidacaoDocumento liquidacao);

    /**
     * Selects by the id of a financial cash register, returning plain LiquidacaoDocumento rather
     * than Pojo.
     */
    Collection<LiquidacaoDocumento> buscaLiquidacoesCaixa(Long idCaixaFinanceiro);

    /**
     * Overload of the filter-based listing that takes the branch array and period directly.
     */
    public Collection<Pojo> listaLiquidacoes(Filial[] filiais, Periodo periodo);

    /**
     * Busca a liquidação de um documento.
     *
     * @param documento o documento a ter a liquidação obtida.
     * @return a liquidação do documento, ou null caso nenhuma seja encontrada
     */
    Pojo buscaLiquidacao(Documento documento);

}
