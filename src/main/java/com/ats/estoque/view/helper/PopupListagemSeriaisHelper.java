/*
 * Holds a collection of serial numbers as strings and shows them through exibir.
 */
package com.ats.estoque.view.helper;

import java.util.Collection;

public interface PopupListagemSeriaisHelper {

	public abstract Collection<String> getSeries();
	public abstract void setSeries(Collection<String> series);
	
	public abstract String exibir();
	
}
