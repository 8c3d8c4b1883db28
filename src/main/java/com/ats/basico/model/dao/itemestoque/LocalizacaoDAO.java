/*
 * Persistence contract for stock locations: the paged full-text search used by the location
 * search screen.
 */
package com.ats.basico.model.dao.itemestoque;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public interface LocalizacaoDAO<Pojo extends Localizacao> extends DAO<Pojo, Long> {

	public Paginator<Pojo> busca(SearchFilter filtro);
}
