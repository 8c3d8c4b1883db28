/*
 * Fluent builder of test CFOPs: preenchido gives the active sale CFOP 5102 inside the state.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.CFOP;
import com.ats.basico.model.pojo.itemestoque.enumeration.EntradaSaida;
import com.ats.basico.model.pojo.itemestoque.enumeration.ProcedenciaDestino;
import com.ats.framework.model.util.builder.PersistentBuilder;

/**
 * Builder of CFOP records. Its second type argument is the builder's own type, so the inherited
 * getThis returns a CfopBuilder and chained calls keep this class.
 */
public class CfopBuilder extends PersistentBuilder<CFOP, CfopBuilder> {

	protected CfopBuilder() {
		super(CFOP.class);
	}

	public static CfopBuilder novoCfop() {
		return new CfopBuilder();
	}

	public static CfopBuilder cfopPreenchido() {
		return novoCfop().preenchido();
	}

	@Override
	public CfopBuilder preenchido() {
		// The inherited defaults are applied first and the CFOP fields are set after them on the
		// same pojo, so a field set in both places keeps the value given here.
		super.preenchido();
		getPojo().setDescricao("VENDA DE MERCADORIA ADQUIRIDA DE TERCEIROS");
		getPojo().setEs(EntradaSaida.SAIDA);
		getPojo().setProcedenciaDestino(ProcedenciaDestino.NAMESMAUF);
		getPojo().setAtivo(true);
		// The code is set last through comCodigo, so calling comCodigo after preenchido replaces
		// 5102.
		return comCodigo("5102");
	}

	public CfopBuilder comCodigo(final String codigo) {
		getPojo().setCfop(codigo);
		return getThis();
	}

}
