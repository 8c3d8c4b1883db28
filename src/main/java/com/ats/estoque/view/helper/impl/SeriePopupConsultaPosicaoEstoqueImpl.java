/*
 * Shows a popup listing one product's in-stock serials for the filiais and stock date of a
 * stock-position filter. The fetched list is kept in series and the visibility in isPopUpVisivel,
 * for the view to read.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.filtro.ConsultaPosicaoEstoqueFilter;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.view.helper.SeriePopupConsultaPosicaoEstoque;

import java.util.Collection;

public class SeriePopupConsultaPosicaoEstoqueImpl implements SeriePopupConsultaPosicaoEstoque {
	
	private boolean isPopUpVisivel;
	private SerialBO<Serial> serialBO;
	private ProdutoBO<Produto> produtoBO;
	private Collection<Serial> series;

	@Override
	public String listaSeriesProduto(Long idProduto, ConsultaPosicaoEstoqueFilter filtro) {
		// Loads the product by id, fetches its in-stock serials for the filter's filiais and date,
		// stores them and then opens the popup; the filter must not be null, since its getters are
		// called directly.
		Produto produto = getProdutoBO().buscaPeloId(idProduto);
		setSeries(getSerialBO().buscaSeriaisEmEstoquePosicaoEstoque(produto, filtro.getFiliais(), filtro.getDataEstoque()));
		return exibir();
	}

	@Override
	public boolean usaSerial(Produto produto) {
		if(produto != null) {
			return produto.getUsaSerial();
		} else {
			return false;
		}
	}
	
	@Override
	public String exibir() {
		setPopUpVisivel(true);
		// Returns null as the action outcome, which in JSF keeps the current view.
		return null;
	}

	@Override
	public String ocultar() {
		setPopUpVisivel(false);
		return null;
	}

	public boolean isPopUpVisivel() {
		return isPopUpVisivel;
	}

	public void setPopUpVisivel(boolean isPopUpVisivel) {
		this.isPopUpVisivel = isPopUpVisivel;
	}

	public SerialBO<Serial> getSerialBO() {
		return serialBO;
	}
	
	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	public Collection<Serial> getSeries() {
		return series;
	}

	public void setSeries(Collection<Serial> series) {
		this.series = series;
	}

	public ProdutoBO<Produto> getProdutoBO() {
		return produtoBO;
	}

	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}
}
