/*
 * Persistence contract for prospective clients, typed by a ClienteProspeccao subtype with Long
 * keys. It offers single-result lookups by phone or mobile number, a free-text search, and a query
 * for the last code used.
 */
package com.ats.basico.model.dao;

import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.framework.model.dao.DAO;

import java.util.List;

public interface ClienteProspeccaoDAO<Pojo extends ClienteProspeccao> extends DAO<Pojo, Long> {

    /**
     * Busca o cliente prospecção pelo telefone.
     *
     * @param telefone
     * @return
     */
    public Pojo buscaPorTelefone(String telefone);

    /**
     * Busca o cliente prospecção pelo celular.
     *
     * @param celular
     * @return
     */
    public Pojo buscaPorCelular(String celular);

    /**
     * Busca o cliente prospec usanto filtro.
     *
     * @param query
     * @return
     */
    public List<Pojo> buscaClienteProspeccao(String query);


    /**
     * The last code comes back as a String, so any numbering arithmetic is left to the caller.
     */
    public String retornaUltimoCodigo();

    /**
     * Takes phone and mobile together and returns a single record.
     */
    public Pojo retornaClienteProspeccao(String telefone, String celular);
}
