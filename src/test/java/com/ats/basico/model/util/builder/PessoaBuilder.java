/*
 * Fluent builder of test people of any Pessoa class, on top of PersistentBuilder. preenchido gives
 * an id, a code from a shared counter, a name with that code, the active flag, a legal person kind
 * with the CNPJ of the test notes' recipient (11222333000181) and no withholding; the other setters choose the kind of person, documents, address and the
 * withholding flags.
 */
package com.ats.basico.model.util.builder;

import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.framework.model.util.builder.PersistentBuilder;
import com.ats.framework.util.StringUtil;

public class PessoaBuilder<T extends Pessoa, B extends PessoaBuilder<T, B>> extends PersistentBuilder<T, B> {

	private static int proximoCodigo = 1;

	protected PessoaBuilder(final Class<T> classe) {
		super(classe);
	}

	@SuppressWarnings("unchecked")
	public static <T extends Pessoa, B extends PessoaBuilder<T, B>> B novaPessoa(final Class<T> classe) {
		return (B) new PessoaBuilder<T, B>(classe);
	}

	public static <T extends Pessoa, B extends PessoaBuilder<T, B>> B pessoaPreenchida(final Class<T> classe) {
		return PessoaBuilder.<T, B> novaPessoa(classe).preenchido();
	}

	@Override
	public B preenchido() {
		super.preenchido();
		String codigo = StringUtil.strZero(String.valueOf(proximoCodigo++), 8);
		getPojo().setCodigo(codigo);
		getPojo().setNome(getPojo().getClass().getSimpleName() + " " + codigo);
		getPojo().setAtivo(true);
		getPojo().setRetemISS(false);
		getPojo().setRetemPisCofinsCsll(false);
		getPojo().setSempreReterIR(false);
		return comCnpj("11222333000181");
	}

	public B pessoaFisica() {
		Fisica fisica = new Fisica();
		fisica.setInscricaoEstadual(getPojo().getTipoPessoa() == null ? null : getPojo().getTipoPessoa().getInscricaoEstadual());
		getPojo().setTipoPessoa(fisica);
		return getThis();
	}

	public B pessoaJuridica() {
		Juridica juridica = new Juridica();
		juridica.setInscricaoEstadual(getPojo().getTipoPessoa() == null ? null : getPojo().getTipoPessoa().getInscricaoEstadual());
		getPojo().setTipoPessoa(juridica);
		return getThis();
	}

	public B comCpf(final String cpf) {
		pessoaFisica();
		((Fisica) getPojo().getTipoPessoa()).setCpf(cpf);
		return getThis();
	}

	public B comCnpj(final String cnpj) {
		pessoaJuridica();
		((Juridica) getPojo().getTipoPessoa()).setCnpj(cnpj);
		return getThis();
	}

	public B comInscricaoEstadual(final String inscricaoEstadual) {
		getPojo().getTipoPessoa().setInscricaoEstadual(inscricaoEstadual);
		return getThis();
	}

	public B noEndereco(final Endereco endereco) {
		getPojo().setEndereco(endereco);
		return getThis();
	}

	/**
	 * An address in the default city (CidadeBuilder.DEFAULT).
	 */
	public B noEnderecoPadrao() {
		return noEndereco(EnderecoBuilder.enderecoPreenchido().constroi());
	}

	public B retemIss() {
		getPojo().setRetemISS(true);
		return getThis();
	}

	public B retemPisCofinsCsll() {
		getPojo().setRetemPisCofinsCsll(true);
		return getThis();
	}

	public B sempreReterIRRF() {
		getPojo().setSempreReterIR(true);
		return getThis();
	}

}
