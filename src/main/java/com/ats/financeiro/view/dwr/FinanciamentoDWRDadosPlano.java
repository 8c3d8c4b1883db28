/*
 * Carries a plan's data to a remote caller as one serializable bundle: charges, instalment count,
 * two card flags and coefficients keyed by Integer.
 */
package com.ats.financeiro.view.dwr;

import java.io.Serializable;
import java.util.Map;

public class FinanciamentoDWRDadosPlano implements Serializable {

  private static final long serialVersionUID = 3923591486192191009L;

  /**
   * The wrapper fields stay null until set, so a caller must expect null for any value not filled
   * in.
   */
  private Double tac;
  private Double encargoParcela;
  private Integer parcelas;

  /**
   * Primitive flags default to false when the setters are never called.
   */
  private boolean requerAutorizacaoCartao;
  private boolean requerNumeroDocumentoCartao;

  /**
   * Maps an Integer key to a Double coefficient; with no setter call it stays null, not empty.
   */
  private Map<Integer, Double> coeficientes;

  public FinanciamentoDWRDadosPlano() {
    super();
  }

  public Double getTac() {
    return this.tac;
  }

  public void setTac(Double tac) {
    this.tac = tac;
  }

  public Double getEncargoParcela() {
    return this.encargoParcela;
  }

  public void setEncargoParcela(Double encargoParcela) {
    this.encargoParcela = encargoParcela;
  }

  public Integer getParcelas() {
    return this.parcelas;
  }

  public void setParcelas(Integer parcelas) {
    this.parcelas = parcelas;
  }

  public Map<Integer, Double> getCoeficientes() {
    return this.coeficientes;
  }

  /**
   * Stores the caller's map itself, not a copy, so later changes to that map show through
   * getCoeficientes.
   */
  public void setCoeficientes(Map<Integer, Double> coeficientes) {
    this.coeficientes = coeficientes;
  }

  public boolean isRequerAutorizacaoCartao() {
    return this.requerAutorizacaoCartao;
  }

  public void setRequerAutorizacaoCartao(boolean requerAutorizacaoCartao) {
    this.requerAutorizacaoCartao = requerAutorizacaoCartao;
  }

  public boolean isRequerNumeroDocumentoCartao() {
    return this.requerNumeroDocumentoCartao;
  }

  public void setRequerNumeroDocumentoCartao(boolean requerNumeroDocumentoCartao) {
    this.requerNumeroDocumentoCartao = requerNumeroDocumentoCartao;
  }

}
