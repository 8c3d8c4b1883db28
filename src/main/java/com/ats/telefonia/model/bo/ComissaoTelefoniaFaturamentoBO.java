/*
 * Business object of the commission percentages on billing. It is also the configuration facade
 * of their screen, which edits the percentages of every kind of employee together.
 */
package com.ats.telefonia.model.bo;

import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.model.bo.BO;
import com.ats.telefoniapojo.model.pojo.ComissaoPercFaturamento;
import com.ats.telefoniapojo.model.pojo.auxiliar.AgrupamentoComisTelefoniaFaturamento;

import java.util.List;

import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

public interface ComissaoTelefoniaFaturamentoBO<Pojo extends ComissaoPercFaturamento> extends BO<Pojo>, ConfiguracaoFacade<AgrupamentoComisTelefoniaFaturamento> {

	/**
	 * @return os percentuais gravados, um por tipo de colaborador
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	List<Pojo> RetornaComissaoTelefoniaFaturamento();

}
