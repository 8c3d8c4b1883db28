/*
 * Defaults and validation of a discount, of a note or of one of its items: every value missing
 * becomes zero, the percentage must lie between 0 and 100 and the value may not be negative.
 */
package com.ats.documentofiscal.service.impl;

import com.ats.documentofiscal.model.pojo.DescontoItem;
import com.ats.documentofiscal.model.pojo.DescontoNF;
import com.ats.documentofiscal.model.pojo.DescontoPadrao;
import com.ats.documentofiscal.service.DescontoService;
import com.ats.framework.service.validation.AbstractValidationService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;

import java.math.BigDecimal;

public class DescontoServiceImpl<Desconto extends DescontoPadrao> extends AbstractValidationService<Desconto> implements DescontoService<Desconto> {

	private static final long serialVersionUID = -1904463375521180932L;

	private static final BigDecimal CEM = new BigDecimal(100);

	@Override
	public void preencheValoresDefault(Desconto desconto) {
		if (desconto == null) {
			return;
		}
		desconto.setPercentual(NullUtil.bigDecimalNotNull(desconto.getPercentual()));
		desconto.setValor(NullUtil.bigDecimalNotNull(desconto.getValor()));
		if (desconto instanceof DescontoItem) {
			DescontoItem item = (DescontoItem) desconto;
			item.setDescontoRateado(NullUtil.bigDecimalNotNull(item.getDescontoRateado()));
			item.setDescontoValorSobreTotal(NullUtil.bigDecimalNotNull(item.getDescontoValorSobreTotal()));
			item.setTotalDesconto(NullUtil.bigDecimalNotNull(item.getTotalDesconto()));
		} else if (desconto instanceof DescontoNF) {
			DescontoNF nota = (DescontoNF) desconto;
			nota.setForaNF(NullUtil.bigDecimalNotNull(nota.getForaNF()));
			nota.setTotalGeral(NullUtil.bigDecimalNotNull(nota.getTotalGeral()));
			nota.setBonificacao(NullUtil.bigDecimalNotNull(nota.getBonificacao()));
			nota.setTotalItens(NullUtil.bigDecimalNotNull(nota.getTotalItens()));
		}
	}

	/**
	 * Adds to msg an error for a percentage outside 0 to 100 or a negative value, prefixed by the
	 * description when one is given; a missing discount is valid.
	 */
	@Override
	public boolean valida(Desconto desconto, String descricao, ListaMensagens msg) {
		if (desconto == null) {
			return true;
		}
		String prefixo = NullUtil.isEmpty(descricao) ? "" : descricao + ": ";
		BigDecimal percentual = NullUtil.bigDecimalNotNull(desconto.getPercentual());
		ValidationDSL validation = new ValidationDSL(msg)
				.falso(prefixo + "O percentual de desconto deve estar entre 0 e 100.", percentual.signum() < 0 || percentual.compareTo(CEM) > 0)
				.falso(prefixo + "O valor de desconto não pode ser negativo.", NullUtil.bigDecimalNotNull(desconto.getValor()).signum() < 0);
		return validation.isValid();
	}
}
