/*
 * A form helper that can change the navigation outcome of its dialog's operations, for example
 * to go to a print screen after saving.
 */
package com.ats.framework.view.helper;

/**
 * Helper que decide o destino da navegação após as operações do diálogo.
 */
public interface NavegacaoHelper {

	/**
	 * @param destino Destino proposto pelo diálogo.
	 * @return Destino a seguir.
	 */
	String navegaPara(String destino);
}
