/*
 * Converts a Unidade into a UnidadeMobile for sync by copying each field directly, with no
 * defaulting or conversion. A null input gives a null result.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Unidade;
import com.ats.mobile.model.sync.entity.item.UnidadeMobile;

public class UnidadeMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Unidade, UnidadeMobile> {

    @Override
    protected UnidadeMobile parseMobile(Unidade pojo) {
        if(pojo == null){
            return null;
        }
        UnidadeMobile mobile = new UnidadeMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());
        // ativo is copied unchanged, without the NullUtil.booleanNotNull step that the TabelaPreco
        // and Vendedor mappings apply.
        mobile.setAtivo(pojo.getAtivo());
        mobile.setUnidade(pojo.getUnidade());
        mobile.setDescricao(pojo.getDescricao());
        // The fraction flag, the decimal count and the conversion factor are passed across exactly
        // as the pojo holds them.
        mobile.setPermiteQtdeFracionada(pojo.getPermiteQtdeFracionada());
        mobile.setDecimaisUnidade(pojo.getDecimaisUnidade());
        mobile.setFatorConversao(pojo.getFatorConversao());
        mobile.setDivideMultiplica(pojo.getDivideMutiplica());
        return mobile;
    }
}
