/*
 * Looks up how much credit a person has available, counting either every branch or only the
 * logged-in user's branch, depending on a billing setting. The facade, the billing parameters and
 * the access service are set through setters. Each getter throws ConfigurationException when its
 * field was never set, so missing wiring fails on first use.
 */
package com.ats.financeiro.view.dwr.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.view.dwr.CreditoDWR;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.security.InvalidParameterException;

import org.apache.log4j.Logger;

public class CreditoDWRImpl implements CreditoDWR {

    private static final Logger logger = Logger.getLogger(CreditoDWRImpl.class);

    private CreditoFacade creditoFacade;

    private ParametroGeralFatura parametroGeralFatura;

    private AcessoService<Permissao> acessoService;

    @Override
    public Double totalDisponivelPessoa(String codigo) {
        // The guard skips building the log message when debug logging is off.
        if (logger.isDebugEnabled()) {
            logger.debug(new StringBuilder("Entrando em totalDisponivelPessoa(")
                    .append(codigo).append(")").toString());
        }
        Double valor = 0D;
        // When the all-branches setting holds, null is passed as the branch. Otherwise a logged-in
        // user is required and their branch is passed, and InvalidParameterException is thrown
        // when nobody is logged in.
        if (NullUtil.booleanNotNull(getParametroGeralFatura().getUsarCreditosTodasFiliais())) {
            valor = getCreditoFacade().totalDisponivelPessoa(null, codigo);
        } else {
            if (getAcessoService().logado()) {
                valor = getCreditoFacade().totalDisponivelPessoa(getAcessoService().getFilial(), codigo);
            } else {
                throw new InvalidParameterException("Usuário não está logado.");
            }
        }
        return NullUtil.doubleNotNull(valor);
    }

    public CreditoFacade getCreditoFacade() {
        if (this.creditoFacade == null) {
            throw new ConfigurationException("Fachada de créditos não informada.");
        }
        return creditoFacade;
    }

    public void setCreditoFacade(CreditoFacade creditoFacade) {
        this.creditoFacade = creditoFacade;
    }

    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        if (this.parametroGeralFatura == null) {
            throw new ConfigurationException("ParametroGeralFatura não configurado.");
        }
        return this.parametroGeralFatura;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("Serviço de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }
}
