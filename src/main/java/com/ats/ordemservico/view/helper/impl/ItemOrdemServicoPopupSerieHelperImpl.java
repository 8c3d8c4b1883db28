/*
 * Keeps the serial numbers of one PedidoItem (the mestre) in step with the editable SerialAuxiliar
 * list shown by the serial popup. listaSeriais copies each stored serial into a new auxiliary
 * entry for display. atualizaSeriais rebuilds the item's list from the edited entries.
 * validaSeriais ties the number of entries to the item's quantity. setMestre must be called before
 * any of them, since each one dereferences getMestre() without a null check.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.impl.AbstractPopupSerieHelper;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;
import com.ats.ordemservico.view.helper.ItemOrdemServicoPopupSerieHelper;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class ItemOrdemServicoPopupSerieHelperImpl extends AbstractPopupSerieHelper implements ItemOrdemServicoPopupSerieHelper {

	private PedidoItem mestre;

	protected void atualizaSeriais(final Collection<SerialAuxiliar> numerosSerie) {
		// Stored serials are indexed here and looked up by the typed number, so an unchanged
		// number keeps its existing SerialPedido object instead of getting a fresh one.
		final Map<String, SerialPedido> originais = MapUtil.cria(getMestre().getSeriaisPedido(), SerialPedido.class,
				"serial");

		final List<SerialPedido> seriais = new ArrayList<>();
		for (final SerialAuxiliar aux : numerosSerie) {
			// Blank entries are dropped, so the rebuilt list can be shorter than the input.
			if (!NullUtil.isEmpty(aux.getNumero())) {
				// reaproveita o serial original quando existir, senão cria um novo
				final SerialPedido serial = NullUtil
						.coalesce(new SerialPedido[] { originais.get(aux.getNumero()), new SerialPedido() });
				serial.setSerial(aux.getNumero());
				seriais.add(serial);
			}
		}

		// The whole list is replaced, so stored serials whose number no longer appears in the
		// input are removed from the item.
		getMestre().setSeriaisPedido(seriais);
	}

	protected Collection<SerialAuxiliar> listaSeriais() {
		final Collection<SerialAuxiliar> seriais = new ArrayList<>();
		for (final SerialPedido itemSerial : NullUtil.collectionNotNull(getMestre().getSeriaisPedido())) {
			final SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(itemSerial.getSerial());
			seriais.add(aux);
		}
		return seriais;
	}

	@Override
	protected void validaSeriais(final Collection<SerialAuxiliar> numerosSerie) {
		super.validaSeriais(numerosSerie);
		// The count includes any blank entries. Quantity is truncated by intValue, so 2.5 is
		// compared as 2. With quantity 3 and two numbers the check fails. With quantity 0 and four
		// numbers, the quantity becomes 4.0.
		if (BigDecimalUtil.isPositive(BigDecimalUtil.currency(getMestre().getQuantidade()))) {
			new ValidationDSL().verdadeiro("A quantidade de séries digitadas não coincide com a quantidade informada.",
					getMestre().getQuantidade().intValue() == numerosSerie.size()).valida();
		} else {
			getMestre().setQuantidade(BigDecimalUtil.currency(Integer.valueOf(numerosSerie.size())).doubleValue());
		}
	}

	public PedidoItem getMestre() {
		return mestre;
	}

	@Override
	public void setMestre(final PedidoItem mestre) {
		this.mestre = mestre;
	}

}
