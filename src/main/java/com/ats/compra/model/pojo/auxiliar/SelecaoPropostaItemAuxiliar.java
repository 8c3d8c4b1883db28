/*
 * One quotation line on the proposal selection screen with the offer of each supplier.
 */
package com.ats.compra.model.pojo.auxiliar;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.compra.model.pojo.ItemCotacaoCompra;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class SelecaoPropostaItemAuxiliar implements Serializable {

	private static final long serialVersionUID = 495507620639040001L;

	private ItemCotacaoCompra itemCotacao;
	/**
	 * Holds one offer per supplier. LinkedHashMap keeps suppliers in the order they were put, and
	 * lookups rely on Fornecedor's equals and hashCode. The map starts empty and is null only if
	 * setValores is given null.
	 */
	private Map<Fornecedor, SelecaoPropostaValoresAuxiliar> valores = new LinkedHashMap<Fornecedor, SelecaoPropostaValoresAuxiliar>();

	public ItemCotacaoCompra getItemCotacao() {
		return itemCotacao;
	}

	public void setItemCotacao(ItemCotacaoCompra itemCotacao) {
		this.itemCotacao = itemCotacao;
	}

	public Map<Fornecedor, SelecaoPropostaValoresAuxiliar> getValores() {
		return valores;
	}

	public void setValores(Map<Fornecedor, SelecaoPropostaValoresAuxiliar> valores) {
		this.valores = valores;
	}

}
