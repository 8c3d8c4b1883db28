/*
 * Holds a Pessoa set by the caller and exposes that person's alert text to a popup.
 */
package com.ats.venda.view.helper.impl;

import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.view.helper.AlertaPessoaPopUpHelper;

public class AlertaPessoaPopUpHelperImpl extends AbstractPopupHelper implements AlertaPessoaPopUpHelper {

	private Pessoa pessoa;
	
	public String getAlertaPessoa() {
		
		// When no person has been set there is no alert to read, so an empty string is returned
		// instead of dereferencing null.
		if(getPessoa()==null){
			
			return "";
		}
		
		// The alert is passed through NullUtil.stringNotNull before it is handed to the view.
		return NullUtil.stringNotNull(getPessoa().getAlerta());
	}
	
		public Pessoa getPessoa() {
			return pessoa;
		}

		
		@Override
		public void setPessoa(Pessoa pessoa) {
			this.pessoa = pessoa;
		}
}
