/*
 * Builds the opening records of the Sintegra file from the branch of the filter: record 10 with
 * the identification of the establishment, the period and the purpose of the file, and record 11
 * with its address and the contact and phone typed on the screen. The file follows the Convênio
 * ICMS 57/95 layout as amended by 76/03 (convention code 3) and reports the totality of the
 * operations (nature code 3).
 */
package com.ats.sintegra.model.service.impl;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.sintegra.model.pojo.auxiliar.ConteudoSintegra;
import com.ats.sintegra.model.pojo.auxiliar.DadosComplementaresSintegra;
import com.ats.sintegra.model.pojo.auxiliar.MestreEstabelecimentoSintegra;
import com.ats.sintegra.model.pojo.enumeration.TipoFinalidadeSintegra;
import com.ats.sintegra.model.pojo.filtro.SintegraFilter;
import com.ats.sintegra.model.service.ConteudoSintegraService;

/**
 * Runs as the first step of the generation, and needs both the branch BO and the decorator factory
 * set through their setters before geraConteudo is called.
 */
public class CabecalhoConteudoSintegraService implements ConteudoSintegraService {

	private FilialBO<Filial> filialBO;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;

	@Override
	public int numeroSequencia() {
		return 0;
	}

	@Override
	public void geraConteudo(ConteudoSintegra conteudo) {
		SintegraFilter filtro = conteudo.getFiltro();
		// The filter is checked before the branch is fetched. The period itself must not be null,
		// because its dates are read directly here and again further down.
		new ValidationDSL()
				.naoNulo("Filial", filtro.getFilial())
				.naoNulo("Data inicial", filtro.getPeriodo().getDataInicio())
				.naoNulo("Data final", filtro.getPeriodo().getDataFinal())
				.valida();
		// The branch is fetched again through the BO. The decorator of that branch supplies the
		// CNPJ, the state registration, the city, the state and the CEP that the records use.
		Filial filial = getFilialBO().busca(filtro.getFilial());
		PessoaDecorator dec = decora(filial);
		// These checks run before any record is built, because the lines below dereference the
		// address, the city and the state without testing them for null.
		new ValidationDSL()
				.falso("O endereço da filial selecionada é de preenchimento obrigatório.", filial.getEndereco() == null)
				.falso("A cidade da filial selecionada é de preenchimento obrigatório.", dec.getCidade() == null)
				.falso("O estado da filial selecionada é de preenchimento obrigatório.", dec.getEstado() == null)
				.valida();

		MestreEstabelecimentoSintegra mestre = new MestreEstabelecimentoSintegra();
		mestre.setCnpj(CNPJCPFUtil.toLong(dec.getCpfCnpj()));
		// A missing state registration becomes an empty string, and any punctuation is removed, so
		// "123.456.789" is stored as "123456789".
		mestre.setInscricaoEstadual(StringUtil.somenteDigitos(NullUtil.stringNotNull(dec.getInscricaoEstadual())));
		mestre.setNomeContribuinte(filial.getNome());
		mestre.setMunicipio(dec.getCidade().getNome());
		mestre.setUf(dec.getEstado().getUf());
		mestre.setFax(numeroTelefone(filtro.getFax()));
		mestre.setDataInicial(filtro.getPeriodo().getDataInicio());
		mestre.setDataFinal(filtro.getPeriodo().getDataFinal());
		mestre.setCodigoConvenio("3");
		mestre.setCodigoNaturezaOperacoes("3");
		// A filter with no purpose chosen produces a NORMAL file.
		mestre.setFinalidade(filtro.getFinalidade() == null ? TipoFinalidadeSintegra.NORMAL : filtro.getFinalidade());
		conteudo.getRegistros().add(mestre);

		DadosComplementaresSintegra dados = new DadosComplementaresSintegra();
		// The type and the street name are joined with a space and then trimmed, so a missing type
		// gives "Brasil" rather than " Brasil".
		dados.setLogradouro(StringUtil.aplicarTrim(NullUtil.stringNotNull(filial.getEndereco().getTipo()) + " "
				+ NullUtil.stringNotNull(filial.getEndereco().getLogradouro())));
		String numero = StringUtil.somenteDigitos(NullUtil.stringNotNull(filial.getEndereco().getNumero()));
		// Only the digits are kept, and they pass through StringUtil.ultimos with 5 before
		// parsing. An address number with no digits, such as "S/N", becomes 0 instead of making
		// parseInt fail.
		dados.setNumero(NullUtil.isEmpty(numero) ? 0 : Integer.parseInt(StringUtil.ultimos(numero, 5)));
		dados.setComplemento(filial.getEndereco().getComplemento());
		dados.setBairro(filial.getEndereco().getBairro());
		String cep = StringUtil.somenteDigitos(NullUtil.stringNotNull(dec.getCEP()));
		// The CEP "01310-100" becomes the digits "01310100" and then the int 1310100. A CEP with
		// no digits becomes 0.
		dados.setCep(NullUtil.isEmpty(cep) ? 0 : Integer.parseInt(cep));
		// The contact and the phone come from the filter typed on the screen, not from the branch
		// registration.
		dados.setNomeContato(filtro.getContato());
		dados.setTelefone(numeroTelefone(filtro.getTelefone()));
		conteudo.getRegistros().add(dados);
	}

	/**
	 * Dígitos do telefone (DDD e número), ou zero para um telefone vazio.
	 */
	private static long numeroTelefone(Telefone telefone) {
		if (TelefoneUtil.isEmpty(telefone)) {
			return 0L;
		}
		String digitos = StringUtil.somenteDigitos(TelefoneUtil.toString(telefone));
		// The digits of the formatted phone pass through StringUtil.ultimos with 12 and are parsed
		// as a long. A phone that yields no digits gives 0.
		return NullUtil.isEmpty(digitos) ? 0L : Long.parseLong(StringUtil.ultimos(digitos, 12));
	}

	/**
	 * The cast is unchecked. The result takes whatever wrapper type the caller assigns it to, so a
	 * wrong target type only fails when the value is assigned.
	 */
	@SuppressWarnings("unchecked")
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}

	/**
	 * Fails at first use with a clear message when the BO was never injected. The same applies to
	 * the decorator factory below.
	 */
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não configurado.");
		}
		return filialBO;
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
}
