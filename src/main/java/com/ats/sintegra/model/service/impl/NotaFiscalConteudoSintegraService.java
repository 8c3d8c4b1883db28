/*
 * Sintegra records 50, 51 and 53 (or 70 for the transport models) of the fiscal documents of one
 * kind: the documents issued by the branch (saída, date of issue) or the ones it received
 * (entrada, date of entry), each kind generated when the filter asks for it. The CFOP of a
 * document is the one of its first item, and record 50 carries the totals of the document: value,
 * ICMS base and ICMS.
 */
package com.ats.sintegra.model.service.impl;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.sintegra.impl.AbstractDocumentoFiscalConteudoSintegraService;
import com.ats.financeiro.model.pojo.auxiliar.CalcTotal;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.NotaFiscalSintegra;

import java.math.BigDecimal;
import java.util.Date;

public class NotaFiscalConteudoSintegraService<Documento extends DocumentoFiscal> extends AbstractDocumentoFiscalConteudoSintegraService<Documento> {

	@Override
	protected boolean deveProcessarDocumento(ConteudoSintegra conteudo, Documento doc) {
		return doc instanceof DocumentoEntrada ? conteudo.getFiltro().getGerarNotasRecebidas() : conteudo.getFiltro().getGerarNotasEmitidas();
	}

	@Override
	protected NotaFiscalSintegra criaRegistroNotaFiscal(ConteudoSintegra conteudo, Documento doc) {
		NotaFiscalSintegra nf = super.criaRegistroNotaFiscal(conteudo, doc);
		preencheValoresNota(nf, doc);
		return nf;
	}

	@Override
	protected Date getDataSintegra(Documento doc) {
		if (doc instanceof DocumentoEntrada && ((DocumentoEntrada) doc).getDataEntrada() != null) {
			return ((DocumentoEntrada) doc).getDataEntrada();
		}
		return doc.getDataEmissao();
	}

	@Override
	protected int getCFOP(Documento doc) {
		for (ItemNota item : NullUtil.collectionNotNull(doc.getItens())) {
			if (item.getCfop() != null) {
				return converteCFOP(item.getCfop());
			}
		}
		return 0;
	}

	@Override
	protected BigDecimal getValoresImpostoNotaImportacao(Documento nf, ItemNota item, CalcTotal calcTotal) {
		return BigDecimalUtil.ZERO;
	}
}
