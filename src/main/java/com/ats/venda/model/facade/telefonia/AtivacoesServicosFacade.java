/*
 * Maintenance of telephony service activations.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface AtivacoesServicosFacade<Pojo extends AtivacoesServicos> extends CadastroFacade<Pojo> {

	/**
	 * @return as ativações da linha (número de telefone) informada
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<AtivacoesServicos> listaAtivacoesServicos(String numeroTelefone);

	/**
	 * @return as ativações (contratos) do filtro
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<AtivacoesServicos> listaAtivacoesServicos(ContratosFilter filtro);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraListaAtivacoes(Collection<AtivacoesServicos> ativacoes);

	/**
	 * Altera as ativações e os itens de extrato e de pedido que correspondem a cada uma.
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void alteraListaAtivacoesEItensCorrespondentes(Collection<AtivacoesServicos> ativacoes);

}
