/*
 * Maintenance of telephony service activations.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public interface AtivacoesServicosFacade<Pojo extends AtivacoesServicos> extends CadastroFacade<Pojo> {

	/**
	 * @return as ativações da linha (número de telefone) informada
	 */
	Collection<AtivacoesServicos> listaAtivacoesServicos(String numeroTelefone);

	/**
	 * @return as ativações (contratos) do filtro
	 */
	Collection<AtivacoesServicos> listaAtivacoesServicos(ContratosFilter filtro);

	void alteraListaAtivacoes(Collection<AtivacoesServicos> ativacoes);

	/**
	 * Altera as ativações e os itens de extrato e de pedido que correspondem a cada uma.
	 */
	void alteraListaAtivacoesEItensCorrespondentes(Collection<AtivacoesServicos> ativacoes);

}
