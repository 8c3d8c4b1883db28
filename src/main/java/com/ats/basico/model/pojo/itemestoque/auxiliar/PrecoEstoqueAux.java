/*
 * Serializable pair of a decorated item and its grade-level price and stock details. It is passed
 * as one value; neither reference is checked, so either may be null.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.decorator.ItemDecorator;
import com.ats.basico.model.pojo.itemestoque.Item;

import java.io.Serializable;

public class PrecoEstoqueAux implements Serializable {

    /**
     * Fixed at 1L, so serialized forms stay compatible only while the fields are unchanged.
     */
    private static final long serialVersionUID = 1L;

    private ItemDecorator<Item> itemDecorator;

    private PrecoEstoqueGrade infGrade;

    public ItemDecorator<Item> getItemDecorator() {
        return itemDecorator;
    }

    public void setItemDecorator(ItemDecorator<Item> itemDecorator) {
        this.itemDecorator = itemDecorator;
    }

    public PrecoEstoqueGrade getInfGrade() {
        return infGrade;
    }

    public void setInfGrade(PrecoEstoqueGrade infGrade) {
        this.infGrade = infGrade;
    }

}
