/*
 * Popup that lets the user pick one of the equipment items registered for the pessoa on an
 * OrdemServicoEquipamento. Opening it clears any earlier selection and loads that person's
 * equipment through equipamentoBO. Choosing an item writes it to the pojo and closes the popup.
 * setPojo, setMessageService and setEquipamentoBO must be called before exibir, since their values
 * are dereferenced without checks.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.bo.EquipamentoBO;
import com.ats.ordemservico.model.pojo.Equipamento;
import com.ats.ordemservico.model.pojo.OrdemServicoEquipamento;
import com.ats.ordemservico.view.helper.LocalizaEquipamentoPessoaPopupHelper;

import java.util.List;

public class LocalizaEquipamentoPessoaPopupHelperImpl extends AbstractPopupHelper
		implements LocalizaEquipamentoPessoaPopupHelper {

	private MessageService messageService;
	private Equipamento equipamentoSelecionado;
	private List<Equipamento> equipamentosPessoa;
	private OrdemServicoEquipamento pojo;
	private EquipamentoBO<Equipamento> equipamentoBO;

	@Override
	public String exibir() {
		// The base opening runs first, so the ocultar call made by the search when no person is
		// set closes the popup just opened.
		super.exibir();
		setEquipamentoSelecionado(null);
		buscaEquipamentoPessoa();
		return null;
	}

	@Override
	public void buscaEquipamentoPessoa() {
		// When the lookup returns nothing, an error is shown and the previously loaded list is
		// replaced by that empty result.
		if (getPojo() != null && getPojo().getPessoa() != null) {
			final List<Equipamento> lista = getEquipamentoBO().buscaEquipamentosPorPessoa(getPojo().getPessoa());
			if (!NullUtil.isEmpty(lista)) {
				setEquipamentosPessoa(lista);
			} else {
				setEquipamentosPessoa(lista);
				getMessageService().error("Não existe equipamento para esse Cliente/Fornecedor.");
			}
		} else {
			getMessageService().error(
					"Para fazer a pesquisa do equipamento pelo Cliente/Fornecedor é necessario que seja informado o mesmo.");
			ocultar();
		}
	}

	@Override
	public void selecionaEquipamentoPessoa() {
		// Without a selection or a pojo nothing happens, and the popup stays open.
		if (getEquipamentoSelecionado() != null && getPojo() != null) {
			getPojo().setEquipamento(getEquipamentoSelecionado());
			ocultar();
		}
	}

	@Override
	public void setPojo(final OrdemServicoEquipamento pojo) {
		this.pojo = pojo;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(final MessageService messageService) {
		this.messageService = messageService;
	}

	public Equipamento getEquipamentoSelecionado() {
		return equipamentoSelecionado;
	}

	public void setEquipamentoSelecionado(final Equipamento equipamentoSelecionado) {
		this.equipamentoSelecionado = equipamentoSelecionado;
	}

	public List<Equipamento> getEquipamentosPessoa() {
		return equipamentosPessoa;
	}

	public void setEquipamentosPessoa(final List<Equipamento> equipamentosPessoa) {
		this.equipamentosPessoa = equipamentosPessoa;
	}

	public OrdemServicoEquipamento getPojo() {
		return pojo;
	}

	public EquipamentoBO<Equipamento> getEquipamentoBO() {
		return equipamentoBO;
	}

	public void setEquipamentoBO(final EquipamentoBO<Equipamento> equipamentoBO) {
		this.equipamentoBO = equipamentoBO;
	}

}
