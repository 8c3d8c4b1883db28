/*
 * Groups the operation select items that document screens need. For entry and for exit there is
 * one list of operations valid for selection and one list of all operations. A further list holds
 * the exit operations allowed for transfers.
 */
package com.ats.financeiro.view.helper;

import java.util.Collection;

import javax.faces.model.SelectItem;

public interface OperacaoSelectItemHelper {

    /**
     *
     * @return Coleção com as operações de entrada que podem ser selecionadas
     * em um documento de entrada
     */
    Collection<SelectItem> getListaValidasEntrada();

    /**
     *
     * @return Coleção com todas as operações de entrada
     */
    Collection<SelectItem> getListaTodasEntrada();

    /**
     *
     * @return Coleção com as operações de saída que podem ser selecionadas
     * em um documento de saída
     */
    Collection<SelectItem> getListaValidasSaida();

    /**
     *
     * @return Coleção com todas as operações de saída
     */
    Collection<SelectItem> getListaTodasSaida();

    /**
     *
     * @return Coleção com as operações de saída que podem ser selecionadas
     * para transferência
     */
    Collection<SelectItem> getListaSaidasTransferencia();

}
