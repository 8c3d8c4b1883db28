/*
 * Declares data access for Marca on the same DAO base. It adds a usage check, a clean call with no
 * arguments or result, the active listing and a Date-filtered MarcaMagentoSync export.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.MarcaMagentoSync;

import java.util.Collection;
import java.util.Date;

public interface MarcaDAO<Pojo extends Marca> extends DAO<Pojo, Long> {

    public abstract boolean isUtilizada(final Pojo marca);

    void clean();

    Collection<Pojo> listaAtivas();

    Collection<MarcaMagentoSync> listaMarcaSincronizacaoMagento(final Date versao);

}
