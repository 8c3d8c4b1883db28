/*
 * Drives a cheque movement search whose filter holds branches, issue and write-off date ranges,
 * cheque type, state, value range, number and an issued/received flag. getFiltro fills missing
 * branches and empty date ranges with defaults each time it is read. validaDados checks the filter
 * before executaConsulta hands it to the base search, and reiniciaConsulta restores the defaults.
 * The pdf, excel and word actions copy the filter and the consulted rows into a new filter for the
 * injected print dialog bean, which must be set before printing.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.model.pojo.auxiliar.DetalheCheques;
import com.ats.banco.model.pojo.auxiliar.MestreCheques;
import com.ats.banco.model.pojo.enumeration.EmitidoRecebido;
import com.ats.banco.model.pojo.filtro.MovimentacaoChequesFilter;
import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

public class MovimentacaoChequesPesquisaBeanImpl<Filtro extends MovimentacaoChequesFilter,
        Detalhamento extends MestreDetalhe<MestreCheques, DetalheCheques>> extends ConsultaDetalhavelBeanImpl<Filtro, MestreCheques, DetalheCheques>{

  private static final long serialVersionUID = -8173738566976052651L;
  /**
   * Access service that getFiltro uses to obtain the current branch as the default.
   */
  private AcessoService<Permissao> acessoServ;
  private DialogoImpressaoBean<MovimentacaoChequesFilter> relatorioMovChequeImpressaoBean;
  
 @Override
  public String executaConsulta() {

    try {      

      // When validation finds errors, the messages go to ValidationUtil and an empty outcome is
      // returned without searching.
      if (validaDados().contemMensagens()) {
        ValidationUtil.trataMensagens(validaDados());
        return "";
      }
      

      return super.executaConsulta();

    } catch (Exception e) {
      // Exceptions from the search are shown to the user and also yield an empty outcome.
      getMsgService().exception(e);
      return "";
    }
  }
 
 @Override
 public String reiniciaConsulta() {
   
   // Both date ranges reset to PeriodoUtil.mes(), the branches to the current one only and the
   // issued/received flag to RECEBIDO; the other criteria are cleared.
   getFiltro().setDataEmissao(PeriodoUtil.mes());
   getFiltro().setDataBaixa(PeriodoUtil.mes());
   getFiltro().setFiliais(new Filial[]{getAcessoService().getFilial()}); 
   getFiltro().setTipoCheque(null);
   getFiltro().setSituacaoCheque(null);
   getFiltro().setValorInicial(null);
   getFiltro().setValorFinal(null);
   getFiltro().setNumeroCheque(null);
   getFiltro().setEmitidoRecebido(EmitidoRecebido.RECEBIDO);
   
   return super.reiniciaConsulta();
 }
  
  /**
   * Collects every error instead of stopping at the first one. Because it reads through getFiltro,
   * null branches are replaced by the current branch before the check, while an empty array still
   * fails. A range is rejected only when both ends are set and the final date is strictly earlier:
   * the 10th to the 5th fails, the 10th to the 10th passes.
   */
  public ListaMensagens validaDados() {    
    ListaMensagens msg = new ListaMensagens();
    
    if (getFiltro().getFiliais() == null ||
            getFiltro().getFiliais().length == 0){
      msg.adicionarErro("O preenchimento do campo \"Filiais\" é obrigatório.");
    }
    if (getFiltro().getEmitidoRecebido() == null){      
      msg.adicionarErro("O preenchimento do campo \"Emitido/Recebido\" é obrigatório.");      
    }
    
    if (getFiltro().getDataEmissao().getDataInicio() != null && 
            getFiltro().getDataEmissao().getDataFinal() != null && 
            getFiltro().getDataEmissao().getDataFinal().before(getFiltro().getDataEmissao().getDataInicio())){
      msg.adicionarErro("A data de emissão inicial é maior que a data final.");      
    }
    
    if (getFiltro().getDataBaixa().getDataInicio() != null && 
            getFiltro().getDataBaixa().getDataFinal() != null && 
            getFiltro().getDataBaixa().getDataFinal().before(getFiltro().getDataBaixa().getDataInicio())){
      msg.adicionarErro("A data de baixa inicial é maior que a data final.");      
    }
    
    return msg;    
  }  
  
  @Override
  public Filtro getFiltro() {
    // Defaults are written into the filter object itself, so they persist after this call.
    Filtro filtro = super.getFiltro();
    if (filtro.getFiliais() == null){
      filtro.setFiliais(new Filial[]{getAcessoServ().getFilial()});
    }
    
    // Only a range with both ends empty is set to the current month; a range with one end filled
    // is left as it is.
    if (filtro.getDataEmissao().getDataInicio() == null && 
            filtro.getDataEmissao().getDataFinal() == null){
      
      filtro.getDataEmissao().setDataInicio(DateUtil.getInicioMes());
      filtro.getDataEmissao().setDataFinal(DateUtil.getFinalMes());
      
    }
    
    if (filtro.getDataBaixa().getDataInicio() == null && 
            filtro.getDataBaixa().getDataFinal() == null){
      
      filtro.getDataBaixa().setDataInicio(DateUtil.getInicioMes());
      filtro.getDataBaixa().setDataFinal(DateUtil.getFinalMes());
      
    }    
    
    return filtro;
  }

  @Override
  public void setFiltro(Filtro filtro) {
    super.setFiltro(filtro);
  }
  
  public void pdf() {
    imprimirRelatorio("PDF");
  }

  
  public void excel() {
    imprimirRelatorio("XLS");
  }
  
  public void word() {
    imprimirRelatorio("RTF");
  }
  
  /**
   * The format code comes from pdf, excel or word. The report gets a new filter carrying the
   * consulted rows plus each search criterion, so it reflects what was searched.
   */
  public void imprimirRelatorio(String formato) {
    try {
      if (getDadosConsulta() != null && getDadosConsulta().size() > 0) {
        
        MovimentacaoChequesFilter filtroRelatorio = new MovimentacaoChequesFilter();
        filtroRelatorio.setDados(getDadosConsulta());
        
        filtroRelatorio.setDataBaixa(getFiltro().getDataBaixa());
        filtroRelatorio.setDataEmissao(getFiltro().getDataEmissao());
        filtroRelatorio.setValorInicial(getFiltro().getValorInicial());
        filtroRelatorio.setValorFinal(getFiltro().getValorFinal());
        filtroRelatorio.setNumeroCheque(getFiltro().getNumeroCheque());
        filtroRelatorio.setFiliais(getFiltro().getFiliais());
        filtroRelatorio.setSituacaoCheque(getFiltro().getSituacaoCheque());
        filtroRelatorio.setEmitidoRecebido(getFiltro().getEmitidoRecebido());
        filtroRelatorio.setTipoCheque(getFiltro().getTipoCheque());
        
        relatorioMovChequeImpressaoBean.setFormato(formato);
        relatorioMovChequeImpressaoBean.setFiltro(filtroRelatorio);
        
        relatorioMovChequeImpressaoBean.baixarZipado(false);
        
      } else {
        // Missing or empty results end here; the exception is caught below and shown as a message.
        throw new ValidationException("Não existem dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
      }
    } catch (Exception e) {
      getMsgService().exception(e);
    }
  }

  public void setAcessoServ(AcessoService<Permissao> acessoServ) {
    this.acessoServ = acessoServ;
  }

  public AcessoService<Permissao> getAcessoServ() {
    return acessoServ;
  }

  public void setRelatorioMovChequeImpressaoBean(DialogoImpressaoBean<MovimentacaoChequesFilter> relatorioMovChequeImpressaoBean) {
    this.relatorioMovChequeImpressaoBean = relatorioMovChequeImpressaoBean;
  }
  

  public DialogoImpressaoBean<MovimentacaoChequesFilter> getRelatorioMovChequeImpressaoBean() {
    return relatorioMovChequeImpressaoBean;
  }
}
