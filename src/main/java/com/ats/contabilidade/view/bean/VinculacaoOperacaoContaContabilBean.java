/*
 * Marker contract that adds nothing beyond what DialogoBean declares.
 */
package com.ats.contabilidade.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface VinculacaoOperacaoContaContabilBean extends DialogoBean {
	
}
