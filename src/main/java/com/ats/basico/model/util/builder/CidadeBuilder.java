/*
 * Fluent builder for Cidade, on top of PersistentBuilder: each setter writes to the pojo under
 * construction and returns the builder for chaining. preenchido adds a name, a state and an IBGE
 * code over the base defaults. DEFAULT is built once at class initialization and points at
 * EstadoBuilder.DEFAULT, so building it initializes EstadoBuilder first.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Estado;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.CidadePadrao;

public class CidadeBuilder extends PersistentBuilder<Cidade, CidadeBuilder> {
	// Atributos
	public static final Cidade DEFAULT = cidadePreenchida().constroi();
	public static final String CODIGO_IBGE_BH = CidadePadrao.BELO_HORIZONTE.ibgeString();
	public static final String CODIGO_IBGE_CONTAGEM = CidadePadrao.CONTAGEM.ibgeString();

	public static int proximoCodigo = 1;

	// Construtores
	protected CidadeBuilder() {
		super(Cidade.class);
	}

	// Métodos estáticos
	public static CidadeBuilder novaCidade() {
		return new CidadeBuilder();
	}

	public static CidadeBuilder cidadePreenchida() {
		return novaCidade().preenchido();
	}

	// Atribuição fluente
	public CidadeBuilder comNome(String nome) {
		getPojo().setNome(nome);
		return getThis();
	}

	public CidadeBuilder comNome() {
		return comNome("BELO HORIZONTE");
	}

	/**
	 * chamada is only an alias of comNome, for more readable chains.
	 */
	public CidadeBuilder chamada(String nome) {
		return comNome(nome);
	}

	public CidadeBuilder noEstadoDe(Estado estado) {
		getPojo().setEstado(estado);
		return getThis();
	}

	public CidadeBuilder noEstadoPadrao() {
		return noEstadoDe(EstadoBuilder.DEFAULT);
	}

	public CidadeBuilder codigoIbgeSendo(Integer codigoIBGE) {
		getPojo().setCodigoIBGE(codigoIBGE);
		return getThis();
	}

	// Preenchido
	@Override
	public CidadeBuilder preenchido() {
		// super.preenchido() runs first, so the name, state and IBGE code set here override any
		// base value for those fields.
		return super.preenchido().comNome().noEstadoPadrao().codigoIbgeSendo(CidadePadrao.BELO_HORIZONTE.getCodigoIbge());
	}

}
