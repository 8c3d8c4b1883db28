/*
 * Print dialog opened by a link whose request parameters describe what is printed (for example
 * idPedido=10&modo=alteracao). On each request the parameters are copied once into the dados of
 * the dynamic filter and into the filter properties of the same name, converted to their types;
 * the JSF form fields (with ':' in the name) and the javax.faces parameters are left out.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.util.RequestReference;

import java.util.LinkedHashMap;
import java.util.Map;

import javax.faces.context.FacesContext;

import org.apache.commons.beanutils.BeanUtils;
import org.apache.commons.beanutils.PropertyUtils;
import org.apache.log4j.Logger;

/**
 * Diálogo de impressão cujo filtro vem dos parâmetros da requisição.
 * 
 * @param <Filtro> Tipo do filtro dinâmico.
 */
public class HttpParamDialogoImpressaoBean<Filtro extends DynamicFilter> extends GenericDialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = 3536284402813557313L;

	private static final Logger logger = Logger.getLogger(HttpParamDialogoImpressaoBean.class);

	/** Marca a requisição cujos parâmetros já foram copiados para o filtro */
	private RequestReference<Boolean> parametrosLidos;

	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		if (filtro != null && (parametrosLidos == null || parametrosLidos.get() == null)) {
			parametrosLidos = new RequestReference<Boolean>(Boolean.TRUE);
			FacesContext context = FacesContext.getCurrentInstance();
			if (context != null) {
				copiaParametros(context.getExternalContext().getRequestParameterMap(), filtro);
			}
		}
		return filtro;
	}

	/**
	 * Copia os parâmetros para os dados e as propriedades do filtro.
	 */
	protected void copiaParametros(Map<String, String> parametros, Filtro filtro) {
		if (filtro.getDados() == null) {
			filtro.setDados(new LinkedHashMap<String, Object>());
		}
		for (Map.Entry<String, String> parametro : parametros.entrySet()) {
			String nome = parametro.getKey();
			if (nome.indexOf(':') >= 0 || nome.startsWith("javax.faces")) {
				continue;
			}
			filtro.getDados().put(nome, parametro.getValue());
			boolean simples = nome.indexOf('.') < 0 && nome.indexOf('[') < 0 && nome.indexOf('(') < 0;
			if (simples && PropertyUtils.isWriteable(filtro, nome)) {
				try {
					BeanUtils.setProperty(filtro, nome, parametro.getValue());
				}
				catch (Exception e) {
					logger.warn("Parâmetro " + nome + " não pôde ser atribuído ao filtro.", e);
				}
			}
		}
	}

}
