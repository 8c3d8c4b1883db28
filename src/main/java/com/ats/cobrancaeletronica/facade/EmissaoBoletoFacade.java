/*
 * Issue of boletos for receivable documents, as one HTML page, and of the remittance file of the
 * same documents in a bank layout.
 */
package com.ats.cobrancaeletronica.facade;

import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.financeiro.model.pojo.DocumentoReceber;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface EmissaoBoletoFacade {

	/**
	 * @return HTML dos boletos dos documentos
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarBoletos(List<DocumentoReceber> documentos, ParametroCobranca modalidade);

	/**
	 * @return conteúdo do arquivo de remessa dos documentos no layout informado
	 */
	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	String gerarRemessa(List<DocumentoReceber> documentos, ParametroCobranca modalidade, String layoutRemessa);

}
