/*
 * Handles customer letters by delegating queries to the CartaClienteDAO behind getDao(). Before
 * inclusion it fills in default flags: active when unset, not a collection letter when unset. Its
 * query methods widen the DAO's typed collections to the base letter type without copying them.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.dao.CartaClienteDAO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.Collection;
import java.util.List;

import org.apache.log4j.Logger;

public class CartaClienteBOImpl<Pojo extends CartaCliente> extends GenericBO<Pojo,Long> implements CartaClienteBO<Pojo>{

	private static final long serialVersionUID = 1L;

	private static final Logger logger = Logger.getLogger(CartaClienteBOImpl.class);

	
	/**
	 * Unchecked cast; the configured DAO must be a CartaClienteDAO.
	 */
	private CartaClienteDAO<Pojo> getCartaClienteDAO() {
		return (CartaClienteDAO<Pojo>)getDao();
	}

	@Override
	public List<CartaCliente> listCartas() {
		return (List<CartaCliente>) (List<?>) this.getCartaClienteDAO().listaTodos();
	}

	@Override
	public Collection<CartaCliente> buscaAtivos() {
		Collection<Pojo> colecoes = this.getCartaClienteDAO().buscaAtivos();
			// The detour through Collection<?> is needed because Java generics are invariant:
			// Collection<Pojo> cannot be cast straight to Collection<CartaCliente>, although every
			// element is a CartaCliente.
			return (Collection<CartaCliente>)(Collection<?>)colecoes;		
	}
	
	@Override
	public CartaCliente atualiza(CartaCliente carta) {
		
		return this.getCartaClienteDAO().atualiza(carta);
	}

	@Override
	public void inclui(Pojo pojo) {
		// Defaults are filled in only when the flags are null, so explicit false or true values
		// from the caller are kept.
		if (pojo.getAtivo() == null) {
			pojo.setAtivo(true);
		}
		if (pojo.getCobranca() == null) {
			pojo.setCobranca(false);
		}
		super.inclui(pojo);
	}
	
	@Override
	public Collection<CartaCliente> buscaCobranca() {
		Collection<Pojo> colecoes = this.getCartaClienteDAO().buscaCobranca();
			return (Collection<CartaCliente>)(Collection<?>)colecoes;	
	}
	
	@Override
	public Boolean buscaTipoCartaPeloId(Long Id) {

		return this.getCartaClienteDAO().buscaTipoCartaPeloId(Id);
		
	}

	@Override
	public Collection<CartaCliente> buscaSimples() {
		Collection<Pojo> colecoes = this.getCartaClienteDAO().buscaSimples();
			return (Collection<CartaCliente>)(Collection<?>)colecoes;
	}
}
