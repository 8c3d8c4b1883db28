/*
 * A checked exception that carries only a message, so callers must catch or declare it.
 */
package com.ats.mobile.exception;

public class AuthenticatorException extends Exception {

  private static final long serialVersionUID = -795775402194408814L;

  public AuthenticatorException(String mensagem) {
    super(mensagem);
  }
  
}
