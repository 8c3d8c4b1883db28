/*
 * Converts a Vendedor into a VendedorMobile for sync. It copies the identity fields, codigo, nome
 * and the maximum discount directly. The two boolean flags and the service commission go through
 * helper conversions first.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.VendedorMobile;

public class VendedorMobileServicePluginImpl extends AbstractEntityMobileServicePluginImpl<Vendedor, VendedorMobile> {

    @Override
    protected VendedorMobile parseMobile(Vendedor pojo) {
        if (pojo == null) {
            return null;
        }
        VendedorMobile mobile = new VendedorMobile();
        mobile.setId(pojo.getId());
        mobile.setVersion(pojo.getVersion());
        // ativo and bloqueado pass through NullUtil.booleanNotNull rather than being copied raw.
        mobile.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo()));
        mobile.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
        mobile.setCodigo(pojo.getCodigo());
        mobile.setNome(pojo.getNome());
        // The product commission is copied as is, unlike the service commission on the next line.
        mobile.setPercComissaoProduto(pojo.getPercentualComissao());
        // The service commission goes through BigDecimalUtil.currency, and doubleValue then turns
        // it into a double for the mobile field.
        mobile.setPercComissaoServico(BigDecimalUtil.currency(pojo.getPercentualComissaoServico()).doubleValue());
        mobile.setPercMaxDesconto(pojo.getPercentualMaxDesconto());
        return mobile;
    }
}
