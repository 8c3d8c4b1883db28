/*
 * Declares operations on a Pojo bounded by DigitacaoEmissaoNF, layered over DoctoPedidoDevolucaoBO
 * with the same type argument so every inherited method also takes or returns that narrower Pojo.
 * Most methods take the pojo and return void; the rest derive data from it as MestreDetalhe lists,
 * String collections or a map from Long keys to lists of Long.
 */
package com.ats.venda.model.bo;

import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoDetalhe;
import com.ats.documentofiscal.model.pojo.auxiliar.EntradaDevolucaoMestre;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.venda.model.pojo.DigitacaoEmissaoNF;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface DigitacaoEmissaoNfBO<Pojo extends DigitacaoEmissaoNF> extends DoctoPedidoDevolucaoBO<Pojo>{
    
    void validaPermissaoAlteracao(Pojo digitacao);

    void validaPermissaoAlteracaoDigitacaoEmissaoNF(Pojo digitacao);

    void validaPermissaoExclusao(Pojo digitacao);

    /**
     * preencheDevolucao and preencheGravaDevolucao share one parameter list, the pojo, a
     * MestreDetalhe collection and three sets, two of them holding EntradaDevolucaoDetalhe, so the
     * same arguments serve either call.
     */
    void preencheDevolucao(Pojo digitacao, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> mestresDetalhes,
            Set<EntradaDevolucaoMestre> devolucoesDaVenda, Set<EntradaDevolucaoDetalhe> todosItensDevolucaoComParametros, Set<EntradaDevolucaoDetalhe> todosItensDevolucao);

    void preencheGravaDevolucao(Pojo digitacao, Collection<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> mestresDetalhes,
            Set<EntradaDevolucaoMestre> devolucoesDaVenda, Set<EntradaDevolucaoDetalhe> todosItensDevolucaoComParametros, Set<EntradaDevolucaoDetalhe> todosItensDevolucao);
    
    void gravaNotaDigitada(Pojo digitacao);

    /**
     * Returns a List, so pair order is kept, and its element type matches the collection parameter
     * of the two methods above, so its result can be passed to them unchanged.
     */
    List<MestreDetalhe<EntradaDevolucaoMestre, EntradaDevolucaoDetalhe>> montaMestreDetalheDevolucao(Pojo digitacao);
    
    Collection<String> listaDocsOrigensDevolucao(Pojo digitacao);

    Map<Long,List<Long>> listaMapNotasDevolucaoItensDevolvidos(Pojo digitacao);

    void gravaNotaCupom(Pojo digitacao);
}
