/*
 * Spreads the values of a note over its items and then sets the prorated total of each item: its
 * total less the prorated discount plus the prorated freight, insurance and other expenses. Notes
 * whose freight is spread use the rateioComFrete service; import notes use rateioSemFrete, which
 * leaves the freight of the items at zero because it comes from the import declaration. Both can
 * be injected; by default they use the generic proration service with the item-note strategy.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.service.RateioValorNFService;
import com.ats.framework.service.util.rateio.RateioService;
import com.ats.framework.service.util.rateio.impl.RateioServiceImpl;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Collection;

public class RateioValorNFServiceImpl<Valor extends ValorNF, Item extends ItemNota> implements RateioValorNFService<Valor, Item>, Serializable {

	private static final long serialVersionUID = -3380734651902785471L;

	private RateioService<ValorNF, ItemNota> rateioComFrete;
	private RateioService<ValorNF, ItemNota> rateioSemFrete;

	@Override
	public void rateia(Valor valor, Collection<Item> itens, boolean rateiaFrete) {
		if (valor == null || NullUtil.isEmpty(itens)) {
			return;
		}
		if (rateiaFrete) {
			getRateioComFrete().rateia(valor, itens);
		} else {
			for (Item item : itens) {
				item.getRateio().setFreteRateado(BigDecimal.ZERO);
			}
			getRateioSemFrete().rateia(valor, itens);
		}
		for (Item item : itens) {
			item.setTotalRateado(NullUtil.bigDecimalNotNull(item.getTotalItem())
					.subtract(NullUtil.bigDecimalNotNull(item.getDescontoItem().getDescontoRateado()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getFreteRateado()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getSeguroRateado()))
					.add(NullUtil.bigDecimalNotNull(item.getRateio().getDespesaAcessoriaRateada())));
		}
	}

	public RateioService<ValorNF, ItemNota> getRateioComFrete() {
		if (rateioComFrete == null) {
			rateioComFrete = new RateioServiceImpl<ValorNF, ItemNota>(new ItemNotaRateioComFreteServiceCampoStrategy());
		}
		return rateioComFrete;
	}

	public void setRateioComFrete(RateioService<ValorNF, ItemNota> rateioComFrete) {
		this.rateioComFrete = rateioComFrete;
	}

	public RateioService<ValorNF, ItemNota> getRateioSemFrete() {
		if (rateioSemFrete == null) {
			rateioSemFrete = new RateioServiceImpl<ValorNF, ItemNota>(new ItemNotaRateioComFreteServiceCampoStrategy() {
				private static final long serialVersionUID = 1L;

				@Override
				protected boolean isRateiaFrete() {
					return false;
				}
			});
		}
		return rateioSemFrete;
	}

	public void setRateioSemFrete(RateioService<ValorNF, ItemNota> rateioSemFrete) {
		this.rateioSemFrete = rateioSemFrete;
	}
}
