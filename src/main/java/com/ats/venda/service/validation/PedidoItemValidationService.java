/*
 * Declares the validation and calculation contract for order items, extending the framework's
 * collection validation. Per-item checks write problems into a shared ListaMensagens and return a
 * boolean. Totals, cost and stock checks rely on quantities converted through the item's unit.
 * Stock validation can take a map keyed by product and grade, so that repeated items in one order
 * are checked against a combined quantity. Return and refund apportioning works on the parts of a
 * DoctoPedidoDevolucao.
 */
package com.ats.venda.service.validation;

import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.validation.impl.TotalItens;

import java.util.Collection;
import java.util.Map;

/**
 * Pojo fixes the concrete PedidoItem subtype for all methods. Yet the item-list parameters of
 * valida, validaEstoqueMinimo and realizaValidacaoEstoque take Collection<PedidoItem>, so a caller
 * can pass a mixed list of the order's items. Meanwhile totaliza, rateia and isSomenteServico
 * accept only Collection<Pojo>. The second getQuantConvertidaUnidade overload takes an Item, a
 * Unidade, a quantity and a factor directly, so a conversion can be done without building an order
 * item. When identificacao is absent, messages fall back to the item's own description, per the
 * methods' contracts.
 */
public interface PedidoItemValidationService<Pojo extends PedidoItem> extends CollectionValidationService<Pojo> {

    /**
     * Valida se os dados do item estão de acordo.
     *
     * @param item          item que será validado
     * @param itens         listagem dos itens do pedido
     * @param identificacao identificacao caso seja necessário exibir no log. Quando não informado
     *                      será usado a descrição do próprio item.
     * @param log           lista de mensagens para exibição ao usuário
     * @param pedido        pedido do item
     * @param quantidades   mapa com quantidades de produtos
     * @return se for valido retorna TRUE
     */
    boolean valida(Pojo item, Collection<? extends PedidoItem> itens, String identificacao, ListaMensagens log, Pedido pedido,
            Map<ChaveProdutoGrade, Double> quantidades);

    /**
     * Valida se os dados do item estão de acordo.
     *
     * @param item          item que será validado
     * @param identificacao identificacao caso seja necessário exibir no log. Quando não informado
     *                      será usado a descrição do próprio item.
     * @param log           lista de mensagens para exibição ao usuário
     * @param pedido        pedido que está vinculado aos itens
     * @return se for valido retorna TRUE
     */
    boolean valida(Pojo item, String identificacao, ListaMensagens log, Pedido pedido);

    /**
     * Totaliza os itens procedendo os cálculos necessários.
     *
     * @param itens itens que serão totalizados
     * @return itens totalizados
     */
    TotalItens totaliza(Collection<Pojo> itens);

    /**
     * Realiza o rateio dos itens entre as partes do pedido de devolução.
     *
     * @param pedidoDevolucao contas que possuem os itens a ser rateados
     * @param itens           itens que serão atualizados
     */
    void rateia(DoctoPedidoDevolucao pedidoDevolucao, Collection<Pojo> itens);

    /**
     * Calcula o valor total para cada item do arquivo, de acordo com a(s) quantidade(s)
     * inserida(s).
     *
     * @param item item que será calculado
     * @return total do item
     */
    Double calculaTotalItem(Pojo item);

    /**
     * Calcula o total de custo de um item.
     *
     * @param item item que será calculado
     * @return custo do item
     */
    Double custoEntrada(Pojo item);

    /**
     * Verifica se o item está ou não cancelado.
     *
     * @param item item para verificação
     * @return se estiver cancelado retorna TRUE
     */
    boolean isCancelado(Pojo item);

    /**
     * Verifica se todos os itens são somente de serviço.
     *
     * @param itens itens para serem verificados.
     * @return se todos os itens forem de serviço retorna TRUE
     */
    boolean isSomenteServico(Collection<Pojo> itens);

    /**
     * Realiza a validação de produto acabado, estoque mínimo e preço do item.
     *
     * @param item          item ser validado
     * @param identificacao identificacao caso seja necessário exibir no log. Quando não informado
     *                      será usado a descrição do próprio item.
     * @param log           lista de mensagens para exibição ao usuário
     * @param isValidaPreco indica é necessário validar também o preço
     */
    void validaProdutoAcabadoEstoquePreco(Pojo item, String identificacao, ListaMensagens log, boolean isValidaPreco);

    /**
     * Valida se existe em estoque a quantidade mínima do item especificada na aba de produtos.
     *
     * @param item          item com o estoque mínimo
     * @param itens         itens para validação do total de itens iguais, através do grade
     * @param identificacao identificacao caso seja necessário exibir no log. Quando não informado
     *                      será usado a descrição do próprio item.
     * @param log           lista de mensagens para exibição ao usuário
     */
    void validaEstoqueMinimo(Pojo item, Collection<PedidoItem> itens, String identificacao, ListaMensagens log);

    /**
     * Valida se a grade está informada de acordo com a natureza do item.
     *
     * @param item          item para validação
     * @param log           lista de mensagens para log
     * @param identificacao identificador do item para os logs
     * @param isValidaTipo  indica se deve ser validado o tipo de item
     */
    void validaRelacionamentoGrade(Pojo item, ListaMensagens log, String identificacao, Boolean isValidaTipo);

    /**
     * Busca a quantidade do item convertida para a unidade do pedido.
     *
     * @param item Item do pedido
     * @return Quantidade convertida
     */
    QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Pojo item);

    /**
     * Busca a quantidade do item convertida para a unidade do pedido.
     *
     * @param item Item do pedido
     * @param unidadeItem Unidade do item
     * @param quantidade Quantidade
     * @param fatorMultiplicativo Fator
     * @return Quantidade convertida
     */
    QuantidadeConvertidaUnidade getQuantConvertidaUnidade(Item item, Unidade unidadeItem, Double quantidade, Double fatorMultiplicativo);

    /**
     * Realiza a validação de estoque de todos os itens de um pedido
     *
     * @param item            item que será validado em relação ao estoque
     * @param itens           itens do pedido que será verificada a quantidade
     * @param mapaQuantidades map de quantidades
     * @param identificacao   identificacao caso seja necessário exibir no log. Quando não informado
     *                        será usado a descrição do próprio item.
     * @param log             lista de mensagens para exibição ao usuário
     * @param pedido          pedido do item
     * @return se for valido retorna TRUE
     */
    boolean realizaValidacaoEstoque(Pojo item, Collection<PedidoItem> itens, Map<ChaveProdutoGrade, Double> mapaQuantidades, String identificacao, ListaMensagens log, Pedido pedido);

    /**
     * Busca a quantidade convertida na unidade de saída (NFe)
     * @param item item do pedido
     * @return quantidade convertida
     */
    Double getQuantidadeConvertidaUnidadeSaida(Pojo item);

    /**
     * Busca o preço unitário convertido na unidade padrão
     * @param itemPedido item do pedido
     * @return Double
     */
    Double getPrecoConvertidoUnidadePadrao(Pojo itemPedido);

}
