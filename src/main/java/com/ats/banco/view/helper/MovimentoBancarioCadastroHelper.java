/*
 * Form-helper contract for registering bank movements; it adds nothing to FormHelper beyond its
 * type bounds.
 */
package com.ats.banco.view.helper;

import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface MovimentoBancarioCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends MovimentoBancario> extends FormHelper<Bean, Pojo> {
}
