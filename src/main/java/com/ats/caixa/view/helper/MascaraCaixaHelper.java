/*
 * A serializable contract exposing a single mask string for views to read.
 */
package com.ats.caixa.view.helper;

import java.io.Serializable;

public interface MascaraCaixaHelper extends Serializable{

	public String getMascara();
}
