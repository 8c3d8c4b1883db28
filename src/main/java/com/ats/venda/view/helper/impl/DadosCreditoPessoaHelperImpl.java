/*
 * Holds a master/detail list of credit data for a view and builds a table helper over it. The
 * helper is created lazily on the first request. At that moment it captures a copy of the list,
 * the view name and the configuration facade, so later setters do not reach it until clean()
 * discards it. comutaTodosDetalhes expands or collapses all rows together, tracked by the single
 * expandeTodos flag.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.auxiliar.DadoCreditoDetalhe;
import com.ats.basico.model.pojo.auxiliar.DadoCreditoMestre;
import com.ats.basico.view.helper.DadosCreditoPessoaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class DadosCreditoPessoaHelperImpl<Detalhamento extends MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>>
    implements DadosCreditoPessoaHelper {

  private TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> tabelaOrdenavelCredito;

  private String nomeView;
  private List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados;
  private ConfiguracaoTabelaFacade fachadaConfiguracao;
  private boolean expandeTodos;

  /**
   * listaDados and the facade must be set before the first call. A null list makes the ArrayList
   * copy throw NullPointerException, and a missing facade throws ConfigurationException. The
   * helper keeps reading its own copy, so rows added to listaDados afterwards do not appear. The
   * default row limit is 8.
   */
  public TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getTabelaOrdenavelCredito() {
    if (this.tabelaOrdenavelCredito == null) {
      final List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados =
          new ArrayList<>(this.getListaDados());
      final String nomeView = this.getNomeView();
      final ConfiguracaoTabelaFacade fachadaConfiguracao = this.getFachadaConfiguracao();

      final AbstractTabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> helper =
          new AbstractTabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>>() {
            protected void atualizaOrdenacao(final Collection<SearchFilterColumn> colunas) {
              // a lista não é reordenada
            }

            protected List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getListaDados() {
              return listaDados;
            }

            protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
              return fachadaConfiguracao;
            }

            protected String getNomeView() {
              return nomeView;
            }

            public int getDefaultMaximoLinhas() {
              return 8;
            }
          };
      this.tabelaOrdenavelCredito = helper;
    }
    return this.tabelaOrdenavelCredito;
  }

  public void setTabelaOrdenavelCredito(
      final TabelaOrdenavelHelper<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> tabelaOrdenavelCredito) {
    this.tabelaOrdenavelCredito = tabelaOrdenavelCredito;
  }

  /**
   * Drops the cached helper so the next request rebuilds it from the current values. It clears the
   * list in place, which also empties the list object passed to setListaDados. expandeTodos is not
   * reset.
   */
  public void clean() {
    this.tabelaOrdenavelCredito = null;
    if (this.listaDados != null) {
      this.listaDados.clear();
    }
  }

  /**
   * Sets every row to the opposite of expandeTodos, then flips the flag. Starting from false, the
   * first call expands all rows and sets the flag to true; the second call collapses them all.
   * With a null or empty list nothing changes, including the flag.
   */
  public void comutaTodosDetalhes() {

    if (this.getListaDados() == null || this.getListaDados().size() <= 0) {
      return;
    }

    for (final MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe> md : this.getListaDados()) {

      if (this.getExpandeTodos()) {
        md.setExpandido(false);
      } else {
        md.setExpandido(true);
      }

    }

    this.setExpandeTodos(!this.getExpandeTodos());

  }

  /**
   * True only for a non-null list with at least one row.
   */
  public boolean getPossuiDados() {
    if (this.getListaDados() != null && this.getListaDados().size() > 0) {
      return true;
    } else {
      return false;
    }
  }

  public boolean getExpandeTodos() {
    return this.expandeTodos;
  }

  public void setExpandeTodos(final boolean expandeTodos) {
    this.expandeTodos = expandeTodos;
  }

  public String getNomeView() {
    return this.nomeView;
  }

  public void setNomeView(final String nomeView) {
    this.nomeView = nomeView;
  }

  public List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> getListaDados() {
    return this.listaDados;
  }

  public void setListaDados(
      final List<MestreDetalhe<DadoCreditoMestre, DadoCreditoDetalhe>> listaDados) {
    this.listaDados = listaDados;
  }

  public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
    if (this.fachadaConfiguracao == null) {
      throw new ConfigurationException("Fahcada de configuração da tabela não informada.");
    }
    return this.fachadaConfiguracao;
  }

  public void setFachadaConfiguracao(final ConfiguracaoTabelaFacade fachadaConfiguracao) {
    this.fachadaConfiguracao = fachadaConfiguracao;
  }

}
