/*
 * Converts a server Fabricante into a FabricanteMobile carrying only id, version and name; a null
 * input gives null, and no reverse conversion or custom query is defined here.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.mobile.model.sync.entity.item.FabricanteMobile;

public class FabricanteMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Fabricante, FabricanteMobile> {

    @Override
    protected FabricanteMobile parseMobile(Fabricante pojo) {
        if (pojo == null) {
            return null;
        }
        FabricanteMobile mobile = new FabricanteMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setNome(pojo.getNome());

        return mobile;
    }

}
