/*
 * Form helper contract for Secao records that adds nothing beyond FormHelper's operations with a
 * narrowed pojo type.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface SecaoFormHelper<Bean extends DialogoManutencaoBean,Pojo extends Secao> extends FormHelper<Bean, Pojo> {
}
