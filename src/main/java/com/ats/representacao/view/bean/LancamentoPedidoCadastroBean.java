/*
 * Declares the contract for the order-entry maintenance dialog. It extends the framework's
 * standard maintenance bean with two order-specific operations: invoicing the bean's current pojo,
 * and deciding whether the billing party may still be changed.
 */
package com.ats.representacao.view.bean;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.representacao.model.pojo.PedidoRepresentacao;

public interface LancamentoPedidoCadastroBean<Pojo extends PedidoRepresentacao> extends
        StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    /**
     * Faturar um pedido tendo por referencia a pojo presente no bean.
     * @return next page
     */
    String faturar();

    /**
     * Indica se eh permitido alterar a pessoa de faturamento.
     * @return true se a pessoa de faturamento pode ser alterada
     */
    Boolean podeAlterarPessoaFat();

}
