/*
 * Converts a server Localizacao into a LocalizacaoMobile with id, version, code and description; a
 * null location gives null, and only this server-to-mobile direction is defined.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.mobile.model.sync.entity.item.LocalizacaoMobile;

public class LocalizacaoMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Localizacao, LocalizacaoMobile> {

    @Override
    protected LocalizacaoMobile parseMobile(Localizacao pojo) {
        if (pojo == null) {
            return null;
        }
        LocalizacaoMobile mobile = new LocalizacaoMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        mobile.setCodigo(pojo.getCodigo());
        mobile.setDescricao(pojo.getDescricao());

        return mobile;
    }

}
