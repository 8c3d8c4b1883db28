/*
 * Texts of the views read from their resource bundles ("view." + nomeView), in the locale of the
 * current request, as the pages see them through ViewUtil.
 */
package com.ats.framework.view.helper.impl;

import com.ats.framework.view.helper.ViewResourceHelper;
import com.ats.framework.view.helper.util.ViewUtil;

import java.io.Serializable;
import java.util.Map;

/**
 * Acesso aos recursos das views pelos arquivos de textos.
 */
public class ViewResourceHelperImpl implements ViewResourceHelper, Serializable {

	private static final long serialVersionUID = 4707263591012954871L;

	@Override
	public Map<String, Object> getResource(String nomeView) {
		return ViewUtil.getViewResource(nomeView);
	}
}
