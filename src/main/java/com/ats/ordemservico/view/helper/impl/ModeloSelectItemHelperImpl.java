/*
 * Provides select options for active Modelo records. The BO result, with null treated as empty by
 * NullUtil, becomes SelectItems with the id as a string value and the name as label, and
 * SelectItemUtil.normalizaOrdemDescricao then orders them. The BO must be injected, or its getter
 * throws ConfigurationException.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.view.helper.ModeloSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ModeloSelectItemHelperImpl<Pojo extends Modelo> extends LookupSelectItemHelper implements ModeloSelectItemHelper<Pojo> {
	private ModeloBO<Modelo> modeloBO;

	public ModeloBO<Modelo> getModeloBO() {
		if (modeloBO == null) {
			throw new ConfigurationException("BO de modelo não configurado corretamente.");
		}
		return modeloBO;
	}

	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}

	@Override
	public Collection<SelectItem> getModelosAtivos() {
		Collection<Modelo> lista = NullUtil.collectionNotNull(getModeloBO().listaModelosAtivos());
		return collectionSelectItem(lista);
	}

	@SuppressWarnings({ "rawtypes", "unchecked" })
	private Collection<SelectItem> collectionSelectItem(Collection<Modelo> lista) {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		for (Modelo modelo : lista) {
			// Each listed model needs a non-null id, since its toString becomes the item value.
			retorno.add(new SelectItem(modelo.getId().toString(), modelo.getNome()));
		}
		// The raw cast lets the typed collection pass to the List-based utility.
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}
}
