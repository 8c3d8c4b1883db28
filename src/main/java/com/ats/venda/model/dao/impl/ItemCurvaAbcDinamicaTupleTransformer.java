/*
 * Turns each Hibernate result row into a nested key/value pair: the first column becomes the key,
 * and the second and third columns, paired together, become its value.
 */
package com.ats.venda.model.dao.impl;

import com.ats.framework.model.pojo.impl.ChaveValorImpl;

import org.hibernate.transform.BasicTransformerAdapter;

class ItemCurvaAbcDinamicaTupleTransformer extends BasicTransformerAdapter {
	private static final long serialVersionUID = 6189509405758945218L;
	final DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer itemCurvaAbcDinamicaTransformer;

	ItemCurvaAbcDinamicaTupleTransformer(final DoctoPedidoDevolucaoDAOImpl.ItemCurvaAbcDinamicaTransformer transformer) {
		itemCurvaAbcDinamicaTransformer = transformer;
	}

	@Override
	public Object transformTuple(final Object[] tuple, final String[] aliases) {
		// The row must have at least three columns; any later columns and the aliases are ignored.
		return new ChaveValorImpl<>(tuple[0], new ChaveValorImpl<>(tuple[1], tuple[2]));
	}
}
