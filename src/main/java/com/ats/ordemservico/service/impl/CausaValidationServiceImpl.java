/*
 * Checks a cause of a defect before the cause popup saves it into the defect: the description is
 * required, and every solution listed under it must have its own description, with no solution
 * repeated. The messages go to the given list; valida without a list throws them together.
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;

import java.util.HashSet;
import java.util.Set;

/**
 * Validação da causa de um defeito e das suas soluções.
 *
 * @param <Pojo> Causa.
 */
public class CausaValidationServiceImpl<Pojo extends Causa> extends AbstractValidationService<Pojo> {

	private static final long serialVersionUID = 3197744405829218521L;

	@Override
	public boolean valida(Pojo causa, String descricao, ListaMensagens msg) {
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo(descricao != null ? descricao : "Causa", causa);
		if (causa != null) {
			validation.validaCampoNaoVazio("Descrição", causa.getDescricao());
			Set<String> descricoes = new HashSet<String>();
			for (Object item : NullUtil.collectionNotNull(causa.getSolucoes())) {
				String solucao = NullUtil.stringNotNull(((CausaSolucaoBase) item).getDescricao()).trim();
				validation.falso("Informe a descrição de todas as soluções da causa.", solucao.isEmpty());
				validation.falso("A solução \"" + solucao + "\" foi informada mais de uma vez.",
						!solucao.isEmpty() && !descricoes.add(solucao.toUpperCase()));
			}
		}
		return validation.isValid();
	}

}
