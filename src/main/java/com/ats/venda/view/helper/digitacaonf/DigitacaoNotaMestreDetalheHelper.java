/*
 * Contract for a helper that is handed a concrete DigitacaoNotaSubFormHelperImpl through
 * injetaHelper.
 */
package com.ats.venda.view.helper.digitacaonf;

import com.ats.venda.view.helper.digitacaonf.impl.DigitacaoNotaSubFormHelperImpl;

public interface DigitacaoNotaMestreDetalheHelper {

  /**
   * Injeta o helper do subform.
   *
   * @param helperInjetado o helper a ser injetado.
   */
  public void injetaHelper(DigitacaoNotaSubFormHelperImpl helperInjetado);

}
