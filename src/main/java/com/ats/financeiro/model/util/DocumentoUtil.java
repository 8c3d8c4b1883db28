/*
 * Answers about a financial document worked out from its own fields: its open value, whether it
 * is still open, how many days it is late and when it was last paid.
 */
package com.ats.financeiro.model.util;

import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;

import java.util.Date;

public final class DocumentoUtil {

	private DocumentoUtil() {
	}

	/**
	 * Net value less what was paid and returned, rounded to cents; missing values count as 0.
	 * Net 1000, paid 300 and returned 100 leave 600.
	 */
	public static Double valorEmAberto(Documento documento) {
		double aberto = NullUtil.doubleNotNull(documento.getValorLiquidoDocumento())
				- NullUtil.doubleNotNull(documento.getValorPago())
				- NullUtil.doubleNotNull(documento.getValorDevolvido());
		return Math.round(aberto * 100d) / 100d;
	}

	/**
	 * A document is open while it is not settled: in its original situation or partially
	 * liquidated.
	 */
	public static boolean documentoAberto(Documento documento) {
		return documento.getSituacaoDocumento() == TipoSituacaoDocumento.EM_ABERTO
				|| documento.getSituacaoDocumento() == TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO;
	}

	/**
	 * Days from the due date to the given date for an open document; 0 when it is not open, has no
	 * due date or is not due yet.
	 */
	public static int atrasoDocumento(Documento documento, Date data) {
		if (!documentoAberto(documento) || documento.getDataVencimento() == null || data == null) {
			return 0;
		}
		int dias = DateUtil.diferencaDias(documento.getDataVencimento(), data);
		return dias > 0 ? dias : 0;
	}

	/**
	 * Date of the latest total or partial liquidation of the document that was not reversed, or
	 * null when there is none.
	 */
	public static Date dataUltimoPagamento(Documento documento) {
		Date ultima = null;
		for (MovimentoDocumento mov : NullUtil.collectionNotNull(documento.getMovimentoDocumento())) {
			if ((mov.getTipoMovimento() == TipoMovimento.LIQUIDACAO_TOTAL || mov.getTipoMovimento() == TipoMovimento.LIQUIDACAO_PARCIAL)
					&& !NullUtil.booleanNotNull(mov.getLiquidacaoEstornada())
					&& mov.getDataMovimentacao() != null
					&& (ultima == null || mov.getDataMovimentacao().after(ultima))) {
				ultima = mov.getDataMovimentacao();
			}
		}
		return ultima;
	}
}
