/*
 * Search helper contract for document movement queries filtered by a MovimentoDocumentoFilter.
 * Besides a branch list, it exposes three readable and writable search inputs that a screen can
 * bind: a document string, a Pessoa and a TipoMovimento.
 */
package com.ats.financeiro.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.query.pojo.MovimentoDocumentoFilter;
import com.ats.framework.model.pojo.ModeloCampo;
import com.ats.framework.view.bean.ConsultaBean;
import com.ats.framework.view.helper.SearchHelper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface MovimentoDocumentoConsultaHelper
        <Bean extends ConsultaBean<Filtro, Campo>, Filtro extends MovimentoDocumentoFilter, Campo extends ModeloCampo>
        extends SearchHelper<Bean, Filtro, Campo> {

    Collection<SelectItem> getListaFiliais();

    String getDocumento();

    void setDocumento(String documento);

    Pessoa getPessoa();

    void setPessoa(Pessoa pessoa);

    TipoMovimento getTipoMovimento();

    void setTipoMovimento(TipoMovimento tipoMovimento);

}
