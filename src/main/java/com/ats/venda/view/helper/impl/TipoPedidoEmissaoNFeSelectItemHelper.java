/*
 * Adds no members and inherits all of its behaviour, including `getEnum`, from
 * `TipoPedidoSelectItemHelper`.
 */
package com.ats.venda.view.helper.impl;

/**
 * Helper especifico para a emissao de nota pois devera conter
 * os mesmos valores do TipoPedidoSelectItemHelper.
 * Devido a isso apenas um herda a classe do outro sem alteracoes
 */
public class TipoPedidoEmissaoNFeSelectItemHelper extends TipoPedidoSelectItemHelper{

	private static final long serialVersionUID = 3516996201344885216L;

}
