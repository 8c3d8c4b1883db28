/*
 * Form helper contract bound to Formula pojos, with no members beyond FormHelper.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.model.pojo.Formula;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface FormulaHelper<Bean extends DialogoManutencaoBean, Pojo extends Formula>
	extends FormHelper<Bean, Pojo>{

}
