/*
 * Sets up combo boxes by type name and builds Valor accessors that read and write a combo's
 * selection.
 */
package com.ats.ecf.view.swing.util.model;

import com.ats.framework.model.pojo.Valor;

import java.util.Map;

import javax.swing.JComboBox;

public interface ComboboxModelFactory {
	void configuraCombobox(JComboBox combo, String tipo);

	<T> Valor<T> montaAcessoSelecao(JComboBox combo);

	Map<JComboBox, Valor<Object>> montaMapaAcessoSelecao(JComboBox ... combos);
}
