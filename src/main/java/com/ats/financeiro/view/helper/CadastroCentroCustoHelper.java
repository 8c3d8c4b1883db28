/*
 * Form helper contract for a CentroCusto in a standard maintenance dialog. It adds a read-only
 * mask string and a read-write codigo property to the inherited FormHelper operations.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.pojo.CentroCusto;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroCentroCustoHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends CentroCusto>
		extends FormHelper<Bean, Pojo> {

	public String getMascara();

	public String getCodigo();

	public void setCodigo(String codigo);

}
