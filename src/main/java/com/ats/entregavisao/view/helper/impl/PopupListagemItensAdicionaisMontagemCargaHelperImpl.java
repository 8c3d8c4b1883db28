/*
 * Lists a given set of additional load-assembly items in a sortable table of 13 rows per page
 * inside a popup. exibir clears the previous table and stores the new list; the table helper is
 * created on first access and captures the list and the facade at that moment. ocultar clears
 * both, so the next opening rebuilds the table from fresh data.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.entregapojo.model.pojo.auxiliar.ItemAdicionaisMontagemAux;
import com.ats.entregavisao.view.helper.PopupListagemItensAdicionaisMontagemCargaHelper;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.Collection;
import java.util.List;

public class PopupListagemItensAdicionaisMontagemCargaHelperImpl extends AbstractPopupHelper implements PopupListagemItensAdicionaisMontagemCargaHelper {

	private List<ItemAdicionaisMontagemAux> itens;
	
	private TabelaOrdenavelHelper<ItemAdicionaisMontagemAux> tabelaOrdenavel;
	private ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel;
	
	/**
	 * Dropping the cached helper is what lets new items show; setting the list alone would leave
	 * the old captured data.
	 */
	private void limpa() {
		this.tabelaOrdenavel = null;
		this.setItens(null);
	}
	
	@Override
	public String exibir(List<ItemAdicionaisMontagemAux> itens) {
		this.limpa();
		this.setItens(itens);
		return super.exibir();
	}

	@Override
	public String ocultar() {
		this.limpa();
		return super.ocultar();
	}
	
	public TabelaOrdenavelHelper<ItemAdicionaisMontagemAux> getTabelaOrdenavel() {

		if(this.tabelaOrdenavel == null) {

			AbstractTabelaOrdenavelHelper<ItemAdicionaisMontagemAux> helper = new AbstractTabelaOrdenavelHelper<ItemAdicionaisMontagemAux>() {

				// Read once when the helper is built; NullUtil.listNotNull keeps the table from
				// receiving a null list.
				final List<ItemAdicionaisMontagemAux> dados = NullUtil.listNotNull(getItens());
				final String nomeView = "itensAdicionais";
				final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracaoTabelaOrdenavel();

				protected List<ItemAdicionaisMontagemAux> getListaDados() {
					return this.dados;
				}

				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return this.fachadaConfiguracao;
				}

				protected String getNomeView() {
					return this.nomeView;
				}

				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
				}

				public int getDefaultMaximoLinhas() {
					return 13;
				}

				public int getMaximoLinhas() {
					return 13;
				}
			};

			this.tabelaOrdenavel = helper;
		}

		return this.tabelaOrdenavel;
	}

	public List<ItemAdicionaisMontagemAux> getItens() {
		return itens;
	}

	public void setItens(List<ItemAdicionaisMontagemAux> itens) {
		this.itens = itens;
	}

	/**
	 * Unlike the closing popup, an unset facade is returned as null rather than raising
	 * ConfigurationException.
	 */
	public ConfiguracaoTabelaFacade getFachadaConfiguracaoTabelaOrdenavel() {
		return fachadaConfiguracaoTabelaOrdenavel;
	}

	public void setFachadaConfiguracaoTabelaOrdenavel(ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel) {
		this.fachadaConfiguracaoTabelaOrdenavel = fachadaConfiguracaoTabelaOrdenavel;
	}

	
	
}
