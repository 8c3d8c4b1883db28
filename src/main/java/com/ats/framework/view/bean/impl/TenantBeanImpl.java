/*
 * TenantBean of the current request: the base URL of the tenant's pages is the application
 * context path followed by the tenant prefix that MultiInquilinoViewHandler reads from page URLs.
 */
package com.ats.framework.view.bean.impl;

import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.view.bean.TenantBean;

import java.io.Serializable;

import javax.faces.context.FacesContext;

/**
 * Dados do inquilino corrente.
 */
public class TenantBeanImpl implements TenantBean, Serializable {

	private static final long serialVersionUID = 2751939164322519374L;

	@Override
	public String getBaseUrl() {
		String contexto = FacesContext.getCurrentInstance().getExternalContext().getRequestContextPath();
		return contexto + "/app/" + TenantUtil.getTenantRequerido();
	}
}
