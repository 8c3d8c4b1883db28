/*
 * Declares data access for Grupo, but its type bound is only Persistent. The usage checks
 * therefore accept any Pojo, while the lookups and listings always return concrete Grupo or
 * auxiliary types.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.auxiliar.GrupoAuxiliar;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.Persistent;
import com.ats.magentosync.model.entity.GrupoMagentoSync;

import java.util.Collection;
import java.util.Date;

public interface GrupoDAO<Pojo extends Persistent> extends DAO<Pojo, Long> {

    Boolean verificaUtilizacaoNoSubgrupo(final Pojo grupo);

    Boolean verificaUtilizacaoNoItem(final Pojo grupo);

    Collection<Grupo> listaGruposAtivos();

    Grupo buscaPeloCodigo(String codigo);

    Grupo buscaPeloCodigoOficial(final String codigo);

    /**
     * Returns GrupoAuxiliar rather than Grupo, unlike listaGruposAtivos, even though both list
     * active groups.
     */
    Collection<GrupoAuxiliar> listaGruposAtivosSelectItem();

    Collection<GrupoMagentoSync> listaGruposSincronizacaoMagento(final Date versao);

    public abstract Collection<Grupo> buscaNaoCategorizados();

}
