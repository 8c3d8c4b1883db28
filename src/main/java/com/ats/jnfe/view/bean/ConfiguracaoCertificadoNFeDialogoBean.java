/*
 * A marker type for the certificate configuration dialog that adds nothing beyond DialogoBean.
 */
package com.ats.jnfe.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface ConfiguracaoCertificadoNFeDialogoBean extends DialogoBean {
	
}
