/*
 * Builds wallet combos for the payables and receivables screens from every wallet the CarteiraBO
 * returns, filtering on each wallet's AmbasReceberPagar value. Each item uses codigo as value and
 * descricao as both label and description.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.CarteiraBO;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.CarteiraHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CarteiraHelperImpl implements CarteiraHelper {
	
	CarteiraBO<Carteira> carteiraBO;
	
	@Override
	public Collection<SelectItem> getCarteiraPagar() {
		Collection<Carteira> carteirasBanco = getCarteiraBO().buscaTodos();
		List<SelectItem> retornoAux = new ArrayList<SelectItem>();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		if (carteirasBanco != null && carteirasBanco.size() > 0) {
			retorno.add(new SelectItem("", "", ""));
			for (Carteira cb:carteirasBanco){
				if(!cb.getAmbasReceberPagar().equals(AmbasReceberPagar.RECEBER)){		
					retornoAux.add(new SelectItem(cb.getCodigo(),cb.getDescricao(), cb.getDescricao()));
				}
			}			
		}
		if(retornoAux.size()>0){
			for (SelectItem s:SelectItemUtil.normalizaOrdemDescricao(retornoAux)){
				retorno.add(s);
			}
		}else {
			return retorno;
		}
		return retorno;
	}

	@Override
	public Collection<SelectItem> getCarteiraReceber() {
		Collection<Carteira> carteirasBanco = getCarteiraBO().buscaTodos();
		List<SelectItem> retornoAux = new ArrayList<SelectItem>();
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();

		if (carteirasBanco != null && carteirasBanco.size() > 0) {
			
			retornoAux.add(new SelectItem("", "", ""));			
			for (Carteira cb:carteirasBanco){
				if(!cb.getAmbasReceberPagar().equals(AmbasReceberPagar.PAGAR)){
					retornoAux.add(new SelectItem(cb.getCodigo(),cb.getDescricao(), cb.getDescricao()));
				}
			}
		}
		for (SelectItem s:SelectItemUtil.normalizaOrdemDescricao(retornoAux)){
			retorno.add(s);
		}

		return retorno;
	}
	
	public CarteiraBO<Carteira> getCarteiraBO() {
		if (carteiraBO == null) {
			throw new ConfigurationException("Carteira BO não configurado.");
		}
		return carteiraBO;
	}
	
	public void setCarteiraBO(CarteiraBO<Carteira> carteiraBO) {
		this.carteiraBO = carteiraBO;
	}

}
