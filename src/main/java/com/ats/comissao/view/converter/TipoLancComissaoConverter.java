/*
 * Converts TipoLancComissao entities by passing the tipoLancComissaoBO name and the id property to
 * PersistentConverter.
 */
package com.ats.comissao.view.converter;

import com.ats.comissao.model.pojo.TipoLancComissao;
import com.ats.framework.view.converter.PersistentConverter;

public class TipoLancComissaoConverter <Pojo extends TipoLancComissao> extends PersistentConverter<Pojo> {
	
	public TipoLancComissaoConverter() {
		super("tipoLancComissaoBO","id");
	}
	
}
