/*
 * Search screen for Aplicabilidade records whose filter drives a dependent Modelo list: the models
 * offered are reloaded from the facade by the chosen Marca each time the page reads them. Reset
 * clears every filter field before the generic reset. An executed query that finds nothing shows a
 * notice and resets itself, so the screen never keeps an empty result.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.facade.AplicabilidadePesquisaFacade;
import com.ats.ordemservico.model.pojo.Aplicabilidade;
import com.ats.ordemservico.model.pojo.filtro.AplicabilidadeFilter;

import java.util.ArrayList;

import javax.faces.model.SelectItem;

public class AplicabilidadePesquisaBeanImpl<Pojo extends Aplicabilidade, Filtro extends AplicabilidadeFilter>
		extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

	private ArrayList<SelectItem> modelos;

	/**
	 * Rebuilds on every read: starts empty and stays empty until the filter has a Marca with an
	 * id, so a list passed to the setter lasts only until the next read.
	 */
	public ArrayList<SelectItem> getModelos() {
		limpaModelos();
		if (!isNull()) {
			preenche();
		}
		return modelos;
	}

	public void setModelos(ArrayList<SelectItem> modelos) {
		this.modelos = modelos;
	}

	private boolean isNull() {
		AplicabilidadeFilter filter = getFiltro();
		if (filter.getMarca() == null || filter.getMarca().getId() == null) {
			return true;
		} else {
			return false;
		}
	}

	private void limpaModelos() {
		modelos = new ArrayList<>();
	}

	private void preenche() {
		Marca marca = getFiltro().getMarca();
		ArrayList<SelectItem> modelos = getAplicabilidadePesquisaFacade()
				.listaModelosPorMarca(marca);
		this.setModelos(modelos);
	}

	private AplicabilidadePesquisaFacade getAplicabilidadePesquisaFacade() {
		return (AplicabilidadePesquisaFacade) getFacade();
	}

	@Override
	public String excluir() {
		try {
			// Deletion goes through the facade first; a failure is reported, and the generic
			// excluir runs only after the facade delete succeeds.
			getAplicabilidadePesquisaFacade().exclui(getPojoSelecionado());
		} catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
		return super.excluir();
	}

	@Override
	public String reiniciaConsulta() {
		this.getFiltro().setAno(null);

		this.getFiltro().setFabricante(null);
		this.getFiltro().setFamilia(null);
		this.getFiltro().setGrupo(null);
		this.getFiltro().setSubGrupo(null);

		this.getFiltro().setMarca(null);
		this.getFiltro().setModelo(null);

		this.getFiltro().setItem(null);

		return super.reiniciaConsulta();
	}

	@Override
	public String executaConsulta() {
		super.executaConsulta();
		if (this.getConsultou()) {
			if (this.getDadosPesquisa() == null
					|| this.getDadosPesquisa().size() == 0) {
				getMsgService().info(
						"Não há resultados para os filtros informados.");
				super.reiniciaConsulta();
			}
		}
		// A null outcome keeps JSF on the current view whether or not results came back.
		return null;
	}

	public void iniciaConsulta() {
		// Restores the preserved filter, then clears a prior consultation that returned no rows.
		this.inicializaFiltroPreservado();
		if (((this.getDadosPesquisa() == null) || (this.getDadosPesquisa()
				.size() == 0)) && (this.getConsultou())) {
			super.reiniciaConsulta();
		}

	}

}
