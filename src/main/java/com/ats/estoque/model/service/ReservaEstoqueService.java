/*
 * Stock reservations held by documents.
 */
package com.ats.estoque.model.service;

import com.ats.estoque.model.pojo.ReservaEstoque;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ReservaEstoqueService {

	/**
	 * The reservations of the document of the given class (canonical name) and id.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<ReservaEstoque> retornaListaReservaEstoque(Long idOrigem, String classeOrigem);

}
