/*
 * Business rules of the document types, found by their code (tipoDocto), also as their lookup key.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.TipoDocumentoBO;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

import java.util.List;

public class TipoDocumentoBOImpl<Pojo extends TipoDocumento> extends GenericBO<Pojo, Long> implements TipoDocumentoBO<Pojo> {

	private static final long serialVersionUID = 6973381658010766470L;

	public TipoDocumentoBOImpl() {
		setCampoLookupChave("tipoDocto");
	}

	/**
	 * The type with the code, or null for an empty code or when none has it.
	 */
	@Override
	public Pojo buscaPeloTipoDocto(String tipoDocto) {
		if (NullUtil.isEmpty(tipoDocto)) {
			return null;
		}
		List<Pojo> tipos = getDao().listaPorCampo("tipoDocto", tipoDocto);
		return tipos.isEmpty() ? null : tipos.get(0);
	}
}
