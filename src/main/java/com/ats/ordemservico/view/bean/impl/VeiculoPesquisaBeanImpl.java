/*
 * Search screen for Veiculo records. excluir blocks deleting the selected vehicle when the facade,
 * cast to VeiculoPesquisaFacade, reports it as used. filtrar passes the search string to
 * preservarFiltro before the inherited filter runs.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;
import com.ats.ordemservico.facade.VeiculoPesquisaFacade;
import com.ats.ordemservico.model.pojo.Veiculo;

/**
 * Classe de pesquisa de veículos.
 * 
 */
@SuppressWarnings("unchecked")
public class VeiculoPesquisaBeanImpl<Pojo extends Veiculo> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> {

	/**
	 * Construtor default.
	 */
	public VeiculoPesquisaBeanImpl() {
		super();
	}

	public String excluir() {
		if (foiUtilizado(getPojoSelecionado())) {
            getMsgService().error(
                    "O veículo está sendo utilizado, portanto não será permitido a sua exclusão.\n\nSugestão: Entre no cadastro de veículo e desative o mesmo.");
			// Returning null skips super.excluir, so the selected vehicle stays in place.
			return null;
		}
		return super.excluir();
	}

	/**
	 * Verifica se o veiculo selecionado já foi utilizado.
	 * 
	 * @return boolean
	 */
	private boolean foiUtilizado(Pojo pojo) {
		// Queries the facade with the current selection from getPojoSelecionado.
		return getVeiculoPesquisaFacade().veiculoUtilizado(getPojoSelecionado());
	}

	/**
	 * Recupera acesso a fachada específica de pesquisa de veiculo.
	 * 
	 * @return {@link VeiculoPesquisaFacade}
	 */
	private VeiculoPesquisaFacade<Veiculo> getVeiculoPesquisaFacade() {
		return (VeiculoPesquisaFacade<Veiculo>) getFacade();
	}
	
    /**
     * {@inheritDoc}
     */
    @Override
    public String filtrar() {
        // Called before super.filtrar, with the view name and the current user's id.
        getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
        return super.filtrar();
    }

}
