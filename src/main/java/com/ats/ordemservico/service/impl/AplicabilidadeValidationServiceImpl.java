/*
 * Checks a brand/model row of an item applicability before the grid adds it: the brand is required,
 * the model must be of that brand, the initial year must not be after the final one, and the same
 * brand, model and years must not be in the grid already, as one model may fit several year
 * ranges that the search matches year by year (the rows are handed over by setItens before each
 * check; the row being edited is skipped).
 */
package com.ats.ordemservico.service.impl;

import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.validation.AbstractCollectionValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.ordemservico.model.pojo.ModeloAplicado;
import com.ats.ordemservico.service.AplicabilidadeValidationService;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Validação dos modelos aplicados de um item.
 */
public class AplicabilidadeValidationServiceImpl extends AbstractCollectionValidationService<ModeloAplicado>
		implements AplicabilidadeValidationService {

	private static final long serialVersionUID = 2463208860932117051L;

	private Collection<? extends ModeloAplicado> itens = new ArrayList<ModeloAplicado>();

	@Override
	public void setItens(Collection<? extends ModeloAplicado> itens) {
		this.itens = NullUtil.collectionNotNull(itens);
	}

	@Override
	public boolean valida(ModeloAplicado pojo, String descricao, ListaMensagens msg) {
		ValidationDSL validation = new ValidationDSL(msg);
		validation.naoNulo(descricao != null ? descricao : "Modelo aplicado", pojo);
		if (pojo == null) {
			return validation.isValid();
		}
		validation.verdadeiro("O preenchimento do campo \"Marca\" é obrigatório.", !PersistentUtil.isNull(pojo.getMarca()));
		if (!PersistentUtil.isNull(pojo.getModelo()) && !PersistentUtil.isNull(pojo.getModelo().getMarca())
				&& !PersistentUtil.isNull(pojo.getMarca())) {
			validation.verdadeiro("O modelo informado não pertence à marca informada.",
					pojo.getModelo().getMarca().equals(pojo.getMarca()));
		}
		if (pojo.getAnoInicial() != null && pojo.getAnoFinal() != null) {
			validation.falso("O ano inicial não pode ser maior que o ano final.", pojo.getAnoInicial() > pojo.getAnoFinal());
		}
		for (ModeloAplicado item : itens) {
			if (item != pojo && ObjectUtil.equals(item.getMarca(), pojo.getMarca()) && ObjectUtil.equals(item.getModelo(), pojo.getModelo())
					&& ObjectUtil.equals(item.getAnoInicial(), pojo.getAnoInicial()) && ObjectUtil.equals(item.getAnoFinal(), pojo.getAnoFinal())) {
				validation.erro("A marca e o modelo informados já foram aplicados ao item.");
				break;
			}
		}
		return validation.isValid();
	}

}
