/*
 * Gives the screens the mask of the stock location codes.
 */
package com.ats.basico.view.helper;

public interface MascaraLocalizacaoHelper {

	String getMascara();

}
