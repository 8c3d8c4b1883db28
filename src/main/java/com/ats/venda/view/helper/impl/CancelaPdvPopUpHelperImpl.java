/*
 * Guards a popup with a password. liberar checks the typed password through the user BO, and only
 * when it is accepted does it hide the popup and run the subclass's confirmation. valido has three
 * states: null before any attempt, false after a rejected password and true after an accepted one.
 * Subclasses supply the BO, the confirmation and the failure message.
 */
package com.ats.venda.view.helper.impl;

import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.venda.view.helper.CancelaPdvPopUpHelper;

public abstract class CancelaPdvPopUpHelperImpl extends AbstractPopupHelper implements CancelaPdvPopUpHelper {
	
	private String senha;
	private Boolean valido;
	
	@Override
	public String exibir() {
		// Resets the result so a reopened popup shows nothing from an earlier attempt.
		setValido(null);
		return super.exibir();
	}
    
	@Override
    public String liberar() {
		// Clears the previous result first, so valido only ever reflects the current attempt.
		setValido(null);
        if (!isSenhaValida()) {
            setValido(false);

            retornaMensagem();

            // A null outcome leaves the popup open so the user can try another password.
            return null;
        }
        setValido(true);

        // The popup is hidden before the confirmation runs, so it closes whatever
        // executaConfirmacao returns.
        ocultar();

        return executaConfirmacao();
    }
	

	private boolean isSenhaValida() {

        return getUsuarioBO().verificaSenhaCancPdv(getSenha());
    }

	/**
	 * True once liberar has run at least once since exibir, whether the password passed or failed.
	 */
	public boolean isInformouValidacao() {
		if (getValido() != null) {
			return true;
		}
		return false;
	}
	
	public String getSenha() {
		return senha;
	}
	
	public void setSenha(String senha) {
		this.senha = senha;
	}
	
	public Boolean getValido() {
		return valido;
	}

	public void setValido(Boolean valido) {
		this.valido = valido;
	}

	public abstract UsuarioBO<Usuario> getUsuarioBO();
	public abstract String executaConfirmacao();
	public abstract boolean isUtilizaAjaxRetorno();
	public abstract void retornaMensagem();
}
