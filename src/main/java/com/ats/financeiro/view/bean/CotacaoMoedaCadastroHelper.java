package com.ats.financeiro.view.bean;

import com.ats.financeiro.model.pojo.CotacaoMoeda;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

/*
 * Interface para implementacao de helper para Cadastro de Cotacao de Moeda
 */
public interface CotacaoMoedaCadastroHelper<Bean extends DialogoManutencaoBean, Pojo extends CotacaoMoeda> extends
		FormHelper<Bean, Pojo> {

	/**
	 * Retorna lista de Moedas
	 * 
	 * @return lista de Moedas
	 */
	Collection<SelectItem> getListaMoedas();
}
