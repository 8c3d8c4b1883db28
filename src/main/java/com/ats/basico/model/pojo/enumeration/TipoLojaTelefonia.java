/*
 * Gives each telephony store category an integer code and resolves a category back from a raw code
 * or from a TipoLoja's code.
 */
package com.ats.basico.model.pojo.enumeration;

import com.ats.basico.model.pojo.TipoLoja;
import com.ats.framework.util.EnumUtil;

import java.util.Map;

public enum TipoLojaTelefonia {
	TABELA_A(1),
	TABELA_B(2),
	NAO_ESPECIALISTA(3);
	
	private final int codigo;
	
	private static final Map<Integer, TipoLojaTelefonia> PELO_CODIGO = EnumUtil.criaLookupReverso(TipoLojaTelefonia.class, "codigo");
	
	TipoLojaTelefonia(int codigo) {
		this.codigo = codigo;
	}
	
	public int getCodigo() {
		return codigo;
	}
	
	/**
	 * @param codigo
	 * @return TipoLojaTelefonia pelo Código.
	 */
	public static final TipoLojaTelefonia peloCodigo(int codigo) {
		// A code with no constant, such as 4, returns null.
		return PELO_CODIGO.get(codigo);
	}
	
	/**
	 * @param tipoLoja
	 * @return TipoLojaTelefonia pelo TipoLoja.
	 */
	public static final TipoLojaTelefonia peloCodigo(TipoLoja tipoLoja) {
		
		// A null TipoLoja or a null code yields null. Otherwise the boxed code is unboxed and
		// passed to the int overload.
		if (tipoLoja != null && tipoLoja.getCodigo() != null) {
			return peloCodigo(tipoLoja.getCodigo().intValue());
		}
		
		return null;
	}
	
}
