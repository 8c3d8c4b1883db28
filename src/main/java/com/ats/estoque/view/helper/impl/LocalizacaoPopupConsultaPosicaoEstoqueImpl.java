/*
 * Backs a popup that shows where a product is stored in each branch. listaLocalizacoes loads the
 * product by id and gathers its branch locations, both directly and through its product-location
 * links. It unwraps persistence proxies on each one so the view gets real instances, stores the
 * list and marks the popup visible. exibeDetalhesLocalizacao answers true only when the product
 * has a location in the user's current branch and more than one branch is active. exibir and
 * ocultar only toggle the visibility flag.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.view.helper.LocalizacaoPopupConsultaPosicaoEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

public class LocalizacaoPopupConsultaPosicaoEstoqueImpl implements LocalizacaoPopupConsultaPosicaoEstoque {

	private AcessoService<Permissao> acessoService;
	private boolean isPopUpVisivel;
	private Collection<LocalizacaoFilial> localizacoes;
	private ProdutoBO<Produto> produtoBO;
	private FilialBO<Filial> filialBO;
	
	@Override
	public String exibir() {
		this.setPopUpVisivel(true);
		return null;
	}

	@Override
	public String ocultar() {
		this.setPopUpVisivel(false);
		return null;
	}	
	
	@Override
	public String listaLocalizacoes(Long idProduto) {
		// This local hides the field, which is replaced only at the end, so a failure mid-loop
		// leaves the previous list shown.
		Collection<LocalizacaoFilial> localizacoes = new ArrayList<>();
		
		Produto produto = this.getProdutoBO().buscaPeloId(idProduto);
		
		for (LocalizacaoFilial localizacao : NullUtil.listNotNull(produto.getLocalizacaoFilial())) {
			
			// Proxies are replaced by setting the unwrapped instance back on the location itself,
			// so the loaded product's own objects are changed.
			if (PersistentUtil.isProxy(localizacao.getFilial()))
				localizacao.setFilial(PersistentUtil.deproxy(localizacao.getFilial(), Filial.class));
			
			if (PersistentUtil.isProxy(localizacao.getLocalizacao()))
				localizacao.setLocalizacao(PersistentUtil.deproxy(localizacao.getLocalizacao(), Localizacao.class));			
			
			localizacoes.add(localizacao);
		}
		
		// Second source: locations reached through LocalizacaoProduto links. The LocalizacaoFilial
		// is unwrapped and set first, so its branch and location are then set on the real
		// instance.
		for (LocalizacaoProduto localizacao : NullUtil.listNotNull(produto.getLocalizacoes())) {
			
			if (PersistentUtil.isProxy(localizacao.getLocalizacaoFilial()))
				localizacao.setLocalizacaoFilial(PersistentUtil.deproxy(localizacao.getLocalizacaoFilial(), LocalizacaoFilial.class));
			
			if (PersistentUtil.isProxy(localizacao.getLocalizacaoFilial().getFilial()))
				localizacao.getLocalizacaoFilial().setFilial(PersistentUtil.deproxy(localizacao.getLocalizacaoFilial().getFilial(), Filial.class));
			
			if (PersistentUtil.isProxy(localizacao.getLocalizacaoFilial().getLocalizacao()))
				localizacao.getLocalizacaoFilial().setLocalizacao(PersistentUtil.deproxy(localizacao.getLocalizacaoFilial().getLocalizacao(), Localizacao.class));			
			
			// The two sources are not merged, so a branch location reached both ways appears twice
			// in the list.
			localizacoes.add(localizacao.getLocalizacaoFilial());
		}
		
		this.setLocalizacoes(localizacoes);
		// Shows the popup only after the list is stored, and returns exibir's null.
		return this.exibir();
	}
	
	@Override
	public Boolean exibeDetalhesLocalizacao(Long idProduto) {
		
		Produto produto = this.getProdutoBO().buscaPeloId(idProduto);
		boolean possuiLocalizacaoPrincipal = false;
		
		// The loop does not stop early. The flag is true if any entry's branch equals the current
		// access branch, and entries with no branch are skipped.
		for (LocalizacaoFilial localizacaoFilial : NullUtil.listNotNull(produto.getLocalizacaoFilial())) {
			if (localizacaoFilial.getFilial() != null && localizacaoFilial.getFilial().equals(this.getAcessoService().getFilial())) {
				possuiLocalizacaoPrincipal = true;
			}
		}
		
		// Example: with a location in the current branch and 3 active branches the result is true;
		// with 1 active branch it is false. The active-branch count is queried only when a local
		// location was found.
		if (possuiLocalizacaoPrincipal && this.getFilialBO().quantidadeFiliaisAtivas() > 1L)
			return true;
		
		return false;
	}
	

	/**
	 * @return the acessoService
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (this.acessoService == null)
			throw new ConfigurationException("AcessoService não configurado.");
		return this.acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	/**
	 * @return the isPopUpVisivel
	 */
	public boolean isPopUpVisivel() {
		return this.isPopUpVisivel;
	}

	/**
	 * @param isPopUpVisivel the isPopUpVisivel to set
	 */
	public void setPopUpVisivel(boolean isPopUpVisivel) {
		this.isPopUpVisivel = isPopUpVisivel;
	}

	/**
	 * @return the localizacoes
	 */
	public Collection<LocalizacaoFilial> getLocalizacoes() {
		return this.localizacoes;
	}

	/**
	 * @param localizacoes the localizacoes to set
	 */
	public void setLocalizacoes(Collection<LocalizacaoFilial> localizacoes) {
		this.localizacoes = localizacoes;
	}

	/**
	 * @return the produtoBO
	 */
	public ProdutoBO<Produto> getProdutoBO() {
		if (this.produtoBO == null)
			throw new ConfigurationException("BO de Produto não configurado.");
		return this.produtoBO;
	}

	/**
	 * @param produtoBO the produtoBO to set
	 */
	public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
		this.produtoBO = produtoBO;
	}

	/**
	 * @return the filialBO
	 */
	public FilialBO<Filial> getFilialBO() {
		if (this.filialBO == null)
			throw new ConfigurationException("BO de Filial não configurado.");
		return this.filialBO;
	}

	/**
	 * @param filialBO the filialBO to set
	 */
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

}
