/*
 * Maintenance-dialog contract for proposals. It adds nothing to the standard bean except fixing
 * the pojo type to Proposta subtypes.
 */
package com.ats.representacao.view.bean;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.representacao.model.pojo.Proposta;

public interface PropostaCadastroBean<Pojo extends Proposta> extends
        StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

}
