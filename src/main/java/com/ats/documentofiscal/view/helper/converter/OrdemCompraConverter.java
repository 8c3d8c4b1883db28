/*
 * Passes the names "ordemCompraBO" and "codigo" to PersistentConverter, which does all the
 * conversion.
 */
package com.ats.documentofiscal.view.helper.converter;

import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.framework.view.converter.PersistentConverter;

public class OrdemCompraConverter<Pojo extends OrdemCompra> extends PersistentConverter<Pojo> {

	public OrdemCompraConverter() {

		super("ordemCompraBO", "codigo");

	}

}
