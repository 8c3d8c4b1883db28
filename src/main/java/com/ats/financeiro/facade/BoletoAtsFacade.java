/*
 * The bills of the system's licence fees of a branch and whether the branch still has to be told
 * about one.
 */
package com.ats.financeiro.facade;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.BoletoAts;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface BoletoAtsFacade<Pojo extends BoletoAts> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> buscaPelaFilial(Filial filial);

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	boolean existeNotificacaoFilial(Filial filial);

	@Transactional(readOnly = false, propagation = Propagation.REQUIRED)
	void marcaVisualizado(Pojo boleto);
}
