/*
 * Contract for the maintenance dialog of DocumentoProprioEntrada subtypes, binding the form helper
 * type to StandardDialogoManutencaoBean and the same Pojo.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface DocumentoProprioEntradaDialogoManutencaoBean<Pojo extends DocumentoProprioEntrada> extends StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>>{

	/**
	 * Boxed Boolean, so an implementation may return null as well as true or false.
	 */
	public Boolean getOperacaoValida();
	
}
