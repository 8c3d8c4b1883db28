/*
 * Maintenance facade of the document types over their BO.
 */
package com.ats.financeiro.facade.impl;

import com.ats.financeiro.facade.TipoDocumentoFacade;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.facade.impl.GenericCadastroFacade;

public class TipoDocumentoFacadeImpl<Pojo extends TipoDocumento> extends GenericCadastroFacade<Pojo> implements TipoDocumentoFacade<Pojo> {

	private static final long serialVersionUID = -8268062207288600589L;

}
