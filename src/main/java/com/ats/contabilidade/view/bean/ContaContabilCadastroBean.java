/*
 * Declares the maintenance-dialog contract for ContaContabil records, tying the record type to a
 * FormHelper over StandardDialogoManutencaoBean.
 */
package com.ats.contabilidade.view.bean;

import com.ats.basico.model.pojo.ContaContabil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface ContaContabilCadastroBean<P extends ContaContabil> extends StandardDialogoManutencaoBean<P, FormHelper<StandardDialogoManutencaoBean, P>> {
	
}
