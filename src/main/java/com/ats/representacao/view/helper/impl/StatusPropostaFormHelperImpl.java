/*
 * Prepares a StatusProposta pojo for its form: an unset record is shown as active, unset flags are
 * stored as false, and limpa blanks the editable fields.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.representacao.model.pojo.StatusProposta;

public class StatusPropostaFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends StatusProposta> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

	@Override
	public void processaParaExibicao() {
		if(this.getPojo().getAtivo() == null){
			this.getPojo().setAtivo(true);
		}
	}
	
	@Override
	public void processaParaGravacao(){
		// ativo is null here only if the display default was skipped or limpa ran afterwards; such
		// a record is stored inactive.
		if(this.getPojo().getAtivo() == null){
			this.getPojo().setAtivo(false);
		}
		if(this.getPojo().getPropostaFinalizada() == null){
			this.getPojo().setPropostaFinalizada(false);
		}
	}
	
	@Override
	public void limpa() {
		this.getPojo().setAtivo(null);
		this.getPojo().setDescricao(null);
		this.getPojo().setPropostaFinalizada(null);
	}
}
