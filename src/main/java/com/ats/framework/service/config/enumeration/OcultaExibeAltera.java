/*
 * How a field is offered on a screen: hidden, shown read-only, or shown and editable.
 */
package com.ats.framework.service.config.enumeration;

public enum OcultaExibeAltera {
	OCULTA,
	EXIBE,
	ALTERA
}
