/*
 * Dialog bean that maintains TipoLancamentoBanco records on top of GenericDialogoManutencaoBean.
 * In edit mode, the facade decides whether the confirm button shows for an existing record.
 * Activation and deactivation reuse the superclass edit path after marking the record as an
 * activation operation. The two BO collaborators are injected through setters, and their getters
 * fail with ValidationException until they are set.
 */
package com.ats.financeiro.query.view.bean.impl;

import com.ats.banco.model.bo.MovimentoBancarioBO;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.financeiro.facade.TipoLancamentoBancoFacade;
import com.ats.financeiro.model.bo.FormaPagamentoBO;
import com.ats.financeiro.model.pojo.FormaPagamento;
import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 *
 * Manutenção dos tipos de lançamento bancário.
 *
 * @param <Pojo>
 */
public class TipoLancamentoBancoManutencaoBeanImpl<Pojo extends TipoLancamentoBanco> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	private static final long serialVersionUID = -8439963964396083567L;
	
	/** Forma de Pagamento BO */
    private FormaPagamentoBO<FormaPagamento> formaPagamentoBO;

    /** Movimento Bancário BO */
    private MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO;

    /**
     * Mostra o botão de confirmação; na alteração, somente se a fachada permitir a alteração do tipo de lançamento.
     */
    @Override
    public Boolean getConfirmarVisible() {
        // The facade is asked only for an existing record in "alteracao" mode. For that, the
        // injected facade must implement TipoLancamentoBancoFacade, or the cast throws
        // ClassCastException. getModo() must not be null. New records and other modes use the
        // superclass rule.
        if (getModo().equals("alteracao") && NullUtil.longNotNull(getPojo().getId()) > 0) {
            return ((TipoLancamentoBancoFacade)getFacade()).alteracaoPermitidaMovFormaPag(getPojo());
        } else {
            return super.getConfirmarVisible();
        }
    }

    /** Ativar o status do Tipo de Lançamento */
    public String ativar() {
        // A record with no positive id has not been saved, so nothing is sent and null is
        // returned. Otherwise operacaoAtivacao marks the change as a status toggle, and ativo is
        // set before the standard edit runs.
        if (NullUtil.longNotNull(getPojo().getId()) > 0) {
            getPojo().setOperacaoAtivacao(true);
            getPojo().setAtivo(true);
            return super.executarAlteracao();
        }

        return null;
    }

    /** Desativar o status do Tipo de Lançamento */
    public String desativar() {
        // Follows the same path as ativar but with ativo set to false. Both values are on the pojo
        // before executarAlteracao, so they are part of the edit it performs.
        if (NullUtil.longNotNull(getPojo().getId()) > 0) {
            getPojo().setOperacaoAtivacao(true);
            getPojo().setAtivo(false);
            return super.executarAlteracao();
        }
        return null;
    }

    /** Gets and Sets*/
    public FormaPagamentoBO<FormaPagamento> getFormaPagamentoBO() {
        // Throws ValidationException instead of returning null when the setter was never called.
        if (this.formaPagamentoBO == null) {
            throw new ValidationException("Forma de pagamento BO não configurado");
        }
        return formaPagamentoBO;
    }

    public void setFormaPagamentoBO(FormaPagamentoBO<FormaPagamento> formaPagamentoBO) {
        this.formaPagamentoBO = formaPagamentoBO;
    }


    public MovimentoBancarioBO<MovimentoBancario> getMovimentoBancarioBO() {
        // Throws ValidationException instead of returning null when the setter was never called.
        if (this.movimentoBancarioBO == null) {
            throw new ValidationException("Movimento bancario BO não configurado");
        }
        return movimentoBancarioBO;
    }

    public void setMovimentoBancarioBO(MovimentoBancarioBO<MovimentoBancario> movimentoBancarioBO) {
        this.movimentoBancarioBO = movimentoBancarioBO;
    }

}
