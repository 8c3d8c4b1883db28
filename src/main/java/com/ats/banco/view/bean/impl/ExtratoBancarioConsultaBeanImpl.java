/*
 * Drives a bank statement screen: the account and period in the filter become a paged list of
 * movements through the facade, and the same filter feeds the balance queries. efetuaFiltragem
 * loads that list, and getDadosPesquisa calls it on first access. imprimirConsulta builds a report
 * filter from the list, the bank data and the balances, filling the balance fields in a fixed
 * order because later fields read earlier ones. Conciliation toggles go through the facade and
 * then re-run the search. The account helper and the print dialog bean must be injected through
 * their setters, and their getters throw when they are missing.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.facade.ExtratoBancarioConsultaFacade;
import com.ats.banco.model.pojo.MovimentoBancario;
import com.ats.banco.model.pojo.filtro.ExtratoBancarioFilter;
import com.ats.banco.model.pojo.filtro.RelatorioExtratoBancarioFilter;
import com.ats.basico.model.pojo.ContaBancaria;
import com.ats.basico.view.helper.SelecaoContaBancariaHelper;
import com.ats.financeiro.model.pojo.enumeration.TipoDebCred;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.Date;
import java.util.List;

public class ExtratoBancarioConsultaBeanImpl<Pojo extends MovimentoBancario, Filtro extends ExtratoBancarioFilter, Campo extends ModeloCampo> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

  private static final long serialVersionUID = 1L;
  
  private SelecaoContaBancariaHelper contaBancariaHelper;
  private DialogoImpressaoBean<RelatorioExtratoBancarioFilter> relatorioExtratoBancarioBean;
  /**
   * Cached result of the last filtering; null means no search has run yet, which makes
   * getDadosPesquisa trigger one.
   */
  private List<Pojo> dadosPesquisa;

  @Override
  public void efetuaFiltragem() {
    
    // The current filter is stored before querying, but only when saving filters is enabled.
    if (getHabilitadoSalvarFiltros()) {
      gravaFiltroPreservado();
    }
    
    Paginator<Pojo> paginador = getFacade().listaDados((ExtratoBancarioFilter) getFiltro());
    // The facade paginator is transformed with the bean's initializer and exposed as a List that
    // is read through the paginator.
    dadosPesquisa = new PaginatorLazyList(PaginatorUtil.transform(paginador, getInitializer()));
    
    // Probes just the first page with size one to detect an empty result without reading every
    // row. The field is already assigned at this point, so after an empty result getDadosPesquisa
    // returns that list instead of searching again.
    if (dadosPesquisa == null || !paginador.page(0, 1).hasNext()) {
      throw new ValidationException("Não há resultados para os filtros informados.");
    }
  }

  /**
   * Throws when the helper was not injected, and re-links it to this bean on every access so the
   * helper can reach its owner.
   */
  public SelecaoContaBancariaHelper getContaBancariaHelper() {
    if (contaBancariaHelper == null) {
      throw new ConfigurationException("Helper de seleção de conta bancária não configurado.");
    }
    contaBancariaHelper.setObjetoPai(this);
    return contaBancariaHelper;
  }

  public DialogoImpressaoBean<RelatorioExtratoBancarioFilter> getRelatorioExtratoBancarioBean() {
    if (relatorioExtratoBancarioBean == null) {
      throw new ConfigurationException("Bean de relatorio extrato bancário não configurado.");
    }
    return relatorioExtratoBancarioBean;
  }

  public void setRelatorioExtratoBancarioBean(
          DialogoImpressaoBean<RelatorioExtratoBancarioFilter> relatorioExtratoBancarioBean) {
    this.relatorioExtratoBancarioBean = relatorioExtratoBancarioBean;
  }

  /**
   * Opening balance of the filtered account before the period start, as computed by the facade;
   * both the account and the period must be present in the filter.
   */
  public Double getSaldoAnterior() {
    ContaBancaria contaBancaria = getFiltro().getContaBancaria();
    Date dataInicio = getFiltro().getPeriodoMovimento().getDataInicio();
    return getExtratoBancarioConsultaFacade().saldoAnterior(contaBancaria, dataInicio);
  }
  
  private ExtratoBancarioConsultaFacade<MovimentoBancario, ExtratoBancarioFilter> getExtratoBancarioConsultaFacade() {
    return (ExtratoBancarioConsultaFacade) getFacade();
  }
  
  private ExtratoBancarioFilter getExtratoBancarioFilter() {
    return (ExtratoBancarioFilter) getFiltro();
  }
  
  @Override
  public String reiniciaConsulta() {
    
    // Clears the account choice on the helper and in the filter, drops the conciliated-only
    // restriction and resets the period to PeriodoUtil.mes() before the base class reset runs.
    getContaBancariaHelper().setAgencia("");
    getContaBancariaHelper().setBanco("");
    getContaBancariaHelper().setConta(null);
    
    getExtratoBancarioFilter().setContaBancaria(null);
    getExtratoBancarioFilter().setSomenteExtratoConciliado(false);
    
    getExtratoBancarioFilter().setPeriodoMovimento(PeriodoUtil.mes());
    
    return super.reiniciaConsulta();
  }

  public void setContaBancariaHelper(SelecaoContaBancariaHelper contaBancariaHelper) {
    this.contaBancariaHelper = contaBancariaHelper;
  }
  
  public void imprimirConsulta(){
    try {
      
      // Printing needs a prior search with at least one row; getDadosPesquisa may itself run the
      // search when the list is still null.
      if (!getConsultou() || getDadosPesquisa() == null || getDadosPesquisa().size() <= 0) {
        throw new ValidationException("Não há registros para serem impressos.");
      }

      RelatorioExtratoBancarioFilter filtroRelatorio = new RelatorioExtratoBancarioFilter() ;
      
      filtroRelatorio.setDados(getDadosPesquisa());
      filtroRelatorio.setEmpresa(getAcessoService().getFilial().getNome());
      filtroRelatorio.setPeriodo(getFiltro().getPeriodoMovimento());
      
      // Order matters: preencheDadosBanco rejects a missing account before preencheLimite reads
      // it, the totals must exist before the final balance, and the final balance before the
      // available one. Example: an opening balance of 100, credits of 50 and debits of 30 give a
      // final balance of 120, and a limit of 200 then gives 320 available.
      preencheDadosBanco(filtroRelatorio);
      preencheSaldoAnterior(filtroRelatorio);
      preencheLimite(filtroRelatorio);
      preencheTotalDeCredito(filtroRelatorio);
      preencheSaldoFinal(filtroRelatorio);
      preencheSaldoDisponivel(filtroRelatorio);
      preencheSaldoConciliado(filtroRelatorio);
      
      relatorioExtratoBancarioBean.setFiltro(filtroRelatorio);      	
      relatorioExtratoBancarioBean.baixarZipado(false);          	        

    }catch(Exception e){
      // Any failure, including the validation errors above, is shown to the user instead of
      // propagating.
      getMsgService().exception(e);
    }
  }  

  /**
   * Copies the bank name, branch, account number and check digit from the filter's account, and
   * throws a validation error when no account is chosen.
   */
  private void preencheDadosBanco(RelatorioExtratoBancarioFilter filtro) {
    
    if (getFiltro().getContaBancaria() != null){
      filtro.setBanco(getFiltro().getContaBancaria().getAgenciaBancaria().getBanco().getNome());
      filtro.setAgencia(getFiltro().getContaBancaria().getAgenciaBancaria().getNome());
      filtro.setConta(getFiltro().getContaBancaria().getNumero());
      filtro.setDigitoConta(getFiltro().getContaBancaria().getDv());
    }
    else {
      throw new ValidationException("Dados bancários inválidos.\n Informe um banco, agência e conta.");  
    }
  }

  private void preencheSaldoAnterior(RelatorioExtratoBancarioFilter filtro) {
    filtro.setSaldoAnterior(NullUtil.doubleNotNull(getSaldoAnterior()));
  }
  
  private void preencheLimite(RelatorioExtratoBancarioFilter filtro) {
    filtro.setLimite(NullUtil.doubleNotNull(getFiltro().getContaBancaria().getLimiteMaximoChequeEspecial()));
  }

  private void preencheSaldoFinal(RelatorioExtratoBancarioFilter filtro) {
    // Final balance is credits minus debits plus the opening balance, using the values stored by
    // preencheTotalDeCredito and preencheSaldoAnterior.
    filtro.setSaldoFinal((filtro.getTotalDeCredito() - filtro.getTotalDeDebito()) + filtro.getSaldoAnterior());
  }

  private void preencheSaldoDisponivel(RelatorioExtratoBancarioFilter filtro) {
    // The available balance adds the overdraft limit to the final balance.
    filtro.setSaldoDisponivel(filtro.getLimite() + filtro.getSaldoFinal());
  }

  private void preencheTotalDeCredito(RelatorioExtratoBancarioFilter filtro) {
  
    ContaBancaria conta = getFiltro().getContaBancaria();
    Date dataInicial = getFiltro().getPeriodoMovimento().getDataInicio();
    Date dataFinal = getFiltro().getPeriodoMovimento().getDataFinal();
    
    // Two facade queries over the same account and date range, one for each movement type.
    Double totalDeCredito = getExtratoBancarioConsultaFacade().totalCreditoDebito(conta, dataInicial, dataFinal, TipoDebCred.CREDITO);
    Double totalDeDebito = getExtratoBancarioConsultaFacade().totalCreditoDebito(conta, dataInicial, dataFinal, TipoDebCred.DEBITO);
    filtro.setTotalDeCredito(NullUtil.doubleNotNull(totalDeCredito));
    filtro.setTotalDeDebito(NullUtil.doubleNotNull(totalDeDebito));
  }
  
  private void preencheSaldoConciliado(RelatorioExtratoBancarioFilter filtro) {
    // Balance of conciliated movements for the account over the whole filtered period, as returned
    // by the facade.
    Double total = getExtratoBancarioConsultaFacade().saldoConciliado(getFiltro().getContaBancaria(), getFiltro().getPeriodoMovimento());
    filtro.setTotalConcialiado(NullUtil.doubleNotNull(total));
  }
  
  public void comutaConciliacao(MovimentoBancario movimento) {
    try {
      
      // The permission check runs before the toggle; when it fails, valida throws and the catch
      // below reports the error.
      new ValidationDSL()
          .verdadeiro("O usuário corrente não tem permissão para alterar a conciliação.", isPermitidoConciliar())
          .valida();
      
      getExtratoBancarioConsultaFacade().comutaConciliacao(movimento);
      // Re-runs the search so the list shows the changed conciliation state.
      filtrar();
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }
  
  /**
   * Conciliation is allowed to users whose permission grants alteration.
   */
  public boolean isPermitidoConciliar() {
    return getPermissao().getPodeAlterar();
  }
  
  @Override
  public List<Pojo> getDadosPesquisa() {
    // Lazily runs the search on first access; this throws ValidationException when nothing
    // matches.
    if (dadosPesquisa == null) {
      efetuaFiltragem();
    }
    return dadosPesquisa;
  }
}
