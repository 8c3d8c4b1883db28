/*
 * Database side of making the notes available: the notes waiting to be sent, loading and
 * detaching one, and recording whether its sending succeeded.
 */
package com.ats.nfe.service;

import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.framework.util.collection.Paginator;

public interface GravacaoDisponibilizacaoNotaService {

	/**
	 * @return os ids das notas que aguardam envio
	 */
	Paginator<Long> listaPendentes();

	DocumentoFiscal documento(Long id);

	void desanexa(DocumentoFiscal documento);

	void marcaComoEnviado(Long id);

	void marcaComoErroEnvio(Long id);

}
