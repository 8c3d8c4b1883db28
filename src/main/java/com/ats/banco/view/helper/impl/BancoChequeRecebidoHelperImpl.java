/*
 * Builds bank select items for received cheques from raw rows returned by the injected
 * ChequeRecebidoBO. The BO must be set beforehand, or its getter throws ConfigurationException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.bo.ChequeRecebidoBO;
import com.ats.banco.model.pojo.ChequeRecebido;
import com.ats.banco.view.helper.BancoChequeRecebidoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class BancoChequeRecebidoHelperImpl implements BancoChequeRecebidoHelper {

    ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO;

    public ChequeRecebidoBO<ChequeRecebido> getChequeRecebidoBO() {
        if (chequeRecebidoBO == null) {
            throw new ConfigurationException("BO de cheque recebido não configurado.");
        }

        return chequeRecebidoBO;
    }

    public void setChequeRecebidoBO(ChequeRecebidoBO<ChequeRecebido> chequeRecebidoBO) {
        this.chequeRecebidoBO = chequeRecebidoBO;
    }

    public Collection<SelectItem> getBancosChequeRecebido() {
        Collection colecaoBancos = getChequeRecebidoBO().bancoChequeRecebido();
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();
        if ((colecaoBancos != null) && (colecaoBancos.size() > 0)) {
            for (Object o : colecaoBancos) {
                // Each row is read as an Object array: element 0, via toString, becomes the item
                // value and element 1 becomes the label. A row of {"237", "X"} therefore yields
                // value "237" with label "X".
                Object[] temp = (Object[]) o;
                retorno.add(new SelectItem(temp[0].toString(), temp[1].toString()));
            }
        }
        // A null or empty result from the BO skips the loop, so an empty list still goes through
        // SelectItemUtil.normalizaOrdemDescricao before it is returned.
        return SelectItemUtil.normalizaOrdemDescricao((List) retorno);
    }
}
