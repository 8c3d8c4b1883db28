/*
 * Defines the cash parameter configuration screen as a plain dialog bean.
 */
package com.ats.caixa.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface ParametroCaixaConfigurationBean extends DialogoBean { }
