/*
 * Numbering of own notes by branch and series: the next number and the confirmation that it was used.
 */
package com.ats.documentofiscal.service;

import com.ats.basico.model.pojo.Filial;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface NumeroNotaService {

	@Transactional(readOnly = false, propagation = Propagation.REQUIRES_NEW)
	String geraNumero(Filial filial, String serie);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void confirmaGravacao(Filial filial, String serie, String numero);
}
