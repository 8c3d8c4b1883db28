/*
 * Declares subgroup operations on top of the generic BO and display initialisation: product or
 * material subgroup lists, subgroups filtered by parent groups given either as Grupo objects or as
 * codes, and Magento sync data changed since a date.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.bo.ExibicaoBO;
import com.ats.magentosync.model.entity.SubGrupoMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

/**
 * Interface para acesso a Regra de Negócio da classe SubGrupo
 *
 */
public interface SubGrupoBO<Pojo extends SubGrupo> extends BO<Pojo>, ExibicaoBO<Pojo> {

	Collection<Pojo> listaSubgrupoProduto();

	Collection<Pojo> listaSubgrupoMaterial();

	List<Pojo> listaSubGrupoPorGrupos(List<Grupo> grupos);

	List<Pojo> listaSubGrupoPorGrupos(Collection<String> codigos);

	Collection<SubGrupoMagentoSync> listaSubGruposSincronizacaoMagento(Date lastVersion);
}
