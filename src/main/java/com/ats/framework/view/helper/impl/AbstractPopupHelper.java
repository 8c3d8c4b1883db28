/*
 * Base of the popup helpers: it keeps whether the popup is visible; exibir shows it and ocultar
 * hides it, both keeping the user on the current page. atualizaDados is the hook a popup
 * overrides to reload what it shows; by default there is nothing to reload.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.PopupHelper;

/**
 * Implementação base dos helpers de popup.
 */
public abstract class AbstractPopupHelper implements PopupHelper {

	private static final long serialVersionUID = -3022591315853932458L;

	private boolean popUpVisivel;

	@Override
	public String exibir() {
		popUpVisivel = true;
		return null;
	}

	@Override
	public String ocultar() {
		popUpVisivel = false;
		return null;
	}

	@Override
	public boolean isPopUpVisivel() {
		return popUpVisivel;
	}

	public void atualizaDados() {
	}
}
