/*
 * Holds the open service orders for a popup: processaParaExibicao empties the list before display,
 * and getDadosEnabled reports whether any orders were loaded afterwards.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.view.helper.PopupOrdemServicoEmAberto;

import java.util.ArrayList;
import java.util.List;

public class PopupOrdemServicoEmAbertoImpl extends AbstractPopupHelper implements
		PopupOrdemServicoEmAberto {

	private List<OrdemServico> listaOrdemServicoEmAberto;

	@Override
	public List<OrdemServico> getListaOrdemServicoEmAberto() {
		return listaOrdemServicoEmAberto;
	}

	@Override
	public void setListaOrdemServicoEmAberto(List<OrdemServico> listaOrdemServicoEmAberto) {
		this.listaOrdemServicoEmAberto = listaOrdemServicoEmAberto;
	}

	@Override
	public Boolean getDadosEnabled() {
		return !NullUtil.isEmpty(getListaOrdemServicoEmAberto());
	}
	
	@Override
	public void processaParaExibicao() {
		// A null list is replaced with a new one. An existing list is cleared in place, which also
		// empties any list object the caller handed to the setter, so orders must be added after
		// this call.
		if(listaOrdemServicoEmAberto == null){
			setListaOrdemServicoEmAberto(new ArrayList<OrdemServico>());
		}else{
			listaOrdemServicoEmAberto.clear();
		}
	}

}
