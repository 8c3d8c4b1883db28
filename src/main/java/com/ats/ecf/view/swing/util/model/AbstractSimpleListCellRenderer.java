/*
 * Draws list cells with a DefaultListCellRenderer and passes it only the text from describe, so
 * subclasses just choose the text.
 */
package com.ats.ecf.view.swing.util.model;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.ListCellRenderer;

/**
 * Implementação abstrata de ListCellRenderer onde apenas o texto exibido
 * precisa ser especificado.
 *
 * @param <T> Tipo dos elementos da lista.
 */
public abstract class AbstractSimpleListCellRenderer<T> implements ListCellRenderer {
    private ListCellRenderer delegado = new DefaultListCellRenderer();

    public Component getListCellRendererComponent(
            JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        // Strings are shown as they are and never reach describe. Any other value, including null,
        // is cast to T unchecked and described.
        String s = (value instanceof String) ? value.toString() : describe((T)value);
        return delegado.getListCellRendererComponent(list, s, index, isSelected, cellHasFocus);
    }

    protected abstract String describe(T valor);
}
