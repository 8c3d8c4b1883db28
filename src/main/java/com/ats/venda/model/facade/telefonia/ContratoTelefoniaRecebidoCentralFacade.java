/*
 * Telephony contracts received by the central office.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

public interface ContratoTelefoniaRecebidoCentralFacade<Pojo extends ContratoTelefonia> {

	/**
	 * @return os contratos do filtro enviados à central que podem ser recebidos, com os já
	 *         selecionados
	 */
	Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

	void receberContratosPorId(Collection<Long> ids);

}
