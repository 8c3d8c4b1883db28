/*
 * State of a goods dispatch: open while items are separated, finished once sent.
 */
package com.ats.estoque.model.pojo.enumeration;

public enum StatusDespacho {

	ABERTO, FINALIZADO;

}
