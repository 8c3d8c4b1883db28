/*
 * Loads the list lazily: the first getList call runs buildList, and later calls return that same
 * list.
 */
package com.ats.ecf.view.swing.util.model;

import java.util.List;

/**
 * Implementação abstrata de modelo de combobox baseado em lista de objetos,
 * onde a lista é único e não se altera, de modo que só precisa carregar a
 * lista na primeira vez que for solicitada.
 *
 */
public abstract class AbstractImmutableListComboBoxModel<T>
        extends AbstractListComboboxModel<T> {
    private List<T> lista;

    /**
     * Retorna a lista de elementos que forma o modelo.
     *
     * @return Lista de elementos que forma o modelo.
     */
    @Override
    protected List<T> getList() {
        // A null result is not kept, so buildList runs again on the next call.
        if(lista == null) {
            lista = buildList();
        }
        return lista;
    }

    protected abstract List<T> buildList();
}
