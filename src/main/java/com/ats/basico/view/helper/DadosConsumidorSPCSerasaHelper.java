/*
 * Shows the credit bureau data of a customer on the customer registration.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cliente;

public interface DadosConsumidorSPCSerasaHelper {

	void setCliente(Cliente cliente);

	void processaParaExibicao();

}
