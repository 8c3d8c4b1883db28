/*
 * Turns a server Estado into the EstadoMobile sent to devices, copying id, version, name and UF
 * and reducing the country to nullOrId of the Pais; a null Estado gives null.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.geo.EstadoMobile;

public class EstadoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Estado, EstadoMobile> {

    @Override
    protected EstadoMobile parseMobile(Estado pojo) {
        if (pojo == null) {
            return null;
        }
        EstadoMobile mobile = new EstadoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setNome(pojo.getNome());
        mobile.setUf(pojo.getUf());

        mobile.setPais(PersistentUtil.nullOrId(pojo.getPais()));

        return mobile;
    }

}
