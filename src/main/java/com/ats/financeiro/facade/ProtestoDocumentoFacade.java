/* HEADER */
package com.ats.financeiro.facade;

import com.ats.financeiro.model.pojo.Documento;

public interface ProtestoDocumentoFacade<Pojo extends Documento> {

}
