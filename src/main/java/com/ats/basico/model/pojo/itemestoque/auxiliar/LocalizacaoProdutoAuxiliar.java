/*
 * Non-entity holder linking a product location to a branch and marking whether it is the principal
 * one. Nothing here checks that a branch has only one principal location; that rule, if any,
 * belongs to whoever builds these objects.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoProduto;
import com.ats.framework.model.pojo.impl.PersistentImpl;

public class LocalizacaoProdutoAuxiliar extends PersistentImpl {

    private static final long serialVersionUID = -4600967265607582614L;

    private LocalizacaoProduto localizacaoProduto;

    /**
     * Wrapper Boolean, so a location can be principal, not principal, or left null.
     */
    private Boolean principal;

    private Filial filial;

    public LocalizacaoProdutoAuxiliar() {
        super();
    }

    public void setLocalizacaoProduto(LocalizacaoProduto localizacaoProduto) {
        this.localizacaoProduto = localizacaoProduto;
    }

    public LocalizacaoProduto getLocalizacaoProduto() {
        return this.localizacaoProduto;
    }

    public void setPrincipal(Boolean principal) {
        this.principal = principal;
    }

    public Boolean getPrincipal() {
        return this.principal;
    }

    public Filial getFilial() {
        return this.filial;
    }

    public void setFilial(Filial filial) {
        this.filial = filial;
    }
}
