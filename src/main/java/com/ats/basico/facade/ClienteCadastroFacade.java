/*
 * Registration facade for customers: lookup by code, the customer letter listing, the check for
 * the ECF integration and the preservation of the advanced search filter of the customer
 * search.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.util.collection.Paginator;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ClienteCadastroFacade<Pojo extends Cliente> extends CadastroFacade<Pojo> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloCodigo(String codigo);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPeloId(Long id);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Boolean existeIntegracaoComResulthECF();

	/** Guarda o filtro da tela para o usuário, para ser recuperado na próxima abertura. */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void preservarFiltro(String nomeView, Object filtro, Long idUsuario);

}
