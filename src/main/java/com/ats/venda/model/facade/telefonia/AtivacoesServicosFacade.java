/*
 * Maintenance of telephony service activations.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.framework.facade.CadastroFacade;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public interface AtivacoesServicosFacade<Pojo extends AtivacoesServicos> extends CadastroFacade<Pojo> {

	void alteraListaAtivacoes(Collection<AtivacoesServicos> ativacoes);

	/**
	 * Altera as ativações e os itens de extrato e de pedido que correspondem a cada uma.
	 */
	void alteraListaAtivacoesEItensCorrespondentes(Collection<AtivacoesServicos> ativacoes);

}
