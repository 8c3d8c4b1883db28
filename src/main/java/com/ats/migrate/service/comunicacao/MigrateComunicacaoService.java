/*
 * Sends an XML document (send, query or cancellation) with its optional parameters XML to the
 * NFS-e provider's reception service on behalf of a branch and returns the answer.
 */
package com.ats.migrate.service.comunicacao;

import com.ats.basico.model.pojo.Filial;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;

public interface MigrateComunicacaoService {

	RecepcaoExecuteResponse comunica(String xmlDocumento, String xmlParametros, Filial filial);

}
