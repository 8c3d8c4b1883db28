/*
 * Plain stand-in for the client of the carrier's remote price server, which cannot be had here:
 * no server is called, and every request answers that the service is unavailable, the way a
 * failed call of the remote client does. The price screens handle this answer as they handle the
 * server being down ("Serviço de preço indisponível"), so the sale goes on with the prices of the
 * stored telephony price tables and promotions.
 */
package com.ats.operadora.facade.impl;

import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.telefoniapojo.model.pojo.TabelaPrecoItemTelefonia;

import java.text.MessageFormat;
import java.util.Date;

import javax.xml.ws.WebServiceException;

public class OperadoraServiceFacadeImpl implements OperadoraServiceFacade {

	@Override
	public TabelaPrecoItemTelefonia buscaPrecoTelefonia(Date data, String codigoPlano, String referenciaItem, String codigoServico,
			String codigoTipoPreco, String codigoTipoTabela, String regional) {
		throw new WebServiceException(MessageFormat.format("O serviço de preço da operadora não está disponível nesta instalação (item {0}, plano {1}, regional {2}).",
				referenciaItem, codigoPlano, regional));
	}

}
