/*
 * Declares the lookups for Secao records, by String code, among the active ones, and for Magento
 * synchronization from a Date.
 */
package com.ats.basico.model.bo.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Secao;
import com.ats.framework.model.bo.BO;
import com.ats.magentosync.model.entity.SecaoMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface SecaoBO<Pojo extends Secao> extends BO<Pojo> {


    Pojo buscaPeloCodigo(String codigo);

    /**
     * Returns List<Secao> rather than List<Pojo>.
     */
    List<Secao> buscaTodosAtivos();

    Collection<SecaoMagentoSync> listaSecaoSincronizacaoMagento(Date sincronizacaoProdutos);
}
