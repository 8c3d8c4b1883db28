/*
 * Search facade of the bank transfers, which refuses a new transfer while the launch types of
 * transfers are not configured in the bank parameters.
 */
package com.ats.banco.facade.impl;

import com.ats.banco.facade.TransferenciaBancariaPesquisaFacade;
import com.ats.banco.model.config.ParametroBanco;
import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.banco.model.pojo.filtro.TransferenciaBancariaFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.util.ValidationDSL;

/**
 * Search and paging are inherited. The only extra operation checks the injected ParametroBanco
 * before a new transfer.
 */
public class TransferenciaBancariaPesquisaFacadeImpl<Pojo extends TransferenciaBancaria, Filtro extends TransferenciaBancariaFilter>
		extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> implements TransferenciaBancariaPesquisaFacade<Pojo, Filtro> {

	private static final long serialVersionUID = -3893722009436437071L;

	private ParametroBanco parametroBanco;

	@Override
	public void validaParametrosTransferencia() {
		// The debit type is checked first, then the credit type. Both conditions are read before
		// valida() runs, each with its own message pointing to the parameters menu.
		new ValidationDSL()
				.verdadeiro("O tipo de lançamento de débito para transferências bancárias não foi configurado. "
						+ "Realize a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.",
						getParametroBanco().getTipoLancDebTransfer() != null)
				.verdadeiro("O tipo de lançamento de crédito para transferências bancárias não foi configurado. "
						+ "Realize a configuração no menu Utilitários/Tesouraria/Parâmetros de tesouraria.",
						getParametroBanco().getTipoLancCredTransfer() != null)
				.valida();
	}

	/**
	 * Throws ConfigurationException while unset, so validation fails with that message rather than
	 * a NullPointerException.
	 */
	public ParametroBanco getParametroBanco() {
		if (parametroBanco == null) {
			throw new ConfigurationException("O parâmetro de bancos não foi configurado corretamente.");
		}
		return parametroBanco;
	}

	public void setParametroBanco(ParametroBanco parametroBanco) {
		this.parametroBanco = parametroBanco;
	}
}
