/*
 * A popup that edits a Causa and its list of solutions, then passes it to a defect form helper.
 * salvar runs the validation service, lists its messages and stays open on failure, or else hands
 * the pojo to salvaCausaESolucoes and hides. Hiding replaces the pojo with a new Causa and resets
 * the solution helper's master, as does showing. Each getSolucaoHelper call links the solution
 * helper back to this popup.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.impl.CausaValidationServiceImpl;
import com.ats.ordemservico.view.helper.PopupCausaSolucaoHelper;

import java.util.ArrayList;

public class PopupCausaSolucaoHelperImpl<Pojo extends Causa> extends AbstractPopupHelper implements PopupCausaSolucaoHelper<Pojo> {
	private Pojo pojo;

	private DialogoBean bean;
	private CausaValidationServiceImpl<Pojo> validation;

	private DefeitoFormHelperImpl defeitoFormHelper;
	private Boolean dadosEnabled;
	private MessageService messageService;

	private SolucaoMestreDetalheHelperImpl<DialogoBean, Pojo, CausaSolucaoBase> solucaoHelper;

	public String salvar() {
		try {
			// Only ValidationException is caught here; any other failure propagates.
			getValidation().valida(getPojo(), "Causa");
		} catch (ValidationException e) {
			getMessageService().lista(e.getMensagens());
			return null;
		}
		getDefeitoFormHelper().salvaCausaESolucoes(getPojo());
		return ocultar();
	}

	@Override
	public String exibir() {
		getSolucaoHelper().resetaMestre();
		return super.exibir();
	}

	@Override
	public String ocultar() {
		limpar();
		return super.ocultar();
	}

	public void limpar() {
		// Pojo erases to Causa, so the cast does not fail at runtime, but the popup then holds a
		// plain Causa whatever Pojo is.
		setPojo((Pojo) new Causa());
		getSolucaoHelper().resetaMestre();
	}

	@Override
	public void setPojo(Pojo pojo) {
		this.pojo = pojo;
		// Guarantees a non-null solutions list, so code reading it never sees null.
		if (this.pojo != null && this.pojo.getSolucoes() == null) {
			this.pojo.setSolucoes(new ArrayList<CausaSolucaoBase>());
		}
	}

	public Pojo getPojo() {
		return pojo;
	}

	public Boolean getDadosEnabled() {
		return dadosEnabled;
	}

	public SolucaoMestreDetalheHelperImpl<DialogoBean, Pojo, CausaSolucaoBase> getSolucaoHelper() {
		if (solucaoHelper == null) {
			throw new ConfigurationException("Helper de solucao não configurado corretamente.");
		}
		// The cast to the Causa-typed popup compiles through erasure and does not fail at runtime.
		solucaoHelper.setPopupCausaSolucaoHelper((PopupCausaSolucaoHelperImpl<Causa>) this);
		return solucaoHelper;
	}

	public void setSolucaoHelper(SolucaoMestreDetalheHelperImpl<DialogoBean, Pojo, CausaSolucaoBase> solucaoHelper) {
		this.solucaoHelper = solucaoHelper;
	}

	public DialogoBean getBean() {
		return bean;
	}

	@Override
	public void setBean(DialogoBean bean) {
		this.bean = bean;
	}

	public CausaValidationServiceImpl<Pojo> getValidation() {
		return validation;
	}

	public void setValidation(CausaValidationServiceImpl<Pojo> validation) {
		this.validation = validation;
	}

	public DefeitoFormHelperImpl getDefeitoFormHelper() {
		return defeitoFormHelper;
	}

	@Override
	public void setDefeitoFormHelper(DefeitoFormHelperImpl defeitoFormHelper) {
		this.defeitoFormHelper = defeitoFormHelper;
	}

	public MessageService getMessageService() {
		// Unlike its other getters, this one throws when the service was not injected.
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não configurado corretamente.");
		}
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	@Override
	public void setDadosEnabled(Boolean dadosEnabled) {
		this.dadosEnabled = dadosEnabled;
	}
}
