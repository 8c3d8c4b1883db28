/*
 * Validates one ConfigConteudoPlanExtr before it is accepted into a collection.
 * validaItemConfigImpExtrato checks the required fields, then asks validaItemColecao whether an
 * equal item is already present. That check compares pairs through validaDadosItens and each value
 * through validaDados. Any broken rule throws ValidationException, so only the first failure
 * reaches the caller. The injected FlushingBO is flushed between the steps, so it must be set
 * before validating.
 */
package com.ats.telefoniavisao.service.validation.impl;

import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.FlushingBO;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.telefoniapojo.enumeration.TipoColunaExtrato;
import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;
import com.ats.telefoniavisao.service.validation.ConfgImpExtratoValidationService;

import java.util.Collection;

public class ConfgImpExtratoValidationServiceImpl <Pojo extends ConfigConteudoPlanExtr>
extends AbstractCollectionValidationService<Pojo> implements ConfgImpExtratoValidationService<Pojo>{
    
    /**
     * Set through setFlushingBO; every validation path calls flush on it, so it must be non-null
     * before use.
     */
    private FlushingBO flushingBO;
    
    /**
     * @see com.ats.telefoniavisao.service.validation.ConfgImpExtratoValidationService#validaItemConfigImpExtrato(com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr, java.util.Collection)
     */
    @Override
    public void validaItemConfigImpExtrato(
            ConfigConteudoPlanExtr config,
            Collection<? extends ConfigConteudoPlanExtr> colecao) {
        
        // Order matters: text first, then the type-dependent field rule, then duplicates; config
        // and colecao must not be null.
        getFlushingBO().flush();
        
        /** Valida campo texto em branco */
        if (config.getTexto() == null || config.getTexto().length() <= 0 ) {
            // Only null or zero-length text is rejected; text made of spaces alone, such as " ",
            // passes this check.
            throw new ValidationException("Para inserir uma configuração é necessário informar o texto, informe o texto e tente novamente.");
        }
        
        getFlushingBO().flush();
        

        /** Valida campos opeadoracaoTelefonia, planoTelefonia e servoc em branco */
        if (config.getTipoColunaExtrato() == TipoColunaExtrato.PLANO) {
            if (config.getOperacaoTelefonia() == null
                    && config.getPlanoTelefonia() == null
                    && config.getServico() == null) {
                throw new ValidationException("Para a inclusão de uma configuração do tipo plano, é necessário preencher pelo menos um dos campos: Operação, Plano ou Serviço. " +
                        "Preencha um dos campos informados e tente novamente.");
            }
        } else if (config.getOperacaoTelefonia() == null) {
            throw new ValidationException("Para a inclusão de uma configuração do tipo operação, " +
                    "é necessário preencher o campo operação, preencha o campo informado e tente novamente.");
        }
        
        getFlushingBO().flush();

        
        /** Valida se já existe o mesmo registro de configuração */
        if (validaItemColecao(config, colecao)) {
            throw new ValidationException("Já existe um item lançado com os campos selecionados, verifique os filtros e tente novamente.");
        }
        
        getFlushingBO().flush();
    }
    
    
    /**
     * True when any element matches config on all compared fields; the loop keeps scanning after a
     * match, and an empty collection gives false.
     */
    private  boolean validaItemColecao(
            ConfigConteudoPlanExtr config,
            Collection<? extends ConfigConteudoPlanExtr> colecao) {
        boolean retorno = false;
        for (ConfigConteudoPlanExtr configuracao: colecao) {
            if (validaDadosItens(config, configuracao)) {
                retorno = true;
            }
        }
        return retorno;
    }

    /**
     * Compares type, operation, plan and service in that order; retorno can only turn from true to
     * false, because each value check runs only while it is still true. Two nulls count as equal,
     * null against non-null does not, and two non-nulls go to validaDados as enum text or id text.
     * Example: both PLANO, operation ids 5 and 5, both plans null, service ids 3 and 4 gives false
     * at the service step.
     */
    private boolean validaDadosItens(
            ConfigConteudoPlanExtr config,
            ConfigConteudoPlanExtr configColecao) {
        
        boolean retorno = true;
        
        getFlushingBO().flush();

        
        if (config.getTipoColunaExtrato() == null && configColecao.getTipoColunaExtrato() != null) {
            retorno = false;
        }
        if (config.getTipoColunaExtrato() != null && configColecao.getTipoColunaExtrato() == null) {
            retorno = false;
        }
        if (retorno && config.getTipoColunaExtrato() != null) {
            retorno = validaDados(configColecao.getTipoColunaExtrato().toString(),
                        config.getTipoColunaExtrato().toString());
        }
        
        getFlushingBO().flush();

        
        if (config.getOperacaoTelefonia() == null && configColecao.getOperacaoTelefonia() != null) {
            retorno = false;
        }
        if (config.getOperacaoTelefonia() != null && configColecao.getOperacaoTelefonia() == null) {
            retorno = false;
        }
        if (retorno && config.getOperacaoTelefonia() != null) {
            retorno = validaDados(configColecao.getOperacaoTelefonia().getId().toString(),
                        config.getOperacaoTelefonia().getId().toString());
        }
        
        getFlushingBO().flush();
        
        
        if (config.getPlanoTelefonia() == null && configColecao.getPlanoTelefonia() != null) {
            retorno = false;
        }
        if (config.getPlanoTelefonia() != null && configColecao.getPlanoTelefonia() == null) {
            retorno = false;
        }
        if (retorno && config.getPlanoTelefonia() != null) {
            retorno = validaDados(configColecao.getPlanoTelefonia().getId().toString(),
                        config.getPlanoTelefonia().getId().toString());
        }
        
        getFlushingBO().flush();
        
        
        if (config.getServico() == null && configColecao.getServico() != null) {
            retorno = false;
        }
        if (config.getServico() != null && configColecao.getServico() == null) {
            retorno = false;
        }
        if (retorno && config.getServico() != null) {
            retorno = validaDados(configColecao.getServico().getId().toString(),
                        config.getServico().getId().toString());
        }
        
        getFlushingBO().flush();
        
        return retorno;
    }

    /**
     * True when both strings agree after upper-casing and trimming, so " 12 " matches "12";
     * neither argument may be null.
     */
    private boolean validaDados(String textoColecao, String textoItem) {
        boolean retorno = true;
        if ( !textoColecao.toUpperCase().trim().equals(textoItem.toUpperCase().trim()) ) {
            retorno = false;
        }
        return retorno;
    }

    @Override
    public boolean valida(Pojo pojo, String descricao,ListaMensagens msg) {
        return false;
    }

    public FlushingBO getFlushingBO() {
        return flushingBO;
    }

    public void setFlushingBO(FlushingBO flushingBO) {
        this.flushingBO = flushingBO;
    }

}
