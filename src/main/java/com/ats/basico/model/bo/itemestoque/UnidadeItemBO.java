/*
 * Declares the operations for an item's units: converting quantity and price from one UnidadeItem,
 * checking whether a unit is used by movements or references, and fetching a unit by id.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;

import java.math.BigDecimal;

public interface UnidadeItemBO<Pojo extends UnidadeItem> extends BO<Pojo>, ExibicaoBO<Pojo> {

    /**
     * With two BigDecimal arguments Java picks the BigDecimal overload as more specific. A
     * BigDecimal quantity with a Double price falls back to this Number one.
     */
    QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo de, Number quantidade, Number preco);

    QuantidadeConvertidaUnidade converteQuantidadePreco(Item item, Pojo de, BigDecimal quantidade, BigDecimal preco);

    boolean existeMovimentoUnidadeItem(Pojo pojo);

    boolean existeReferenciaUnidadeItem(Pojo pojo);

    Pojo buscaUnidadeItem(Long id);

    /**
     * Both single-value conversions use Double, unlike the paired conversions above, which return
     * a QuantidadeConvertidaUnidade.
     */
    Double converteQuantidadeUnidadeSaida(Item item, Pojo unidade, Double quantidade);

    Double convertePrecoUnidadePadrao(Item item, Pojo unidade, Double preco);
}
