/*
 * Interface that binds the ParametroCobranca maintenance dialog to the framework's standard
 * maintenance bean with a FormHelper, adding no members.
 */
package com.ats.cobrancaeletronica.view.bean;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ParametroCobrancaCadastroBean<Pojo extends ParametroCobranca> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean,Pojo>>{

}
