/*
 * Form helper contract for editing a Carteira in a maintenance dialog. Besides the inherited
 * FormHelper operations, it exposes a read-write AmbasReceberPagar property for the form to bind.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroCarteiraHelper<Bean extends DialogoManutencaoBean, Pojo extends Carteira> extends
		FormHelper<Bean, Pojo> {

	public AmbasReceberPagar getAmbasReceberPagar();

	public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar);

}
