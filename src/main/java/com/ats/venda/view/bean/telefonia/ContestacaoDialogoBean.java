/*
 * Dialog bean type for contestations; declares nothing beyond DialogoBean.
 */
package com.ats.venda.view.bean.telefonia;

import com.ats.framework.view.bean.DialogoBean;

public interface ContestacaoDialogoBean extends DialogoBean {

	
}
