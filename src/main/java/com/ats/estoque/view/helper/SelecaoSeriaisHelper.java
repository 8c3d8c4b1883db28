/*
 * Converts a pojo's serials to and from a String. The telephony variant takes a single serial and
 * a ListaMensagens that collects messages.
 */
package com.ats.estoque.view.helper;

import com.ats.framework.util.ListaMensagens;

public interface SelecaoSeriaisHelper<Pojo> {

	public abstract String serializaSeriais(Pojo pojo);

	public abstract void atualizaSeriais(Pojo pojo, String seriais);

	public abstract void atualizaSeriaisTelefonia(Pojo pedido, String serial, ListaMensagens lista);

}
