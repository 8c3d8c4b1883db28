/*
 * Persistence contract for Cliente records, typed by a Cliente subtype with Long keys. It covers
 * label-filtered lists, paginated search summaries, letter data fetched in pages, and a check for
 * ECF integration.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.framework.model.dao.DAO;
import com.ats.framework.util.collection.Paginator;

import java.util.List;

public interface ClienteDAO<Pojo extends Cliente> extends DAO<Pojo, Long> {

    /**
     * Combines a label filter with an explicit id list when selecting clients.
     */
    public List<Pojo> buscaListaCliente(EtiquetaClienteFilter etiquetaFilter, List<Long> ids);

    public Paginator<DadoPesquisaPessoa> dadosPesquisaCliente(EtiquetaClienteFilter filter);

    /**
     * Paging is explicit: firstRow is the offset and maxRows is the page size.
     */
    public List<DadoCliente> buscaClientesCarta(final CartaClienteFilter filter, final int firstRow, final int maxRows);

    /**
     * Returns the Boolean wrapper rather than a primitive.
     */
    public Boolean existeIntegracaoComResulthECF();
}
