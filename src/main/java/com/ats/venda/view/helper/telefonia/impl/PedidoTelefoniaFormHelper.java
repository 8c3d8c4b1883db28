/*
 * Exposes the items of the order being edited as a list of telephony item wrappers for the form,
 * and writes an edited list back into the order. Reading first loads each item's configured lazy
 * properties through the field initialization service, then wraps the item and numbers the
 * wrappers from 1. Writing sorts the wrappers and replaces the contents of the order's item set in
 * that order. The serialized-items pair runs both paths through a string, so text from the getter
 * can be handed back to the setter.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.service.lookup.FieldInitializationService;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.view.helper.impl.PedidoFormHelper;
import com.ats.venda.view.helper.telefonia.PedidoItemTelefoniaWrapper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.TreeSet;

public class PedidoTelefoniaFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends Pedido>
extends PedidoFormHelper<Bean, Pojo> {

	private FieldInitializationService<Persistent> initializationService;
	
	private String propriedadesLazy;
	
	private String[] arrayPropriedadesLazy;
	
	/**
	 * Ids are positional, so the first item gets 1 and the next 2, and they restart at 1 on every
	 * call. Each item must be a PedidoItemTelefonia or the cast throws. A null or empty item set
	 * gives an empty list.
	 */
	public Collection<PedidoItemTelefoniaWrapper> getListaItens() {
		Collection<PedidoItemTelefoniaWrapper> wrappers = new ArrayList<>();
		if(!NullUtil.isEmpty(getPojo().getItens())) {
			PedidoItemTelefoniaWrapperImpl wrapper;
			long proximoId = 1;
			for(PedidoItem pi : getPojo().getItens()) {
				this.inicializaPropriedadesLazy(pi);
				wrapper = new PedidoItemTelefoniaWrapperImpl((PedidoItemTelefonia)pi);
				wrapper.setId(proximoId++); 
				wrappers.add(wrapper);
			}
			return wrappers;
		}
		else return wrappers;
	}
	
	/**
	 * Sorting goes through a TreeSet, so the wrappers' natural ordering sets the item order, and
	 * of wrappers that compare equal only the first is kept. The wrappers argument must not be
	 * null. The item set is cleared in place rather than replaced. When it is created here it is a
	 * LinkedHashSet, which keeps the sorted order.
	 */
	public void setListaItens(Collection<PedidoItemTelefoniaWrapper> wrappers) {
		Collection<PedidoItemTelefoniaWrapper> ordenados = 
				new TreeSet<PedidoItemTelefoniaWrapper>();
		for(PedidoItemTelefoniaWrapper wrapper : wrappers) {
			ordenados.add(wrapper);
		}
		if(getPojo().getItens() == null) {
			getPojo().setItens(new LinkedHashSet<PedidoItem>());
		}
		getPojo().getItens().clear();
		for(PedidoItemTelefoniaWrapper wrapper : ordenados) {
			getPojo().getItens().add(wrapper.getPedidoItemTelefonia());
		}
	}

	@Override
	public String getItensSerializados() {
		return ClassUtil.objetoParaString(getListaItens());
	}
	
	@Override
	public void setItensSerializados(String s) {
		setListaItens((Collection<PedidoItemTelefoniaWrapper>)ClassUtil.stringParaObjeto(s));
	}

	/**
	 * With no configured properties the loop never runs, so the initialization service is not
	 * needed.
	 */
	protected void inicializaPropriedadesLazy(PedidoItem item) {
		if(item instanceof PedidoItemTelefonia) {
			PedidoItemTelefonia telefonia = (PedidoItemTelefonia) item;
		}
		for(String propriedade : this.getArrayPropriedadesLazy()) {
			getInitializationService().inicializaPropriedades(item, propriedade);
		}		
	}
	
	/**
	 * Splits propriedadesLazy on commas once and caches the result, so later changes to
	 * propriedadesLazy are not seen. Pieces are not trimmed here and empty ones are dropped, so
	 * "a,,b" gives [a, b].
	 */
	protected String[] getArrayPropriedadesLazy() {
		if(arrayPropriedadesLazy == null) {
			List<String> lista = new ArrayList<>();
			if(!NullUtil.isEmpty(this.getPropriedadesLazy())) {
				for(String s : this.getPropriedadesLazy().split("\\,")) {
					if(!NullUtil.isEmpty(s)) lista.add(s);
				}
			}
			arrayPropriedadesLazy = lista.toArray(new String[lista.size()]);
		}
		return arrayPropriedadesLazy;
	}
		
	// =============================================================================
	// GETTERS AND SETTERS
	//
	
	public FieldInitializationService<Persistent> getInitializationService() {
		if(initializationService == null) {
			throw new ConfigurationException("Serviço de inicialização de campos não configurado.");
		}
		return initializationService;
	}

	public void setInitializationService(FieldInitializationService<Persistent> initializationService) {
		this.initializationService = initializationService;
	}

	public String getPropriedadesLazy() {
		return propriedadesLazy;
	}

	public void setPropriedadesLazy(String propriedadesLazy) {
		this.propriedadesLazy = propriedadesLazy;
	}
	
	
}
