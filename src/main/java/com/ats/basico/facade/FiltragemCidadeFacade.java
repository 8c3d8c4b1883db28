/*
 * Resolves the country, state and city chosen on the city selection popup.
 */
package com.ats.basico.facade;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.basico.model.pojo.Pais;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface FiltragemCidadeFacade {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pais buscaPais(Pais pais);

	/** País usado quando nenhum foi escolhido (o Brasil). */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Pais retornaPaisDefault();

	/** Estado do id informado (texto), ou null. */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Estado retornaEstado(String idEstado);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Cidade retornaCidade(Cidade cidade);

}
