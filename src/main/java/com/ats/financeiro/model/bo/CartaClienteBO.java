/*
 * Declares business operations for customer letters: listing all, active, collection or simple
 * letters, checking a letter's type by id, and updating one letter, returning the updated entity.
 */
package com.ats.financeiro.model.bo;

import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.bo.BO;

import java.util.Collection;
import java.util.List;

public interface CartaClienteBO<Pojo extends CartaCliente> extends BO<Pojo> {

    List<CartaCliente> listCartas();

    Collection<CartaCliente> buscaAtivos();

    Collection<CartaCliente> buscaCobranca();

    Boolean buscaTipoCartaPeloId(Long id);

    Collection<CartaCliente> buscaSimples();

    CartaCliente atualiza(CartaCliente cartaCliente);
}
