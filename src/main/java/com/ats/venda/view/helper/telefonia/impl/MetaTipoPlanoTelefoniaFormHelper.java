/*
 * Form helper for MetaTipoPlanoTelefonia that leaves the pojo unchanged for display and, before
 * saving, always resets its valor to 0.0, replacing any value that was entered.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.venda.model.pojo.telefonia.MetaTipoPlanoTelefonia;

public class MetaTipoPlanoTelefoniaFormHelper<Bean extends StandardDialogoManutencaoBean, Pojo extends MetaTipoPlanoTelefonia> extends AbstractFormHelper<Bean,Pojo> {
			public void processaParaExibicao() {
			//        Nothing to do
			}
			public void processaParaGravacao() {
				((MetaTipoPlanoTelefonia)getPojo()).setValor(Double.valueOf(0));
	}

	
}
