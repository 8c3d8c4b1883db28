/*
 * Filter whose criteria arrive as named values, such as the parameters of a saved report request;
 * the values keep the order in which they were put.
 */
package com.ats.framework.model.pojo.impl;

import com.ats.framework.model.pojo.Filter;

import java.util.Map;

public class DynamicFilter implements Filter {

	private static final long serialVersionUID = 6059512734437103640L;

	private Map<String, Object> dados;

	public Map<String, Object> getDados() {
		return dados;
	}

	public void setDados(final Map<String, Object> dados) {
		this.dados = dados;
	}

}
