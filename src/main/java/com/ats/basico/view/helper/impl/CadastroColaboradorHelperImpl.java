/*
 * Form helper shared by the registrations of the people who work for the company, such as
 * sellers; it adds nothing to the person helper, whose behaviour they all share.
 */
package com.ats.basico.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;

public class CadastroColaboradorHelperImpl<Bean extends StandardDialogoManutencaoBean, Pojo extends Pessoa> extends CadastroPessoaHelperImpl<Bean, Pojo> {

	private static final long serialVersionUID = -2380627101416412447L;

}
