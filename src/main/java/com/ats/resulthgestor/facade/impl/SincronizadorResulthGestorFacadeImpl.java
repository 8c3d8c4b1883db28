/*
 * Base for every Resulth Gestor synchronizer. It holds the injected web service client and sync
 * parameters and gives subclasses the shared steps they call from their own sincroniza. Subclasses
 * fetch the last version through getWebService and getParametro and stamp outgoing lists with
 * processaTokenSincronizacao. They then send the lists either in one postAll or deleteAll call or
 * through the paged helpers, which split the data into blocks of 1000. The defaults do nothing and
 * return sequence 0. Both fields are plain setter-injected references, and each getter throws
 * ConfigurationException while its field is null.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.resulthgestor.config.ParametroSincronizacaoGestor;
import com.ats.resulthgestor.facade.SincronizadorResulthGestorFacade;
import com.ats.resulthgestor.model.entity.AbstractEntityGestor;
import com.ats.resulthgestor.webservice.ResulthGestorWebService;
import com.google.common.collect.Iterables;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Implementação para fazer a sincronização com o Resulth Gestor.
 *
 * @param <Entity> DTO para fazer a integração, esse model deve extended de {@link AbstractEntityGestor}.
 */
public abstract class SincronizadorResulthGestorFacadeImpl<Entity extends AbstractEntityGestor> implements SincronizadorResulthGestorFacade<Entity> {

  private static final Logger logger = LoggerFactory.getLogger(SincronizadorResulthGestorFacadeImpl.class);
  /**
   * Shared by every call on this instance; set through setWebService before any sync runs.
   */
  private ResulthGestorWebService<Entity> webService;
  private ParametroSincronizacaoGestor parametro;

  /**
   * Método padrão vazio; as subclasses implementam a lógica do negócio.
   */
  @Override
  public void sincroniza() {
  }

  /**
   * Método default para sequência.
   *
   * @return Sequência para fazer a sincronização com o Resulth Gestor.
   */
  @Override
  public Integer seguencia() {
    // Default used when a subclass does not override it; the shown subclasses return 2, 9 and 11.
    return 0;
  }

  /**
   * Preenche todos os dados contendo o token para identificar as aplicações.
   *
   * @param list Lista de DTO para envio para o resulth gestor.
   */
  @Override
  public void processaTokenSincronizacao(List<Entity> list) {
    // A null list is ignored, and an empty list passes through the loop without changes.
    if (list == null) {
      return;
    }
    // Read once, so every entity gets the same token, and a missing parametro fails before any
    // entity is touched.
    String token = getParametro().getTokenSistema();
    for (final Entity entidade : list) {
      entidade.setToken(token);
    }
  }

  /**
   * Envia uma lista de DTO para o WebService particionada em listas de 1000 itens. Esse método deve ser preferido caso haja a
   * possibilidade da lista ser muito grande. O mesmo método existe para exclusão que pode ter a mesma restrição.
   *
   * @param list Um iterable contendo DTO's para serem enviados para o WebService do ResulthGestor.
   */
  protected void postAllPaginado(Iterable<Entity> list) {
    int posicao = 0;
    // Guava's partition yields consecutive sublists of 1000, with a shorter last one. For example,
    // 2500 items give pages 0–999, 1000–1999 and 2000–2499, which means three postAll calls; an
    // empty iterable gives none.
    for (List<Entity> itensPagina : Iterables.partition(list, 1000)) {
      if (logger.isDebugEnabled()) {
        // The guard skips boxing the log arguments when debug is off.
        logger.debug("Postando posição {} a {}", posicao, posicao + itensPagina.size() - 1);
      }
      getWebService().postAll(itensPagina);
      // posicao holds the absolute index of the next page's first item, so the log reports
      // positions across the whole input rather than within a page.
      posicao += itensPagina.size();
    }
  }

  /**
   * Exclui uma lista de DTO no WebService particionada em listas de 1000 itens. Esse método deve ser preferido caso haja a
   * possibilidade da lista ser muito grande. O mesmo método existe para envio que pode ter a mesma restrição.
   *
   * @param list Um iterable contendo DTO's para serem enviados para o WebService do ResulthGestor.
   */
  protected void deleteAllPaginado(Iterable<Entity> list) {
    int posicao = 0;
    // Same paging as postAllPaginado. If deleteAll throws on one page, earlier pages have already
    // been sent and later ones are never sent.
    for (List<Entity> itensPagina : Iterables.partition(list, 1000)) {
      if (logger.isDebugEnabled()) {
        logger.debug("Deletando posição {} a {}", posicao, posicao + itensPagina.size() - 1);
      }
      getWebService().deleteAll(itensPagina);
      posicao += itensPagina.size();
    }
  }

  /**
   * Busca o ResulthGestorWebService para a sincronização.
   *
   * @return ResulthGestorWebService para a sincronização.
   */
  public ResulthGestorWebService<Entity> getWebService() {
    // Every subclass reaches the client through here, so a missing injection always fails with
    // ConfigurationException before any remote call.
    if (webService == null) {
      throw new ConfigurationException("Web Service não informado.");
    }
    return webService;
  }

  /**
   * Altera o webservice para a sincronização com o Resulth Gestor.
   *
   * @param webService Web service para a sincronização com o Resulth Gestor.
   */
  public void setWebService(ResulthGestorWebService<Entity> webService) {
    this.webService = webService;
  }

  /**
   * Busca o ParametroSincronizacaoGestor para a sincronização com o Resulth Gestor.
   *
   * @return ParametroSincronizacaoGestor para a sincronização com o Resulth Gestor.
   */
  public ParametroSincronizacaoGestor getParametro() {
    // Checked on each access, since the token and the sync setup are read from this object
    // throughout a sync.
    if (parametro == null) {
      throw new ConfigurationException("ParametroSincronizacaoGestor não informado.");
    }
    return parametro;
  }

  /**
   * Altera parâmetro de configuração para a sincronização com o Resulth Gestor.
   *
   * @param parametro {@link ParametroSincronizacaoGestor}.
   */
  public void setParametro(ParametroSincronizacaoGestor parametro) {
    this.parametro = parametro;
  }
}
