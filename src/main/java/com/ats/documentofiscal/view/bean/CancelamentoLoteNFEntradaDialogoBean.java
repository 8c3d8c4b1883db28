/*
 * Marker contract for the lote cancellation dialog bean; it adds nothing to DialogoBean.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.framework.view.bean.DialogoBean;

public interface CancelamentoLoteNFEntradaDialogoBean extends DialogoBean{
	
}
