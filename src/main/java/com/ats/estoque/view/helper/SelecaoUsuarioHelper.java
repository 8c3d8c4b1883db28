/*
 * User selection form helper over a maintenance dialog bean and a Usuario subtype, adding nothing
 * to FormHelper.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SelecaoUsuarioHelper<Bean extends DialogoManutencaoBean, Pojo extends Usuario> extends FormHelper<Bean, Pojo> {

}
