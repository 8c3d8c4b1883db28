/*
 * Declares queries over SubGrupo records, generic over a subtype Pojo; like RelacionamentoGradeDAO
 * it does not extend the shared DAO base, so it carries no generic operations.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.Set;

public interface SubGrupoDAO< Pojo extends SubGrupo > {

    public Collection< Pojo > listaPorSemelhanca( Long level, String busca );

    public Collection< Pojo > listaSubgrupoProduto();

    public Collection< Pojo > listaSubgrupoMaterial();

    public Collection< Pojo > listaPorCodigoGrupo( final String codigoGrupo );
    
    public Boolean verificaUtilizacaoNoItem( final Pojo subGrupo );

    public Collection< Pojo > listaSubGrupoPorGrupos( final Set< String > codigosGrupos );

    /**
     * Returns Magento sync entities rather than Pojo, selected by a Date.
     */
    public Collection< SubGrupoMagentoSync > listaSubGruposSincronizacaoMagento( Date version );
}
