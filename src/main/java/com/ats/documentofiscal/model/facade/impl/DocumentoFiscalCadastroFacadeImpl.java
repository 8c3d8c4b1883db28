/*
 * Registration of fiscal documents of any kind (incoming or outgoing) for the screens, such as the
 * NF-e management: the generic registration over the configured BO, which must be a
 * DocumentoFiscalBO, plus the recording of a correction letter.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.facade.DocumentoFiscalCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class DocumentoFiscalCadastroFacadeImpl<Pojo extends DocumentoFiscal> extends GenericCadastroFacade<Pojo> implements DocumentoFiscalCadastroFacade<Pojo> {

	private static final long serialVersionUID = -2309120385563604327L;

	@SuppressWarnings("unchecked")
	@Override
	public void gravaCartaCorrecao(Pojo doc) {
		((DocumentoFiscalBO<Pojo>) getBo()).gravaCartaCorrecao(doc);
	}
}
