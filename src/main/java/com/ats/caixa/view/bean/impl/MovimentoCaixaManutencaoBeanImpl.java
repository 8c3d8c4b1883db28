/*
 * Maintains a single cash movement in a standard maintenance dialog. It works out whether the
 * movement is already in use, at most once per request. It opens a helper popup for adding cash
 * history entries. Edit failures are turned into messages instead of propagating. The BO and
 * helper are injected as they are, without null checks.
 */
package com.ats.caixa.view.bean.impl;

import com.ats.caixa.model.bo.movimento.MovimentoCaixaBO;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.caixa.view.helper.InclusaoHistoricoCaixaMovimentoHelper;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class MovimentoCaixaManutencaoBeanImpl<Pojo extends Persistent> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private static final long serialVersionUID = 6976107527859992945L;

    private MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO;
    private RequestReference<Boolean> registroEmUso;
    private InclusaoHistoricoCaixaMovimentoHelper inclusaoHistoricoCaixaHelper;

    /**
     * The result is cached in a RequestReference, so the BO is queried at most once per request.
     * In "inclusao" mode the movement is new and is never in use. Otherwise the BO decides, and a
     * null answer is passed through NullUtil.booleanNotNull before caching.
     */
    public boolean isRegistroEmUso() {
        Boolean emUso = registroEmUso == null ? null : registroEmUso.get();
        if (emUso == null) {
            emUso = "inclusao".equals(getModo()) ? false
                    : NullUtil.booleanNotNull(getMovimentoCaixaBO().movimentoCaixaJaUtilizado((MovimentoCaixa) getPojo()));
            registroEmUso = new RequestReference(emUso);
        }
        return emUso;
    }

    /**
     * Returns whatever outcome the injected history helper gives when its popup is shown.
     */
    public String exibeItemPopupHistorico() {
        return getInclusaoHistoricoCaixaHelper().exibir();
    }

    @Override
    public String alterar() {
        try {
            return super.alterar();
        } catch (final Exception ex) {
            getMsgService().exception(ex);
            return null;
        }
    }

    public MovimentoCaixaBO<MovimentoCaixa> getMovimentoCaixaBO() {
        return movimentoCaixaBO;
    }

    public void setMovimentoCaixaBO(MovimentoCaixaBO<MovimentoCaixa> movimentoCaixaBO) {
        this.movimentoCaixaBO = movimentoCaixaBO;
    }

    public InclusaoHistoricoCaixaMovimentoHelper getInclusaoHistoricoCaixaHelper() {
        return inclusaoHistoricoCaixaHelper;
    }

    public void setInclusaoHistoricoCaixaHelper(InclusaoHistoricoCaixaMovimentoHelper inclusaoHistoricoCaixaHelper) {
        this.inclusaoHistoricoCaixaHelper = inclusaoHistoricoCaixaHelper;
    }
}
