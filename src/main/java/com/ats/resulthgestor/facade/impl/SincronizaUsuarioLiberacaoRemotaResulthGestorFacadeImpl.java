/*
 * Pushes users with remote-release permission to the Resulth Gestor web service, keyed on the last
 * version stored under this system's token. sincroniza asks the web service for that version,
 * loads the matching records from the injected BO, stamps each with the token through the
 * inherited processaTokenSincronizacao, and posts them all in one call. The BO, the inherited web
 * service and parametro must be set through their setters before sincroniza runs, because each
 * getter throws ConfigurationException while its field is null.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.UsuarioFilialLiberacaoRemotaResulthGestor;

import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação para fazer a sincronização com o ResulthGestor do DTO {@link UsuarioFilialLiberacaoRemotaResulthGestor},
 * encotrar todos os usuários com permissão de liberação remota e enviar ele para o aplicação do ResulthGestor.
 * <p/>
 * Serão gerados alguns métodos de sincronização entre sistemas, se eles precisar ser implementado por aplicação este modo é a referência.
 *
 * @param <Entity> DTO para fazer a integração, esse model deve extediro de {@link UsuarioFilialLiberacaoRemotaResulthGestor}.
 */
public class SincronizaUsuarioLiberacaoRemotaResulthGestorFacadeImpl<Entity extends UsuarioFilialLiberacaoRemotaResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

  private static final Logger logger = Logger.getLogger(SincronizaUsuarioLiberacaoRemotaResulthGestorFacadeImpl.class);

  private ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroPorFilialUsuarioLiberacaoRemotaBO;

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer seguencia() {
    // Fixed sequence value for this synchronizer, overriding the base default of 0; the user
    // synchronizer returns 2 and the vendor one 11.
    return 9;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sincroniza() {
    logger.debug("Sincronizando usuarios com permissão de liberar remotamente para o Resulth Gestor.");
    Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());
    // With no version from the web service there is no starting point, so the BO is never
    // consulted and nothing is sent.
    if (version == null) {
      return;
    }

    List<UsuarioFilialLiberacaoRemotaResulthGestor> usuariosLibRemota = getParametroPorFilialUsuarioLiberacaoRemotaBO().buscaUsuarioLiberacaoRemotaGestor(version);
    if (!NullUtil.isEmpty(usuariosLibRemota)) {
      logger.debug("Sincronizando usuarios com permissão de liberar remotamente.");
      // The BO list is typed on the base entity, and the cast lets it reach the Entity-typed token
      // step and web service. Tokens are set before postAll because the same list objects are the
      // ones sent.
      processaTokenSincronizacao((List<Entity>) usuariosLibRemota);
      getWebService().postAll((List<Entity>) usuariosLibRemota);
    }
  }

  /**
   * Busca o bo de parametroPorFilialUsuarioLiberacaoRemota para o Resulth Gestor.
   *
   * @return {@link ParametroPorFilialUsuarioLiberacaoRemotaBO}.
   */
  public ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroPorFilialUsuarioLiberacaoRemotaBO() {
    // A missing injection fails here with ConfigurationException rather than as a
    // NullPointerException inside sincroniza.
    if (parametroPorFilialUsuarioLiberacaoRemotaBO == null) {
      throw new ConfigurationException("Bo de parametroPorFilialUsuarioLiberacaoRemota não informado.");
    }
    return parametroPorFilialUsuarioLiberacaoRemotaBO;
  }

  /**
   * Altera o bo de ParametroPorFilialUsuarioLiberacaoRemota para o Resulth Gestor.
   *
   * @param parametroPorFilialUsuarioLiberacaoRemotaBO {@link ParametroPorFilialUsuarioLiberacaoRemotaBO}.
   */
  public void setParametroPorFilialUsuarioLiberacaoRemotaBO(ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> parametroPorFilialUsuarioLiberacaoRemotaBO) {
    this.parametroPorFilialUsuarioLiberacaoRemotaBO = parametroPorFilialUsuarioLiberacaoRemotaBO;
  }
}
