/*
 * Reuses SimNaoDefaultSelectItemHelper unchanged under its own type, adding no members.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.view.enumeration.helper.SimNaoDefaultSelectItemHelper;

public class TipoTabelaPrecosPedidoSelectItemHelper extends SimNaoDefaultSelectItemHelper {
}
