/*
 * Checks a row of the causes of a defect, or of the solutions of a cause, before the grid adds it:
 * the description is required and must not repeat the description of another row already in the
 * grid (the rows are handed over by setItens before each check; the row being edited is skipped).
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;
import com.ats.ordemservico.service.DefeitoCausaValidationService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validação das causas e soluções de um defeito.
 *
 * @param <Pojo> Causa ou solução.
 */
public class DefeitoCausaValidationServiceImpl<Pojo extends CausaSolucaoBase> extends AbstractCollectionValidationService<Pojo>
		implements DefeitoCausaValidationService<Pojo> {

	private static final long serialVersionUID = -5217345826131475113L;

	private Collection<? extends Pojo> itens = new ArrayList<Pojo>();

	@Override
	public void setItens(Collection<? extends Pojo> itens) {
		this.itens = NullUtil.collectionNotNull(itens);
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo(descricao != null ? descricao : "Registro", pojo);
		if (pojo != null) {
			String texto = NullUtil.stringNotNull(pojo.getDescricao()).trim();
			validation.validaCampoNaoVazio("Descrição", texto);
			for (Pojo item : itens) {
				if (item != pojo && texto.equalsIgnoreCase(NullUtil.stringNotNull(item.getDescricao()).trim())) {
					validation.erro("A descrição \"" + texto + "\" já foi informada.");
					break;
				}
			}
		}
		return validation.isValid();
	}

}
