/*
 * Converts a server Grupo into a GrupoMobile holding id, version, code and name; only this
 * server-to-mobile direction is defined, and a null group yields null.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.mobile.model.sync.entity.item.GrupoMobile;

public class GrupoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Grupo, GrupoMobile> {

    @Override
    protected GrupoMobile parseMobile(Grupo pojo) {
        if (pojo == null) {
            return null;
        }
        GrupoMobile mobile = new GrupoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setCodigo(pojo.getCodigo());
        mobile.setNome(pojo.getNome());

        return mobile;
    }

}
