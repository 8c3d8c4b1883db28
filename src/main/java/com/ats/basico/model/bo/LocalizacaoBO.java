/*
 * Declares operations for storage locations whose codes are stored without dots and shown through
 * a configured mask of dot-separated digit groups, plus mask checks, lookup by code and paged
 * search.
 */
package com.ats.basico.model.bo;

import com.ats.basico.model.pojo.itemestoque.Localizacao;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.util.collection.Paginator;

public interface LocalizacaoBO<Pojo extends Localizacao> extends BO<Pojo> {

	void adicionaMascaraLocalizacao(Pojo pojo);

	String adicionaMascaraLocalizacao(String numero);

	String removeMascaraLocalizacao(String codigo);

	String configMascara();

	Boolean getAutorizado();

	Boolean podeMudarMascaraLocalizacao(String mascara);

	Pojo buscaPeloCodigo(String codigoLocalizacao);

	Paginator<Pojo> pesquisaLocalizacao(SearchFilter filter);
}
