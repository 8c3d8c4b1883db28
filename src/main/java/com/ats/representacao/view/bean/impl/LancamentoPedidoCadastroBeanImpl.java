/*
 * Backs the order-entry maintenance dialog. Invoicing is delegated to the facade, which must be a
 * PedidoRepresentacaoCadastroFacade, and after success the navigation goes through the form helper
 * when that helper can route. Whether the billing party can be edited depends on whether the order
 * is saved and on the facade's PDV check. Failures are reported through the message service rather
 * than thrown.
 */
package com.ats.representacao.view.bean.impl;

import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.representacao.model.facade.PedidoRepresentacaoCadastroFacade;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.view.bean.LancamentoPedidoCadastroBean;

public class LancamentoPedidoCadastroBeanImpl<Pojo extends PedidoRepresentacao> extends
        GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>>
        implements LancamentoPedidoCadastroBean<Pojo> {

    private static final long serialVersionUID = -8289917973327608821L;

    /**
     * {@inheritDoc}
     */
    @Override
    public String faturar() {
        try {
            ((PedidoRepresentacaoCadastroFacade)this.getFacade()).faturar(this.getPojo());
            this.getMsgService().info("O pedido foi faturado com sucesso.");
            // An id that is still null after invoicing means the order was never stored, so the
            // inclusion confirmation is chosen; otherwise the alteration confirmation is used.
            if (this.getPojo().getId() == null) { return this
                    .navegaPara(DESTINO_CONFIRMACAO_INCLUSAO); }
            return this.navegaPara(DESTINO_CONFIRMACAO_ALTERACAO);
        } catch (Exception e) {
            this.getMsgService().exception(e);
            // A null outcome keeps the user on the current page with the error message shown.
            return null;
        }

    }

    @SuppressWarnings("unchecked")
    @Override
    public Boolean podeAlterarPessoaFat() {
        // A saved order allows the change only while the facade reports no PDV tied to it; an
        // unsaved order always allows it.
        if (this.getPojo().getId() != null) {
            return !((PedidoRepresentacaoCadastroFacade)this.getFacade())
                    .existePDVAssociadoPedRepresentacao(this.getPojo());
        } else {
            return Boolean.TRUE;
        }
    }

    /**
     * Solicita a navegacao para o destino informado.
     * @param destino destino desejado
     * @return destino atualizado
     */
    @SuppressWarnings("unchecked")
    private String navegaPara(final String destino) {
        FormHelper<StandardDialogoManutencaoBean, Pojo> helper = this.getHelper();
        // Helpers that do not implement NavegacaoHelper leave the destination unchanged.
        if (helper instanceof NavegacaoHelper) { return ((NavegacaoHelper)helper).navegaPara(destino); }
        return destino;
    }

}
