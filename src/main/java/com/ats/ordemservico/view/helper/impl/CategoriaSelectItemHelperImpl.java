/*
 * Builds the active-category select list: each call queries CategoriaBO, maps every Categoria to a
 * SelectItem and normalizes the order through SelectItemUtil. The BO must be injected before the
 * first call, since getCategoriaBO throws otherwise.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;
import com.ats.ordemservico.model.bo.CategoriaBO;
import com.ats.ordemservico.model.pojo.Categoria;
import com.ats.ordemservico.view.helper.CategoriaSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CategoriaSelectItemHelperImpl<Pojo extends Categoria> extends LookupSelectItemHelper implements CategoriaSelectItemHelper<Pojo> {    
    private CategoriaBO<Categoria> categoriaBO;

    /**
     * Retorna a referencia do BO de categoria.
     * 
     * @return
     */
    public CategoriaBO<Categoria> getCategoriaBO()  {        
        
    	if(this.categoriaBO == null){
    		throw new ConfigurationException("BO de categoria não configurado");
    	}
    	
        return categoriaBO;
    }
    
    /**
     * Injeta a referencia do BO de categoria.
     * 
     * @param categoriaBO
     */
    public void setCategoriaBO(CategoriaBO<Categoria> categoriaBO){
        this.categoriaBO = categoriaBO;
    }

    @Override
    public Collection<SelectItem> getCategoriasAtivas() {
    	// A null result from the BO becomes an empty collection, which yields an empty select
    	// list.
    	Collection<Categoria> lista = NullUtil.collectionNotNull(this.getCategoriaBO().listaCategoriasAtivas());
    	return this.collectionSelectItem(lista);
    }
    
    /**
     * converte em select item todas as categorias
     * 
     * @param lista
     * @return
     */
    private Collection<SelectItem> collectionSelectItem(Collection<Categoria> lista){
    	Collection<SelectItem> retorno = new ArrayList<SelectItem>();
    	for (Categoria categoria : lista) {
    		// Ids are turned into String values, unlike the raw ids used for models; a category
    		// with a null id would throw NullPointerException here.
    		retorno.add(new SelectItem(categoria.getId().toString(), categoria.getNome()));
		}
    	// The cast holds because retorno is always an ArrayList.
    	return SelectItemUtil.normalizaOrdemDescricao((List<SelectItem>) retorno);
    }
}
