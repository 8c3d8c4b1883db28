/*
 * Offers every constant of an enum as a combo item, in declaration order. The list is read once
 * and kept by the parent class.
 */
package com.ats.ecf.view.swing.util.model;

import java.util.Arrays;
import java.util.List;

/**
 * Implementação de modelo de combobox para enumeração no Java Swing.
 *
 * @param <E> Tipo da enumeração.
 * @see EnumListCellRenderer
 */
public class EnumComboboxModel<E extends Enum<E>> extends AbstractImmutableListComboBoxModel<E> {
    private E[] elementos;

    public EnumComboboxModel(Class<E> classe) {
        elementos = classe.getEnumConstants();
    }

    @Override
    protected List<E> buildList() {
        // Arrays.asList returns a fixed-size list backed by the constants array.
        return Arrays.asList(elementos);
    }
}
