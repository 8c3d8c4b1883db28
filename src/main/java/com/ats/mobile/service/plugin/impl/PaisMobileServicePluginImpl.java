/*
 * Converts a server Pais into a PaisMobile carrying id, version and name, returning null for a
 * null country.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Pais;
import com.ats.mobile.model.sync.entity.geo.PaisMobile;

public class PaisMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Pais, PaisMobile> {

    @Override
    protected PaisMobile parseMobile(Pais pojo) {
        if (pojo == null) {
            return null;
        }
        PaisMobile mobile = new PaisMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setNome(pojo.getNome());

        return mobile;
    }

}
