/*
 * Supplies the select items for financial agreements that are active and not blocked, each valued
 * by its code and labelled by its alias.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.pojo.ConvenioFinanceiro;
import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class ConvenioFinanceiroSelectItemHelperImpl extends ChaveValorSelectItemHelper {

    private static final long serialVersionUID = -2451088776496219497L;
    /**
     * Cache held in a RequestReference; it is rebuilt when the reference is absent or its value is
     * null.
     */
    private RequestReference<List<SelectItem>> itensAtivos;
    
    @Override
    public Collection<SelectItem> getItensAtivos() {
        if (itensAtivos == null || itensAtivos.get() == null) {
            List<SelectItem> itens = new ArrayList<SelectItem>();
            // Rows from the BO are cast to ConvenioFinanceiro. A null list is treated as empty,
            // and null flags go through NullUtil.booleanNotNull before the test.
            for (Persistent persistent : NullUtil.collectionNotNull((Collection<Persistent>) getBo().buscaTodos())) {
                ConvenioFinanceiro c = (ConvenioFinanceiro) persistent;
                if (NullUtil.booleanNotNull(c.getAtivo()) && !NullUtil.booleanNotNull(c.getBloqueado())) {
                    itens.add(new SelectItem(c.getCodigo(), c.getApelido()));
                }
            }
            itensAtivos = new RequestReference<List<SelectItem>>(itens);
        }
        return itensAtivos.get();
     }

}
