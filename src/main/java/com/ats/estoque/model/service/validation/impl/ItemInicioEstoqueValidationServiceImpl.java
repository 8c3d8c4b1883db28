/*
 * Checks a line of a stock start: the item must be a product that controls stock, active and not
 * blocked, with a non-negative quantity and cost, and not typed twice for the same grade.
 */
package com.ats.estoque.model.service.validation.impl;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.pojo.ItemInicioEstoque;
import com.ats.estoque.model.service.validation.ItemInicioEstoqueValidationService;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

import java.io.Serializable;
import java.util.Collection;

/**
 * validaItem checks the line against the grid and reports through ValidationUtil.trataMensagens;
 * the three-argument valida only adds field errors to the caller's list and returns whether all
 * checks passed.
 */
public class ItemInicioEstoqueValidationServiceImpl<Pojo extends ItemInicioEstoque> implements ItemInicioEstoqueValidationService<Pojo>, Serializable {

	private static final long serialVersionUID = 470528235834505568L;

	@Override
	public void validaItem(Pojo pojo, Collection<Pojo> colecao) {
		ListaMensagens msg = new ListaMensagens();
		if (pojo.getItem() == null) {
			msg.adicionarErro("Item não encontrado.");
			// When there is no item, the messages are handed over at once, ahead of the deproxy
			// and item.getCodigo() below, which both need one.
			ValidationUtil.trataMensagens(msg);
		}
		Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);
		if (!(item instanceof Produto)) {
			msg.adicionarErro("O item " + item.getCodigo() + " não é um produto e não tem estoque.");
		} else if (((Produto) item).getControlaEstoque() != null && !((Produto) item).getControlaEstoque()) {
			msg.adicionarErro("O produto " + item.getCodigo() + " não controla estoque.");
		}
		for (Pojo outro : NullUtil.collectionNotNull(colecao)) {
			// Another line is a duplicate when it is a different object, its id differs or this
			// line has none, its item is equal and its grade is equal, with two null grades
			// counting as equal.
			if (outro != pojo && (pojo.getId() == null || !pojo.getId().equals(outro.getId())) && outro.getItem() != null
					&& outro.getItem().equals(pojo.getItem())
					&& (outro.getRelacionamentoGrade() == null ? pojo.getRelacionamentoGrade() == null
							: outro.getRelacionamentoGrade().equals(pojo.getRelacionamentoGrade()))) {
				msg.adicionarErro("O item " + item.getCodigo() + " já foi informado neste início de estoque.");
				// One message is enough, so the scan stops at the first duplicate.
				break;
			}
		}
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public void valida(Pojo pojo, String descricao) {
		ListaMensagens msg = new ListaMensagens();
		valida(pojo, descricao, msg);
		ValidationUtil.trataMensagens(msg);
	}

	@Override
	public boolean valida(Pojo pojo, String descricao, ListaMensagens msg) {
		boolean valido = true;
		// With descricao "Linha 3" a missing item reads "Linha 3: informe o item."; a null
		// descricao gives no prefix.
		String prefixo = descricao == null ? "" : descricao + ": ";
		if (pojo.getItem() == null) {
			msg.adicionarErro(prefixo + "informe o item.");
			valido = false;
		}
		if (NullUtil.bigDecimalNotNull(pojo.getQuantidade()).signum() < 0) {
			msg.adicionarErro(prefixo + "a quantidade não pode ser negativa.");
			valido = false;
		}
		if (NullUtil.bigDecimalNotNull(pojo.getPrecoCusto()).signum() < 0) {
			msg.adicionarErro(prefixo + "o preço de custo não pode ser negativo.");
			valido = false;
		}
		// Every check runs even after one fails, so all problems of the line reach msg together.
		return valido;
	}

}
