/*
 * Builds the opening records of an EFD file from the filial named in the filter: 0000, 0001, 0005
 * and 0100. geraConteudo loads and decorates the filial, validates the filter and loads the SPED
 * parameters into the content's contexto. It then appends the records in that fixed order.
 * montaAberturaArquivo reads the parameters back from the contexto, picks the layout version from
 * the period's end date and writes that version into the filtro. A failed accountant check only
 * adds messages and leaves out record 0100, while other validation failures propagate out of
 * geraConteudo.
 */
package com.ats.efd.service.conteudo.abertura;

import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Telefone;
import com.ats.basico.model.util.TelefoneUtil;
import com.ats.efd.model.pojo.auxiliar.ConteudoArquivoEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0000RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0001RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0005RegistroEFD;
import com.ats.efd.model.pojo.auxiliar.abertura.Registro0100RegistroEFD;
import com.ats.efd.model.pojo.enumeration.TipoAtividadeEFD;
import com.ats.efd.model.pojo.enumeration.TipoIndicadorMovimentoEFD;
import com.ats.efd.service.ConteudoArquivoEFDService;
import com.ats.efd.service.config.SpedConfiguracaoService;
import com.ats.efd.service.config.auxiliar.ParametroContadorSped;
import com.ats.efd.service.config.auxiliar.ParametroSpedLivrosFiscais;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.CNPJCPFUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.apache.log4j.Logger;

public class CabecalhoConteudoArquivoEFDService implements ConteudoArquivoEFDService {
	
	private static final Logger logger = Logger.getLogger(CabecalhoConteudoArquivoEFDService.class);

	private FilialBO<Filial> filialBO;
	
	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	private SpedConfiguracaoService spedConfiguracaoService;
	
	public int numeroSequencia() {
		return 0;
	}
	
	@Override
	public void geraConteudo(ConteudoArquivoEFD conteudo) {
		// The filial is fetched and decorated before any check. The decorator then supplies the
		// nome fantasia, CEP, cidade, estado and CPF/CNPJ used by the records.
		Filial filial = getFilialBO().busca(conteudo.getFiltro().getFilial());
		
		PessoaDecorator filDec = decora(filial);
		
		// If valida() throws here, no record is built, so a missing period date never reaches
		// retornaVersaoLeiaute.
		new ValidationDSL()
				.naoNulo("Filial", conteudo.getFiltro().getFilial())
				.naoNulo("Data inicial", conteudo.getFiltro().getPeriodo().getDataInicio())
				.naoNulo("Data final", conteudo.getFiltro().getPeriodo().getDataFinal())
		.valida()
				.naoVazio("Nome fantasia da filial", filDec.getNomeFantasia())
		.valida();
		
		// The parameters are loaded per filial and stored under their class key. This must run
		// before montaAberturaArquivo, which reads them back from the contexto.
		ParametroSpedLivrosFiscais config = getSpedConfiguracaoService().carrega(filial);
		conteudo.getContexto().put(ParametroSpedLivrosFiscais.class, config);
		
		// Records are appended in file order. montaAberturaArquivo rejects a filial without
		// endereço, and montaDadosComplementares relies on that when it calls getEndereco()
		// without a check.
		conteudo.getRegistros().add(montaAberturaArquivo(conteudo, filial, filDec));
		conteudo.getRegistros().add(montaAberturaBloco0());
		conteudo.getRegistros().add(montaDadosComplementares(filial, filDec));
		// addAll is used because a failed accountant validation yields an empty list, and then
		// record 0100 is simply left out of the file.
		conteudo.getRegistros().addAll(montaDadosContabilista(conteudo, filial, config));
	}
	
	private List<Registro0100RegistroEFD> montaDadosContabilista(ConteudoArquivoEFD conteudo, 
			Filial filial,
			ParametroSpedLivrosFiscais config) {
		
		// Only ValidationException is caught. Its messages go into the content's mensagens and
		// generation goes on without 0100; any other exception propagates.
		try {
			//Validacao do Contabilista
			validaContabilista(config);
			
			ParametroContadorSped contador = config.getContador();
			
			Registro0100RegistroEFD reg = new Registro0100RegistroEFD();
			
			reg.setNomeContabilista(contador.getNome());
			reg.setCpf(CNPJCPFUtil.removeFormatacao(contador.getCpf()));
			reg.setInscricaoCRC(contador.getCrc());
			reg.setCnpj(CNPJCPFUtil.removeFormatacao(contador.getCnpj()));
			reg.setCep(StringUtil.somenteDigitos(contador.getCep()));
			reg.setEndereco(contador.getEndereco());
			reg.setNumeroImovel(contador.getNumero());
			reg.setComplemento(contador.getComplemento());
			reg.setBairro(contador.getBairro());
			reg.setFone(StringUtil.somenteDigitos(contador.getTelefone()));
			reg.setFax(StringUtil.somenteDigitos(contador.getFax()));
			reg.setEmail(contador.getEmail());
			// Holds the IBGE code as text, or null when the accountant has no cidade.
			reg.setCodigoMunicipio(contador.getCidade() != null ? NullUtil.stringNotNull(
					contador.getCidade().getCodigoIBGE()).toString() : null);
			
			// An immutable single-element list; the caller only copies it through addAll.
			return Collections.singletonList(reg);
		} catch (ValidationException e) {
			logger.warn(e);
			conteudo.getMensagens().adicionarLista(e.getMensagens());
			return Collections.emptyList();
		}
	}
	
	private void validaContabilista(ParametroSpedLivrosFiscais config) {
		// The four required fields (nome, CPF, CRC and e-mail) are all registered before a single
		// valida() call. CNPJ, CEP, address and phones are not checked here.
		new ValidationDSL()
				.falso("O nome do contabilista é de preenchimento obrigatório." +
						" Sugestão: Entre nas configurações do SPED e preencha o nome do contabilista.", 
						NullUtil.isEmpty(config.getContador().getNome()))
				.falso("O CPF do contabilista é de preenchimento obrigatório." +
						" Sugestão: Entre nas configurações do SPED e preencha o CPF do contabilista.", 
						NullUtil.isEmpty(config.getContador().getCpf()))
				.falso("O CRC do contabilista é de preenchimento obrigatório." +
						" Sugestão: Entre nas configurações do SPED e preencha o CRC do contabilista.", 
						NullUtil.isEmpty(config.getContador().getCrc()))
				.falso("O e-mail do contabilista é de preenchimento obrigatório." +
						" Sugestão: Entre nas configurações do SPED e preencha o e-mail do contabilista.", 
						NullUtil.isEmpty(config.getContador().getEmail()))
		.valida();
	}
	
	private Registro0005RegistroEFD montaDadosComplementares(Filial filial, PessoaDecorator filDec) {
		Registro0005RegistroEFD reg = new Registro0005RegistroEFD();
		
		reg.setNomeFantasia(filDec.getNomeFantasia());
		// Keeps only the digits and parses them as an int, so leading zeros are lost: "01310-100"
		// becomes 1310100. An empty CEP gives 0.
		reg.setCep(NullUtil.isEmpty(filDec.getCEP()) ? 0 : Integer.parseInt(StringUtil.somenteDigitos(filDec.getCEP())));
		// Joins the trimmed tipo and logradouro with one space, e.g. "Rua" and "Direita" give "Rua
		// Direita". An empty tipo leaves a leading space.
		reg.setEndereco(new StringBuilder(NullUtil.stringNotNull(filial.getEndereco().getTipo()).trim()).append(" ")
			.append(NullUtil.stringNotNull(filial.getEndereco().getLogradouro()).trim()).toString());
		reg.setNumeroImovel(NullUtil.stringNotNull(filial.getEndereco().getNumero()).trim());
		reg.setComplemento(NullUtil.stringNotNull(filial.getEndereco().getComplemento()).trim());
		reg.setBairro(NullUtil.stringNotNull(filial.getEndereco().getBairro()).trim());
		reg.setFone(converteTelefone(filial.getTelefone()));
		reg.setFax(converteTelefone(filial.getFax()));
		reg.setEmail(NullUtil.stringNotNull(filial.getEmail()));
		
		return reg;
	}
	
	protected String converteTelefone(Telefone fone) {
		// Gives null, not an empty string, for an empty phone. Otherwise it keeps only the digits
		// of TelefoneUtil's text form, so a text such as "(11) 3333-4444" becomes "1133334444".
		return TelefoneUtil.isEmpty(fone) ? null : StringUtil.somenteDigitos(TelefoneUtil
				.toString(fone)).trim();
	}
	
	private Registro0001RegistroEFD montaAberturaBloco0() {
		Registro0001RegistroEFD reg = new Registro0001RegistroEFD();
		// The indicator is always INFORMADOS; nothing here checks whether later blocks hold data.
		reg.setIndicadorMovimento(TipoIndicadorMovimentoEFD.INFORMADOS);
		return reg;
	}
	
	/**
	 * Validation runs in three stages. Each valida() executes before the next falso's arguments
	 * are evaluated, so a missing endereço throws before filDec.getCidade() is read, and a missing
	 * cidade throws before getEstado() is read. The perfil check reads the parameters that
	 * geraConteudo stored in the contexto.
	 */
	private Registro0000RegistroEFD montaAberturaArquivo(ConteudoArquivoEFD conteudo, Filial filial, PessoaDecorator filDec) {
		//Validacoes
		new ValidationDSL()
				.falso("O endereço da filial selecionada é de preenchimento obrigatório." +
						" Sugestão: Entre no cadastro da filial e preencha o endereço.", 
						filial.getEndereco() == null)
		.valida()
				.falso("A cidade da filial selecionada é de preenchimento obrigatório." +
						" Sugestão: Entre no cadastro da filial e preencha a cidade.", 
						filDec.getCidade() == null)
		.valida()
				.falso("O estado da filial selecionada é de preenchimento obrigatório." +
						" Sugestão: Entre no cadastro da filial e preencha o estado.", 
						filDec.getEstado() == null)
				.falso("O perfil de apresentação do arquivo é de preenchimento obrigatório." +
						" Sugestão: Entre nos parâmetros fiscais da filial e preencha o perfil.",
						conteudo.contexto(ParametroSpedLivrosFiscais.class).getGeral().getPerfilArquivo() == null)
		.valida();
		
		Registro0000RegistroEFD reg = new Registro0000RegistroEFD();
		
		//Versão do "leiaute" do arquivo, definida a partir da data final do período.
		reg.setCodigoVersaoLeiaute(retornaVersaoLeiaute(
				conteudo.getFiltro().getPeriodo().getDataFinal()));
		// The chosen version is also written back to the filtro as an int, so "005" is stored as
		// 5.
		conteudo.getFiltro().setVersaoLayout(Integer.parseInt(reg.getCodigoVersaoLeiaute()));
		
		//Indica a finalidade do arquivo
		reg.setFinalidadeArquivo(conteudo.getFiltro().getFinalidadeArquivo());
		
		//Data inicial das informações contidas no arquivo
		reg.setDataInicio(conteudo.getFiltro().getPeriodo().getDataInicio());
		//Data final das informações contidas no arquivo		
		reg.setDataFinal(conteudo.getFiltro().getPeriodo().getDataFinal());
		//Nome empresarial da entidade declarante
		reg.setNomeEntidade(filial.getNome());
		
		// The document number is parsed once. It fills cnpj for a juridical person and cpf for a
		// natural person, and the other field is set to null.
		long cpfCnpj = CNPJCPFUtil.toLong(filDec.getCpfCnpj());
		reg.setCnpj(filDec.isJuridica() ? cpfCnpj : null);
		reg.setCpf(filDec.isFisica() ? cpfCnpj : null);
		reg.setUf(filDec.getEstado().getUf());
		reg.setInscricaoEstadual(NullUtil.stringNotNull(filDec.getInscricaoEstadual()).trim());
		// The cidade was already checked for null above, so only its IBGE code goes through
		// integerNotNull.
		reg.setCodigoMunicipio(
				NullUtil.integerNotNull(filDec.getCidade().getCodigoIBGE()));
		reg.setInscricaoMunicipal(
				NullUtil.stringNotNull(filDec.getInscricaoMunicipal()).trim());
		//Inscrição na Superintendência da Zona Franca de Manaus
		reg.setSuframa("000000000");
		// The perfil was checked for null in the validation above, before getValorArquivoFiscal is
		// called.
		reg.setPerfilArquivo((conteudo.contexto(
				ParametroSpedLivrosFiscais.class)).getGeral().getPerfilArquivo().getValorArquivoFiscal());
		// INDUSTRIAL only when the contribuiIPI flag passes booleanNotNull as true; a missing or
		// false flag gives OUTROS.
		if (NullUtil.booleanNotNull((conteudo.contexto(
				ParametroSpedLivrosFiscais.class)).getGeral().getContribuiIPI())) {
			reg.setTipoAtividade(TipoAtividadeEFD.INDUSTRIAL);
		} else {
			reg.setTipoAtividade(TipoAtividadeEFD.OUTROS);
		}

		return reg;
	}
	
	/**
	 * <p><b>Regras de preenchimento:</b>
	 * <ul>
	 * <li>Caso a data final seja menor que 01/01/2009, exige versão do leiaute <code>001</code>;
	 * <li>Caso a data final seja menor que 01/01/2010 e maior ou igual a 01/01/2009, exige versão do leiaute <code>002</code>;
	 * <li>Caso a data final seja menor que 01/01/2011 e maior ou igual a 01/01/2010, exige versão do leiaute <code>003</code>;
	 * <li>Caso a data final seja menor que 01/01/2012 e maior ou igual a 01/01/2011, exige versão do leiaute <code>004</code>;
	 * <li>Caso a data final seja menor que 01/07/2012 e maior ou igual a 01/01/2012, exige versão do leiaute <code>005</code>;
	 * <li>Caso a data final seja menor que 01/01/2013 e maior ou igual a 01/07/2012, exige versão do leiaute <code>006</code>;
	 * <li>Caso a data final seja menor que 01/01/2014 e maior ou igual a 01/01/2013, exige versão do leiaute <code>007</code>;
	 * <li>Caso a data final seja menor que 01/01/2015 e maior ou igual a 01/01/2014, exige versão do leiaute <code>008</code>;
	 * <li>Caso a data final seja menor que 01/01/2016 e maior ou igual a 01/01/2015, exige versão do leiaute <code>009</code>;
	 * <li>Caso a data final seja menor que 01/01/2017 e maior ou igual a 01/01/2016, exige versão do leiaute <code>010</code>;
	 * <li>Caso a data final seja menor que 01/01/2018 e maior ou igual a 01/01/2017, exige versão do leiaute <code>011</code>;
	 * <li>Caso a data final seja maior ou igual a 01/01/2018, exige versão do leiaute <code>012</code>;
	 * </ul>
	 * @param dataFimArquivo data final do arquivo em questão.
	 * @return versão do arquivo.
	 */
	private String retornaVersaoLeiaute(Date dataFimArquivo) {
		// Thresholds are tested in ascending order and the first one the end date falls before
		// wins. For example, 30/06/2012 fails the first four tests and passes 01/07/2012, giving
		// "005", while 31/12/2012 gives "006". A boundary day itself belongs to the newer version.
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2009")))
			return "001";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2010")))
			return "002";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2011")))
			return "003";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2012")))
			return "004";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/07/2012")))
			return "005";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2013")))
			return "006";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2014")))
			return "007";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2015")))
			return "008";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2016")))
			return "009";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2017")))
			return "010";
		
		if (dataFimArquivo.before(DateUtil.stringParaData("01/01/2018")))
			return "011";
		
		return "012";
	}
	
	/**
	 * Unchecked cast to whatever wrapper type the caller assigns to, here PessoaDecorator. A
	 * different target type fails with ClassCastException at the assignment.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}
	
	public FilialBO<Filial> getFilialBO() {
		// Fails fast with ConfigurationException when the setter was never called; the other two
		// getters follow the same rule.
		if (filialBO == null)
			throw new ConfigurationException("BO de filial não configurado.");
		return filialBO;
	}
	
	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null)
			throw new ConfigurationException("DecoratorFactory não informado.");
		return decoratorFactory;
	}
	
	public void setDecoratorFactory(
			DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
	public SpedConfiguracaoService getSpedConfiguracaoService() {
		if (spedConfiguracaoService == null)
			throw new ConfigurationException("Serviço de configuração de SPED não informado.");
		return spedConfiguracaoService;
	}
	
	public void setSpedConfiguracaoService(
			SpedConfiguracaoService spedConfiguracaoService) {
		this.spedConfiguracaoService = spedConfiguracaoService;
	}
}
