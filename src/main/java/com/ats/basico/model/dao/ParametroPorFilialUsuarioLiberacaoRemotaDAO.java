/*
 * Persistence contract for per-branch remote-release parameters. It finds the parameter set and
 * its users for a Filial and supplies user/branch data for the Resulth Gestor.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.resulthgestor.model.entity.UsuarioFilialLiberacaoRemotaResulthGestor;

import java.util.Date;
import java.util.List;

public interface ParametroPorFilialUsuarioLiberacaoRemotaDAO<Pojo extends ParamPorFilialUsuLibRemota> extends DAO<Pojo, Long> {

    /**
     * Returns a single parameter record per branch.
     */
    Pojo buscaParametro(Filial filial);

    /**
     * Returns the framework Usuario type, not a Pojo.
     */
    List<Usuario> getUsuarios(Filial filial);

    /**
     * Traz os usuários de liberação remota por filial para o Resulth Gestor.
     * @param ultimaSincronizacao
     * @return
     */
    List<UsuarioFilialLiberacaoRemotaResulthGestor> buscaUsuarioLiberacaoRemotaGestor(final Date ultimaSincronizacao);
}
