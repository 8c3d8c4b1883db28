/*
 * Combo of years: the current year and the quantidadeAnos before it (five by default), the most
 * recent first.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.view.helper.AnoSelectItemHelper;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;

import javax.faces.model.SelectItem;

public class AnoSelectItemHelperImpl implements AnoSelectItemHelper {

	private static final long serialVersionUID = -5206018211983457306L;

	/** Quantos anos anteriores ao atual o combo oferece. */
	private int quantidadeAnos = 5;

	@Override
	public Collection<SelectItem> getItens() {
		Collection<SelectItem> itens = new ArrayList<SelectItem>();
		int atual = Calendar.getInstance().get(Calendar.YEAR);
		for (int ano = atual; ano >= atual - quantidadeAnos; ano--) {
			itens.add(new SelectItem(ano, String.valueOf(ano)));
		}
		return itens;
	}

	public int getQuantidadeAnos() {
		return quantidadeAnos;
	}

	public void setQuantidadeAnos(int quantidadeAnos) {
		this.quantidadeAnos = quantidadeAnos;
	}

}
