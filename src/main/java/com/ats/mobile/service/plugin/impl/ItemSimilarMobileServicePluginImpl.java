/*
 * Converts an ItemSimilar group into an ItemSimilarMobile that keeps its id and version and lists
 * its similar items only by id.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.ItemSimilar;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.item.ItemSimilarMobile;

import java.util.ArrayList;
import java.util.Set;

public class ItemSimilarMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<ItemSimilar, ItemSimilarMobile> {

    @Override
    protected ItemSimilarMobile parseMobile(ItemSimilar pojo) {

        if (pojo == null) {
            return null;
        }

        ItemSimilarMobile mobile = new ItemSimilarMobile();

        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        // A null list goes through listNotNull, and coletaIds gathers the ids into a Set so
        // duplicates collapse. The result is copied into a new ArrayList for the mobile entity, in
        // the Set's iteration order.
        Set<Long> itens = PersistentUtil.coletaIds(NullUtil.listNotNull(pojo.getItensSimilares()));
        mobile.setItens(new ArrayList<>(itens));
        
        return mobile;
    }

}
