/*
 * Port of the electronic collection web service (a JAX-RPC client of the outside service): the
 * remittance layouts available to a company and modality.
 */
package com.ats.cobrancaeletronica.webservice.service;

import java.rmi.Remote;
import java.rmi.RemoteException;

public interface ICobrancaEletronicaWebService extends Remote {

	/**
	 * @return nomes dos layouts de arquivo de remessa do CPF/CNPJ (somente dígitos) e da modalidade
	 */
	String[] buscaLayoutsArquivoRemessa(String cpfCnpj, String idModalidade) throws RemoteException;

}
