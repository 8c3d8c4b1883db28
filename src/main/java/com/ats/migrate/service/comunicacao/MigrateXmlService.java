/*
 * Builds the XML objects of the NFS-e provider from an output document (send, query, query
 * options and cancellation), turns them into validated XML text and reads the returned documents.
 */
package com.ats.migrate.service.comunicacao;

import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.migrate.binding.v0.cancelamento.EnvioEvento;
import com.ats.migrate.binding.v0.consulta.documento.Consulta;
import com.ats.migrate.binding.v0.consulta.parametro.ParametrosConsulta;
import com.ats.migrate.binding.v0.recepcao.Envio;
import com.ats.migrate.binding.v0.retorno.documento.Documento;
import com.ats.migrate.binding.ws.RecepcaoExecuteResponse;

import java.util.List;

public interface MigrateXmlService {

	Envio montaEnvio(DocumentoSaida documento);

	Consulta montaConsulta(DocumentoSaida documento);

	ParametrosConsulta montaParametrosConsulta();

	EnvioEvento montaCancelamento(DocumentoSaida documento, String justificativa);

	/**
	 * @return XML do objeto, validado pelos XSDs da sua classe
	 */
	String paraString(Object obj);

	/**
	 * @return documentos de todas as mensagens do retorno
	 */
	List<Documento> extraiDocumentos(RecepcaoExecuteResponse resposta);

	Documento unmarshalDocumentoRetorno(String xml);

}
