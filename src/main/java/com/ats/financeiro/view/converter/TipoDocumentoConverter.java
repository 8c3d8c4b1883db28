/*
 * Adapts the inherited PersistentConverter to TipoDocumento, keyed by the property "tipoDocto"
 * instead of "id" or "codigo".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.view.converter.PersistentConverter;

public class TipoDocumentoConverter<Pojo extends TipoDocumento> extends
		PersistentConverter<Pojo> {
	
	public TipoDocumentoConverter() {
		super("tipoDocumentoBO", "tipoDocto");
	}
	
}
