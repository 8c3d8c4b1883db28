/*
 * Turns the refusal, stoppage and cancellation interventions listed by the intervention BO into
 * collections and JSF select options. The collection methods replace a null result with an empty
 * collection, and the select-item getters build on them, so the view never sees null.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.ordemservico.model.bo.IntervencaoBO;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.view.helper.IntervencaoSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class IntervencaoSelectItemHelperImpl<Pojo extends Intervencao> implements IntervencaoSelectItemHelper<Pojo> {

	private IntervencaoBO<Intervencao> intervencaoBO;

	public IntervencaoBO<Intervencao> getIntervencaoBO() {
		if (intervencaoBO == null) {
			throw new ConfigurationException("BO de intervenção não configurado corretamente.");
		}
		return intervencaoBO;
	}

	public void setIntervencaoBO(IntervencaoBO<Intervencao> intervencaoBO) {
		this.intervencaoBO = intervencaoBO;
	}

	@Override
	public Collection<Pojo> recusas() {
		// The BO returns its own element type; the unchecked cast assumes the callers' Pojo
		// matches it.
		return aplicaCollectionNotNull( (Collection<Pojo>) getIntervencaoBO().listaRecusas());
	}

	@Override
	public Collection<Pojo> paralisacoes() {
		return aplicaCollectionNotNull((Collection<Pojo>) getIntervencaoBO().listaParalizacoes());
	}

	@Override
	public Collection<Pojo> cancelamentos() {
		return aplicaCollectionNotNull( (Collection<Pojo>) getIntervencaoBO().cancelamentos());
	}

	@Override
	public List<SelectItem> getRecusasSelectItem() {
		return convertemEmListaDeSelectItem(recusas());
	}

	@Override
	public List<SelectItem> getParalisacoesSelectItem() {
		return convertemEmListaDeSelectItem(paralisacoes());
	}

	@Override
	public List<SelectItem> getCancelamentos() {
		return convertemEmListaDeSelectItem(cancelamentos());
	}

	private Collection<Pojo> aplicaCollectionNotNull(Collection<Pojo> itens) {
		return NullUtil.collectionNotNull(itens);
	}

	private List<SelectItem> convertemEmListaDeSelectItem(Collection<Pojo> itens) {
		itens = aplicaCollectionNotNull(itens);
		List<SelectItem> retorno = new ArrayList<SelectItem>();
		for (Pojo p : itens) {
			// Option value is the id as text and the label is the name; a null id would throw
			// here. The list is then reordered by description.
			retorno.add(new SelectItem(p.getId().toString(), p.getNome()));
		}
		return SelectItemUtil.normalizaOrdemDescricao(retorno);
	}
}
