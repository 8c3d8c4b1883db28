/*
 * Popup helper that copies a CotacaoPadrao's items into the purchase quotation held by the
 * injected bean. exibir starts an empty CotacaoPadrao whose code is then filled in. importar looks
 * up the full record by that code, sets the buyer only when the quotation has none, and appends
 * one new ItemCotacaoCompra per template item. It then has the bean's
 * CadastroCotacaoCompraHelperImpl redisplay the quotation and refresh its grid, and it hides the
 * popup in every case.
 */
package com.ats.compra.view.helper.impl;

import com.ats.compra.model.bo.CotacaoPadraoBO;
import com.ats.compra.model.pojo.CotacaoCompra;
import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.compra.model.pojo.ItemCotacaoCompra;
import com.ats.compra.model.pojo.ItemCotacaoPadrao;
import com.ats.compra.view.helper.ImportarCotacaoPadraoHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;

public class ImportarCotacaoPadraoHelperImpl<Bean extends StandardDialogoManutencaoBean> extends AbstractPopupHelper implements ImportarCotacaoPadraoHelper<Bean> {

	private boolean popUpVisivel;
	
	private Bean bean;

	private CotacaoPadrao cotacaoPadrao;
	
	private CotacaoPadraoBO<CotacaoPadrao> cotacaoPadraoBO;
	
	@Override
	public void importar() {
		// With no template or an empty code nothing is imported, but the popup still closes below.
		if (this.cotacaoPadrao != null && !NullUtil.stringNotNull(this.cotacaoPadrao.getCodigo()).equals("")) {
			// Replaces the stub holding only the code with the stored record; if the lookup
			// returns null, the stub is kept and the popup closes without importing.
			CotacaoPadrao encontrada = getCotacaoPadraoBO().lookupPorChave(cotacaoPadrao.getCodigo());
			if (encontrada == null) {
				ocultar();
				return;
			}
			this.cotacaoPadrao = encontrada;
			
			CotacaoCompra cotacaoCompra = (CotacaoCompra) getBean().getPojo();
			
			// A buyer counts as missing when it is absent or has no id; an existing buyer is never
			// overwritten.
			if (cotacaoCompra.getComprador() == null || cotacaoCompra.getComprador().getId() == null) {
				cotacaoCompra.setComprador(cotacaoPadrao.getComprador());
			}
			
			// Makes sure the list exists before appending. Items are added after the existing
			// ones, so importing the same template twice doubles them.
			cotacaoCompra.setItensCotacaoCompra(NullUtil.listNotNull(cotacaoCompra.getItensCotacaoCompra()));
			
			for (ItemCotacaoPadrao item : NullUtil.listNotNull(cotacaoPadrao.getItensCotacaoPadrao())) {
				// Copies only item, grade, unit and quantity; every other field of the new line
				// keeps its default.
				ItemCotacaoCompra novoItem = new ItemCotacaoCompra();
				novoItem.setItem(item.getItem());
				novoItem.setGrade(item.getGrade());
				novoItem.setUnidadeItem(item.getUnidadeItem());
				novoItem.setQuantidade(item.getQuantidade());
				cotacaoCompra.getItensCotacaoCompra().add(novoItem);
			}
			
			// The bean's helper must be a CadastroCotacaoCompraHelperImpl; its getter rebinds the
			// bean before the display processing and grid refresh run.
			getBean().setPojo(cotacaoCompra);
			((CadastroCotacaoCompraHelperImpl) getBean().getHelper()).getCompraMestreDetalhe().processaParaExibicao();
			((CadastroCotacaoCompraHelperImpl) getBean().getHelper()).getCompraMestreDetalhe().atualizaGrid();
		}
		ocultar();
		
	}

	@Override
	public String exibir() {
		this.cotacaoPadrao = new CotacaoPadrao();
		setPopUpVisivel(true);
		return null;
	}

	@Override
	public String ocultar() {
		setPopUpVisivel(false);
		return null;
	}

	@Override
	public boolean isPopUpVisivel() {
		return this.popUpVisivel;
	}

	public void setPopUpVisivel(boolean popUpVisivel) {
		this.popUpVisivel = popUpVisivel;
	}
	
	@Override
	public void injetaBean(Bean bean) {
		setBean(bean);
	}

	public Bean getBean() {
		return this.bean;
	}

	public void setBean(Bean bean) {
		this.bean = bean;
	}

	public CotacaoPadrao getCotacaoPadrao() {
		return cotacaoPadrao;
	}

	public void setCotacaoPadrao(CotacaoPadrao cotacaoPadrao) {
		this.cotacaoPadrao = cotacaoPadrao;
	}

	/**
	 * No null check here; importar throws NullPointerException when no BO was set and a code was
	 * entered.
	 */
	public CotacaoPadraoBO<CotacaoPadrao> getCotacaoPadraoBO() {
		return cotacaoPadraoBO;
	}

	public void setCotacaoPadraoBO(CotacaoPadraoBO<CotacaoPadrao> cotacaoPadraoBO) {
		this.cotacaoPadraoBO = cotacaoPadraoBO;
	}

}
