/*
 * Shared base for forms where picking a user loads that user's cash-register opening.
 * selecionarUsuario clears the opening, looks up a new one with the subclass's buscaAberturaCaixa,
 * stores it with setAberturaCaixa and copies its shifts into turnosAbertura. processaParaExibicao
 * works the other way, reading the user and shifts from the opening already on the pojo.
 * Subclasses decide where the opening is kept through the abstract getter and setter.
 */
package com.ats.venda.view.helper.caixa.impl;

import com.ats.framework.model.pojo.Persistent;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.pojo.caixa.AberturaCaixa;
import com.ats.venda.model.pojo.caixa.enumeration.Turno;
import com.sun.faces.config.ConfigurationException;

import java.util.Set;

/**
 * Helper utilizado por diversos formuários que possuem a seleção de usuários e cujas abas devem ser habilitadas a partir da seleção do usuário.
 */
public abstract class AbstractSelecaoAberturaControleCaixaFormHelper<Bean extends DialogoBean, Pojo extends Persistent> extends AbstractFormHelper<Bean, Pojo> {

  /**
   * Serviço de mensagens
   */
  private MessageService messageService;

  /**
   * Coleção de períodos de turnos para a abertura do caixa selecionado.
   */
  private Set<Turno> turnosAbertura;

  /**
   * Usuário de abertura do caixa.
   */
  private Usuario usuarioAbertura;

  /**
   * Seleciona o usuário informado e busca a abertura de caixa do mesmo.
   */
  public void selecionarUsuario() {
    try {
      // Cleared first, so a null user or a failed lookup leaves no opening from an earlier
      // selection.
      setAberturaCaixa(null);
      turnosAbertura = null;
      if (getUsuarioAbertura() != null) {
        AberturaCaixa abertura = buscaAberturaCaixa(getUsuarioAbertura());
        // A null lookup result throws here; the exception is reported below and the opening stays
        // cleared.
        turnosAbertura = abertura.getTurnos();
        setAberturaCaixa(abertura);
      }
    } catch (Exception e) {
      getMessageService().exception(e);
    }
  }

  /**
   * @return os períodos de turnos
   */
  public Set<Turno> getTurnosAbertura() {
    // Read-only for the view, because the matching setter ignores its argument; the value changes
    // only when a user is selected or the form is displayed.
    return turnosAbertura;
  }

  /**
   * Set vazio apenas para dar visibilidade na tela.
   *
   * @param turnos turnos informado
   */
  public void setTurnosAbertura(Set<Turno> turnos) {
  }

  /**
   * @return o Usuário de abertura de caixa
   */
  public Usuario getUsuarioAbertura() {
    return usuarioAbertura;
  }

  /**
   * @param usuarioAbertura é o usuário informado
   */
  public void setUsuarioAbertura(Usuario usuarioAbertura) {
    this.usuarioAbertura = usuarioAbertura;
  }

  /**
   * Busca a abertura de caixa do {@link AbstractSelecaoAberturaControleCaixaFormHelper#getPojo() pojo}.
   *
   * @return a abertura de caixa do pojo
   */
  protected abstract AberturaCaixa getAberturaCaixa();

  /**
   * Seta a abertura de caixa do {@link AbstractSelecaoAberturaControleCaixaFormHelper#getPojo() pojo}.
   *
   * @param aberturaCaixa é a abertura de caixa informada
   */
  protected abstract void setAberturaCaixa(AberturaCaixa aberturaCaixa);

  /**
   * Será utilizado para buscar a abertura de caixa do usuário informado.
   *
   * @param usuario do qual se deseja buscar a abertura
   * @return a abertura do caixa do usuário informado
   */
  protected abstract AberturaCaixa buscaAberturaCaixa(Usuario usuario);

  /**
   * {@inheritDoc}
   */
  public void processaParaExibicao() {
    // The selected user is overwritten from the opening; with no opening the user is kept and only
    // the shifts are cleared.
    if (getAberturaCaixa() != null) {
      setUsuarioAbertura(getAberturaCaixa().getUsuario());
      turnosAbertura = getAberturaCaixa().getTurnos();
    } else {
      turnosAbertura = null;
    }
  }

  /**
   * {@inheritDoc}
   */
  public void processaParaGravacao() {
    // Saving requires a selected user; valida() throws when it is null.
    new ValidationDSL().naoNulo("Usuário", getUsuarioAbertura()).valida();
  }

  /**
   * @return o serviço de mensagens
   */
  public MessageService getMessageService() {
    // Missing wiring fails on first use, including inside the catch blocks that report errors.
    if (messageService == null) {
      throw new ConfigurationException("Serviço de mensagens não informado.");
    }
    return messageService;
  }

  /**
   * @param messageService o serviço de mensagens para setar
   */
  public void setMessageService(MessageService messageService) {
    this.messageService = messageService;
  }

}
