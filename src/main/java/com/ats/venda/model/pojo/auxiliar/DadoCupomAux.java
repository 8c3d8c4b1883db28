/*
 * Pairs a CupomFiscal with a selection flag. Both values are given to the only constructor and can
 * be changed afterwards through setters.
 */
package com.ats.venda.model.pojo.auxiliar;

import com.ats.ecf.model.pojo.CupomFiscal;

import java.io.Serializable;

/**
 * Cria objeto auxiliar <b>DadoCupomAux<b/>.
 *
 */
public class DadoCupomAux implements Serializable {

  /**
   * Fixes the serialized form's identity, so streams written by earlier builds of this class stay
   * readable while it is unchanged.
   */
  private static final long serialVersionUID = 7774790481267508546L;

  /**
   * Mutable through setSelecionado; the cupom reference is stored exactly as passed, without
   * copying.
   */
  private boolean selecionado;

  private CupomFiscal cupom;

  @SuppressWarnings("squid:S2637")
  public DadoCupomAux(final boolean selecionado,final CupomFiscal cupom) {
    this.selecionado = selecionado;
    this.cupom = cupom;
  }

  public boolean isSelecionado() {
    return selecionado;
  }

  public CupomFiscal getCupom() {
    return cupom;
  }

  public void setSelecionado(final boolean selecionado) {
    this.selecionado = selecionado;
  }
  
  public void setCupom(final CupomFiscal cupom) {
    this.cupom = cupom;
  }
}
