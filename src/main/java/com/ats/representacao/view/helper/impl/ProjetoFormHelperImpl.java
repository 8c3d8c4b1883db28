/*
 * Prepares a project form: a missing active flag is shown as true and saved as false, and clearing
 * the form nulls both the flag and the description.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.representacao.model.pojo.Projeto;

public class ProjetoFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends Projeto> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	@Override
	public void processaParaExibicao() {
		
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(true);
		}
	}

	@Override
	public void processaParaGravacao() {
		
		if (getPojo().getAtivo() == null) {
			getPojo().setAtivo(false);
		}
	}

	@Override
	public void limpa() {
		
		// Nulling the flag means the next display shows the project as active again.
		getPojo().setAtivo(null);
		getPojo().setDescricao(null);
	}
}
