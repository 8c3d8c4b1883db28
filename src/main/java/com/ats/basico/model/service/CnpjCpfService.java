/*
 * Validates CPF and CNPJ numbers by their check digits. When a message list is given the errors
 * are added to it; with none, the first error is thrown as a ValidationException.
 */
package com.ats.basico.model.service;

import com.ats.framework.util.ListaMensagens;

public interface CnpjCpfService {

	/** Valida um CPF (11 dígitos) ou CNPJ (14 dígitos), com ou sem formatação. */
	void valida(String cpfCnpj, ListaMensagens msg);

	void validaJuridica(String cnpj, String nomeCampo, ListaMensagens msg);


}
