/*
 * Popup contract that gives a display String for a Fornecedor and two boolean checks,
 * possuiTitulos and possuiAtrasos.
 */
package com.ats.venda.view.helper;

import com.ats.basico.model.pojo.Fornecedor;
import com.ats.framework.view.helper.PopupHelper;

public interface DadosCreditoFornecedorHelper extends PopupHelper {

    String exibeDadosFornecedor(Fornecedor fornecedor);

    boolean possuiTitulos(Fornecedor fornecedor);

    boolean possuiAtrasos(Fornecedor fornecedor);
}
