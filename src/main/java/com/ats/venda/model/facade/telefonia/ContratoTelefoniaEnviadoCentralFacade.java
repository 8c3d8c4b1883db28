/*
 * Telephony contracts sent to the central office.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

public interface ContratoTelefoniaEnviadoCentralFacade<Pojo extends ContratoTelefonia> {

	/**
	 * @return os contratos do filtro que podem ser enviados à central, com os já selecionados
	 */
	Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

	void enviarContratosPorId(Collection<Long> ids);

	void retornarContratosPorId(Collection<Long> ids);

}
