/*
 * Popup that lets the user pick one of the vehicles registered for the pessoa on an
 * OrdemServicoVeiculo. Opening it clears any earlier selection and loads that person's vehicles
 * through veiculoBO. Choosing a vehicle writes it to the pojo and closes the popup. setPojo,
 * setMessageService and setVeiculoBO must be called before exibir, since their values are
 * dereferenced without checks.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.bo.VeiculoBO;
import com.ats.ordemservico.model.pojo.OrdemServicoVeiculo;
import com.ats.ordemservico.model.pojo.Veiculo;
import com.ats.ordemservico.view.helper.LocalizaVeiculoPessoaPopupHelper;

import java.util.ArrayList;
import java.util.List;

public class LocalizaVeiculoPessoaPopupHelperImpl extends AbstractPopupHelper
		implements LocalizaVeiculoPessoaPopupHelper {

	private List<Veiculo> veiculosPessoa;
	private VeiculoBO<Veiculo> veiculoBO;
	private Veiculo veiculoSelecionado;
	private MessageService messageService;
	private OrdemServicoVeiculo pojo;

	@Override
	public String exibir() {
		// The base opening runs first, so the ocultar call made by the search when no person is
		// set closes the popup just opened.
		super.exibir();
		setVeiculoSelecionado(null);
		buscaVeiculoPessoa();
		return null;
	}

	@Override
	public void buscaVeiculoPessoa() {
		if (getPojo() != null && getPojo().getPessoa() != null) {
			// An empty lookup result shows an error and empties the previously loaded list.
			final List<Veiculo> lista = getVeiculoBO().buscaVeiculoPorPessoa(getPojo().getPessoa());
			if (!NullUtil.isEmpty(lista)) {
				setVeiculosPessoa(lista);
			} else {
				setVeiculosPessoa(new ArrayList<Veiculo>());
				getMessageService().error("Não existe veículo para esse Cliente/Fornecedor.");
			}
		} else {
			// With no person, the list is emptied so that options from an earlier person are not
			// shown.
			setVeiculosPessoa(new ArrayList<Veiculo>());
			getMessageService().error(
					"Para fazer a pesquisa do veículo pelo Cliente/Fornecedor é necessario que seja informado o mesmo.");
			ocultar();
		}
	}

	@Override
	public void selecionaVeiculoPessoa() {
		// Without a selection or a pojo nothing happens, and the popup stays open.
		if (getVeiculoSelecionado() != null && getPojo() != null) {
			getPojo().setVeiculo(getVeiculoSelecionado());
			ocultar();
		}

	}

	public List<Veiculo> getVeiculosPessoa() {
		return veiculosPessoa;
	}

	public void setVeiculosPessoa(final List<Veiculo> veiculosPessoa) {
		this.veiculosPessoa = veiculosPessoa;
	}

	public VeiculoBO<Veiculo> getVeiculoBO() {
		return veiculoBO;
	}

	public void setVeiculoBO(final VeiculoBO<Veiculo> veiculoBO) {
		this.veiculoBO = veiculoBO;
	}

	public Veiculo getVeiculoSelecionado() {
		return veiculoSelecionado;
	}

	public void setVeiculoSelecionado(final Veiculo veiculoSelecionado) {
		this.veiculoSelecionado = veiculoSelecionado;
	}

	public OrdemServicoVeiculo getPojo() {
		return pojo;
	}

	@Override
	public void setPojo(final OrdemServicoVeiculo pojo) {
		this.pojo = pojo;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(final MessageService messageService) {
		this.messageService = messageService;
	}
}
