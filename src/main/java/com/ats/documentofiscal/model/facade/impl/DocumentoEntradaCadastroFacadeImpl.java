/*
 * Registration of incoming fiscal documents for the screens: the generic registration over the
 * configured BO, which must be a DocumentoFiscalBO, plus the recording of a correction letter.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class DocumentoEntradaCadastroFacadeImpl<Pojo extends DocumentoEntrada> extends GenericCadastroFacade<Pojo> implements DocumentoEntradaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 3406137260918423509L;

	@SuppressWarnings("unchecked")
	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		((DocumentoFiscalBO<Pojo>) getBo()).gravaCartaCorrecao(doc);
	}
}
