/*
 * Declares data access for CategoriaEcommerce, extending the framework DAO typed by Pojo and Long.
 * It adds a lookup by an example object, a listing of all sections, a Date-filtered
 * CategoriaEcommerceMagentoSync export and a query returning product ids for a botaoCategoriaId.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.CategoriaEcommerce;
import com.ats.framework.model.dao.DAO;
import com.ats.magentosync.model.entity.CategoriaEcommerceMagentoSync;

import java.util.Collection;
import java.util.Date;
import java.util.List;

public interface CategoriaEcommerceDAO<Pojo extends CategoriaEcommerce> extends DAO<Pojo, Long> {

    CategoriaEcommerce buscaPorValoresPojo(final CategoriaEcommerce categoriaEcommerce);

    Collection<CategoriaEcommerce> buscaTodasSecoes();

    Collection<CategoriaEcommerceMagentoSync> listaCategoriaEcommerceSincronizacaoMagento(final Date versao);

    List<Long> buscaIdsProdutoEcommerce(Long botaoCategoriaId);

}
