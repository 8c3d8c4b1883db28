/*
 * Form helper contract for FaixaEtaria records that adds nothing to FormHelper beyond narrowing
 * the pojo type.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.FaixaEtaria;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface FaixaEtariaFormHelper<Bean extends DialogoManutencaoBean,Pojo extends FaixaEtaria> extends FormHelper<Bean, Pojo> {
}
