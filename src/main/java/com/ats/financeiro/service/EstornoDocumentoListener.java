/*
 * Listener told before and after a liquidation is reversed, so the records tied to the
 * liquidation can be put back. A Contexto carries what the listener keeps between both calls.
 */
package com.ats.financeiro.service;

import com.ats.financeiro.model.pojo.LiquidacaoDocumento;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public interface EstornoDocumentoListener {

	void antesEstorno(LiquidacaoDocumento liquidacao, Contexto contexto);

	void aposEstorno(LiquidacaoDocumento liquidacao, Contexto contexto);

	/**
	 * Attributes of one reversal, shared by the calls made for it.
	 */
	class Contexto implements Serializable {

		private static final long serialVersionUID = -1447860813219906658L;

		private final Map<String, Object> atributosLocais = new HashMap<String, Object>();

		public Map<String, Object> getAtributosLocais() {
			return atributosLocais;
		}
	}
}
