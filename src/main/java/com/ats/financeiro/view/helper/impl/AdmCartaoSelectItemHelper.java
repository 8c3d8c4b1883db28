/*
 * Builds card-administrator choices for a form from the helper's business object. getItens loads
 * every administrator, keeps those that are active, not blocked and of card type, labels each with
 * its nickname and uses its code as value, then orders the list with SelectItemUtil before copying
 * it into the returned collection.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.model.bo.AdmCartaoFinanceiraBO;
import com.ats.financeiro.model.pojo.AdmCartaoFinanceira;
import com.ats.financeiro.model.pojo.enumeration.TipoCartaoFinanceira;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.view.helper.impl.ChaveValorSelectItemHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

@SuppressWarnings({"rawtypes"})
public class AdmCartaoSelectItemHelper extends ChaveValorSelectItemHelper {
    /**
     * Serial version UID.
     */
	private static final long serialVersionUID = 1090855283953783458L;

	// Pairs come from listaChaveValorCartao, so the business object must be an
	// AdmCartaoFinanceiraBO or this cast fails.
	protected Collection<ChaveValor> listaChaveValor() {
		return ((AdmCartaoFinanceiraBO) this.getBo()).listaChaveValorCartao();
	}
	
	@SuppressWarnings("unchecked")
    public Collection<SelectItem> getItens() {
        List<AdmCartaoFinanceira> listaAdm = (List<AdmCartaoFinanceira>) ((AdmCartaoFinanceiraBO) this.getBo()).buscaTodos();
        List<SelectItem> retornoAux = new ArrayList<>();
        Collection<SelectItem> retorno = new ArrayList();
        // A null or empty result from buscaTodos yields an empty collection, not null.
        if (listaAdm != null && listaAdm.size() > 0) {
            for (AdmCartaoFinanceira adm : listaAdm) {
                if (adm.getAtivo() && !adm.getBloqueado()) {
                	if(TipoCartaoFinanceira.CARTAO.equals(adm.getTipoCartaoFinanceira())){
                		SelectItem item = new SelectItem();
                        item.setDescription(adm.getApelido());
                        item.setLabel(adm.getApelido());
                        item.setValue(adm.getCodigo());
                        retornoAux.add(item);
                	}
                }
            }
        }

        // The normalized list replaces retornoAux, so its order is what reaches the caller.
        retornoAux = SelectItemUtil.normalizaOrdemDescricao(retornoAux);
        retorno.addAll(retornoAux);
        return retorno;
    }
}
