/*
 * Single-method popup contract that shows a list of ItemAdicionaisMontagemAux rows. Like the other
 * popup helpers here, exibir returns a String.
 */
package com.ats.entregavisao.view.helper;

import com.ats.entregapojo.model.pojo.auxiliar.ItemAdicionaisMontagemAux;

import java.util.List;

public interface PopupListagemItensAdicionaisMontagemCargaHelper{

	/**
	 * Método responsável por exibir o popup para o usuário.
	 * @pre Lista com os itens adicionais para exibição
	 * @post Popup exibido com os itens adicionais da montagem.
	 */
	public String exibir(List<ItemAdicionaisMontagemAux> itens);
}
