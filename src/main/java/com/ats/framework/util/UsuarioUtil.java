/*
 * Maps the permissions of a user by the name of the screen each one applies to, which is how the
 * session looks them up; a user without permissions gives an empty map.
 */
package com.ats.framework.util;

import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;

import java.util.HashMap;
import java.util.Map;

public class UsuarioUtil {

	private static final UsuarioUtil INSTANCIA = new UsuarioUtil();

	private UsuarioUtil() {
	}

	public static UsuarioUtil getInstance() {
		return INSTANCIA;
	}

	/**
	 * Permissions without a screen are left out; of two permissions on one screen, the later wins.
	 */
	public Map<String, Permissao> mapeiaPermissoes(final Usuario usuario) {
		Map<String, Permissao> mapa = new HashMap<String, Permissao>();
		if (usuario != null && usuario.getPermissoes() != null) {
			for (Permissao permissao : usuario.getPermissoes()) {
				if (permissao.getView() != null) {
					mapa.put(permissao.getView().getNomeView(), permissao);
				}
			}
		}
		return mapa;
	}

}
