/*
 * Business object of the plan commissions of the telephony operations. It is also the
 * configuration facade of their screen, which edits the commissions of one operation together.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.facade.ConfiguracaoFiltravelFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ComissaoTelefoniaPlano;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaOperPlano;

import java.util.Collection;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ComissaoTelefoniaOperacaoPlanoBO<Pojo extends ComissaoTelefoniaPlano, Agrupamento extends AgrupamentoComisTelefoniaOperPlano>
		extends BO<Pojo>, ConfiguracaoFiltravelFacade<Agrupamento, OperacaoTelefonia> {

	/**
	 * @return as comissões gravadas para a operação e o plano; sem plano, todas as da operação
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	Collection<Pojo> RetornaComissaoTelefoniaOperacaoPlano(OperacaoTelefonia operacao, PlanoTelefonia plano);

}
