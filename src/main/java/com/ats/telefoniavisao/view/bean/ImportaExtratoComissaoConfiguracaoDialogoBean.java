/*
 * Configuration dialog bean for an ExtratoComissao pojo. It adds an injected form helper and a
 * months select-item helper to the inherited dialog behaviour. getHelper binds the helper back to
 * this bean on every call, so the helper always acts on the instance that asked for it.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoFacade;
import com.ats.framework.view.bean.PojoBean;
import com.ats.framework.view.bean.impl.ConfiguracaoDialogoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.impl.MesesSelectItemHelperImpl;
import com.ats.telefoniapojo.model.pojo.ExtratoComissao;

public class ImportaExtratoComissaoConfiguracaoDialogoBean
	extends
	ConfiguracaoDialogoBean<ExtratoComissao, ConfiguracaoFacade<ExtratoComissao>>
	implements PojoBean<ExtratoComissao> {

    private FormHelper<ImportaExtratoComissaoConfiguracaoDialogoBean, ExtratoComissao> helper;

    private MesesSelectItemHelperImpl mesesHelper;

    /**
     * Throws ConfigurationException when no helper was injected. setBean is repeated on each
     * access rather than done once at injection.
     */
    public FormHelper<ImportaExtratoComissaoConfiguracaoDialogoBean, ExtratoComissao> getHelper() {
	if (helper == null) {
	    throw new ConfigurationException(
		    "Helper configurado incorretamente.");
	}
	helper.setBean(this);
	return helper;
    }

    public void setHelper(
	    FormHelper<ImportaExtratoComissaoConfiguracaoDialogoBean, ExtratoComissao> helper) {
	this.helper = helper;
    }

    public MesesSelectItemHelperImpl getMesesHelper() {
	return mesesHelper;
    }

    public void setMesesHelper(MesesSelectItemHelperImpl mesesHelper) {
	this.mesesHelper = mesesHelper;
    }
}
