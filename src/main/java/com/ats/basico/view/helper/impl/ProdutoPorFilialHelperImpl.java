/*
 * Per-branch data of the product form: before the product is saved, the minimum and maximum stock
 * typed on the form go into the product's complements of the logged branch (one per grade), the
 * missing complements being created first.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ComplementoProdutoBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.view.bean.helper.impl.ProdutoFormHelper;
import com.ats.basico.view.helper.ProdutoPorFilialHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;

public class ProdutoPorFilialHelperImpl implements ProdutoPorFilialHelper, Serializable {

	private static final long serialVersionUID = -8519474604212707305L;

	/**
	 * Transient, so it is null again after the session is deserialized until injetaHelper runs
	 * again, and salvaComplementos throws ConfigurationException in the meantime.
	 */
	private transient ProdutoFormHelper<?, ?> formHelper;

	private ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO;

	private AcessoService<Permissao> acessoService;

	@Override
	public void injetaHelper(ProdutoFormHelper formHelper) {
		this.formHelper = formHelper;
	}

	/**
	 * completaComplementos goes first so that the logged branch's complements exist when the loop
	 * looks for them. A complement matches by branch id, not by instance, so a separately loaded
	 * copy of the same branch still counts. Complements without a branch keep their stock, and so
	 * does every complement when no branch is logged. Every matching complement gets the same
	 * minimum and maximum from the form.
	 */
	@Override
	public void salvaComplementos() {
		if (formHelper == null) {
			throw new ConfigurationException("Helper do formulário de produto não informado.");
		}
		Produto produto = formHelper.getPojo();
		getComplementoProdutoBO().completaComplementos(produto);
		Filial filial = getAcessoService().getFilial();
		for (ComplementoProduto complemento : NullUtil.listNotNull(produto.getComplementos())) {
			if (complemento.getFilial() != null && filial != null && NullUtil.equals(complemento.getFilial().getId(), filial.getId())) {
				complemento.setEstoqueMinimo(formHelper.getEstoqueMinimo());
				complemento.setEstoqueMaximo(formHelper.getEstoqueMaximo());
			}
		}
	}

	/**
	 * Throws ConfigurationException while no BO is set, so missing wiring shows up at the first
	 * save instead of as a null pointer.
	 */
	public ComplementoProdutoBO<ComplementoProduto> getComplementoProdutoBO() {
		if (complementoProdutoBO == null) {
			throw new ConfigurationException("BO de complementos de produto não informado.");
		}
		return complementoProdutoBO;
	}

	public void setComplementoProdutoBO(ComplementoProdutoBO<ComplementoProduto> complementoProdutoBO) {
		this.complementoProdutoBO = complementoProdutoBO;
	}

	/**
	 * Supplies the logged branch used as the match key, and throws ConfigurationException while
	 * unset.
	 */
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

}
