/*
 * Form helper contract for a TipoDocumento in a standard maintenance dialog. It exposes the same
 * read-write AmbasReceberPagar property as CadastroCarteiraHelper, but is bound to
 * StandardDialogoManutencaoBean.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroTipoDocumentoHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends TipoDocumento>
		extends FormHelper<Bean, Pojo> {

	public AmbasReceberPagar getAmbasReceberPagar();

	public void setAmbasReceberPagar(AmbasReceberPagar ambasReceberPagar);

}
