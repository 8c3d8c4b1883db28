/*
 * Registration of purchase notes of goods as seen by the screens.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;

public interface NotaEntradaMercadoriaCadastroFacade<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaCadastroFacade<Pojo> {
}
