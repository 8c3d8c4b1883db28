/*
 * Shows enum constants by description. It uses the descriptions passed in first and otherwise
 * builds one from the constant's name. Each result is cached per constant.
 */
package com.ats.ecf.view.swing.util.model;

import com.ats.framework.util.ValidationUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * Implementação da classe abstrata AbstractSimpleListCellRenderer
 * especializada na exibição de elementos de uma enumeração.
 *
 * @param <E> Tipo da enumeração.
 */
public class EnumListCellRenderer<E extends Enum<E>> extends AbstractSimpleListCellRenderer<E> {

    private final Map<E, String> descricoes = new HashMap<E, String>();

    public EnumListCellRenderer() {
    }

    public EnumListCellRenderer(Map<E, String> descricoesEspecificas) {
        // The given descriptions are copied, so later changes to the caller's map are not seen.
        descricoes.putAll(descricoesEspecificas);
    }

    protected String describe(E t) {
        String descricao = descricoes.get(t);
        if(descricao == null) {
            // Computed once per constant and then cached. HashMap accepts the null key, so null
            // caches "".
            descricao = descricaoDefault(t);
            descricoes.put(t, descricao);
        }
        return descricao;
    }

    protected String descricaoDefault(E t) {
        if(t == null) return "";
        // For CARTAO_CREDITO, the text passed to ValidationUtil.descricaoDefault is "cartao
        // credito".
        return ValidationUtil.descricaoDefault(t.name().toLowerCase().replace('_', ' '));
    }
}
