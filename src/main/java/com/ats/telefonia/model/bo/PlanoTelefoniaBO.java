/*
 * Business object of the carriers' phone plans.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface PlanoTelefoniaBO<Pojo extends PlanoTelefonia> extends BO<Pojo> {

	/**
	 * @return os planos ativos da operação, em ordem de descrição
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> filtraPlanosAtivosPorOperacao(OperacaoTelefonia operacao);

}
