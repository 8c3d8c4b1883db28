/*
 * Fills each new audit revision (RevisaoEntidade) with the user logged in on the thread that made
 * the change, as the access service gives it; changes made with nobody logged in (start, syncs
 * without a session) get no user. Envers creates the listener itself, so the access service is
 * handed to it once, statically, by the master context (spring/modulos/framework.xml).
 */
package com.ats.auditoria.model.pojo;

import com.ats.framework.service.acesso.AcessoService;

import org.hibernate.envers.RevisionListener;

public class RevisaoEntidadeListener implements RevisionListener {

	private static AcessoService<?> acessoService;

	@Override
	public void newRevision(Object revisao) {
		if (acessoService != null) {
			((RevisaoEntidade) revisao).setUsuario(acessoService.getUsuario());
		}
	}

	public static void setAcessoService(AcessoService<?> acessoService) {
		RevisaoEntidadeListener.acessoService = acessoService;
	}

}
