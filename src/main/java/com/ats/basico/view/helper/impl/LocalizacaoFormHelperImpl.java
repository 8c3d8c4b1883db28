/*
 * Form helper of the stock location chosen on a screen; the generic form steps of
 * AbstractFormHelper serve it.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.view.helper.LocalizacaoFormHelper;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;

public class LocalizacaoFormHelperImpl<Bean extends DialogoManutencaoBean, Pojo extends Localizacao> extends AbstractFormHelper<Bean, Pojo>
		implements LocalizacaoFormHelper<Bean, Pojo> {

	private static final long serialVersionUID = 4963181557452307946L;

}
