/*
 * Popup wrapper around ParcelasAvulsasMestreDetalheHelper for entering loose installments of a
 * payment. The bean and form helper arrive through injetaBean and injetaHelper and are pushed into
 * the detail helper on every getMestreDetalhe call. exibir opens the popup only when the payment
 * has no payment condition, after clearing the detail helper and loading a working list. salvar
 * writes that list back and hides the popup.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.view.helper.ParcelasAvulsasPopUpHelper;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ParcelasAvulsasPopUpHelperImpl<Bean extends DialogoBean, Pojo extends Pagamento, PojoTabela extends Parcela>
        extends AbstractPopupHelper implements ParcelasAvulsasPopUpHelper<Bean, Pojo, PojoTabela> {

    private DialogoBean bean;

    private MessageService msgService;

    private ParcelasAvulsasMestreDetalheHelper<Bean, Pojo, PojoTabela> mestreDetalhe;

    private FormHelper<Bean, Pojo> helper;

    /**
     * Pushing bean and helper on every access keeps the detail helper in step with the latest
     * injection; mestreDetalhe must already be set, since it is dereferenced unchecked.
     */
    public ParcelasAvulsasMestreDetalheHelper<Bean, Pojo, PojoTabela> getMestreDetalhe() {
        mestreDetalhe.setBean(this.getBean());
        mestreDetalhe.setHelper(this.getHelper());
        return mestreDetalhe;
    }

    public void setMestreDetalhe(
            ParcelasAvulsasMestreDetalheHelper<Bean, Pojo, PojoTabela> mestreDetalhe) {
        this.mestreDetalhe = mestreDetalhe;
    }

    @Override
    public void setaValorPagar(Double valor) {
        //Este método não será implementado neste CallBack.
    }

    @Override
    public String exibir() {
        // A payment condition and loose installments exclude each other: with a condition set, the
        // user is warned and null is returned without calling super.exibir.
        if (((SelecaoCondicaoPagamentoHelper) this.getHelper()).getPagamento().getCondicaoPagamento() != null) {
            this.getMsgService()
                    .warn("Condição de pagamento já foi informada, logo não será possível informar parcelas avulsas. Para informar parcelas avulsas, é necessário deixar a condição de pagamento em branco.");
            return null;
        } else {
            // limpa comes first so the generation inputs start blank, then the current
            // installments are loaded into the working list.
            this.getMestreDetalhe().limpa();
            this.getMestreDetalhe().carregaParcelasDoPojo();
            return super.exibir();
        }
    }

    @Override
    public void injetaBean(DialogoBean bean) {
        this.setBean(bean);
    }

    @Override
    public void injetaHelper(FormHelper<Bean, Pojo> helper) {
        this.setHelper(helper);
    }

    /**
     * Until this runs, edits stay in the detail helper's own list.
     */
    public void salvar() {
        this.getMestreDetalhe().salvaParcelasNoPojo();
        this.ocultar();
    }

    public DialogoBean getBean() {
        return bean;
    }

    public void setBean(DialogoBean bean) {
        this.bean = bean;
    }

    public FormHelper<Bean, Pojo> getHelper() {
        return helper;
    }

    public void setHelper(FormHelper<Bean, Pojo> helper) {
        this.helper = helper;
    }

    /**
     * A missing MessageService fails here with a ConfigurationException instead of a
     * NullPointerException inside exibir.
     */
    public MessageService getMsgService() {
        if (this.msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

}
