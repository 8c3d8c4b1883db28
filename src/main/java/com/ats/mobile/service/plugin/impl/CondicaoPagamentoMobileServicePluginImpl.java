/*
 * Maps a CondicaoPagamento to its mobile form with id, version, codigo and descricao. With no
 * parsePojo override, addEntity throws.
 */
package com.ats.mobile.service.plugin.impl;

import com.ats.financeiro.model.pojo.CondicaoPagamento;
import com.ats.framework.util.NullUtil;
import com.ats.mobile.model.sync.entity.CondicaoPagamentoMobile;

public class CondicaoPagamentoMobileServicePluginImpl
		extends AbstractEntityMobileServicePluginImpl<CondicaoPagamento, CondicaoPagamentoMobile> {

	@Override
	protected CondicaoPagamentoMobile parseMobile(CondicaoPagamento pojo) {
		if (pojo == null) {
			return null;
		}
		
		CondicaoPagamentoMobile mobile = new CondicaoPagamentoMobile();
		
		mobile.setId(pojo.getId());
		mobile.setVersion(pojo.getVersion());
		
		// ativo is passed through NullUtil.booleanNotNull rather than copied directly from the
		// record.
		mobile.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo()));
		mobile.setCodigo(pojo.getCodigo());
		mobile.setDescricao(pojo.getDescricao());
		
		return mobile;
	}

}
