/*
 * Which cheques the point of sale may give change for: none, cash cheques only, or cash and
 * post-dated cheques.
 */
package com.ats.ecf.model.pojo.enumeration;

public enum ChequeNenhumVistaAmbos {
	NAO,
	VISTA,
	AMBOS;
}
