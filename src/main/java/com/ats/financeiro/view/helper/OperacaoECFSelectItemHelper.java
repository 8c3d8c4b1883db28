/*
 * Supplies a single list of operation select items, restricted as the comment on getItens
 * describes.
 */
package com.ats.financeiro.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface OperacaoECFSelectItemHelper {

    /**
     * Retorna apenas as operações que são de saída,
     * de Consumidor Final, Fiscal, diferente de serviço e estão habilitadas
     * @return Coleção com as operações de saída de Consumidor Final e fiscal
     */
    Collection<SelectItem> getItens();

}
