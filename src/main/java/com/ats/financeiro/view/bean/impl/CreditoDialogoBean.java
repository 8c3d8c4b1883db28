/*
 * Maintenance dialog for credits. Before confirming, it rejects a credit whose code is already
 * used for the same person and branch, using the credit facade. The facade is injected through the
 * setter, and the getter throws a ConfigurationException when it is missing.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.CreditoFacade;
import com.ats.financeiro.model.pojo.Credito;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public class CreditoDialogoBean<Pojo extends Credito> extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
	private CreditoFacade creditoFacade;

	private static final long serialVersionUID = 4390907957244926477L;

	@Override
	public String confirmar() {
		// Returning null when validation fails keeps the dialog open and skips the inherited save.
		if(validaDados()){
			return super.confirmar();
		}
		return null;
	}

	private Boolean validaDados() {
		boolean validado=true;
		try{
			ListaMensagens msg = new ListaMensagens();
			// The duplicate check runs only when a code, a branch and a person are all present.
			// Because of short-circuit evaluation, the facade is never called for incomplete data.
			if(!NullUtil.isEmpty(getPojo().getCodigo()) && getPojo().getFilial()!=null && getPojo().getPessoa()!=null && getCreditoFacade().creditoRepetido(getPojo())){
				msg.adicionarErro("J\u00e1 existe um cr\u00e9dito com o mesmo c\u00f3digo para este cliente e filial.");
				validado = false;
			}
			
			ValidationUtil.trataMensagens(msg);
		}catch(Exception e){
			// Any exception, including one raised while handling the collected messages, is
			// reported through the message service instead of propagating. The method then reports
			// the data as not validated.
			getMsgService().exception(e);
			validado = false;
		}

		return validado;
	}
	
	public CreditoFacade getCreditoFacade() {
		if(creditoFacade == null){
			throw new ConfigurationException("Fachada de crédito não configurada.");
		}
		return creditoFacade;
	}

	public void setCreditoFacade(CreditoFacade creditoFacade) {
		this.creditoFacade = creditoFacade;
	}

}
