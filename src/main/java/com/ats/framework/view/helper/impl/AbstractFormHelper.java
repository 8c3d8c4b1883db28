/*
 * Base of the form helpers. It keeps the dialog bean the helper is bound to and reads the pojo
 * and the facade through it: the pojo from the bean as a PojoBean, the facade from the bean's
 * getFacade. Preparing for display and for saving do nothing by default.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

import java.io.Serializable;
import java.lang.reflect.Method;

/**
 * Implementação base dos helpers de formulário.
 *
 * @param <Bean> Backing bean do diálogo.
 * @param <Pojo> Tipo do objeto editado.
 */
public abstract class AbstractFormHelper<Bean extends DialogoBean, Pojo> implements FormHelper<Bean, Pojo>, Serializable {

	private static final long serialVersionUID = -5218940379451102664L;

	private Bean bean;

	@Override
	public void setBean(Bean bean) {
		this.bean = bean;
	}

	/**
	 * @return O backing bean ao qual o helper está ligado.
	 */
	public Bean getBean() {
		if (bean == null) {
			throw new ConfigurationException("Backing bean do helper não informado.");
		}
		return bean;
	}

	/**
	 * @return O objeto editado pelo backing bean, ou null se o bean não mantém um objeto.
	 */
	@SuppressWarnings("unchecked")
	public Pojo getPojo() {
		Bean atual = getBean();
		if (atual instanceof PojoBean) {
			return ((PojoBean<Pojo>) atual).getPojo();
		}
		return null;
	}

	/**
	 * @return A fachada do backing bean.
	 */
	@SuppressWarnings("rawtypes")
	protected CadastroFacade getBeanFacade() {
		Bean atual = getBean();
		if (atual instanceof GenericDialogoManutencaoBean) {
			return ((GenericDialogoManutencaoBean) atual).getFacade();
		}
		try {
			Method metodo = atual.getClass().getMethod("getFacade");
			return (CadastroFacade) metodo.invoke(atual);
		} catch (Exception e) {
			throw new ConfigurationException("O backing bean " + atual.getClass().getName() + " não fornece fachada de cadastro.");
		}
	}

	@Override
	public void processaParaExibicao() {
	}

	@Override
	public void processaParaGravacao() {
	}
}
