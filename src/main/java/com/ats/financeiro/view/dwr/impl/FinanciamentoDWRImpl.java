/*
 * Serves financing-plan data to remote callers. It looks up a PlanoFinanceira by id and then
 * either returns the coefficient for one term or builds a FinanciamentoDWRDadosPlano. That result
 * holds the fees, the installment count, every term's coefficient and the card flags decided by
 * the administrator BO. Both public methods go through buscaPlano, so a missing id or plan yields
 * null rather than an exception. The collaborators are injected by setter, and their getters throw
 * ConfigurationException when unset.
 */
package com.ats.financeiro.view.dwr.impl;

import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.CoeficienteFinanceira;
import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.financeiro.view.dwr.FinanciamentoDWR;
import com.ats.financeiro.view.dwr.FinanciamentoDWRDadosPlano;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.util.NullUtil;

import java.util.TreeMap;

import javax.annotation.Resource;

import org.apache.log4j.Logger;

public class FinanciamentoDWRImpl implements FinanciamentoDWR {

    private static final long serialVersionUID = -7058679027527145184L;

    private static final Logger logger = Logger.getLogger(FinanciamentoDWRImpl.class);

    private SimpleLookupFacade<PlanoFinanceira> lookupPlano;

    private AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO;

    @Override
    public Double getCoeficiente(Long idPlano, Integer prazo) {
        logger.debug(new StringBuilder("Entrando em getCoeficiente(")
                .append(idPlano).append(", ").append(prazo).append(")").toString());
        // A null term, a null plan id or an id the lookup does not find all give null.
        if (prazo == null) {
            return null;
        }
        PlanoFinanceira plano = buscaPlano(idPlano);
        if (plano == null) {
            return null;
        }
        // Returns the coefficient of the first entry whose term equals prazo, or null when none
        // does. For example, prazo 6 against entries for terms 3, 6 and 10 returns the term-6
        // coefficient.
        for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
            if (prazo.equals(coef.getPrazo())) {
                return coef.getCoeficiente();
            }
        }
        return null;
    }

    @Override
    public FinanciamentoDWRDadosPlano getDadosPlano(Long idPlano) {
        logger.debug(new StringBuilder("Entrando em getDadosPlano(")
                .append(idPlano).append(")").toString());
        PlanoFinanceira plano = buscaPlano(idPlano);
        if (plano == null) {
            return null;
        }
        // The plan must have an administrator, because its type is read below without a null
        // check.
        AdmCartaoFinanceira adm = plano.getAdmCartaoFinanceira();
        FinanciamentoDWRDadosPlano dados = new FinanciamentoDWRDadosPlano();
        // Only a FINANCEIRA administrator carries TAC and a per-installment charge. The TAC is the
        // plan's TAC plus its promotional TAC, so 10.0 and 5.0 give 15.0, and every other type
        // gets 0 for both.
        if (adm.getTipoCartaoFinanceira() == TipoCartaoFinanceira.FINANCEIRA) {
            dados.setTac(NullUtil.doubleNotNull(plano.getTac()) + NullUtil.doubleNotNull(plano.getTacPromocional()));
            dados.setEncargoParcela(NullUtil.doubleNotNull(plano.getEncargoParcela()));
        } else {
            dados.setTac(0D);
            dados.setEncargoParcela(0D);
        }
        dados.setParcelas(plano.getNumeroParcelas());
        // The TreeMap keeps coefficients ordered by term, and when two entries share a term the
        // later one overwrites the earlier.
        dados.setCoeficientes(new TreeMap<>());
        for (CoeficienteFinanceira coef : plano.getCoeficienteFinanceira()) {
            dados.getCoeficientes().put(coef.getPrazo(), coef.getCoeficiente());
        }
        dados.setRequerAutorizacaoCartao(getAdmCartaoFinanceiraBO().requerAutorizacaoCartao(adm));
        dados.setRequerNumeroDocumentoCartao(getAdmCartaoFinanceiraBO().requerNumeroDocumentoCartao(adm));
        return dados;
    }

    private PlanoFinanceira buscaPlano(Long idPlano) {
        if (idPlano == null) {
            return null;
        }
        // The lookup is keyed by the id's string form, so 42L becomes "42".
        return getLookupPlano().lookupPorChave(idPlano.toString());
    }

    public SimpleLookupFacade<PlanoFinanceira> getLookupPlano() {
        if (this.lookupPlano == null) {
            throw new ConfigurationException("Fachada de lookup de plano não configurada");
        }
        return lookupPlano;
    }

    public void setLookupPlano(SimpleLookupFacade<PlanoFinanceira> lookupPlano) {
        this.lookupPlano = lookupPlano;
    }

    public AdmCartaoFinanceiraBO<AdmCartaoFinanceira> getAdmCartaoFinanceiraBO() {
        if (this.admCartaoFinanceiraBO == null) {
            throw new ConfigurationException("BO de administradora de cartão/financeira não informado.");
        }
        return admCartaoFinanceiraBO;
    }

    @Resource(name="admCartaoFinanceiraBO")
    public void setAdmCartaoFinanceiraBO(AdmCartaoFinanceiraBO<AdmCartaoFinanceira> admCartaoFinanceiraBO) {
        this.admCartaoFinanceiraBO = admCartaoFinanceiraBO;
    }
}
