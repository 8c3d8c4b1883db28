/*
 * Sends system users to the Resulth Gestor web service in two passes, both keyed on the last
 * synced version fetched with the system token. First the BO's records for that version are
 * stamped with the token and posted. Then the ids that the BO reports as deleted for the same
 * version are turned into minimal entities and sent through deleteAll. The post pass always runs
 * before the delete pass. The UsuarioBO, the inherited web service and parametro must be injected
 * first, or their getters throw ConfigurationException.
 */
package com.ats.resulthgestor.facade.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.resulthgestor.model.entity.UsuarioResulthGestor;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Implementação para fazer a sincronização com o ResulthGestor do DTO {@link UsuarioResulthGestor}, encotrar todos os usuários
 * do sistema e enviar ele para o web service do ResulthGestor.
 * <p/>
 * Serão gerados alguns métodos de sincronização entre sistemas, se eles precisar ser implementado por aplicação este modo é a referência.
 *
 * @param <Entity> DTO para fazer a integração, esse model deve extediro de {@link UsuarioResulthGestor}.
 */
public class SincronizaUsuarioResulthGestorFacadeImpl<Entity extends UsuarioResulthGestor> extends SincronizadorResulthGestorFacadeImpl<Entity> {

  private static final Logger logger = Logger.getLogger(SincronizaUsuarioResulthGestorFacadeImpl.class);

  private UsuarioBO<Usuario> usuarioBO;

  /**
   * {@inheritDoc}
   */
  @Override
  public Integer seguencia() {
    return 2;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  public void sincroniza() {
    logger.debug("Sincronizando usuarios para o Resulth Gestor.");
    //bustando o ultimo version para fazer a sincronização a partir do último valor.
    Date version = getWebService().ultimoVersion(getParametro().getTokenSistema());
    // A null version stops both passes, so neither updates nor deletions are sent.
    if (version == null) {
      return;
    }

    List<UsuarioResulthGestor> usuarios = getUsuarioBO().buscaUsuariosGerentesResulthGestor(version);
    if (!NullUtil.isEmpty(usuarios)) {
      logger.debug("Sincronizando usuarios novos ou que sofreram alteracao.");
      processaTokenSincronizacao((List<Entity>) usuarios);
      getWebService().postAll((List<Entity>) usuarios);
    }

    // This pass runs even when the post pass found nothing.
    Collection<Long> excluidos = getUsuarioBO().buscaExcluidos(version);
    if (!NullUtil.isEmpty(excluidos)) {
      logger.debug("Sincronizando usuarios excluidos.");
      List<UsuarioResulthGestor> usuariosExcluidos = processaUsuariosExcluidos(excluidos);
      // No processaTokenSincronizacao call is needed here, because processaUsuariosExcluidos
      // already put the token on each entity.
      getWebService().deleteAll((List<Entity>) usuariosExcluidos);
    }
  }

  /**
   * Transforma os ids dos usuários excluidos em {@link UsuarioResulthGestor} preenchidos com a chave e o token da aplicação.
   *
   * @param excluidos Lista de id dos usuários excluidos.
   * @return Lista de {@link UsuarioResulthGestor} para serem excluidos.
   */
  private List<UsuarioResulthGestor> processaUsuariosExcluidos(Collection<Long> excluidos) {
    // Called only with a non-empty collection. Each id yields one entity, so duplicate ids give
    // duplicate delete entries.
    List<UsuarioResulthGestor> retorno = new ArrayList<>();
    for (Long idUsuario : NullUtil.collectionNotNull(excluidos)) {
      UsuarioResulthGestor exclui = new UsuarioResulthGestor();
      // Only the ERP key and the token are filled. For example, ids [7, 12] give two entities with
      // chaveERP 7 and 12, both carrying the same system token.
      exclui.setChaveERP(idUsuario);
      exclui.setToken(getParametro().getTokenSistema());
      retorno.add(exclui);
    }
    return retorno;
  }

  /**
   * Busca o bo de usuário para o Resulth Gestor.
   *
   * @return {@link UsuarioBO}.
   */
  public UsuarioBO<Usuario> getUsuarioBO() {
    // Fails fast when the BO was not injected, before any query or web service call that depends
    // on it.
    if (usuarioBO == null) {
      throw new ConfigurationException("Bo de usuario não informado.");
    }
    return usuarioBO;
  }

  /**
   * Altera o bo de usuario para o Resulth Gestor.
   *
   * @param usuarioBO {@link UsuarioBO}.
   */
  public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
    this.usuarioBO = usuarioBO;
  }
}
