/*
 * Search facade of the bank transfers, which also checks that the launch types of transfers are
 * configured before one is typed.
 */
package com.ats.banco.facade;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.framework.facade.PesquisaSemLuceneFacade;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface TransferenciaBancariaPesquisaFacade<Pojo extends TransferenciaBancaria, Filtro extends TransferenciaBancariaFilter> extends PesquisaSemLuceneFacade<Pojo, Filtro> {

	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	void validaParametrosTransferencia();
}
