/*
 * Fluent builder for Estado, on top of PersistentBuilder. preenchido fills UF, name and an ICMS
 * rate over the base defaults, and DEFAULT holds one such filled state, built when the class
 * initializes.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.BigDecimalUtil;

public class EstadoBuilder extends PersistentBuilder<Estado, EstadoBuilder> {
	// Atributos
	public static final Estado DEFAULT = estadoPreenchido().constroi();

	public static int proximoCodigo = 1;

	// Construtores
	protected EstadoBuilder() {
		super(Estado.class);
	}

	// Métodos estáticos
	public static EstadoBuilder novoEstado() {
		return new EstadoBuilder();
	}

	public static EstadoBuilder estadoPreenchido() {
		return novoEstado().preenchido();
	}

	// Atribuição fluente
	public EstadoBuilder comUF(String uf) {
		getPojo().setUf(uf);
		return getThis();
	}

	public EstadoBuilder comUF() {
		return comUF("MG");
	}

	public EstadoBuilder comNome(String nome) {
		getPojo().setNome(nome);
		return getThis();
	}

	public EstadoBuilder comNome() {
		return comNome("MINAS GERAIS");
	}

	public EstadoBuilder chamado(String nome) {
		return comNome(nome);
	}

	public EstadoBuilder comIcms(double aliquota) {
		// The plain double goes through BigDecimalUtil.percent before it is stored, so callers
		// write comIcms(18.0).
		getPojo().setAliquotaIcms(BigDecimalUtil.percent(aliquota));
		return getThis();
	}

	// Preenchido
	@Override
	public EstadoBuilder preenchido() {
		return super.preenchido().comUF().comNome().comIcms(18.0);
	}

}
