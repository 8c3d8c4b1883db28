/*
 * Answers cash-register questions for the basic module: whether a sub-register is open, whether
 * the logged-in user has one, and the ids of open registers or sub-registers. Each query delegates
 * to one of three collaborators: the sub-register BO, the register-opening BO or the access
 * service. These are injected through setters and checked in getters that throw
 * ConfigurationException when unset.
 */
package com.ats.venda.service.validation.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.service.AberturaCaixaUtilBasicoService;
import com.ats.caixa.model.bo.cadastro.SubCaixaBO;
import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;

public class AberturaCaixaUtilServiceImpl implements AberturaCaixaUtilBasicoService {

    private SubCaixaBO<SubCaixa> subCaixaBO;
    private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;
    private AcessoService<Permissao> acessoService;

    /**
     * Looks the sub-register up by id, then asks the opening BO whether that record is open; the
     * id must resolve for the check to be meaningful.
     */
    public Boolean isSubCaixaAbertoById(Long fcxId) {
        SubCaixa subcaixa = getSubCaixaBO().buscaPeloId(fcxId);
        return getAberturaCaixaBO().isCaixaAberto(subcaixa);

    }

    /**
     * Uses the access service's current user and branch; true when at least one sub-register is
     * linked to that pair.
     */
    public boolean usuarioAtualPossuiSubcaixa() {

        return !NullUtil.isEmpty(getSubCaixaBO().buscaPorUsuarioFilial(getAcessoService().getUsuario(), getAcessoService().getFilial()));
    }


    public Long buscaIdCaixaAberto(Usuario usuario, Filial filial) {
        return getAberturaCaixaBO().buscaIdCaixaAberto(usuario, filial);
    }

    /**
     * The no-argument form leaves the choice of user and branch to the opening BO.
     */
    public Long buscaIdCaixaAberto() {
        return getAberturaCaixaBO().buscaIdCaixaAberto();
    }

    public Long buscaIdSubCaixaAberto(Long subCaixaId, Filial filial) {
        return getAberturaCaixaBO().buscaIdSubCaixaAberto(subCaixaId, filial);
    }

    /**
     * @return the subCaixaBO
     */
    public SubCaixaBO<SubCaixa> getSubCaixaBO() {
        if (subCaixaBO == null) {
            throw new ConfigurationException("O BO de Subcaixa não foi informado");
        }
        return subCaixaBO;
    }

    /**
     * @param subCaixaBO the subCaixaBO to set
     */
    public void setSubCaixaBO(SubCaixaBO<SubCaixa> subCaixaBO) {
        this.subCaixaBO = subCaixaBO;
    }


    /**
     * @return the aberturaCaixaBO
     */
    public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
        if (aberturaCaixaBO == null) {
            throw new ConfigurationException("BO de abertura de caixa não foi informado.");
        }
        return aberturaCaixaBO;
    }

    /**
     * @param aberturaCaixaBO the aberturaCaixaBO to set
     */
    public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
        this.aberturaCaixaBO = aberturaCaixaBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null) {
            throw new ConfigurationException("Serviço de controle de acesso não informado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

}
