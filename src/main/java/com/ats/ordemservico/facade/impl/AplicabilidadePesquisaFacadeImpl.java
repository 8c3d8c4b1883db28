/*
 * Search of the item applicabilities (ordered by the database from the filter): the models of the
 * brand chosen in the filter, as options named by the model and valued by its id, and deletion of an
 * applicability.
 */
package com.ats.ordemservico.facade.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.NullUtil;
import com.ats.ordemservico.facade.AplicabilidadePesquisaFacade;
import com.ats.ordemservico.model.bo.ModeloBO;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.Modelo;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

/**
 * Fachada de pesquisa de aplicabilidades.
 */
public class AplicabilidadePesquisaFacadeImpl extends PesquisaSemLuceneFacadeImpl<Aplicabilidade, AplicabilidadeFilter>
		implements AplicabilidadePesquisaFacade {

	private static final long serialVersionUID = 5342096411219536290L;

	private ModeloBO<Modelo> modeloBO;

	@Override
	public ArrayList<SelectItem> listaModelosPorMarca(Marca marca) {
		ArrayList<SelectItem> modelos = new ArrayList<SelectItem>();
		try {
			for (Modelo modelo : NullUtil.collectionNotNull(getModeloBO().buscaModelosPorMarca(marca))) {
				modelos.add(new SelectItem(modelo, modelo.getNome()));
			}
		} catch (Throwable e) {
			throw traduz(e);
		}
		return modelos;
	}

	@Override
	public void exclui(Aplicabilidade aplicabilidade) {
		try {
			getBo().exclui(aplicabilidade);
		} catch (Throwable e) {
			throw traduz(e);
		}
	}

	public ModeloBO<Modelo> getModeloBO() {
		if (modeloBO == null) {
			throw new ConfigurationException("BO de modelos não informado.");
		}
		return modeloBO;
	}

	public void setModeloBO(ModeloBO<Modelo> modeloBO) {
		this.modeloBO = modeloBO;
	}

}
