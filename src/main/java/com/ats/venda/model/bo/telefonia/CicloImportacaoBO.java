/*
 * Declares operations on the import cycles of the operator statements.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface CicloImportacaoBO<Pojo extends CicloImportacao> extends BO<Pojo> {

	/**
	 * @return o ciclo de importação com o tipo de extrato, o agente de venda, a quinzena, o mês e
	 *         o ano informados (com as linhas do seu extrato carregadas), ou null
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes, Integer ano);

}
