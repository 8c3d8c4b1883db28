/*
 * Empty interface with no members; implementing it adds no behavior.
 */
package com.ats.ordemservico.view.helper;

public abstract interface TipoOrdemServicoSelectItemHelper {
}
