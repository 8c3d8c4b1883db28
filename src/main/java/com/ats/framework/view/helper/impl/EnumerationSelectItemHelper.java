/*
 * Combo of the constants of the enum named by getEnum, one item per constant whose value is the
 * constant and whose label is its description (EnumUtil.descreve: its own description, or its
 * entry in the enum's bundle, or a text made from its name). Sorting, the blank item and the
 * conversion are those of ResourceSelectItemHelper; the text of an item is read back with the
 * constant's name (valueOf) unless the subclass changes converteChave.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.util.EnumUtil;

import java.util.ArrayList;
import java.util.List;

import javax.faces.model.SelectItem;

/**
 * Combo das constantes de uma enumeração.
 * @param <E> Enumeração.
 */
public abstract class EnumerationSelectItemHelper<E extends Enum<E>> extends ResourceSelectItemHelper<E> {

	private static final long serialVersionUID = -2969018218004009186L;

	/**
	 * @return Classe da enumeração.
	 */
	public abstract Class<E> getEnum();

	@Override
	protected Class<?> classeValores() {
		return getEnum();
	}

	@Override
	protected List<SelectItem> montaItens() {
		List<SelectItem> itens = new ArrayList<SelectItem>();
		for (E constante : getEnum().getEnumConstants()) {
			itens.add(new SelectItem(constante, EnumUtil.descreve(constante)));
		}
		return itens;
	}

	@Override
	protected E converteChave(String chave) {
		if (chave == null || chave.trim().isEmpty()) {
			return null;
		}
		return Enum.valueOf(getEnum(), chave.trim());
	}
}
