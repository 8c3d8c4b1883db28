/*
 * Turns every CategoriaEcommerce from the BO into a JSF SelectItem whose value is the category id
 * and whose label is the name of the first linked Secao, Familia, Grupo or SubGrupo. Both option
 * lists get a blank option and are sorted by label through SelectItemUtil. getItensAtivos keeps
 * only the categories whose ativo flag passes NullUtil.booleanNotNull.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.CategoriaEcommerceBO;
import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CategoriaEcommerceSelectItemHelperImpl <Pojo extends CategoriaEcommerce>{
	
	private CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO;

	public Collection<SelectItem> getItens() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<CategoriaEcommerce> listaTodos = new ArrayList<CategoriaEcommerce>();
		listaTodos.addAll(this.getCategoriaEcommerceBO().buscaTodos());
		for (CategoriaEcommerce categoriaEcommerce : listaTodos) {
			SelectItem item = this.obtemDescricaoCategoriaEcommerce(categoriaEcommerce);
			retorno.add(item);
		}
		// The blank option is added before sorting, so where it ends up depends on how
		// SelectItemUtil orders an empty label.
		retorno.add(new SelectItem("", ""));
		// The cast holds because retorno was created as an ArrayList.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>)retorno);
	}

	public Collection<SelectItem> getItensAtivos() {

		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		Collection<CategoriaEcommerce> listaTodos = new ArrayList<CategoriaEcommerce>();
		listaTodos.addAll(this.getCategoriaEcommerceBO().buscaTodos());
		for (CategoriaEcommerce categoriaEcommerce : listaTodos) {
			if(NullUtil.booleanNotNull(categoriaEcommerce.getAtivo())) {
				SelectItem item = this.obtemDescricaoCategoriaEcommerce(categoriaEcommerce);
				retorno.add(item);
			}
		}
		retorno.add(new SelectItem("", ""));
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>)retorno);
	}
	
	/**
	 * Example: with no secao and a familia set, the label is the family's name even when a grupo
	 * is also set. With none of the four linked, no label is assigned here.
	 */
	private SelectItem obtemDescricaoCategoriaEcommerce(CategoriaEcommerce categoriaEcommerce) {
		SelectItem selectItem = new SelectItem(categoriaEcommerce.getId());
		
		if(categoriaEcommerce.getSecao() != null)
			selectItem.setLabel(categoriaEcommerce.getSecao().getNome());
		else if(categoriaEcommerce.getFamilia() != null)
			selectItem.setLabel(categoriaEcommerce.getFamilia().getNome());
		else if(categoriaEcommerce.getGrupo() != null)
			selectItem.setLabel(categoriaEcommerce.getGrupo().getNome());
		else if(categoriaEcommerce.getSubGrupo() != null)
			selectItem.setLabel(categoriaEcommerce.getSubGrupo().getNome());
		
		return selectItem;
	}
	
	

	public void setCategoriaEcommerceBO(
			CategoriaEcommerceBO<CategoriaEcommerce> categoriaEcommerceBO) {
		this.categoriaEcommerceBO = categoriaEcommerceBO;
	}

	/**
	 * Throws ConfigurationException when no BO was injected, so both option lists fail at first
	 * use.
	 */
	public CategoriaEcommerceBO<CategoriaEcommerce> getCategoriaEcommerceBO() {
		if (categoriaEcommerceBO == null)
			throw new ConfigurationException("BO de Categoria Ecommerce não informado.");
		return categoriaEcommerceBO;
	}

	

}
