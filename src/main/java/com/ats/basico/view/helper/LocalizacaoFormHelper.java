/*
 * Form helper of the stock location registration.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Declares no members of its own; a location form gets everything from FormHelper, typed to the
 * location and maintenance bean.
 */
public interface LocalizacaoFormHelper<Bean extends DialogoManutencaoBean, Pojo extends Localizacao> extends FormHelper<Bean, Pojo> {

}
