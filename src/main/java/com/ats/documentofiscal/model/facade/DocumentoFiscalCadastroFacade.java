/*
 * Registration of fiscal documents as seen by the screens, with the recording of a correction letter
 * of an NF-e.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.facade.CadastroFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface DocumentoFiscalCadastroFacade<Pojo extends DocumentoFiscal> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void gravaCartaCorrecao(Pojo doc);
}
