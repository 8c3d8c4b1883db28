/*
 * Registration of purchase notes of goods for the screens, the same as that of incoming documents.
 */
package com.ats.documentofiscal.model.facade.impl;

import com.ats.documentofiscal.model.facade.NotaEntradaMercadoriaCadastroFacade;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;

public class NotaEntradaMercadoriaCadastroFacadeImpl<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaCadastroFacadeImpl<Pojo> implements NotaEntradaMercadoriaCadastroFacade<Pojo> {

	private static final long serialVersionUID = 5503381924711036410L;
}
