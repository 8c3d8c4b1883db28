/*
 * Records when each user hides login messages. Pending messages come straight from the DAO, and
 * hiding stamps a time on one MensagemLoginUsuario per user and message, creating that record when
 * it is absent.
 */
package com.ats.framework.model.bo.acesso.impl;

import com.ats.financeiro.model.pojo.MensagemLogin;
import com.ats.financeiro.model.pojo.MensagemLoginUsuario;
import com.ats.framework.model.bo.acesso.MensagemLoginUsuarioBO;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.dao.acesso.MensagemLoginUsuarioDAO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.PersistentUtil;

import java.util.Date;
import java.util.List;

public class MensagemLoginUsuarioBOImpl<Pojo extends MensagemLoginUsuario> extends GenericBO<Pojo, Long> implements MensagemLoginUsuarioBO<Pojo> {

	private static final long serialVersionUID = -5373761381458576760L;

	@Override
	public List<MensagemLogin> mensagensPendentesUsuario(Usuario usuario) {
		return getMensagemLoginUsuarioDAO().listaMensagensPendentesUsuario(usuario);
	}

	@Override
	@SuppressWarnings("unchecked")
	public void oculta(Usuario usuario, List<MensagemLogin> mensagens) {
		// A null list throws NullPointerException, and an empty list does nothing.
		for (MensagemLogin mensagem : mensagens) {
			Pojo pojo = getMensagemLoginUsuarioDAO().busca(usuario, mensagem);
			if (pojo == null) {
				pojo = (Pojo) new MensagemLoginUsuario();
				pojo.setMensagem(mensagem);
				pojo.setUsuario(usuario);
			}
			// A message that is already hidden keeps its first timestamp and causes no write, so
			// repeated calls write nothing new.
			if (pojo.getOcultadaEm() == null) {
				pojo.setOcultadaEm(new Date());
				// Newly built records are inserted, and records loaded from the DAO are updated.
				if (PersistentUtil.isNovo(pojo)) {
					inclui(pojo);
				} else {
					altera(pojo);
				}
			}
		}
	}

	/**
	 * Relies on the injected DAO being a MensagemLoginUsuarioDAO; otherwise the cast throws
	 * ClassCastException on first use.
	 */
	public MensagemLoginUsuarioDAO<Pojo> getMensagemLoginUsuarioDAO() {
		return (MensagemLoginUsuarioDAO<Pojo>) getDao();
	}

}
