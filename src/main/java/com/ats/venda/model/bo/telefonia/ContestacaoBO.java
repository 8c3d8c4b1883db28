/*
 * Declares operations on the contests of telephony lines sent to the operator.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.Periodo;
import com.ats.telefoniapojo.enumeration.TipoContestacao;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;
import com.ats.venda.model.pojo.telefonia.Contestacao;

import java.util.Collection;
import java.util.List;

public interface ContestacaoBO extends BO<Contestacao> {

	/**
	 * @return as contestações do tipo informado feitas no período
	 */
	Collection<Contestacao> buscaContestacoesNoPeriodo(Periodo periodo, TipoContestacao tipo);

	/**
	 * @return os ids das linhas de telefonia já pagas por extrato do tipo informado (do ciclo,
	 *         quando gravado; de qualquer extrato, senão)
	 */
	List<Long> listaIdsItensPagos(TipoContestacao tipo, CicloImportacao ciclo);

}
