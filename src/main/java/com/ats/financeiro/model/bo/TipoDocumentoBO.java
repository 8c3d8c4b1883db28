/*
 * Business rules of the kinds of document.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.bo.BO;

public interface TipoDocumentoBO<Pojo extends TipoDocumento> extends BO<Pojo> {

	Pojo buscaPeloTipoDocto(String tipoDocto);
}
