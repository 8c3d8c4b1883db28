/*
 * Supplies JSF SelectItems for the active ECF operations from
 * OperacaoECFBO.buscaOperacoesECFAtivas, kept in the BO's order, with the raw id, not a String, as
 * value and the description as label.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.OperacaoECF;
import com.ats.financeiro.view.helper.OperacaoECFSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.OperacaoECFBO;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class OperacaoECFSelectItemHelperImpl implements OperacaoECFSelectItemHelper {

	private OperacaoECFBO<OperacaoECF> operacaoECFBO;

	@Override
	public Collection<SelectItem> getItens() {
		List<SelectItem> lista = new ArrayList<SelectItem>();
		for (OperacaoECF op : getOperacaoECFBO().buscaOperacoesECFAtivas()) {
			lista.add(new SelectItem(op.getId(), op.getDescricao()));
		}
		return lista;
	}

	public OperacaoECFBO<OperacaoECF> getOperacaoECFBO() {
		// Throws ConfigurationException when the BO was never injected, so getItens fails with a
		// clear message rather than on a null reference.
		if (operacaoECFBO == null) {
			throw new ConfigurationException("O BO de operações do ECF não foi configurado corretamente");
		}
		return operacaoECFBO;
	}

	public void setOperacaoECFBO(OperacaoECFBO<OperacaoECF> operacaoECFBO) {
		this.operacaoECFBO = operacaoECFBO;
	}

}
