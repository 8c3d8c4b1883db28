/*
 * Combo box model over the constants of an enum class, with the selection held in a field.
 * Listener registration is ignored, so the model never fires change events.
 */
package com.ats.ecf.view.swing.util;

import javax.swing.ComboBoxModel;
import javax.swing.event.ListDataListener;

public class EnumComboBoxModel implements ComboBoxModel {

    private Object[] valores;
    private Object selecionado;

    public EnumComboBoxModel(Class<?> tipo) {
        // tipo must be an enum class; for any other class getEnumConstants returns null.
        this.valores = tipo.getEnumConstants();
    }

    @Override
    public void setSelectedItem(Object anItem) {
        // Accepts any object, including null or one that is not in the list.
        this.selecionado = anItem;
    }

    @Override
    public Object getSelectedItem() {
        return this.selecionado;
    }

    @Override
    public int getSize() {
        return this.valores.length;
    }

    @Override
    public Object getElementAt(int index) {
        return this.valores[index];
    }

    @Override
    public void addListDataListener(ListDataListener l) {
        // Não faz nada
    }

    @Override
    public void removeListDataListener(ListDataListener l) {
        // Não faz nada
    }
}
