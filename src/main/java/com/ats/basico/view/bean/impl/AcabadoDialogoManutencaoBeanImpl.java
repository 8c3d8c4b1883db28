/*
 * Maintenance dialog of finished products (acabados). The product form helper and the
 * registration facade injected into the generic maintenance bean carry the whole screen.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class AcabadoDialogoManutencaoBeanImpl<Pojo extends Produto> extends
    GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

}
