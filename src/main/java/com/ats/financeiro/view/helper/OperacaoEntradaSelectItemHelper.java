/*
 * Serializable source of operation select items for entry documents. It offers a general list and
 * a second, narrower list, and the method comments give each list's criteria.
 */
package com.ats.financeiro.view.helper;

import java.io.Serializable;
import java.util.Collection;

import javax.faces.model.SelectItem;

public interface OperacaoEntradaSelectItemHelper extends Serializable {

    /**
     *
     * @return Coleção com as operações de saída que podem ser usadas em
     * Documentos de Entrada
     */
    Collection<SelectItem> getItens();

    /**
     *
     * @return Coleção com as operações de saída que podem ser usadas em
     * Documentos de Entrada e tem Documento Próprio
     */
    Collection<SelectItem> getItensDocumentoProprioEntrada();

}
