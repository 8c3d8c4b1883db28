/*
 * Form helper of the price table registration, with the grid of promotion items.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroTabelaPrecoHelper<Bean extends DialogoManutencaoBean, Pojo extends TabelaPreco> extends FormHelper<Bean, Pojo> {

	Boolean getAtivo();

	void setAtivo(Boolean ativo);

}
