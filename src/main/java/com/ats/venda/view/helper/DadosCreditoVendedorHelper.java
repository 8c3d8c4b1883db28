/*
 * Popup contract that gives a display String for a Vendedor and two boolean checks, possuiTitulos
 * and possuiAtrasos.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.view.helper.PopupHelper;

public interface DadosCreditoVendedorHelper extends PopupHelper {

    String exibeDadosVendedor(Vendedor vendedor);

    boolean possuiTitulos(Vendedor vendedor);

    boolean possuiAtrasos(Vendedor vendedor);
}
