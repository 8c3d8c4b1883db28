/*
 * Fluent builder of test addresses: preenchido gives a street, number and district in the default
 * city (CidadeBuilder.DEFAULT).
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.Endereco;
import com.ats.framework.model.util.builder.PersistentBuilder;

/**
 * Builder of Endereco records, chained through the inherited getThis.
 */
public class EnderecoBuilder extends PersistentBuilder<Endereco, EnderecoBuilder> {

	protected EnderecoBuilder() {
		super(Endereco.class);
	}

	public static EnderecoBuilder novoEndereco() {
		return new EnderecoBuilder();
	}

	public static EnderecoBuilder enderecoPreenchido() {
		return novoEndereco().preenchido();
	}

	@Override
	public EnderecoBuilder preenchido() {
		super.preenchido();
		// The street fields are fixed values, the same in every filled address.
		getPojo().setTipo("RUA");
		getPojo().setLogradouro("DOS TESTES");
		getPojo().setNumero("100");
		getPojo().setBairro("CENTRO");
		// The city is set last through naCidade with the object held in CidadeBuilder.DEFAULT, so
		// filled addresses share that Cidade reference unless naCidade is called again.
		return naCidade(CidadeBuilder.DEFAULT);
	}

	public EnderecoBuilder naCidade(final Cidade cidade) {
		getPojo().setCidade(cidade);
		return getThis();
	}

}
