/*
 * Tells the generic proration service how the values of a note (ValorNF) are spread over its items:
 * freight, insurance, other expenses (and, inside them, the untaxed part and the part outside the
 * note) and the header discount, each in proportion to the item total. The shares are written to
 * the proration component of the item and, for the discount, to its discount component.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.framework.service.util.rateio.RateioCampoStrategy;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ItemNotaRateioComFreteServiceCampoStrategy implements RateioCampoStrategy<ValorNF, ItemNota>, Serializable {

	private static final long serialVersionUID = 7716493928044130593L;

	static final String FRETE = "frete";
	static final String SEGURO = "seguro";
	static final String DESPESA_ACESSORIA = "despesaAcessoria";
	static final String VALOR_NAO_TRIBUTADO = "valorNaoTributado";
	static final String VALOR_FORA_NF = "valorForaNF";
	static final String DESCONTO = "desconto";

	private static final BigDecimal CEM = new BigDecimal(100);

	/**
	 * The fields spread, freight first; a strategy that does not spread freight (import notes,
	 * whose freight comes from the import declaration) leaves it out.
	 */
	@Override
	public Collection<String> getCampos() {
		List<String> campos = new ArrayList<String>();
		if (isRateiaFrete()) {
			campos.add(FRETE);
		}
		campos.add(SEGURO);
		campos.add(DESPESA_ACESSORIA);
		campos.add(VALOR_NAO_TRIBUTADO);
		campos.add(VALOR_FORA_NF);
		campos.add(DESCONTO);
		return campos;
	}

	/**
	 * The other expenses spread are the taxed, untaxed and outside-the-note parts together; the
	 * discount is the percentage over the item totals plus the value given on the header.
	 */
	@Override
	public BigDecimal getValorTotal(ValorNF total, String campo) {
		if (FRETE.equals(campo)) {
			return total.getFrete().getValorTotalFrete();
		} else if (SEGURO.equals(campo)) {
			return total.getSeguro().getValorSeguro();
		} else if (DESPESA_ACESSORIA.equals(campo)) {
			return NullUtil.bigDecimalNotNull(total.getDespesaAcessoria().getValorTributado())
					.add(NullUtil.bigDecimalNotNull(total.getDespesaAcessoria().getValorNaoTributado()))
					.add(NullUtil.bigDecimalNotNull(total.getDespesaAcessoria().getValorForaNF()));
		} else if (VALOR_NAO_TRIBUTADO.equals(campo)) {
			return total.getDespesaAcessoria().getValorNaoTributado();
		} else if (VALOR_FORA_NF.equals(campo)) {
			return total.getDespesaAcessoria().getValorForaNF();
		} else if (DESCONTO.equals(campo)) {
			BigDecimal totalItens = NullUtil.bigDecimalNotNull(total.getTotalNF().getValorTotalItens());
			BigDecimal percentual = NullUtil.bigDecimalNotNull(total.getDesconto().getPercentual());
			return totalItens.multiply(percentual).divide(CEM).add(NullUtil.bigDecimalNotNull(total.getDesconto().getValor()));
		}
		throw new IllegalArgumentException("Campo de rateio desconhecido: " + campo);
	}

	/**
	 * The weight of an item is its total after its own discounts.
	 */
	@Override
	public BigDecimal getValorBase(ItemNota item) {
		return item.getTotalItem();
	}

	@Override
	public void setValorRateado(ItemNota item, String campo, BigDecimal valor) {
		if (FRETE.equals(campo)) {
			item.getRateio().setFreteRateado(valor);
		} else if (SEGURO.equals(campo)) {
			item.getRateio().setSeguroRateado(valor);
		} else if (DESPESA_ACESSORIA.equals(campo)) {
			item.getRateio().setDespesaAcessoriaRateada(valor);
		} else if (VALOR_NAO_TRIBUTADO.equals(campo)) {
			item.getRateio().setValorNaoTributadoRateado(valor);
		} else if (VALOR_FORA_NF.equals(campo)) {
			item.getRateio().setValorForaNfRateado(valor);
		} else if (DESCONTO.equals(campo)) {
			item.getDescontoItem().setDescontoRateado(valor);
		} else {
			throw new IllegalArgumentException("Campo de rateio desconhecido: " + campo);
		}
	}

	/**
	 * Whether freight is spread by this strategy; true here.
	 */
	protected boolean isRateiaFrete() {
		return true;
	}
}
