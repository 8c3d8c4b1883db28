/*
 * The TEF manager the point of sale talks to; each serves the card networks shown next to it in
 * the configuration.
 */
package com.ats.tef.model.enumeration;

public enum TipoBandeiraTEF {
	TEF_DIAL,
	TEF_DISC,
	HIPER_TEF;
}
