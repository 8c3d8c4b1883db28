/*
 * Supplies the account-code mask string to views; implementations must be serializable.
 */
package com.ats.contabilidade.view.helper;

import java.io.Serializable;

public abstract interface MascaraContaContabilHelper
		extends Serializable
{
	public abstract String getMascara();
}
