/*
 * Declares queries for customer letters: active, collection and simple listings, a Boolean flag by
 * id, an update and JSON loading by id.
 */
package com.ats.financeiro.model.dao;

import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.dao.DAO;

import java.util.Collection;
import java.util.List;

@SuppressWarnings("hiding")
public interface CartaClienteDAO<Pojo extends CartaCliente> extends DAO<Pojo, Long> {

	public List<Pojo> buscaAtivos();

	public Collection<Pojo> buscaCobranca();
	
	public Boolean buscaTipoCartaPeloId(Long id);
	
	public Collection<Pojo> buscaSimples();

	/**
	 * Takes and returns the base CartaCliente type rather than Pojo.
	 */
	public CartaCliente atualiza(CartaCliente selecionado);

	public String carregaJson(Long id);
	
}
