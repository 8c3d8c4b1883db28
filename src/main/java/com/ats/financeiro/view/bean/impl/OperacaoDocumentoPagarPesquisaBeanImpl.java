/*
 * Runs a Lucene-backed search over OperacaoDocumentoPagar and remembers whether a search has run.
 * executaConsulta filters and then sets consultou; reiniciaConsulta clears the flag. Each filtrar
 * call first stores the search string for this view and user through the cadastro facade, then
 * runs the inherited search.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.OperacaoDocumentoPagar;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.view.bean.PesquisaFiltravelBean;
import com.ats.framework.view.bean.impl.GenericPesquisaLuceneManutencaoBean;

public class OperacaoDocumentoPagarPesquisaBeanImpl<Pojo extends OperacaoDocumentoPagar> extends GenericPesquisaLuceneManutencaoBean<Pojo, SearchFilter> implements PesquisaFiltravelBean {

  /**
   * Default serial.
   */
  private static final long serialVersionUID = 5456055294662709585L;

  /**
   * Becomes true only after filtrar returns without an exception; a failed search leaves it as it
   * was.
   */
  private boolean consultou;

  public Boolean getConsultou() {
    return this.consultou;
  }

  public String executaConsulta() {
    try {
      filtrar();
      this.consultou = true;
    } catch (Exception e) {
      getMsgService().exception(e);
    }
    return null;
  }

  public String reiniciaConsulta() {
    try {
      this.consultou = false;
    } catch (Exception e) {
      getMsgService().exception(e);
    }
    return null;
  }

  @Override
  public String filtrar() {
    // The search string is saved for this view and user before the search runs, so it is kept even
    // if the search itself fails.
    getCadastroFacade().preservarFiltro(getNomeView(), getFiltro().getStringPesquisa(), getAcessoService().getIdUsuario());
    return super.filtrar();
  }

}
