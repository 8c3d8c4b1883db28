/*
 * Declares a collection validation service for ConfigConteudoPlanExtr types, adding
 * validaItemConfigImpExtrato to check one configuration against a collection of existing ones.
 */
package com.ats.telefoniavisao.service.validation;

import com.ats.framework.service.validation.CollectionValidationService;
import com.ats.telefoniapojo.model.pojo.ConfigConteudoPlanExtr;

import java.util.Collection;

public  interface ConfgImpExtratoValidationService <Pojo extends ConfigConteudoPlanExtr>
extends CollectionValidationService<Pojo> {
    
    public void validaItemConfigImpExtrato(ConfigConteudoPlanExtr config,Collection<? extends ConfigConteudoPlanExtr> colecao);

}
