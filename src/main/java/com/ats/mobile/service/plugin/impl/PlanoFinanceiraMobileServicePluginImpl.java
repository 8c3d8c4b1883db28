/*
 * Converts a financing plan into its mobile sync entity, copying id, version, status, code and
 * installment count, and sending the card administrator as an id.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.financeiro.model.pojo.PlanoFinanceira;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.PlanoFinanceiraMobile;

public class PlanoFinanceiraMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<PlanoFinanceira, PlanoFinanceiraMobile> {

    @Override
    protected PlanoFinanceiraMobile parseMobile(PlanoFinanceira pojo) {
        if (pojo == null) {
            return null;
        }
        PlanoFinanceiraMobile mobile = new PlanoFinanceiraMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());

        // A null planoAtivo is sent as a plain boolean through NullUtil.booleanNotNull.
        mobile.setAtivo(NullUtil.booleanNotNull(pojo.getPlanoAtivo()));
        mobile.setCodigo(pojo.getCodigoPlano());
        mobile.setNumeroParcelas(pojo.getNumeroParcelas());
        mobile.setAdmCartaoFinanceira(PersistentUtil.nullOrId(pojo.getAdmCartaoFinanceira()));

        return mobile;
    }

}
