/*
 * Controls a popup of a screen: it shows it, hides it and tells whether it is visible.
 */
package com.ats.framework.view.helper;

import java.io.Serializable;

/**
 * Helper de popup.
 */
public interface PopupHelper extends Serializable {

	/**
	 * Exibe o popup.
	 * 
	 * @return Destino da navegação; null mantém a tela.
	 */
	String exibir();

	/**
	 * Oculta o popup.
	 * 
	 * @return Destino da navegação; null mantém a tela.
	 */
	String ocultar();

	/**
	 * @return O popup está visível?
	 */
	boolean isPopUpVisivel();
}
