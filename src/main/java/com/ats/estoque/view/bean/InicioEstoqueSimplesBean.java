/*
 * Binds StandardDialogoManutencaoBean to an InicioEstoque pojo and to a FormHelper over that pojo,
 * adding no members.
 */
package com.ats.estoque.view.bean;

import com.ats.estoque.model.pojo.InicioEstoque;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface InicioEstoqueSimplesBean<Pojo extends InicioEstoque> extends
		StandardDialogoManutencaoBean<Pojo, FormHelper<StandardDialogoManutencaoBean, Pojo>> {
	
}
