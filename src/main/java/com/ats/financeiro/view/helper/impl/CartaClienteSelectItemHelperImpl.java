/*
 * Builds combo items for client letters, with three variants that differ only in which
 * CartaClienteBO query feeds them: all letters, collection letters or simple letters. Each item
 * takes the letter id as value and its name as label, and a null query result is treated as empty
 * through NullUtil.collectionNotNull.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

@SuppressWarnings("unchecked")
public class CartaClienteSelectItemHelperImpl<Pojo extends CartaCliente> extends ChaveValorSelectItemHelper {

	private static final long serialVersionUID = 1L;

	/**
	 * The configured BO must be a CartaClienteBO or the cast fails; the same holds for the other
	 * two getters.
	 */
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<CartaCliente> lista = ((CartaClienteBO) getBo()).buscaTodos();
		for (CartaCliente carta : NullUtil.collectionNotNull(lista)){
			retorno.add(new SelectItem(carta.getId(), carta.getNome()));
		}
		// Ordering is left to SelectItemUtil.normalizaOrdemDescricao.
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>)retorno);
	}
	
	public Collection<SelectItem> getItensCobranca() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<CartaCliente> lista = ((CartaClienteBO) getBo()).buscaCobranca();
		for (CartaCliente carta : NullUtil.collectionNotNull(lista)){
			retorno.add(new SelectItem(carta.getId(), carta.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>)retorno);
	}
	
	public Collection<SelectItem> getItensSimples() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<CartaCliente> lista = ((CartaClienteBO) getBo()).buscaSimples();
		for (CartaCliente carta : NullUtil.collectionNotNull(lista)){
			retorno.add(new SelectItem(carta.getId(), carta.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>)retorno);
	}

}
