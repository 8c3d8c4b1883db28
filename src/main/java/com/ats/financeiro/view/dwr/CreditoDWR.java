/*
 * Declares a single remote call that returns a Double total for the given cpfCnpj string.
 */
package com.ats.financeiro.view.dwr;

public interface CreditoDWR {

  Double totalDisponivelPessoa(String cpfCnpj);

}
