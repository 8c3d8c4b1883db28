/*
 * Declares operations on the activations of telephony services.
 */
package com.ats.venda.model.bo.telefonia;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.filter.ContratosFilter;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;

import java.util.Collection;

public interface AtivacoesServicosBO<Pojo extends AtivacoesServicos> extends BO<Pojo> {

	/**
	 * @return as ativações de serviço da linha (NTC) informada
	 */
	Collection<Pojo> listaAtivacoesServicos(String ntc);

	/**
	 * @return as ativações de serviço que atendem ao filtro das telas de contrato
	 */
	Collection<Pojo> listaAtivacoesServicos(ContratosFilter filtro);

}
