/*
 * Search helper contract for document queries filtered by a DocumentoFilter. It supplies the
 * select-item lists the search offers: branches, document types, banks, portfolios and currencies.
 */
package com.ats.financeiro.view.helper;

import com.ats.financeiro.model.query.pojo.DocumentoFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface DocumentoConsultaHelper
        <Bean extends ConsultaBean<Filtro, Campo>, Filtro extends DocumentoFilter, Campo extends ModeloCampo>
        extends SearchHelper<Bean, Filtro, Campo> {

    Collection<SelectItem> getListaFiliais();

    Collection<SelectItem> getListaTiposDocumentos();

    Collection<SelectItem> getListaBancos();

    Collection<SelectItem> getListaCarteiras();

    Collection<SelectItem> getListaMoedas();
}
