/*
 * Keeps the e-mail sending settings of a person on its registration form.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.view.bean.DialogoBean;

public interface ConfigEnvioEmailHelper<Bean extends DialogoBean, Pojo extends Pessoa> {

	void setBean(Bean bean);

	void processaParaExibicao();

	void processaParaGravacao();

}
