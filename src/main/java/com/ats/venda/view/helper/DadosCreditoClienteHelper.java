/*
 * Popup contract that gives a display String for a Cliente and two boolean checks, possuiTitulos
 * and possuiAtrasos.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.framework.view.helper.PopupHelper;

public interface DadosCreditoClienteHelper extends PopupHelper {

    String exibeDadosCliente(Cliente cliente);

    boolean possuiTitulos(Cliente cliente);

    boolean possuiAtrasos(Cliente cliente);
}
