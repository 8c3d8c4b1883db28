/*
 * Converts a SubGrupo into its SubGrupoMobile form for sync by copying id, version, codigo and
 * nome, and reducing the grupo reference through PersistentUtil.nullOrId.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.mobile.model.sync.entity.item.SubGrupoMobile;

public class SubGrupoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<SubGrupo, SubGrupoMobile> {

    @Override
    protected SubGrupoMobile parseMobile(SubGrupo pojo) {
        // A null pojo yields null rather than an empty mobile object, so callers must handle a
        // null result.
        if(pojo == null){
            return null;
        }
        SubGrupoMobile mobile = new SubGrupoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());
        mobile.setCodigo(pojo.getCodigo());
        mobile.setNome(pojo.getNome());
        mobile.setGrupo(PersistentUtil.nullOrId(pojo.getGrupo()));
        return mobile;
    }
}
