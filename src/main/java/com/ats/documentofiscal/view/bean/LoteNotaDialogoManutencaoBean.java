/*
 * Maintenance dialog contract for LoteNota subtypes, declaring no members beyond the generic
 * StandardDialogoManutencaoBean binding.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface LoteNotaDialogoManutencaoBean<Pojo extends LoteNota> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
}
