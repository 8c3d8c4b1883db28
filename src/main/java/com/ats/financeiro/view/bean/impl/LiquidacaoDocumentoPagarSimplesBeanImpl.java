/*
 * Payable variant of the simple document liquidation bean that refuses confirmation to cash
 * operators outside query mode. verificaOperador reads whether the logged user is a cash operator
 * once per request and keeps the answer in a RequestReference, which getConfirmarEnabled checks
 * before deferring to the parent.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.auxiliar.LiquidacaoDocumentoSimples;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;

public class LiquidacaoDocumentoPagarSimplesBeanImpl<Pojo extends LiquidacaoDocumentoSimples> extends LiquidacaoDocumentoSimplesBeanImpl<Pojo> {

	private static final long serialVersionUID = -2654230387215900664L;
	
	private UsuarioBO<Usuario> usuarioBO;
	
	/**
	 * Request-scoped cache of the user's cash-operator flag; it is rebuilt when absent or when its
	 * value is null.
	 */
	private RequestReference<Boolean> usuarioOperador;

	private void verificaOperador() { //guarda o resultado na requisição para não buscar o usuário a cada chamada
		if (usuarioOperador == null || usuarioOperador.get() == null) {
			// The user is loaded by the id from the access service and detached, and only its
			// operator flag is kept (none given: not an operator).
			Usuario usuario = getUsuarioBO().buscaPeloId(this.getAcessoService().getIdUsuario());
			getUsuarioBO().desanexa(usuario);
			usuarioOperador = new RequestReference<Boolean>(NullUtil.booleanNotNull(usuario.getOperadorCaixa()));
		}
	}
	
	@Override
	public Boolean getConfirmarEnabled() {
		verificaOperador();
		// In any mode other than "consulta" an operator gets an error message and a disabled
		// button; in query mode, or for non-operators, the parent decides.
		if (!this.getModo().equals("consulta") && usuarioOperador.get())  {
			getMsgService().error("Operadores de caixa não podem fazer liquidações a pagar.");
			return false;
		}
		return super.getConfirmarEnabled();
	}

	@Override
	public UsuarioBO<Usuario> getUsuarioBO() {
		// Fails fast with ConfigurationException when the user BO was not injected, which
		// verificaOperador depends on.
		if (usuarioBO == null) {
			throw new ConfigurationException("UsuarioBO não foi configurado.");
		}
		return usuarioBO;
	}

	@Override
	public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
		this.usuarioBO = usuarioBO;
	}
	
}
