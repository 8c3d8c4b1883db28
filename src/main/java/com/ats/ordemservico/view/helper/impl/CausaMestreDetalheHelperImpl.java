/*
 * Concrete, unchanged subclass of the abstract causa helper, so it can be instantiated. It
 * inherits incluir, valida and limpa, and still needs its validation service injected.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.view.bean.DialogoBean;
import com.ats.ordemservico.model.pojo.Causa;
import com.ats.ordemservico.model.pojo.CausaSolucaoBase;

/**
 * Implementa as associacoes do {@link AbstractCausaSolucaoMestreDetalheHelperImpl}.<br>
 * <br>
 * Implementa as associacoes do {@link CausaMestreDetalheHelper}.<br>
 * <br>
 * 
 */
public class CausaMestreDetalheHelperImpl<Bean extends DialogoBean, Pojo extends Causa, PojoTabela extends CausaSolucaoBase>
		extends AbstractCausaSolucaoMestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
		{

	private static final long serialVersionUID = -1102584595585328021L;
	
}
