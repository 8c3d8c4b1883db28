/*
 * Telephony contracts sent to the central office.
 */
package com.ats.venda.model.facade.telefonia;

import com.ats.venda.model.pojo.filtro.ContratoTelefoniaFilter;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ContratoTelefoniaEnviadoCentralFacade<Pojo extends ContratoTelefonia> {

	/**
	 * @return os contratos do filtro que podem ser enviados à central, com os já selecionados
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> filtraContratos(ContratoTelefoniaFilter filtro, Collection<Long> idsSelecionados);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void enviarContratosPorId(Collection<Long> ids);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void retornarContratosPorId(Collection<Long> ids);

}
