/*
 * Prepares a merchandise-request (`SolicitacaoRemessa`) form for display and for saving. Missing
 * date and user are filled from the access service at both stages, and the origin filial only at
 * saving. Item lines are handled by a master-detail helper, which is cleared before display and
 * again after saving.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.estoque.model.pojo.SolicitacaoRemessaItem;
import com.ats.estoque.view.helper.SolicitacaoMercadoriaItemMestreDetalheHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class SolicitacaoMercadoriaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends SolicitacaoRemessa>
    extends AbstractFormHelper<Bean, Pojo> {
    private SolicitacaoMercadoriaItemMestreDetalheHelper<Bean, SolicitacaoRemessa, SolicitacaoRemessaItem> mestreDetalheItem;
    private AcessoService<Permissao> acessoService;


    @Override
    public void processaParaExibicao() {

        // Display tolerates a null pojo; only the missing fields are filled, so values already
        // loaded are kept.
        if (getPojo() != null && getPojo().getDataSolicitacao() == null) {
            getPojo().setDataSolicitacao(getAcessoService().getDataAcesso());
        }

        if (getPojo() != null && getPojo().getUsuario() == null) {
            getPojo().setUsuario(getAcessoService().getUsuario());
        }

        // Clears the detail helper before asking it to prepare the display.
        limpaMestreDetalheItem();
        getMestreDetalheItem().processaParaExibicao();
    }

    @Override
    public void processaParaGravacao() {

        // Unlike display, saving expects a non-null pojo and also defaults the origin filial to
        // the user's current filial.
        if (getPojo().getFilialOrigem() == null) {
            getPojo().setFilialOrigem(getAcessoService().getFilial());
        }

        if (getPojo().getDataSolicitacao() == null) {
            getPojo().setDataSolicitacao(getAcessoService().getDataAcesso());
        }

        if (getPojo().getUsuario() == null) {
            getPojo().setUsuario(getAcessoService().getUsuario());
        }


        // Items are processed for saving before the detail helper is cleared.
        getMestreDetalheItem().processaParaGravacao();

        limpaMestreDetalheItem();
    }


    private void limpaMestreDetalheItem() {
        getMestreDetalheItem().limpa();
    }


    /**
     * Rebinds the current bean on every call, so the detail helper always works with the bean this
     * form helper holds at that moment.
     */
    public SolicitacaoMercadoriaItemMestreDetalheHelper<Bean, SolicitacaoRemessa, SolicitacaoRemessaItem> getMestreDetalheItem() {
        if (mestreDetalheItem == null) {
            throw new ConfigurationException("Mestre detalhe de intem nao configurado.");
        }
        mestreDetalheItem.setBean((StandardDialogoManutencaoBean) getBean());
        return mestreDetalheItem;
    }

    public void setMestreDetalheItem(SolicitacaoMercadoriaItemMestreDetalheHelper<Bean, SolicitacaoRemessa, SolicitacaoRemessaItem> mestreDetalheItem) {
        this.mestreDetalheItem = mestreDetalheItem;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O acessoService não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }


}
