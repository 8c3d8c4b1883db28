/*
 * Mediates between a bank-transfer maintenance form and its TransferenciaBancaria record. Before
 * display, processaParaExibicao copies the record's history text into an editable string or, when
 * there is no history, stamps the access date. Before saving, processaParaGravacao writes that
 * string back, creating or dropping the HistoricoBancario. Two account-selection helpers, one for
 * origin and one for destination, and the access service are injected through setters. Their
 * getters throw ConfigurationException when injection was skipped, so the setters must run before
 * anything else.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.pojo.HistoricoBancario;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.view.helper.TransferenciaBancariaFormHelper;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class TransferenciaBancariaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends TransferenciaBancaria> extends AbstractFormHelper<Bean, Pojo> implements TransferenciaBancariaFormHelper<Bean, Pojo> {

    private AcessoService<Permissao> acessoService;
    private SelecaoContaBancariaHelper contaBancariaOrigemHelper;
    private SelecaoContaBancariaHelper contaBancariaDestinoHelper;
    /**
     * Editable copy of the history text; it reaches the record only when processaParaGravacao
     * runs, so edits are lost if that step is skipped.
     */
    private String historicoBancario;

    /**
     * A record with a linked history keeps its stored date and only exposes its text; otherwise
     * the date and time are overwritten with the access service's current date.
     */
    public void processaParaExibicao() {
        if (!PersistentUtil.isNull(getPojo()) && !PersistentUtil.isNull(getPojo().getHistoricoBancario())) {
            setHistoricoBancario(getPojo().getHistoricoBancario().getHistorico());
        } else {
            getPojo().setDataHora(getAcessoService().getDataAcesso());
        }
    }

    /**
     * Empty text removes the history from the record. Non-empty text reuses an existing
     * HistoricoBancario or attaches a new one; for example, "Aluguel" on a record without a
     * history creates one holding "Aluguel".
     */
    public void processaParaGravacao() {
        if (!NullUtil.isEmpty(getHistoricoBancario())) {
            if (PersistentUtil.isNull(getPojo().getHistoricoBancario())) {
                getPojo().setHistoricoBancario(new HistoricoBancario());
            }
            getPojo().getHistoricoBancario().setHistorico(getHistoricoBancario());
        } else {
            getPojo().setHistoricoBancario(null);
        }
    }

    /**
     * Resets the history text and the bank, agency and account on both selectors; the record
     * itself is left untouched.
     */
    @Override
    public void limpa() {
        setHistoricoBancario(null);
        getContaBancariaOrigemHelper().setBanco(null);
        getContaBancariaOrigemHelper().setAgencia(null);
        getContaBancariaOrigemHelper().setConta(null);
        getContaBancariaDestinoHelper().setAgencia(null);
        getContaBancariaDestinoHelper().setBanco(null);
        getContaBancariaDestinoHelper().setConta(null);
    }

    public SelecaoContaBancariaHelper getContaBancariaOrigemHelper() {
        if (contaBancariaOrigemHelper == null) {
            throw new ConfigurationException("O helper de contas bancárias de origem não foi configurado corretamente!");
        }
        // Rebinding the parent on every access keeps the selector pointed at the current bean,
        // even if the bean changed after injection.
        contaBancariaOrigemHelper.setObjetoPai(getBean());
        return contaBancariaOrigemHelper;
    }

    public void setContaBancariaOrigemHelper(SelecaoContaBancariaHelper contaBancariaOrigemHelper) {
        this.contaBancariaOrigemHelper = contaBancariaOrigemHelper;
    }

    public SelecaoContaBancariaHelper getContaBancariaDestinoHelper() {
        if (contaBancariaDestinoHelper == null) {
            throw new ConfigurationException("O helper de contas bancárias de destino não foi configurado corretamente!");
        }
        contaBancariaDestinoHelper.setObjetoPai(getBean());
        return contaBancariaDestinoHelper;
    }

    public void setContaBancariaDestinoHelper(SelecaoContaBancariaHelper contaBancariaDestinoHelper) {
        this.contaBancariaDestinoHelper = contaBancariaDestinoHelper;
    }

    public String getHistoricoBancario() {
        return historicoBancario;
    }

    public void setHistoricoBancario(String historicoBancario) {
        this.historicoBancario = historicoBancario;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("O serviço de controle de acesso não foi configurado corretamente");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
