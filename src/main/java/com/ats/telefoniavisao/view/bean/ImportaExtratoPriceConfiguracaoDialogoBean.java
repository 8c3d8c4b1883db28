/*
 * Configuration dialog bean for an ExtratoPriceReembolso pojo whose only addition is an injected
 * form helper.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.telefoniapojo.model.pojo.ExtratoPriceReembolso;

public class ImportaExtratoPriceConfiguracaoDialogoBean
	extends
	ConfiguracaoDialogoBean<ExtratoPriceReembolso, ConfiguracaoFacade<ExtratoPriceReembolso>>
	implements PojoBean<ExtratoPriceReembolso> {

    private FormHelper<ImportaExtratoPriceConfiguracaoDialogoBean, ExtratoPriceReembolso> helper;

    /**
     * Rejects a missing helper with ConfigurationException and rebinds the helper to this bean on
     * every call, so it always works against the bean that requested it.
     */
    public FormHelper<ImportaExtratoPriceConfiguracaoDialogoBean, ExtratoPriceReembolso> getHelper() {
	if (helper == null) {
	    throw new ConfigurationException(
		    "Helper configurado incorretamente.");
	}
	helper.setBean(this);
	return helper;
    }

    public void setHelper(
	    FormHelper<ImportaExtratoPriceConfiguracaoDialogoBean, ExtratoPriceReembolso> helper) {
	this.helper = helper;
    }
}
