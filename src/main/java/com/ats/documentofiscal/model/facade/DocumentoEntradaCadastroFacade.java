/*
 * Registration of incoming fiscal documents as seen by the screens.
 */
package com.ats.documentofiscal.model.facade;

import com.ats.documentofiscal.model.pojo.DocumentoEntrada;

public interface DocumentoEntradaCadastroFacade<Pojo extends DocumentoEntrada> extends DocumentoFiscalCadastroFacade<Pojo> {
}
