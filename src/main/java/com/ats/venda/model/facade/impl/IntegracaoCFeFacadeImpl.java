/*
 * Keeps the CF-e (SAT) coupons that the points of sale send, as electronic coupons whose
 * complement holds the SAT coupon number; a CF-e sent without a COO takes that number as the COO.
 */
package com.ats.venda.model.facade.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.ecf.model.pojo.ComplementoCFe;
import com.ats.ecf.model.pojo.CupomFiscal;
import com.ats.ecf.model.pojo.CupomFiscalEletronico;
import com.ats.ecf.model.pojo.enumeration.TipoCupom;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.facade.IntegracaoCFeFacade;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCFeDelphi;
import com.ats.venda.model.pojo.auxiliar.pedidoJava.DadosCupomDelphi;

public class IntegracaoCFeFacadeImpl extends AbstractIntegracaoCupomFacade implements IntegracaoCFeFacade {

	private static final long serialVersionUID = 4521937150233164829L;

	@Override
	public void processaDadosCFe(DadosCFeDelphi dados, Filial filial) {
		if (NullUtil.isEmpty(dados.getCoo())) {
			dados.setCoo(dados.getNumeroCupomSat());
		}
		processa(dados, filial, TipoCupom.CF_E);
	}

	@Override
	protected CupomFiscal monta(DadosCupomDelphi dados, TipoCupom tipo) {
		CupomFiscal cupom = super.monta(dados, tipo);
		if (cupom instanceof CupomFiscalEletronico && dados instanceof DadosCFeDelphi) {
			ComplementoCFe complemento = new ComplementoCFe();
			complemento.setChaveAcesso(((DadosCFeDelphi) dados).getNumeroCupomSat());
			((CupomFiscalEletronico) cupom).setComplementoCFe(complemento);
		}
		return cupom;
	}

}
