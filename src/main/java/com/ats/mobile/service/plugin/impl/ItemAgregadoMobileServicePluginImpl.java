/*
 * Converts an ItemAgregado into an ItemAgregadoMobile that keeps its id and version and refers to
 * its origin and destination items only by id.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.ItemAgregado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.item.ItemAgregadoMobile;

import java.util.ArrayList;
import java.util.Set;

public class ItemAgregadoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<ItemAgregado, ItemAgregadoMobile> {

    @Override
    protected ItemAgregadoMobile parseMobile(ItemAgregado pojo) {

        if (pojo == null) {
            return null;
        }

        ItemAgregadoMobile mobile = new ItemAgregadoMobile();

        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        // Null lists pass through listNotNull before coletaIds gathers the ids into a Set, so
        // repeated ids collapse to one. The Set is copied into a new ArrayList, whose order
        // follows the Set's iteration.
        Set<Long> origem = PersistentUtil.coletaIds(NullUtil.listNotNull(pojo.getItensOrigem()));
        mobile.setItensOrigem(new ArrayList<>(origem));
        Set<Long> destino = PersistentUtil.coletaIds(NullUtil.listNotNull(pojo.getItensDestino()));
        mobile.setItensDestino(new ArrayList<>(destino));

        return mobile;
    }

}
