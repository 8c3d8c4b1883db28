/*
 * Draws SelectItem entries in lists and combo boxes by their label: a BasicComboBoxRenderer
 * renders the cell as usual and the text is then replaced.
 */
package com.ats.ecf.view.swing.util;

import java.awt.Component;

import javax.faces.model.SelectItem;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.ListCellRenderer;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

/**
 * ListCellRenderer que exibe o getLabel() de objetos {@link SelectItem}
 * ao invés do seu getValue().toString().
 */
public class SelectItemListCellRenderer implements ListCellRenderer {

    /**
     * Listcell renderer delegado (que atualmente exibe getValue().toString()).
     */
    private ListCellRenderer delegado;

    /**
     * Construtor.
     */
    public SelectItemListCellRenderer() {
        this.delegado = new BasicComboBoxRenderer();
    }

    public Component getListCellRendererComponent(final JList list, final Object value,
            final int index, final boolean isSelected, final boolean cellHasFocus) {
        Component compo = delegado.getListCellRendererComponent(list, value, index,
                isSelected, cellHasFocus);
        // Only the text changes; null and values that are not SelectItems keep the delegate's
        // text. The cast holds because BasicComboBoxRenderer is a JLabel.
        if (compo != null && value != null && value instanceof SelectItem) {
            ((JLabel) compo).setText(((SelectItem) value).getLabel());
        }
        return compo;
    }

}
