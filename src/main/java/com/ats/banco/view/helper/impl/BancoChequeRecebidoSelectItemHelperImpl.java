/*
 * Lists every BancosChequeRecebido from the injected BO as a select item, keyed by the entity id
 * and labelled with the bank code and name. The filled list is then passed through
 * SelectItemUtil.ordenaOrdemAlfabeticaDescricao. The BO must be set first, or its getter throws
 * ConfigurationException.
 */
package com.ats.banco.view.helper.impl;

import com.ats.banco.model.bo.BancosChequeRecebidoBO;
import com.ats.banco.model.pojo.BancosChequeRecebido;
import com.ats.banco.view.helper.BancoChequeRecebidoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.LookupSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

public class BancoChequeRecebidoSelectItemHelperImpl extends LookupSelectItemHelper implements BancoChequeRecebidoSelectItemHelper {

    private BancosChequeRecebidoBO bancosChequeRecebidoBO;

    public Collection<SelectItem> getItens() {
        Collection<SelectItem> retorno = new ArrayList<SelectItem>();

        Collection<BancosChequeRecebido> bancos = getBancosChequeRecebidoBO().buscaTodos();

        // An empty or null result from buscaTodos leaves the list empty, and that empty list still
        // goes to the sorting step.
        if (!NullUtil.isEmpty(bancos)) {
            for (BancosChequeRecebido banco : bancos) {
                // The item value is the id object itself, not its text, while the label comes from
                // descreveObjeto.
                retorno.add(new SelectItem(banco.getId(), descreveObjeto(banco)));
            }
        }
        return (Collection<SelectItem>) SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) retorno);
    }

    /**
     * The label is the code, a space, a hyphen, a space, then the name: code 237 and name X give
     * "237 - X". Because this is string concatenation, a null part shows up as the text "null".
     */
    public String descreveObjeto(BancosChequeRecebido banco) {
        return banco.getCodBanco() + " - " + banco.getNomeBanco();
    }

    public BancosChequeRecebidoBO getBancosChequeRecebidoBO() {
        if (bancosChequeRecebidoBO == null) {
            throw new ConfigurationException("Bo de banco cheque recebido não configurado.");
        }

        return bancosChequeRecebidoBO;
    }

    public void setBancosChequeRecebidoBO(BancosChequeRecebidoBO bancosChequeRecebidoBO) {

        this.bancosChequeRecebidoBO = bancosChequeRecebidoBO;
    }
}
