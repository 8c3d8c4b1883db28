/*
 * Declares data access for Familia on the same DAO base. It adds a lookup by codigo, a primitive
 * boolean repeat check on descricao, a Date-filtered FamiliaMagentoSync export and
 * buscaNaoCategorizados, which returns Pojo entities.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.FamiliaMagentoSync;

import java.util.Collection;
import java.util.Date;

public interface FamiliaDAO<Pojo extends Familia> extends DAO<Pojo, Long> {

    public abstract Pojo buscaPeloCodigo(final String codigo);

    public abstract boolean isDescricaoFamiliaRepetida(final Pojo familia);

    Collection<FamiliaMagentoSync> listaFamiliaSincronizacaoMagento(final Date versao);

    Collection<Pojo> buscaNaoCategorizados();

}
