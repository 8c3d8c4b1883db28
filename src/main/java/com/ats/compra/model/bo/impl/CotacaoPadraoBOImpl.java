/*
 * Rules of the standard quotations (item lists imported into new quotations).
 */
package com.ats.compra.model.bo.impl;

import com.ats.compra.model.bo.CotacaoPadraoBO;
import com.ats.compra.model.pojo.CotacaoPadrao;
import com.ats.compra.model.pojo.ItemCotacaoPadrao;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;

/**
 * Standard quotations pass through the same valida and preparaGravacao hooks as purchase
 * quotations. The list must be non-empty, every line needs an item and a positive quantity, and
 * each line is tied to its standard quotation before saving.
 */
public class CotacaoPadraoBOImpl<Pojo extends CotacaoPadrao> extends GenericBO<Pojo, Long> implements CotacaoPadraoBO<Pojo> {

	private static final long serialVersionUID = 299854132212517751L;

	/**
	 * Inherited errors and this class's own are merged into one list, so trataMensagens reports
	 * them all together.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		try {
			super.valida(pojo);
		} catch (ValidationException e) {
			msg.adicionarLista(e.getMensagens());
		}
		if (NullUtil.isEmpty(pojo.getItensCotacaoPadrao())) {
			msg.adicionarErro("Informe ao menos um item para a cotação padrão.");
		}
		// A line without an item gets only that error. A null quantity is read as 0 and so fails
		// the check for a value above zero.
		for (ItemCotacaoPadrao item : NullUtil.collectionNotNull(pojo.getItensCotacaoPadrao())) {
			if (item.getItem() == null) {
				msg.adicionarErro("Informe o item de todas as linhas da cotação padrão.");
			} else if (NullUtil.doubleNotNull(item.getQuantidade()) <= 0) {
				msg.adicionarErro("Item " + item.getItem().getCodigo() + ": a quantidade deve ser maior que zero.");
			}
		}
		ValidationUtil.trataMensagens(msg);
		return true;
	}

	@Override
	protected void preparaGravacao(Pojo pojo) {
		// A null item list is skipped, so nothing is linked and the save goes on.
		for (ItemCotacaoPadrao item : NullUtil.collectionNotNull(pojo.getItensCotacaoPadrao())) {
			item.setCotacaoPadrao(pojo);
		}
	}

}
