/*
 * Converts MotivoNaoVenda values through PersistentConverter, configured with "motivoNaoVendaBO"
 * and the property "id".
 */
package com.ats.venda.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.venda.model.pojo.MotivoNaoVenda;

public class MotivoNaoVendaConverter<Pojo extends MotivoNaoVenda> extends PersistentConverter<Pojo> {

	public MotivoNaoVendaConverter() {
		super("motivoNaoVendaBO", "id");
	}
}
