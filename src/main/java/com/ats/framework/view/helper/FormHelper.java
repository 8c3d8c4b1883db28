/*
 * Helper of a maintenance form: it is bound to the dialog bean and moves data between the form
 * and the pojo before display and before saving.
 */
package com.ats.framework.view.helper;

import com.ats.framework.view.bean.DialogoBean;

/**
 * Helper de formulário de um diálogo.
 * 
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 */
public interface FormHelper<Bean extends DialogoBean, Pojo> {

	/**
	 * Liga o helper ao backing bean do diálogo.
	 */
	void setBean(Bean bean);

	/**
	 * Prepara o formulário para exibir o pojo.
	 */
	void processaParaExibicao();

	/**
	 * Passa os dados do formulário para o pojo antes da gravação.
	 */
	void processaParaGravacao();
}
