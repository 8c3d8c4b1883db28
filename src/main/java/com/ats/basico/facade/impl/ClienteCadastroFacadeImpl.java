/*
 * Registration facade over customers: lookup by code and by id, the customers of a letter, whether
 * an ECF integration exists, and the filter of the search screen kept for the user.
 */
package com.ats.basico.facade.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.framework.util.collection.Paginator;

public class ClienteCadastroFacadeImpl<Pojo extends Cliente> extends GenericCadastroFacade<Pojo> implements ClienteCadastroFacade<Pojo> {

	private static final long serialVersionUID = 6359486884287878446L;

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getClienteBO().buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo buscaPeloId(Long id) {
		return id == null ? null : getClienteBO().buscaPeloId(id);
	}

	@Override
	public Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro) {
		return getClienteBO().buscaClientesCarta(filtro);
	}

	@Override
	public Boolean existeIntegracaoComResulthECF() {
		return getClienteBO().existeIntegracaoComResulthECF();
	}

	@Override
	public void preservarFiltro(String nomeView, Object filtro, Long idUsuario) {
		setObjeto(nomeView, idUsuario, filtro);
	}

	@SuppressWarnings("unchecked")
	private ClienteBO<Pojo> getClienteBO() {
		// The generic BO must be a ClienteBO.
		return (ClienteBO<Pojo>) getBo();
	}

}
