/*
 * ListaMensagens whose error comes with the objects that caused it, such as the rows of a table
 * that the screen shows under the message. MessageServiceImpl registers these causes with each
 * message it lists.
 */
package com.ats.framework.util;

import java.util.Collection;

public class ListaMensagensDetalhada extends ListaMensagens {

	private static final long serialVersionUID = 3076390581286217155L;

	private final Object[] causas;

	public ListaMensagensDetalhada(final String erro, final Collection<?> causas) {
		super(erro);
		this.causas = causas == null ? new Object[0] : causas.toArray();
	}

	public Object[] getCausas() {
		return causas;
	}

}
