/*
 * Converts a server Filial into a FilialMobile with id, version, name and the branch code taken
 * from getCodigoFilial; a null input yields null rather than an empty object.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.mobile.model.sync.entity.FilialMobile;

public class FilialMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Filial, FilialMobile> {

    @Override
    protected FilialMobile parseMobile(Filial pojo) {
        if (pojo == null) {
            return null;
        }
        FilialMobile mobile = new FilialMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setCodigo(pojo.getCodigoFilial());
        mobile.setNome(pojo.getNome());

        return mobile;
    }

}
