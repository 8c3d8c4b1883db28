/*
 * Presents an incoming fiscal document to the lot screens. Besides the document it tells whether the
 * payables generated for it (the parcels of its payment) add up to a value other than the note
 * total, a difference of more than one cent.
 */
package com.ats.documentofiscal.model.decorator;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.math.BigDecimal;

public class DocumentoEntradaDecorator implements Wrapper<DocumentoEntrada>, Serializable {

	private static final long serialVersionUID = 6092711318402654721L;

	private static final BigDecimal TOLERANCIA = new BigDecimal("0.01");

	private DocumentoEntrada target;

	public DocumentoEntradaDecorator() {
	}

	public DocumentoEntradaDecorator(DocumentoEntrada target) {
		this.target = target;
	}

	@Override
	public DocumentoEntrada getTarget() {
		return target;
	}

	@Override
	public void setTarget(DocumentoEntrada target) {
		this.target = target;
	}

	/**
	 * False when the document has no payment or no parcels, since nothing was billed to compare;
	 * otherwise true when the parcels and the note total differ by more than one cent.
	 */
	public boolean getTemDiferencaFaturamento() {
		if (target == null || target.getPagamento() == null || NullUtil.isEmpty(target.getPagamento().getParcelas())) {
			return false;
		}
		BigDecimal totalParcelas = BigDecimal.ZERO;
		for (Parcela parcela : target.getPagamento().getParcelas()) {
			totalParcelas = totalParcelas.add(BigDecimal.valueOf(NullUtil.doubleNotNull(parcela.getValorParcela())));
		}
		BigDecimal totalNota = BigDecimal.ZERO;
		if (target.getValorNF() != null && target.getValorNF().getTotalNF() != null) {
			totalNota = NullUtil.bigDecimalNotNull(target.getValorNF().getTotalNF().getValorTotalNota());
		}
		return totalParcelas.subtract(totalNota).abs().compareTo(TOLERANCIA) > 0;
	}
}
