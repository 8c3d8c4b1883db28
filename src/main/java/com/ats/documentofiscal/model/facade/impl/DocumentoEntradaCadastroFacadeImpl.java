/*
 * Registration of incoming fiscal documents for the screens: the generic registration of fiscal
 * documents over the configured BO, which must be a DocumentoFiscalBO, with the recording of a
 * correction letter.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.facade.DocumentoEntradaCadastroFacade;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

public class DocumentoEntradaCadastroFacadeImpl<Pojo extends DocumentoEntrada> extends DocumentoFiscalCadastroFacadeImpl<Pojo> implements DocumentoEntradaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 3406137260918423509L;
}
