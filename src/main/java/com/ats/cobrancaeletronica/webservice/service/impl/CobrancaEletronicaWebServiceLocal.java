/*
 * Stand-in for the outside electronic collection web service, which cannot be had: the locator
 * gives this same object as its port, and the port answers the remittance layouts with those the
 * system itself generates (ArquivoRemessaCnab), whatever the company and modality. The JAX-RPC
 * service members come from Axis' client Service and are not used.
 */
package com.ats.cobrancaeletronica.webservice.service.impl;

import com.ats.cobrancaeletronica.model.util.ArquivoRemessaCnab;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceservice;

import org.apache.axis.client.Service;

public class CobrancaEletronicaWebServiceLocal extends Service implements ICobrancaEletronicaWebServiceservice, ICobrancaEletronicaWebService {

	private static final long serialVersionUID = 1563284670129846321L;

	@Override
	public ICobrancaEletronicaWebService getICobrancaEletronicaWebServicePort() {
		return this;
	}

	@Override
	public String[] buscaLayoutsArquivoRemessa(String cpfCnpj, String idModalidade) {
		return ArquivoRemessaCnab.LAYOUTS.clone();
	}
}
