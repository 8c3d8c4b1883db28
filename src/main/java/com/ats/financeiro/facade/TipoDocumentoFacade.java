/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.TipoDocumento;

public interface TipoDocumentoFacade<Pojo extends TipoDocumento> {

}
