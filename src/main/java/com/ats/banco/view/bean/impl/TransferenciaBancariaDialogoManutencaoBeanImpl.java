/*
 * Dialog bean for entering bank transfers in which editing is always hidden and disabled, so a
 * transfer can only be created or viewed. limpar resets the form in place, stamping the access
 * date as the new transfer time, and the clear button shows only in inclusion or alteration mode.
 */
package com.ats.banco.view.bean.impl;

import com.ats.banco.model.pojo.TransferenciaBancaria;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;

public class TransferenciaBancariaDialogoManutencaoBeanImpl<Pojo extends TransferenciaBancaria>
		extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

	public Boolean getAlterarVisible() {
		return false;
	}

	public Boolean getAlterarEnabled() {
		return false;
	}

	/**
	 * Reuses the same pojo instance rather than creating one, keeping fields not listed here. The
	 * helper must also be a LimpavelHelper, or the cast throws ClassCastException.
	 */
	public void limpar() {
		Pojo pojo = getPojo();
		pojo.setDataHora(getAcessoService().getDataAcesso());
		pojo.setDocumentoBanco(null);
		pojo.setValorTransferencia(null);
		pojo.setBancoAgenciaContaOrigem(null);
		pojo.setBancoAgenciaContaDestino(null);
		setPojo(pojo);
		((LimpavelHelper) getHelper()).limpa();
	}

	public Boolean getLimparVisible() {
		return getModo().equals("inclusao") || getModo().equals("alteracao");
	}

}
