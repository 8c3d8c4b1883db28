/*
 * Builds JSF select options for brands from every brand the BO returns. Each option uses the brand
 * id, as a string, for its value and the brand name for its label, and the list is passed through
 * SelectItemUtil.normalizaOrdemDescricao. getItensAtivos drops brands whose ativo flag is not
 * true. Both methods need the BO to be injected.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.bo.MarcaBO;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.view.helper.MarcaSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

@SuppressWarnings({"unchecked", "rawtypes"})
public class MarcaSelectItemHelperImpl<Pojo extends Marca> implements MarcaSelectItemHelper<Pojo> {

	private MarcaBO<Marca> marcaBO;

	@Override
    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        Collection<Marca> listaTodos = new ArrayList<Marca>();
        // buscaTodos is called on every request, and a brand with a null id would fail on
        // toString.
        listaTodos.addAll(getMarcaBO().buscaTodos());
        for (Marca marca : listaTodos) {
            retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
        }
        return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
    }
    
    @Override
	public Collection<SelectItem> getItensAtivos() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		Collection<Marca> listaTodos = new ArrayList<Marca>();
		listaTodos.addAll(getMarcaBO().buscaTodos());
		for(Marca marca : listaTodos){
			// A null ativo flag goes through booleanNotNull before the test, so it does not cause
			// a NullPointerException.
			if(NullUtil.booleanNotNull(marca.getAtivo())){
				retorno.add(new SelectItem(marca.getId().toString(), marca.getNome()));
			}
		}
		return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
	}

	public void setMarcaBO(MarcaBO<Marca> marcaBO) {
		this.marcaBO = marcaBO;
	}

	public MarcaBO<Marca> getMarcaBO() {
		// Without an injected BO, both item methods fail with ConfigurationException.
		if (marcaBO == null) {
			throw new ConfigurationException("BO de marca não informado.");
		}
		return marcaBO;
	}
}
