/*
 * Form helper for ProdutoEcommerce whose display and save hooks both do nothing, so the values
 * pass between bean and entity unchanged.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.ProdutoEcommerce;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class ProdutoEcommerceFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends ProdutoEcommerce>
        extends AbstractFormHelper<Bean, Pojo> {

    public void processaParaExibicao() {

    }

    @Override
    public void processaParaGravacao() {

    }

}
