/*
 * Keeps the NFC-e that the points of sale send, as coupons of the NFC-e kind; an NFC-e sent
 * without a COO takes its number as the COO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.IntegracaoEcfNfceFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosNFCeDelphi;

public class IntegracaoEcfNfceFacadeImpl extends AbstractIntegracaoCupomFacade implements IntegracaoEcfNfceFacade {

	private static final long serialVersionUID = -1837025094119716637L;

	@Override
	public void processaDadosNFCe(DadosNFCeDelphi dados, Filial filial) {
		if (NullUtil.isEmpty(dados.getCoo())) {
			dados.setCoo(dados.getNumeroNFCe());
		}
		processa(dados, filial, TipoCupom.NFC_E);
	}

}
