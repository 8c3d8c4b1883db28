/*
 * Contract of every backing bean of a JSF dialog: whether the user may open it, the state of the
 * confirm and cancel buttons, the two actions and the text resources of the view.
 */
package com.ats.framework.view.bean;

import java.io.Serializable;
import java.util.Map;

/**
 * Backing bean de um diálogo.
 */
public interface DialogoBean extends Serializable {

	/**
	 * Indica se o usuário corrente pode acessar o diálogo.
	 * 
	 * @return O usuário pode acessar o diálogo?
	 */
	Boolean getAutorizado();

	/**
	 * @return O botão de confirmação está habilitado?
	 */
	Boolean getConfirmarEnabled();

	/**
	 * @return O botão de cancelamento está habilitado?
	 */
	Boolean getCancelarEnabled();

	/**
	 * Ação de confirmação do diálogo.
	 * 
	 * @return Destino da navegação.
	 */
	String confirmar();

	/**
	 * Ação de cancelamento do diálogo.
	 * 
	 * @return Destino da navegação.
	 */
	String cancelar();

	/**
	 * @return Textos da view, por chave.
	 */
	Map<String, Object> getResource();
}
