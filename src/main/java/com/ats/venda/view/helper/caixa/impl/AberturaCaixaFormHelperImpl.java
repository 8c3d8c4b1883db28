/*
 * Backs the cash-register opening form. When a user is chosen, selecionaUsuario checks that the
 * user is a cash operator and, if closing per user is enabled, builds the sub-register choices and
 * checks them against the treasury sub-register in the opening parameters. getSubCaixasUsuario
 * serves that list to the view: only the saved sub-register for an existing opening, an empty list
 * when per-user closing is off, and otherwise a list built on first use. The subCaixasUsuario
 * field is shared by these methods, processaParaExibicao and limpaSubcaixa, which empty it in
 * place. navegaPara sends confirmed saves to the print outcome when setImprimirRecibo has turned
 * printing on.
 */
package com.ats.venda.view.helper.caixa.impl;

import com.ats.caixa.model.pojo.cadastro.SubCaixa;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.impl.AbstractDialogoManutencaoBean;
import com.ats.framework.view.helper.NavegacaoHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.venda.model.facade.caixa.AberturaCaixaCadastroFacade;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.caixa.ParametroAberturaCaixa;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.view.helper.AberturaCaixaFormHelper;
import com.sun.faces.config.ConfigurationException;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.faces.convert.Converter;
import javax.faces.convert.EnumConverter;
import javax.faces.model.SelectItem;

/**
 * Implementação do helper para {@link AberturaCaixa}.
 */
public class AberturaCaixaFormHelperImpl<Bean extends DialogoBean, Pojo extends AberturaCaixa> extends AbstractFormHelper<Bean, Pojo> implements NavegacaoHelper, AberturaCaixaFormHelper {

  /**
   * Serviço de mensagens do framework.
   */
  private MessageService messageService;

  /**
   * Serviço dos parâmetros dos pedidos.
   */
  private PedidoConfigurationService<PedidoConfiguration> parametrosFinanceirosPedido;

  /**
   * Serviço dos parâmetros de abertura de caixa.
   */
  private ParametroAberturaCaixa parametroAberturaCaixa;

  /**
   * Determina se o recibo de abertura de caixa deverá ser impresso após a abertura. Esta flag deverá ser setada pela tela.
   */
  private boolean imprimirRecibo;

  /**
   * Coleção de subcaixas do usuário da abertura.
   */
  private List<SelectItem> subCaixasUsuario;

  /**
   * Carrega os subcaixas do usuário selecionado e valida se o caixa pode ser aberto para ele.
   */
  public void selecionaUsuario() {
    try {
      // The list is replaced on every call so choices from a previously selected user never
      // remain; if a validation below fails, it stays empty or partly filled.
      subCaixasUsuario = new ArrayList<>();
      // The check passes when no user is selected, so the method continues with a null user; a
      // failed check is thrown by valida() and reported in the catch below.
      new ValidationDSL().verdadeiro("Não será possível abrir caixa para o usuário informado, pois o mesmo não está marcado como operador de caixa em seu cadastro.", getPojo().getUsuario() == null || NullUtil.booleanNotNull(getPojo().getUsuario().getOperadorCaixa())).valida();

      // Sub-registers are fetched before the guard below, so the facade is called even when no
      // user is selected.
      Collection<SubCaixa> subCaixas = getAberturaCaixaCadastroFacade().subCaixas(getPojo().getUsuario());
      // Choices are built only for a persisted user while both financial flags that enable
      // per-user closing are true; otherwise the list stays empty.
      if (getPojo().getUsuario() != null && getPojo().getUsuario().getId() != null && utilizaFechamentoPorUsuario()) {

        new ValidationDSL().verdadeiro("Não será possível abrir um caixa para este usuário/operador pois o mesmo não esta vinculado a nenhum subcaixa.\n\nSugestão: Entre no cadastro de subcaixas e vincule um subcaixa ao usuário/operador.", !NullUtil.isEmpty(subCaixas)).valida();

        for (SubCaixa sub : subCaixas) {
          subCaixasUsuario.add(new SelectItem(sub, sub.getDescricao()));
        }

        // A blank option is added only when there are two or more sub-registers; with a single one
        // the list holds just that item.
        if (NullUtil.length(subCaixasUsuario) > 1) {
          subCaixasUsuario.add(new SelectItem(null, ""));
        }

        // Sorted alphabetically by description, with the blank item included in the sort.
        SelectItemUtil.ordenaOrdemAlfabeticaDescricao(subCaixasUsuario);

        // The earlier operator check already ensured this flag is true for a selected user, so
        // this block runs whenever the enclosing one does.
        if (getPojo().getUsuario().getOperadorCaixa()) {
          // An operator linked to two or more sub-registers is rejected, even though the list
          // above was already filled with all of them.
          if (NullUtil.length(subCaixas) > 1) {
            new ValidationDSL().erro("Não será possível abrir um caixa para este usuário/operador pois o mesmo esta vinculado a mais de um subcaixa.").valida();
          }
          SubCaixa subCxAbertura = getParametroAberturaCaixa().getSubCaixaTesouraria();
          // The treasury comparison is skipped when no treasury sub-register is configured, it has
          // no id, or the user has no sub-registers.
          if (!(subCxAbertura == null || subCxAbertura.getId() == null || NullUtil.isEmpty(subCaixas))) {
            // The user's single sub-register must differ by id from the treasury one; for example,
            // treasury id 5 and the user's only sub-register id 5 fails validation.
            if (subCaixas.size() == 1) {
              new ValidationDSL().verdadeiro("O subcaixa " + subCxAbertura.getDescricao() + " já esta sendo utilizado nos parâmetros da abertura de caixa como subcaixa de tesouraria, portanto não será possível utiliza-lo também na abertura do caixa.", !subCaixas.iterator().next().getId().equals(subCxAbertura.getId())).valida();
            }
          }
        }
      }
    } catch (Exception e) {
      // Validation errors and lookup failures are shown to the user through the message service
      // instead of propagating to the view.
      getMessageService().exception(e);
    }

  }

  /**
   * @return true se o recibo de abertura deve ser impresso
   */
  public boolean isImprimirRecibo() {
    return imprimirRecibo;
  }

  /**
   * Informa se o recibo deve ser impresso, guardando a flag também no flash.
   *
   * @param imprimirRecibo true para imprimir o recibo
   */
  public void setImprimirRecibo(boolean imprimirRecibo) {
    // The flag is also put in the JSF flash under "imprimirRecibo", so it is still readable after
    // the redirect to the next view.
    ViewUtil.getFlash().put("imprimirRecibo", imprimirRecibo);
    this.imprimirRecibo = imprimirRecibo;
  }

  /**
   * Retorna os subcaixas disponíveis para a abertura: o subcaixa gravado, quando a abertura já existe, ou os subcaixas do usuário.
   *
   * @return select items dos subcaixas
   */
  public synchronized List<SelectItem> getSubCaixasUsuario() {
    try {
      // An existing opening lists only its saved sub-register.
      if (getPojo().getId() != null) {
        if ((getPojo().getId() != null) && (getPojo().getSubCaixa() != null) && (getPojo().getSubCaixa().getId() != null)) {
          SubCaixa subCaixa = getPojo().getSubCaixa();
          // Empties the field's list before the saved sub-register is added to it.
          limpaSubcaixa();
          subCaixasUsuario.add(new SelectItem(subCaixa, subCaixa.getDescricao()));
        }
        return this.subCaixasUsuario;
      } else if (!utilizaFechamentoPorUsuario()) {
        limpaSubcaixa();
        return this.subCaixasUsuario;
      } else if (subCaixasUsuario == null) {
        subCaixasUsuario = new ArrayList<>();
        if (getPojo().getUsuario() != null) {
          for (SubCaixa sc : getAberturaCaixaCadastroFacade().subCaixas(getPojo().getUsuario())) {
            subCaixasUsuario.add(new SelectItem(sc, sc.getDescricao()));
          }
        }
        // The normalized list replaces the field, so later calls return the sorted version.
        return (this.subCaixasUsuario = SelectItemUtil.normalizaOrdemDescricao(subCaixasUsuario));
      }
    } catch (Exception e) {
      getMessageService().exception(e);
    }
    // Reached when a list already existed, or after an exception, in which case the field may be
    // null or partly filled.
    return this.subCaixasUsuario;
  }

  /**
   * @param selectSubCaixa select items dos subcaixas
   */
  public void setSubCaixasUsuario(List<SelectItem> selectSubCaixa) {
    this.subCaixasUsuario = selectSubCaixa;
  }

  /**
   * Retorna os turnos da abertura, garantindo que sejam mantidos em um {@link LinkedHashSet}.
   *
   * @return os turnos da abertura
   */
  public Set<Turno> getTurnos() {
    // A non-LinkedHashSet collection of shifts is copied into a LinkedHashSet, and null becomes an
    // empty one; the set returned belongs to the pojo, so the view's changes go straight into it.
    if (!(getPojo().getTurnos() instanceof LinkedHashSet)) {
      if (getPojo().getTurnos() == null) {
        getPojo().setTurnos(new LinkedHashSet<>());
      } else {
        getPojo().setTurnos(new LinkedHashSet<>(getPojo().getTurnos()));
      }
    }
    return getPojo().getTurnos();
  }

  /**
   * @return o conversor dos turnos marcados na página (a coleção não diz ao JSF o tipo dos seus itens)
   */
  public Converter getConversorTurnos() {
    return new EnumConverter(Turno.class);
  }

  /**
   * @param turnos os turnos da abertura
   */
  public void setTurnos(Set<Turno> turnos) {
    getPojo().setTurnos(turnos);
  }

  /**
   * {@inheritDoc}
   */
  public void processaParaExibicao() {
    // A new opening always starts with an empty sub-register list.
    if (getPojo().getId() == null) {
      limpaSubcaixa();
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public boolean getPossuiSubCaixaNaAbertura() {
    // True only in edit mode ("alteracao", compared case-insensitively) with no sub-register
    // saved; the bean must be an AbstractDialogoManutencaoBean or the cast throws.
    if (getPojo().getSubCaixa() == null && ((AbstractDialogoManutencaoBean)getBean()).getModo().toLowerCase().equals("alteracao") ) {
      return true;
    } else {
      return false;
    }
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public ArrayList<SelectItem> getNovoSubCaixa() {
    // Always a fresh empty list.
    return new ArrayList<SelectItem>();
  }

  /**
   * {@inheritDoc}
   */
  public void processaParaGravacao() {
  }

  /**
   * Maps a navigation outcome: null stays null, inclusion or alteration confirmations become
   * "impressao" while receipt printing is on, and any other destination passes through unchanged.
   */
  public String navegaPara(String destino) {
    if (destino == null) {
      return null;
    } else if (isImprimirRecibo() && ObjectUtil.estaDentre(destino, new String[]{ AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_INCLUSAO, AbstractDialogoManutencaoBean.DESTINO_CONFIRMACAO_ALTERACAO })) {
      return "impressao";
    } else {
      return destino;
    }
  }

  /**
   * Retorna o facade de cadastro de aberturas de caixas, recuperando-o do bean.
   *
   * @return Facade de cadastro de aberturas de caixas.
   */
  private AberturaCaixaCadastroFacade getAberturaCaixaCadastroFacade() {
    // The bean's facade is cast to the opening facade; a bean bound to another facade type makes
    // this throw ClassCastException.
    return (AberturaCaixaCadastroFacade) getBeanFacade();
  }

  /**
   * The sub-register field is disabled whenever per-user closing is off.
   */
  @Override
  public boolean getDesativaSubCaixa() {
      return !utilizaFechamentoPorUsuario();
  }

  /**
   * Descobre se os parâmetros da filial estão configurados para:
   *
   * <pre>
   * ut fech caixa = true
   * gera cx venda us op = true
   *
   * </pre>
   *
   * Caso seja verdadeiro, devem ser utilizados os fechamento de caixa por usuário/subcaixa.
   *
   * @return true para utilizar o fechamento de caixa por subcaixa; false para não utilizar
   */
  private boolean utilizaFechamentoPorUsuario() {
    // Both the cash-closing flag and the per-user register flag must be true.
    return (getParametrosFinanceirosPedido().getFinanceiro().getUtFechCaixa() && getParametrosFinanceirosPedido().getFinanceiro().getGeraCxVendaUsOp());
  }

  /**
   * Limpa a lista de subcaixas do usuário.
   */
  private void limpaSubcaixa() {
    // The field is given a non-null collection and then cleared, so callers get an empty list
    // instead of null.
    setSubCaixasUsuario((List<SelectItem>) NullUtil.collectionNotNull(this.subCaixasUsuario));
    subCaixasUsuario.clear();
  }

  /**
   * @return o serviço de mensagens
   */
  public MessageService getMessageService() {
    if (messageService == null) {
      // Missing wiring fails loudly on first use instead of yielding null.
      throw new ConfigurationException("Serviço de mensagens não infornado.");
    }
    return messageService;
  }

  /**
   * @param messageService o serviço de mensagens para configurar
   */
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

  /**
   * @return o serviço de parâmetros financeiros
   */
  public PedidoConfigurationService<PedidoConfiguration> getParametrosFinanceirosPedido() {
    if (parametrosFinanceirosPedido == null) {
      throw new ConfigurationException("Serviço de parâmetros não configurado.");
    }
    return parametrosFinanceirosPedido;
  }

  /**
   * @param parametrosFinanceirosPedido serviço de parâmetros para configurar
   */
  public void setParametrosFinanceirosPedido(PedidoConfigurationService<PedidoConfiguration> parametrosFinanceirosPedido) {
    this.parametrosFinanceirosPedido = parametrosFinanceirosPedido;
  }

	/**
	 * Supplies the treasury sub-register used in selecionaUsuario; throws when it was not
	 * injected.
	 */
	public ParametroAberturaCaixa getParametroAberturaCaixa() {
		if (parametroAberturaCaixa == null) {
	    throw new ConfigurationException("Serviço de parâmetros de abertura de caixa não informado.");
    }
		return parametroAberturaCaixa;
  }

	public void setParametroAberturaCaixa(ParametroAberturaCaixa parametroAberturaCaixa) {
    this.parametroAberturaCaixa = parametroAberturaCaixa;
  }

}
