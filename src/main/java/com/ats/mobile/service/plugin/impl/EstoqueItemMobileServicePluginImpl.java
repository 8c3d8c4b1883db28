/*
 * Builds the stock view sent to devices from ComplementoProduto records, fetched in pages from the
 * sync support service by version and lastId. Each record keeps its id and version, points to its
 * product, branch and grade through nullOrId, and carries one derived available-stock figure.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.ComplementoProduto;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.item.EstoqueItemMobile;

import java.util.Date;
import java.util.List;

public class EstoqueItemMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<ComplementoProduto, EstoqueItemMobile> {

    @Override
    protected List<ComplementoProduto> getListaPojos(Date version, Long lastId, int limit) {
        return getSyncSupportService().buscaComplementoProdutoPeloVersion(version, lastId, limit);
    }

    @Override
    protected EstoqueItemMobile parseMobile(ComplementoProduto pojo) {
        if (pojo == null) {
            return null;
        }
        EstoqueItemMobile mobile = new EstoqueItemMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setItem(PersistentUtil.nullOrId(pojo.getProduto()));
        mobile.setFilial(PersistentUtil.nullOrId(pojo.getFilial()));
        mobile.setGrade(PersistentUtil.nullOrId(pojo.getRelacionamentoGrade()));
        // Available stock is stock minus reserved stock, each passed through doubleNotNull first;
        // for example, 10 in stock with 3 reserved gives 7.
        mobile.setEstoqueDisp(NullUtil.doubleNotNull(pojo.getEstoque())
                - NullUtil.doubleNotNull(pojo.getEstoqueReservado()));

        return mobile;
    }

}
