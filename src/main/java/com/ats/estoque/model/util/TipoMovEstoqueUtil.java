/*
 * Reads the numeric movement codes stored on movements and serials back as TipoMovEstoque.
 */
package com.ats.estoque.model.util;

import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;

import java.util.HashMap;
import java.util.Map;

public final class TipoMovEstoqueUtil {

	private static final Map<Integer, TipoMovEstoque> POR_CODIGO = new HashMap<Integer, TipoMovEstoque>();

	static {
		for (TipoMovEstoque tipo : TipoMovEstoque.values()) {
			POR_CODIGO.put(tipo.getCodigo(), tipo);
		}
	}

	private TipoMovEstoqueUtil() {
	}

	/**
	 * The type of the code, or null for a null or unknown code.
	 */
	public static TipoMovEstoque converteCodigo(Integer codigo) {
		return codigo == null ? null : POR_CODIGO.get(codigo);
	}

	/**
	 * Whether the code is an entry; an unknown code is read by its range (below 50 is an entry).
	 */
	public static boolean isEntrada(Integer codigo) {
		if (codigo == null) {
			return false;
		}
		TipoMovEstoque tipo = converteCodigo(codigo);
		return tipo != null ? tipo.getEntradaSaida() == EntradaSaida.ENTRADA : codigo.intValue() < 50;
	}

	/**
	 * Whether a movement of this code changes the cost and average price of the product.
	 */
	public static boolean atualizaCusto(Integer codigo) {
		TipoMovEstoque tipo = converteCodigo(codigo);
		return tipo != null && tipo.isAtualizaCusto();
	}

}
