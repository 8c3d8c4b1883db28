/*
 * Converts RelatorioSalvoPedido values on screen by extending PersistentConverter with the name
 * "relatorioSalvoPedidoBO" and the property "id".
 */
package com.ats.venda.view.converter;

import com.ats.framework.view.converter.PersistentConverter;
import com.ats.venda.model.pojo.RelatorioSalvoPedido;

/**
 * Converter para a tela de relatório salvo.
 */
public class RelatorioSalvoPedidoConverter<Pojo extends RelatorioSalvoPedido> extends PersistentConverter<Pojo> {

	public RelatorioSalvoPedidoConverter() {
		super("relatorioSalvoPedidoBO", "id");
	}

}
