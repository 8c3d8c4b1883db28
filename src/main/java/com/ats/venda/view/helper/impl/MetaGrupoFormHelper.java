/*
 * Form helper for group targets: nothing happens before display, and saving always overwrites the
 * pojo's quantity with zero, whatever was entered.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.pojo.MetaGrupo;

/**
 * Helper da manutencao de meta de grupo
 * 
 */
public class MetaGrupoFormHelper<Bean extends StandardDialogoManutencaoBean, 
                                 Pojo extends MetaGrupo> extends AbstractFormHelper<Bean, Pojo> {

    public void processaParaExibicao() {

    }

    @SuppressWarnings("unchecked")
    public void processaParaGravacao() {
        getPojo().setQuantidade(0D);
    }

}
