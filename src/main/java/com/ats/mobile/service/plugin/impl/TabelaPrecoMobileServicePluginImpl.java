/*
 * Converts a TabelaPreco into a TabelaPrecoMobile for sync. It copies id, version, descricao and
 * the discount percentage directly. The flags and the branch collection are transformed on the way
 * across.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.item.TabelaPrecoMobile;

public class TabelaPrecoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<TabelaPreco, TabelaPrecoMobile> {

    @Override
    protected TabelaPrecoMobile parseMobile(TabelaPreco pojo) {
        if (pojo == null) {
            return null;
        }

        TabelaPrecoMobile mobile = new TabelaPrecoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());
        // ativo and padrao pass through NullUtil.booleanNotNull rather than being copied as is.
        mobile.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo()));
        mobile.setPadrao(NullUtil.booleanNotNull(pojo.getPadrao()));
        mobile.setDescricao(pojo.getDescricao());
        mobile.setPercentualDesconto(pojo.getPercentualDesconto());
        // The filiais collection is reduced by PersistentUtil.coletaIds, and its result is what
        // the mobile object holds.
        mobile.setFiliais(PersistentUtil.coletaIds(pojo.getFiliais()));
        return mobile;
    }
}
