/*
 * Exposes the order stock-item settings as typed getters and setters over named parameters. Most
 * settings go through the inherited getBo(), each under a fixed key, and each getter applies its
 * own default when nothing is stored. Stock validation action and reservation days instead go
 * through the injected ParameterBO, scoped by the filial id read from the injected AcessoService.
 * Both collaborators must be set before those methods are called, or ConfigurationException is
 * thrown. The deprecated validation pair maps onto the newer action: its getter derives a value,
 * but its setter only logs and stores nothing.
 */
package com.ats.venda.service.config.impl;

import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaGradeItemEstoque;
import com.ats.basico.model.pojo.itemestoque.enumeration.TipoReferenciaItemEstoque;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.ParameterBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.service.config.enumeration.SimNaoDefault;
import com.ats.framework.service.config.impl.SimplePojoConfigurationService;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.enumeration.AcaoValidacaoEstoque;
import com.ats.venda.service.config.PedidoProdutoEstoqueConfigurationService;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Pojo is bound to PedidoProdutoEstoqueConfiguration or a subtype. Setters and getters never touch
 * a Pojo instance directly; every value lives in the parameter stores.
 */
public class PedidoProdutoEstoqueConfigurationServiceImpl<Pojo extends PedidoProdutoEstoqueConfiguration>
    extends SimplePojoConfigurationService<Pojo>
    implements PedidoProdutoEstoqueConfigurationService<Pojo> {

  private static final long serialVersionUID = 2706387999985724564L;

  /**
   * Used only by the deprecated setValidaEstoqueItens to report that a call was ignored.
   */
  private static final Logger logger = LoggerFactory.getLogger(PedidoProdutoEstoqueConfigurationServiceImpl.class);

  /**
   * Holds filial-scoped parameters. It stays null until setParameterBO is called, and
   * getParameterBO throws rather than returning null.
   */
  private ParameterBO<Parametro> parameterBO;
  /**
   * Source of the current filial for the filial-scoped settings. It stays null until
   * setAcessoService is called.
   */
  private AcessoService<Permissao> acessoService;

  @Override
  protected Pojo criaPojo() {
    // The cast is unchecked, so a subclass that binds Pojo to a narrower subtype must override
    // this to create that subtype.
    return (Pojo) new PedidoProdutoEstoqueConfiguration();
  }

  @Override
  public Boolean getAlertarEstoqueMinimo() {
    // An unset value reads as true, while a stored false is returned unchanged. Three more getters
    // follow this rule: getBaixaEstoqueAoGravar, getBloqueiaVendaAbaixoCusto and
    // getPermiteInformarDesconto.
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.alertaEstqMin");
    if (retorno == null) {
      retorno = true;
    }
    return retorno;
  }

  @Override
  public AlteraPrecoItem getAlteraPrecoItem() {
    // When nothing is stored, item price changes fall back to NUNCA.
    AlteraPrecoItem retorno = getBo().getParametroEnumerado("pedido.estoque.alteraPrecoItem", AlteraPrecoItem.class);
    if (retorno == null) {
      retorno = AlteraPrecoItem.NUNCA;
    }
    return retorno;
  }

  @Override
  public Boolean getPriorizaPrecoGrade() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.prioriPrecoGrade");
    // Null is handed to NullUtil.booleanNotNull instead of being defaulted to true as in
    // getAlertarEstoqueMinimo. Most Boolean getters here share this form.
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getPermiteGravarSemSerie() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.perGraSemSerie");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getDesabilitaCampoQuantidade() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.desabCampoQuant");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getBaixaEstoqueAoGravar() {
    // Defaults to true when unset, so stock is lowered on save unless a false has been stored.
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.baixaEstGravar");
    if (retorno == null) {
      retorno = true;
    }
    return retorno;
  }

  @Override
  public Boolean getBloqueiaItensSemCusto() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.bloqSemCusto");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getBloqueiaVendaAbaixoCusto() {
    // Defaults to true when unset, unlike getBloqueiaVendaAbaixoVista, which goes through
    // booleanNotNull.
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.bloqVdAbaixoCusto");
    if (retorno == null) {
      retorno = true;
    }
    return retorno;
  }

  @Override
  public Boolean getBloqueiaVendaAbaixoVista() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.bloqVdAbaixoVista");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getExibeDadosUltimaCompra() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.exibeUltCompra");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Double getPercentualMaximoDesconto() {
    // Returned exactly as read, with no default applied, unlike the Boolean and enum getters.
    return getBo().getParametroNumerico("pedido.estoque.percMaxDesconto");
  }

  @Override
  public Double getPercentualMinimoMarkup() {
    // Returned as read, with no default, like getPercentualMaximoDesconto.
    return getBo().getParametroNumerico("pedido.estoque.percMinMarkup");
  }

  @Override
  public Boolean getPermiteDescricaoAvulsa() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.habDescrAvulsa");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getPermiteObservacaoItens() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.permitObsItens");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getReservaProdutoNaoEntregue() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.resvPrdtNaoEntrg");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public Boolean getExibiFotoItem() {
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.exibiFotoItem");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public SimNaoDefault getSolicitaTabelaPrecos() {
    SimNaoDefault retorno = getBo().getParametroEnumerado("pedido.estoque.solicitaTabela", SimNaoDefault.class);
    // No default is applied, so whatever getParametroEnumerado yields, null included, reaches the
    // caller.
    return retorno;
  }

  /**
   * @deprecated Substituir este método por {@link #getAcaoValidacaoEstoque()}.
   */
  @Override
  @Deprecated
  public PermiteBloqueiaAvisaPedeSenha getValidaEstoqueItens() {
    // Derived entirely from getAcaoValidacaoEstoque, so it takes on that method's filial scoping
    // and its BLOQUEIA default.
    return getAcaoValidacaoEstoque().getPermiteBloqueiaAvisaPedeSenha();
  }

  @Override
  public AcaoValidacaoEstoque getAcaoValidacaoEstoque() {
    // This is null when the session has no filial, and the null is passed unchanged to
    // getParametroEnum.
    Long idFilial = getIdFilial();

    AcaoValidacaoEstoque acao = getParameterBO().getParametroEnum(
        "pedido.estoque.validaEstq", idFilial, AcaoValidacaoEstoque.class);
    if (acao == null) {
      // An unset action falls back to BLOQUEIA, which is therefore also what getValidaEstoqueItens
      // maps from.
      acao = AcaoValidacaoEstoque.BLOQUEIA;
    }
    return acao;
  }

  @Override
  public void setAlertarEstoqueMinimo(Boolean alertarEstoqueMinimo) {
    // Each setter writes to the same key its getter reads, and nothing else. A key typed
    // differently here would store a value no getter ever reads.
    getBo().setParametro(
        "pedido.estoque.alertaEstqMin", alertarEstoqueMinimo);
  }

  @Override
  public void setAlteraPrecoItem(AlteraPrecoItem alteraPrecoItem) {
    getBo().setParametro(
        "pedido.estoque.alteraPrecoItem", alteraPrecoItem);
  }

  @Override
  public void setPriorizaPrecoGrade(Boolean priorizaPrecoGrade) {
    getBo().setParametro(
        "pedido.estoque.prioriPrecoGrade", priorizaPrecoGrade);
  }

  @Override
  public void setPermiteGravarSemSerie(Boolean permiteGravarSemSerie) {
    getBo().setParametro(
        "pedido.estoque.perGraSemSerie", permiteGravarSemSerie);
  }

  @Override
  public void setDesabilitaCampoQuantidade(Boolean desabilitaCampoQuantidade) {
    getBo().setParametro(
        "pedido.estoque.desabCampoQuant", desabilitaCampoQuantidade);
  }

  @Override
  public void setBaixaEstoqueAoGravar(Boolean baixaEstoqueAoGravar) {
    getBo().setParametro(
        "pedido.estoque.baixaEstGravar", baixaEstoqueAoGravar);
  }

  @Override
  public void setBloqueiaItensSemCusto(Boolean bloqueiaItensSemCusto) {
    getBo().setParametro(
        "pedido.estoque.bloqSemCusto", bloqueiaItensSemCusto);
  }

  @Override
  public void setBloqueiaVendaAbaixoCusto(Boolean bloqueiaVendaAbaixoCusto) {
    getBo().setParametro(
        "pedido.estoque.bloqVdAbaixoCusto", bloqueiaVendaAbaixoCusto);
  }

  @Override
  public void setBloqueiaVendaAbaixoVista(Boolean bloqueiaVendaAbaixoVista) {
    getBo().setParametro(
        "pedido.estoque.bloqVdAbaixoVista", bloqueiaVendaAbaixoVista);
  }

  @Override
  public void setExibeDadosUltimaCompra(Boolean exibeDadosUltimaCompra) {
    getBo().setParametro(
        "pedido.estoque.exibeUltCompra", exibeDadosUltimaCompra);
  }

  @Override
  public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
    getBo().setParametro(
        "pedido.estoque.percMaxDesconto", percentualMaximoDesconto);
  }

  @Override
  public void setPercentualMinimoMarkup(Double percentualMaximoMarkup) {
    // The argument is named percentualMaximoMarkup, but it is stored under the key that
    // getPercentualMinimoMarkup reads.
    getBo().setParametro(
        "pedido.estoque.percMinMarkup", percentualMaximoMarkup);
  }

  @Override
  public void setPermiteDescricaoAvulsa(Boolean permiteDescricaoAvulsa) {
    getBo().setParametro(
        "pedido.estoque.habDescrAvulsa", permiteDescricaoAvulsa);
  }

  @Override
  public void setPermiteObservacaoItens(Boolean permiteObservacaoItens) {
    getBo().setParametro(
        "pedido.estoque.permitObsItens", permiteObservacaoItens);
  }

  @Override
  public void setReservaProdutoNaoEntregue(Boolean reservaProdutoNaoEntregue) {
    getBo().setParametro(
        "pedido.estoque.resvPrdtNaoEntrg", reservaProdutoNaoEntregue);
  }

  @Override
  public void setExibiFotoItem(Boolean exibiFotoItem) {
    getBo().setParametro(
        "pedido.estoque.exibiFotoItem", exibiFotoItem);
  }

  @Override
  public void setSolicitaTabelaPrecos(SimNaoDefault solicitaTabelaPrecos) {
    getBo().setParametro(
        "pedido.estoque.solicitaTabela", solicitaTabelaPrecos);
  }

  /**
   * @deprecated Substituir este método por {@link #setAcaoValidacaoEstoque(AcaoValidacaoEstoque)}.
   */
  @Override
  @Deprecated
  public void setValidaEstoqueItens(PermiteBloqueiaAvisaPedeSenha validaEstoqueItens) {
    // Nothing is stored and the argument is discarded after logging, so only
    // setAcaoValidacaoEstoque changes the validation action.
    logger.warn(
        "Tentou-se invocar setValidaEstoqueItens({}); este parâmetro é depreciado, e deve-se utilizar " +
          "setAcaoValidaEstoqueItens(), em seu lugar.", validaEstoqueItens);
  }

  @Override
  public void setAcaoValidacaoEstoque(AcaoValidacaoEstoque acaoValidacaoEstoque) {
    // Uses the same filial id lookup as getAcaoValidacaoEstoque, so the pair reads and writes
    // under the current filial.
    Long idFilial = getIdFilial();
    getParameterBO().setParametroEnum(
        "pedido.estoque.validaEstq", idFilial, acaoValidacaoEstoque);
  }

  @Override
  public Integer getQuantDiasReserva() {
    Long idFilial = getIdFilial();
    // Read through ParameterBO with the current filial id. An unset value becomes 0 days.
    Integer retorno = getParameterBO().getParametroInteiro("pedido.estoque.quantDiasReserva", idFilial);
    if (retorno == null) {
      return 0;
    }
    return retorno;
  }

  @Override
  public void setQuantDiasReserva(Integer quantDiasReserva) {
    // Written under the filial id current at call time, matching what getQuantDiasReserva reads.
    Long idFilial = getIdFilial();
    getParameterBO().setParametroInteiro("pedido.estoque.quantDiasReserva", idFilial, quantDiasReserva);
  }

  private Long getIdFilial() {
    // getFilial() is called twice, once to test for null and once to read the id. getAcessoService
    // throws ConfigurationException if no service was injected.
    if (getAcessoService().getFilial() == null) {
      return null;
    }

    return getAcessoService().getFilial().getId();
  }

  public ParameterBO<Parametro> getParameterBO() {
    if (parameterBO == null) {
      // Fails fast with ConfigurationException, so a missing injection surfaces at the first
      // filial-scoped call rather than as a NullPointerException.
      throw new ConfigurationException("O BO de parâmetros não foi configurado corretamente.");
    }
    return parameterBO;
  }

  public void setParameterBO(ParameterBO<Parametro> parameterBO) {
    this.parameterBO = parameterBO;
  }

  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      // Same fail-fast rule as getParameterBO, and it is reached from every getIdFilial call.
      throw new ConfigurationException("O servico de acesso não foi configurado corretamente.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

  @Override
  public Boolean getPermiteInformarDesconto() {
    // Defaults to true when unset, so discounts may be entered until a false is stored.
    Boolean retorno = getBo().getParametroLogico("pedido.estoque.perDescItensOp");
    if (retorno == null) {
      retorno = true;
    }
    return retorno;
  }

  @Override
  public void setPermiteInformarDesconto(Boolean permiteInformarDesconto) {
    getBo().setParametro("pedido.estoque.perDescItensOp", permiteInformarDesconto);
  }

  @Override
  public Boolean getUtilizaInclusaoAutomaticaCodigoBarras() {
    // The barcode keys from here on have no "pedido.estoque." prefix, unlike every earlier key.
    // They are still stored through getBo().
    Boolean retorno = getBo().getParametroLogico("incluiAutoCodBar");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public void setUtilizaInclusaoAutomaticaCodigoBarras(Boolean utiliza) {
    getBo().setParametro("incluiAutoCodBar", utiliza);
  }

  @Override
  public TipoReferenciaItemEstoque getTipoReferenciaCodigoBarras() {
    TipoReferenciaItemEstoque tipo = getBo().getParametroEnumerado("tipoRefCodBar", TipoReferenciaItemEstoque.class);
    // Falls back to CODIGO when no reference type is stored.
    return NullUtil.coalesce(tipo, TipoReferenciaItemEstoque.CODIGO);
  }

  @Override
  public void setTipoReferenciaCodigoBarras(TipoReferenciaItemEstoque tipo) {
    getBo().setParametro("tipoRefCodBar", tipo);
  }

  @Override
  public TipoReferenciaGradeItemEstoque getTipoReferenciaGradeCodigoBarras() {
    TipoReferenciaGradeItemEstoque tipo = getBo().getParametroEnumerado("tipoRefGradeCodBar", TipoReferenciaGradeItemEstoque.class);
    // Falls back to NAO_CONSIDERA_REFERENCIA_GRADE when nothing is stored.
    return NullUtil.coalesce(tipo, TipoReferenciaGradeItemEstoque.NAO_CONSIDERA_REFERENCIA_GRADE);
  }

  @Override
  public void setTipoReferenciaGradeCodigoBarras(TipoReferenciaGradeItemEstoque tipo) {
    getBo().setParametro("tipoRefGradeCodBar", tipo);
  }

  @Override
  public Integer getTamanhoReferenciaCodigoBarras() {
    Integer tamanho = getBo().getParametroInteiro("tamanhoRefCodBar");
    // Defaults to 8 when unset. getTamanhoGradeCodigoBarras uses the same default.
    return NullUtil.coalesce(tamanho, 8);
  }

  @Override
  public void setTamanhoReferenciaCodigoBarras(Integer tamanho) {
    getBo().setParametro("tamanhoRefCodBar", tamanho);
  }

  @Override
  public Boolean getUtilizaGradeInclusaoCodigoBarras() {
    Boolean retorno = getBo().getParametroLogico("gradeAutoCodBar");
    return NullUtil.booleanNotNull(retorno);
  }

  @Override
  public void setUtilizaGradeInclusaoCodigoBarras(Boolean utiliza) {
    getBo().setParametro("gradeAutoCodBar", utiliza);
  }

  @Override
  public Integer getInicioGradeCodigoBarras() {
    Integer tamanho = getBo().getParametroInteiro("inicioGradeCodBar");
    // Defaults to 9 when unset. The stored value is returned as is, with no check against the
    // reference or grade sizes.
    return NullUtil.coalesce(tamanho, 9);
  }

  @Override
  public void setInicioGradeCodigoBarras(Integer inicio) {
    getBo().setParametro("inicioGradeCodBar", inicio);
  }

  @Override
  public Integer getTamanhoGradeCodigoBarras() {
    Integer tamanho = getBo().getParametroInteiro("tamanhoGradeCodBar");
    // Defaults to 8 when unset, independent of getTamanhoReferenciaCodigoBarras.
    return NullUtil.coalesce(tamanho, 8);
  }

  @Override
  public void setTamanhoGradeCodigoBarras(Integer tamanho) {
    // Stored as given. No range check ties it to getInicioGradeCodigoBarras or to the reference
    // size.
    getBo().setParametro("tamanhoGradeCodBar", tamanho);
  }
}
