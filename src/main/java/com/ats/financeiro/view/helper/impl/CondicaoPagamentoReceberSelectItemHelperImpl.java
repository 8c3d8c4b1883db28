/*
 * Builds the JSF options for a payment-condition menu from the list that the BO's
 * getListaCondPagReceberAmbas returns. Each option's value is the condition code as text and its
 * label is the description. A non-empty list gets a blank option first, and an empty or null list
 * gives an empty collection. The BO must be injected through setBo before getItens is called.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.CondicaoPagamentoBO;
import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.financeiro.view.helper.CondicaoPagamentoReceberSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class CondicaoPagamentoReceberSelectItemHelperImpl implements CondicaoPagamentoReceberSelectItemHelper {

	private CondicaoPagamentoBO<CondicaoPagamento> bo;
	private String nomePropriedadeCondicao;

	@Override
	public Collection<SelectItem> getItens() {
		// The cast assumes the BO hands back a List; getBo throws ConfigurationException if no BO
		// was set.
		List<CondicaoPagamento> lista = (List<CondicaoPagamento>) getBo().getListaCondPagReceberAmbas();

		List<SelectItem> retorno = new ArrayList<>();

		if (lista != null && lista.size() > 0) {
			// The blank option, with empty value and label, is added only when at least one
			// condition exists.
			retorno.add(new SelectItem("", ""));
			for (CondicaoPagamento condicao : lista) {
				retorno.add(new SelectItem(condicao.getCodigo().toString(), condicao.getDescricao()));
			}
			return retorno;
		} else
			return retorno;
	}

	public CondicaoPagamentoBO<CondicaoPagamento> getBo() {
		if (bo == null) {
			throw new ConfigurationException("BO de condição de pagamento não informado");
		}
		return bo;
	}

	public void setBo(CondicaoPagamentoBO<CondicaoPagamento> bo) {
		this.bo = bo;
	}
	
	public String getNomePropriedadeCondicao() {
		return nomePropriedadeCondicao;
	}

	public void setNomePropriedadeCondicao(String nomePropriedadeCondicao) {
		this.nomePropriedadeCondicao = nomePropriedadeCondicao;
	}

}
