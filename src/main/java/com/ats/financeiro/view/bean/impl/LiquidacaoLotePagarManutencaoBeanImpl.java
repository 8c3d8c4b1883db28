/*
 * Backs the maintenance dialog for LiquidacaoDocumento and keeps cash operators from confirming.
 * Before the confirm button is enabled, it loads the logged-in user and reads the operator flag.
 * Outside "consulta" mode, an operator gets an error message and a disabled button. The flag is
 * cached in a RequestReference, so the user lookup is repeated only once that reference holds no
 * value.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.CadastroFacade;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.bean.impl.GenericDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

/**
 * Bean para tela de Liquidação a pagar.
 *
 */
public class LiquidacaoLotePagarManutencaoBeanImpl<Pojo extends LiquidacaoDocumento>
	extends GenericDialogoManutencaoBean<Pojo, CadastroFacade<Pojo>, FormHelper<StandardDialogoManutencaoBean, Pojo>> {

    /**
     * Default serial.
     */
    private static final long serialVersionUID = -617085414711193789L;

    private UsuarioBO<Usuario> usuarioBO;
    /**
     * A cached operator flag; a null reference or a null value forces a new lookup in
     * verificaOperador.
     */
    private RequestReference<Boolean> usuarioOperador;

    private void verificaOperador() {
	if ((this.usuarioOperador == null) || (this.usuarioOperador.get() == null)) {
	    // Loads the logged-in user by the id from the access service; desanexa is applied to that
	    // user before the flag is read.
	    Usuario usuario = getUsuarioBO().buscaPeloId(getAcessoService().getIdUsuario());
	    getUsuarioBO().desanexa(usuario);
	    // A null operator flag is treated as false through booleanNotNull.
	    this.usuarioOperador = new RequestReference<>(NullUtil.booleanNotNull(usuario.getOperadorCaixa()));
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Boolean getConfirmarEnabled() {
	// Must run first so that usuarioOperador is filled before it is unboxed below.
	verificaOperador();

	// In "consulta" mode the operator rule is skipped; otherwise an operator gets an error message
	// and false, and the superclass is not consulted.
	if (!getModo().equals("consulta") && this.usuarioOperador.get()) {
	    getMsgService().error("Operadores de caixa não podem fazer liquidações a pagar.");
	    return false;
	}

	return super.getConfirmarEnabled();
    }

    /**
     * @return {@link UsuarioBO}
     */
    public UsuarioBO<Usuario> getUsuarioBO() {
	// Fails fast with ConfigurationException when the BO was not injected.
	if (usuarioBO == null) {
	    throw new ConfigurationException("UsuarioBO não foi configurado.");
	}

	return usuarioBO;
    }

    /**
     * Define UsuarioBO.
     */
    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
	this.usuarioBO = usuarioBO;
    }

}
