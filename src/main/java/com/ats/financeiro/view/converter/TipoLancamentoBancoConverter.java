/*
 * Adapts the inherited PersistentConverter to TipoLancamentoBanco through the strings
 * "tipoLancamentoBancoBO" and key property "id".
 */
package com.ats.financeiro.view.converter;

import com.ats.financeiro.model.pojo.TipoLancamentoBanco;
import com.ats.framework.view.converter.PersistentConverter;

public class TipoLancamentoBancoConverter<Pojo extends TipoLancamentoBanco>  extends PersistentConverter<Pojo>{

	public TipoLancamentoBancoConverter(){
		super("tipoLancamentoBancoBO", "id");
	}
}
