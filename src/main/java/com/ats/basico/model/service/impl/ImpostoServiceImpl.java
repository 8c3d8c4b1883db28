/*
 * Fills and checks the common parts of a tax. The base is the given amount times the base
 * percentage and the value is the base times the rate, both at currency scale. A null base
 * percentage counts as the whole amount (100%), so a tax whose base was never reduced is computed
 * on the full amount.
 */
package com.ats.basico.model.service.impl;

import com.ats.basico.model.pojo.imposto.Imposto;
import com.ats.basico.model.service.ImpostoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;

public class ImpostoServiceImpl<T extends Imposto> implements ImpostoService<T> {

	@Override
	public void preencheValoresDefault(T imposto) {
		if (imposto == null) {
			return;
		}
		if (imposto.getBasePerc() == null) {
			imposto.setBasePerc(BigDecimalUtil.CEM);
		}
		if (imposto.getBaseValor() == null) {
			imposto.setBaseValor(BigDecimalUtil.ZERO);
		}
		if (imposto.getAliquota() == null) {
			imposto.setAliquota(BigDecimalUtil.ZERO);
		}
		if (imposto.getValor() == null) {
			imposto.setValor(BigDecimalUtil.ZERO);
		}
	}

	@Override
	public void preencheValorImposto(BigDecimal valor, T imposto) {
		if (imposto == null) {
			return;
		}
		BigDecimal base = base(valor, imposto);
		imposto.setBaseValor(base);
		imposto.setValor(aplicaAliquota(base, imposto));
	}

	@Override
	public BigDecimal valorImposto(BigDecimal valor, T imposto) {
		if (imposto == null) {
			return BigDecimalUtil.ZERO;
		}
		return aplicaAliquota(base(valor, imposto), imposto);
	}

	@Override
	public void valida(T imposto, String nomeImposto, ListaMensagens msg) {
		if (imposto == null) {
			return;
		}
		String nome = NullUtil.isEmpty(nomeImposto) ? "" : " do " + nomeImposto;
		if (BigDecimalUtil.isNegative(imposto.getBasePerc()) || BigDecimalUtil.percentualMaiorQueCem(imposto.getBasePerc())) {
			msg.adicionarErro("O percentual da base" + nome + " deve estar entre 0 e 100.");
		}
		if (BigDecimalUtil.isNegative(imposto.getAliquota()) || BigDecimalUtil.percentualMaiorQueCem(imposto.getAliquota())) {
			msg.adicionarErro("A alíquota" + nome + " deve estar entre 0 e 100.");
		}
		if (BigDecimalUtil.isNegative(imposto.getBaseValor())) {
			msg.adicionarErro("O valor da base" + nome + " não pode ser negativo.");
		}
		if (BigDecimalUtil.isNegative(imposto.getValor())) {
			msg.adicionarErro("O valor" + nome + " não pode ser negativo.");
		}
	}

	private BigDecimal base(BigDecimal valor, Imposto imposto) {
		return BigDecimalUtil.percent(BigDecimalUtil.currency(NullUtil.bigDecimalNotNull(valor)), imposto.getBasePerc() == null ? BigDecimalUtil.CEM : imposto.getBasePerc());
	}

	private BigDecimal aplicaAliquota(BigDecimal base, Imposto imposto) {
		return BigDecimalUtil.percent(base, NullUtil.bigDecimalNotNull(imposto.getAliquota()));
	}
}
