/*
 * Business rules of incoming transport and service documents kept with simple fiscal data. A
 * document is a transport document (conhecimento) by its species: CT-A, CT-e or CT-R.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.EspecieNotaFiscal;

import java.util.EnumSet;
import java.util.Set;

public class DocumentoEntradaSimplesBOImpl<Pojo extends DocumentoEntradaSimples> extends DocumentoEntradaBOImpl<Pojo> implements DocumentoEntradaSimplesBO<Pojo> {

	private static final long serialVersionUID = -6710282384215603741L;

	private static final Set<EspecieNotaFiscal> ESPECIES_CONHECIMENTO = EnumSet.of(EspecieNotaFiscal.CTA, EspecieNotaFiscal.CTE, EspecieNotaFiscal.CTR);

	@Override
	public boolean isConhecimento(DocumentoEntrada doc) {
		return doc != null && ESPECIES_CONHECIMENTO.contains(doc.getEspecieNotaFiscal());
	}
}
