/*
 * Maintenance dialog for Produto subtypes that only adds an injected ParametroSistemaMultiLoja on
 * top of the generic maintenance bean. The getter throws ConfigurationException when the parameter
 * was never set, so any code reading it fails at its first access instead of working with null.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ParametroSistemaMultiLoja;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class MateriaPrimaDialogoManutencaoBean<Pojo extends Produto> extends
    GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    private ParametroSistemaMultiLoja parametroSistemaMultiLoja;

    public ParametroSistemaMultiLoja getParametroSistemaMultiLoja() {
        if (parametroSistemaMultiLoja == null) {
            throw new ConfigurationException("O parâmetro do sistema multiloja não foi configurado corretamente.");
        }
        return parametroSistemaMultiLoja;
    }

    public void setParametroSistemaMultiLoja(ParametroSistemaMultiLoja parametroSistemaMultiLoja) {
        this.parametroSistemaMultiLoja = parametroSistemaMultiLoja;
    }

}
