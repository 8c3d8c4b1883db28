/*
 * Popup contract behind the warning about a person's open service orders. The list is stored
 * through the setter and read back by the page, getDadosEnabled drives whether the inputs are
 * editable, and processaParaExibicao prepares state before display.
 */
package com.ats.ordemservico.view.helper;

import com.ats.framework.view.helper.PopupHelper;
import com.ats.ordemservico.model.pojo.OrdemServico;

import java.util.List;

/**
 * No setter is declared for the enabled flag, so its value comes from the implementation.
 */
public interface PopupOrdemServicoEmAberto extends PopupHelper {

	/**
	 * Retorna a lista de ORDENS de servico em aberto para uma determinada pessoa.
	 * 
	 * @return
	 */
	public abstract List<OrdemServico> getListaOrdemServicoEmAberto();

	/**
	 * Armazena a lista de ordens de servico em aberto para serem exibidas ou ocultas 
	 * dependendo da resposta do usuario
	 * 
	 * @param listaOrdemServicoEmAberto
	 */
	public abstract void setListaOrdemServicoEmAberto(
			List<OrdemServico> listaOrdemServicoEmAberto);

	/**
	 * Efetua o controle do html para permitir que o usuario insira dados.
	 * 
	 * @return
	 */
	public abstract Boolean getDadosEnabled();
	
	/**
	 * Processa o getter antes de exibir, ele(a) está tentando acessar um integer que está nulo.
	 */
	public abstract void processaParaExibicao();
	
}
