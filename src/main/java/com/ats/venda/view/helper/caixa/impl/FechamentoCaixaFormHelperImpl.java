/*
 * Backs the cash-register closing form. Selecting a user loads the opening through the base class,
 * then resets and reloads the per-type payment map and the closing movements; for an unsaved
 * closing the facade first fills in calculated values on the pojo. Totals, balance and validity
 * flags are recomputed from that map on every call, with withdrawal (SANGRIA) amounts subtracted.
 * The operator list comes from the opening BO when the closing parameters allow deletion after a
 * new opening; otherwise it comes from the operator helper, which adds the saved opening's user if
 * it is missing. limpa resets the cached map, movements and user.
 */
package com.ats.venda.view.helper.caixa.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.map.MapBuilder;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.acesso.impl.UsuarioOperadorSelectItemHelper;
import com.ats.venda.model.bo.caixa.AberturaCaixaBO;
import com.ats.venda.model.facade.caixa.FechamentoCaixaCadastroFacade;
import com.ats.venda.model.pojo.auxiliar.MovimentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.FechamentoCaixa;
import com.ats.venda.model.pojo.caixa.FormaPagamentoFechamentoCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.TipoFormaPagamentoFechamentoCaixa;
import com.ats.venda.service.config.caixa.ParametroFechamentoCaixa;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

/**
 *
 * Implementação do helper para {@link FechamentoCaixa}.
 */
public class FechamentoCaixaFormHelperImpl<Bean extends DialogoBean, Pojo extends FechamentoCaixa> extends AbstractSelecaoAberturaControleCaixaFormHelper<Bean, Pojo> implements LimpavelHelper {

  /**
   * Descrições dos modos da tela de fechamento de caixa.
   */
  private static final Map<String, String> DESCRICOES_MODO = new MapBuilder().put("inclusao", "Adicionar Fechamento de caixa").put("alteracao", "Alterar Fechamento de caixa").put("consulta", "Consultar Fechamento de caixa").getMap();

  /**
   * Helper utilizado para apresentar os select items relativos aos usuários operadores.
   */
  private UsuarioOperadorSelectItemHelper usuarioOperadorSelectItemHelper;

  /**
   * Mapa de formas de pagamento que serão utilizadas ao fechar caixa.
   */
  private Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> formas;

  /**
   * Coleção de movimentos que possuem tipos de fechamento informado.
   */
  private List<MovimentoFechamentoCaixa> movimentosFechamento;

  /**
   * Helper para acessar a camada de regra de negócio.
   */
  private AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO;

  /**
   * Informações de configuração do sistemas.
   */
  private ParametroFechamentoCaixa parametroFechamentoCaixa;

  /**
   * Buscar os accessos do usuário.
   */
  private AcessoService<Permissao> acessoService;

  /**
   * {@inheritDoc}
   */
  @Override
  public synchronized void selecionarUsuario() {
    // The base class first puts the opening on the pojo; the caches are rebuilt only after that,
    // for this opening.
    super.selecionarUsuario();
    try {
      if (getAberturaCaixa() != null) {
        // Nulling the caches makes the lazy getters below reload for the new opening; with no
        // opening found, the previous values stay cached.
        setFormas(null);
        setMovimentosFechamento(null);

        getFormas();
        getMovimentosFechamento();
      }
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  /**
   * Retorna as formas de pagamento do fechamento, preenchendo os valores calculados quando o fechamento ainda não foi gravado.
   *
   * @return mapa das formas de pagamento por tipo
   */
  public Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> getFormas() {
    if (formas == null) {
      // Calculated values are filled only for an unsaved closing; a saved one keeps its stored
      // values.
      if (getPojo().getId() == null) {
        getFechamentoCaixaCadastroFacade().preencheValoresCalculados(getPojo());
      }
      // Cached until setFormas(null), selecionarUsuario or limpa clears it.
      formas = getFechamentoCaixaCadastroFacade().mapeiaTipos(getPojo());
    }
    return this.formas;
  }

  /**
   * @param formas mapa das formas de pagamento por tipo
   */
  public void setFormas(Map<TipoFormaPagamentoFechamentoCaixa, FormaPagamentoFechamentoCaixa> formas) {
    this.formas = formas;
  }

  /**
   * @return os movimentos de fechamento da abertura de caixa
   */
  public List<MovimentoFechamentoCaixa> getMovimentosFechamento() {
    if (movimentosFechamento == null) {
      // Fetched for the pojo's opening and cached like the payment map.
      movimentosFechamento = getFechamentoCaixaCadastroFacade().listaMovimentosFechamento(getAberturaCaixa());
    }
    return movimentosFechamento;
  }

  /**
   * @param movimentosFechamento os movimentos de fechamento
   */
  public void setMovimentosFechamento(List<MovimentoFechamentoCaixa> movimentosFechamento) {
    this.movimentosFechamento = movimentosFechamento;
  }

  /**
   * Soma os valores informados das formas, subtraindo as sangrias.
   *
   * @return o total informado
   */
  public BigDecimal getTotalInformado() {
    BigDecimal total = BigDecimal.ZERO;
    for (FormaPagamentoFechamentoCaixa forma : getFormas().values()) {
      // Withdrawals reduce the total; for example, cash 100, card 50 and sangria 30 informed gives
      // 100 + 50 - 30 = 120.
      if (forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA) {
        total = total.subtract(forma.getValorInformado());
      } else {
        total = total.add(forma.getValorInformado());
      }
    }
    return total;
  }

  /**
   * Set vazio apenas para dar visibilidade na tela.
   *
   * @param total resposta
   */
  public void setTotalInformado(BigDecimal total) {
    return;
  }

  /**
   * Soma os valores calculados das formas, subtraindo as sangrias.
   *
   * @return o total calculado
   */
  public BigDecimal getTotalCalculado() {
    BigDecimal total = BigDecimal.ZERO;
    for (FormaPagamentoFechamentoCaixa forma : getFormas().values()) {
      // Same rule applied to calculated values, so both totals are comparable; for example,
      // calculated cash 110, card 50 and sangria 30 gives 130.
      if (forma.getForma() == TipoFormaPagamentoFechamentoCaixa.SANGRIA) {
        total = total.subtract(forma.getValorCalculado());
      } else {
        total = total.add(forma.getValorCalculado());
      }
    }
    return total;
  }

  /**
   * Set vazio apenas para dar visibilidade na tela.
   *
   * @param total resposta
   */
  public void setTotalCalculado(BigDecimal total) {
    return;
  }

  /**
   * @return a diferença entre o total informado e o total calculado
   */
  public BigDecimal getSaldoFinal() {
    // Positive means more was informed than calculated; with the totals above, 120 - 130 gives
    // -10.
    return getTotalInformado().subtract(getTotalCalculado());
  }

  /**
   * Set vazio apenas para dar visibilidade na tela.
   *
   * @param total resposta
   */
  public void setSaldoFinal(BigDecimal total) {
    return;
  }

  /**
   * @return true se o total informado for diferente de zero
   */
  public boolean isTotalInformadoValido() {
    // A closing with nothing informed, or whose amounts cancel to zero, is treated as invalid.
    return !BigDecimalUtil.isZero(getTotalInformado());
  }

  /**
   * @return true se, em todas as formas, o valor informado for igual ao calculado
   */
  public boolean isSaldoFinalValido() {
    for (FormaPagamentoFechamentoCaixa forma : getFormas().values()) {
      // Each payment type is compared on its own, so a cash surplus of 10 and a card shortage of
      // 10 still make this false even though the overall balance is zero; an empty map gives true.
      if (BigDecimalUtil.compare(forma.getValorCalculado(), forma.getValorInformado()) == 0){
        continue;
      }else {
        return false;
      }
    }
    return true;
  }

  /**
   * @return true se alguma forma tiver saldo negativo
   */
  public boolean isSaldoFinalNegativo() {
    for (FormaPagamentoFechamentoCaixa forma : getFormas().values()) {
      // True as soon as any one type falls short, even when the overall balance is positive.
      if (isSaldoFormaNegativo(forma)){
        return true;
      }
    }
    return false;
  }

  /**
   * Verifica se o valor informado da forma é menor que o valor calculado.
   *
   * @param forma forma de pagamento do fechamento
   *
   * @return true se o valor informado for menor que o valor calculado.
   */
  public boolean isSaldoFormaNegativo(FormaPagamentoFechamentoCaixa forma) {
    // For example, informed 90 against calculated 100 gives true; equal amounts give false.
    if (BigDecimalUtil.compare(forma.getValorInformado(), forma.getValorCalculado()) < 0) {
        return true;
    }
    return false;
  }

  /**
   * @return as descrições dos modos da tela
   */
  public Map<String, String> getDescricoesModo() {
    // One static map shared by all instances, keyed by the mode names "inclusao", "alteracao" and
    // "consulta".
    return DESCRICOES_MODO;
  }

  /**
   * {@inheritDoc}
   */
  public void limpa() {
    try {
      // Nulling the caches makes the next getFormas and getMovimentosFechamento calls reload from
      // the facade.
      setFormas(null);
      setMovimentosFechamento(null);
      setUsuarioAbertura(null);
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  /**
   * Retorna os operadores da filial com caixa aberto. Quando o fechamento já existe, garante que o operador da sua abertura esteja na lista.
   *
   * @return select items dos operadores
   */
  public Collection<SelectItem> getOperadoresFilialCaixaAberto() {
    Collection<SelectItem> items = null;
    if (isPodeExcluirFechamentoCaixa()) {
      // Operators come from the BO for the current branch reported by the access service.
      items = getAberturaCaixaBO().buscaOperadoresFilialCaixaAberto(getAcessoService().getFilial());
    } else {
      items = getUsuarioOperadorSelectItemHelper().getOperadoresFilialCaixaAberto();
      // Only a saved closing with an opening needs this: its operator is added when missing, so
      // the saved choice still appears in the list.
      if (getPojo().getId() != null && getPojo().getAberturaCaixa() != null) {
        Usuario usuario = getPojo().getAberturaCaixa().getUsuario();
        boolean possuiUsuario = false;
        for (SelectItem item : items) {
          // Item values are user ids held as strings, so the id is converted before comparing.
          if (usuario.getId().toString().equals(item.getValue())) {
            possuiUsuario = true;
            break;
          }
        }
        if (!possuiUsuario) {
          // Added with the login as its label, directly to the collection returned by the helper.
          items.add(new SelectItem(usuario.getId().toString(), usuario.getLogin()));
        }
      }
    }
    // Both branches are normalized into description order before being returned.
    return SelectItemUtil.normalizaOrdemDescricao(items);
  }

  /**
   * Busca a abertura de caixa do pojo.
   */
  @Override
  protected AberturaCaixa getAberturaCaixa() {
    return getPojo().getAberturaCaixa();
  }

  /**
   * Seta a abertura do caixa no pojo.
   *
   * @param abertura de caixa informada
   */
  @Override
  protected void setAberturaCaixa(AberturaCaixa abertura) {
    getPojo().setAberturaCaixa(abertura);
  }

  /**
   * Busca a abertura de caixa do usuário informado através do facade.
   *
   * @param usuario usuário informado
   *
   * @return abertura de caixa do usuário informado
   */
  @Override
  protected AberturaCaixa buscaAberturaCaixa(Usuario usuario) {
    return getFechamentoCaixaCadastroFacade().buscaAberturaCaixa(usuario);
  }

  /**
   *
   * @return o facade do cadastro de fechamento do caixa, recuperado do bean.
   */
  private FechamentoCaixaCadastroFacade<Pojo> getFechamentoCaixaCadastroFacade() {
    return (FechamentoCaixaCadastroFacade<Pojo>) getBeanFacade();
  }

  /**
   * Indica, pelos parâmetros de fechamento de caixa, se o caixa pode ser excluído após uma nova abertura.
   *
   * @return true para excluir; false para não excluir
   */
  public Boolean isPodeExcluirFechamentoCaixa() {
    // A null parameter counts as false.
    return NullUtil.booleanNotNull(getParametroFechamentoCaixa().getPodeExcluirCaixaAposNovaAbertura());
  }

  /**
   * @return the usuarioOperadorSelectItemHelper
   */
  public UsuarioOperadorSelectItemHelper getUsuarioOperadorSelectItemHelper() {
    if (usuarioOperadorSelectItemHelper == null) {
      throw new ConfigurationException("UsuarioOperadorSelectItemHelper não foi configurado.");
    }
    return usuarioOperadorSelectItemHelper;
  }

  /**
   * @param usuarioOperadorSelectItemHelper the usuarioOperadorSelectItemHelper to set
   */
  public void setUsuarioOperadorSelectItemHelper(UsuarioOperadorSelectItemHelper usuarioOperadorSelectItemHelper) {
    this.usuarioOperadorSelectItemHelper = usuarioOperadorSelectItemHelper;
  }

  /**
   * Used only when the closing parameters allow deletion after a new opening; throws when not
   * injected.
   */
  public AberturaCaixaBO<AberturaCaixa> getAberturaCaixaBO() {
    if (aberturaCaixaBO == null) {
      throw new ConfigurationException("BO de Abertura de caixa não foi configurado.");
    }
    return aberturaCaixaBO;
  }

  public void setAberturaCaixaBO(AberturaCaixaBO<AberturaCaixa> aberturaCaixaBO) {
    this.aberturaCaixaBO = aberturaCaixaBO;
  }

  public ParametroFechamentoCaixa getParametroFechamentoCaixa() {
    if (parametroFechamentoCaixa == null) {
      throw new ConfigurationException("Serviço de parâmetros de fechamento de caixa não informado.");
    }
    return parametroFechamentoCaixa;
  }

  public void setParametroFechamentoCaixa(ParametroFechamentoCaixa parametroFechamentoCaixa) {
    this.parametroFechamentoCaixa = parametroFechamentoCaixa;
  }

  /**
   * Supplies the branch used to list operators with an open cash register.
   */
  public AcessoService<Permissao> getAcessoService() {
    if (acessoService == null) {
      throw new ConfigurationException("Serviço de acesso não informado.");
    }
    return acessoService;
  }

  public void setAcessoService(AcessoService<Permissao> acessoService) {
    this.acessoService = acessoService;
  }

}
