/*
 * Maintenance of the kinds of document.
 */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.facade.CadastroFacade;

public interface TipoDocumentoFacade<Pojo extends TipoDocumento> extends CadastroFacade<Pojo> {

}
