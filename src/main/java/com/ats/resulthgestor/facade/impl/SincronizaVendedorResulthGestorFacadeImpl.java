/*
 * Sends vendors to the Resulth Gestor web service as an incremental sync from the last version the
 * service holds for this system's token. Vendors returned by the BO for that version are stamped
 * with the token and posted in one call. Afterwards the ids of vendors reported as deleted for the
 * same version become entities carrying only key and token, and are sent through deleteAll. The
 * VendedorBO, the web service and parametro come from setters, and each getter rejects a missing
 * one with ConfigurationException.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.VendedorResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação para fazer a sincronização com o ResulthGestor do DTO {@link VendedorResulthGestor}, encotrar todos os vendedores
 * e enviar para o web service do ResulthGestor.
 * <p/>
 * Serão gerados alguns métodos de sincronização entre sistemas, se eles precisar ser implementado por aplicação este modo é a referência.
 *
 * @param <Entity> DTO para fazer a integração, esse model deve extender {@link VendedorResulthGestor}.
 */
public class SincronizaVendedorResulthGestorFacadeImpl<Entity extends VendedorResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

  private static final Logger logger = Logger.getLogger(SincronizaVendedorResulthGestorFacadeImpl.class);

  private VendedorBO<Vendedor> vendedorBO;

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer seguencia() {
    // Fixed sequence value, overriding the base default of 0; it is higher than the user (2) and
    // remote-release (9) synchronizers.
    return 11;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sincroniza() {
    logger.debug("Sincronizando vendedores para o Resulth Gestor.");
    //bustando o ultimo version para fazer a sincronização a partir do último valor.
    Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());
    // With no version from the web service, neither the vendor query nor the deletion query runs.
    if (version == null) {
      return;
    }

    List<VendedorResulthGestor> vendedores = getVendedorBO().buscaVendedorResulthGestor(version);
    if (!NullUtil.isEmpty(vendedores)) {
      logger.debug("Sincronizando vendedores novos ou que sofreram alteracao.");
      // The cast hands the base-typed BO list to the Entity-typed token step and web service. The
      // token has to be on each object before postAll sends it.
      processaTokenSincronizacao((List<Entity>) vendedores);
      getWebService().postAll((List<Entity>) vendedores);
    }

    // The deletion query uses the same version as the update query, and it
    // runs whether or not any vendor was posted.
    Collection<Long> excluidos = getVendedorBO().buscaExcluidos(version);
    if (!NullUtil.isEmpty(excluidos)) {
      logger.debug("Sincronizando vendedores excluidos.");
      List<VendedorResulthGestor> vendedoresExcluidos = processaVendedoresExcluidos(excluidos);
      // The token is already set on each entity here, so processaTokenSincronizacao is not called
      // before deleteAll.
      getWebService().deleteAll((List<Entity>) vendedoresExcluidos);
    }
  }

  /**
   * Após buscar todos os vendedores excluidos, é necessário transformar para a entidade {@link VendedorResulthGestor} e
   * preencher seu token da aplicação. Para o resulth gestor excluir deve-se mandar o mesmo modelo sem preencher os campos do vendedor.
   *
   * @param excluidos Lista de id dos vendedores excluidos.
   * @return Lista de {@link VendedorResulthGestor} preenchidos com o id para serem excluidos.
   */
  private List<VendedorResulthGestor> processaVendedoresExcluidos(Collection<Long> excluidos) {
    List<VendedorResulthGestor> retorno = new ArrayList<>();
    // Reached only with a non-empty collection. One entity is built per id, in iteration order, so
    // duplicate ids are not merged.
    for (Long idVendedor : NullUtil.collectionNotNull(excluidos)) {
      VendedorResulthGestor exclui = new VendedorResulthGestor();
      exclui.setChaveERP(idVendedor);
      // Each entity reads the token again from getParametro. Example: ids [3, 5] give two entities
      // with chaveERP 3 and 5 and the same token.
      exclui.setToken(getParametro().getTokenSistema());
      retorno.add(exclui);
    }
    return retorno;
  }

  /**
   * Busca o bo de vendedor para o Resulth Gestor.
   *
   * @return {@link VendedorBO}.
   */
  public VendedorBO<Vendedor> getVendedorBO() {
    // Guards every vendor query, so a missing injection surfaces as ConfigurationException at the
    // first call.
    if (vendedorBO == null) {
      throw new ConfigurationException("Bo de vendedor não informado.");
    }
    return vendedorBO;
  }

  /**
   * Altera o bo de vendedor para o Resulth Gestor.
   *
   * @param vendedorBO {@link VendedorBO}.
   */
  public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
    this.vendedorBO = vendedorBO;
  }
}
