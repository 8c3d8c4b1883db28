/*
 * Business rules shared by every kind of person (customer, branch, seller, supplier...). With its
 * defaults, the address gets its postal code through EnderecoBO, and validation refuses a repeated code, CPF
 * or CNPJ. Deletion is refused for a person already used. The kind of person (Fisica or Juridica)
 * is set from TiposPessoa; a person is a final consumer when it is a natural person or a customer
 * that does not pay ICMS. Searches, lookups and the ECF synchronization go to PessoaDAO.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.model.bo.EnderecoBO;
import com.ats.basico.model.bo.ParametroPorFilialSPCSerasaBO;
import com.ats.basico.model.bo.PessoaBO;
import com.ats.basico.model.dao.PessoaDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.ParametroPorFilialSPCSerasa;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TipoPessoa;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.SearchFilterImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * BO padrão de pessoas.
 *
 * @param <Pojo> tipo do Pojo
 */
public class PessoaBOImpl<Pojo extends Pessoa> extends GenericBO<Pojo, Long> implements PessoaBO<Pojo> {

	private static final long serialVersionUID = -1580466340813880911L;

	/** Quantas pessoas a pesquisa de um campo de lookup devolve. */
	private static final int LIMITE_LOOKUP = 20;

	private EnderecoBO<Endereco> enderecoBO;
	private AcessoService<Permissao> acessoService;
	private ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCSerasaBO;

	public PessoaBOImpl() {
		setCampoLookupChave("codigo");
		setCampoLookupValor("nome");
	}

	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		pojo.setAtivo(NullUtil.booleanNotNull(pojo.getAtivo(), true));
		pojo.setBloqueado(NullUtil.booleanNotNull(pojo.getBloqueado()));
		pojo.setSincronizadoECF(NullUtil.booleanNotNull(pojo.getSincronizadoECF()));
		if (pojo.getEndereco() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEndereco());
		}
		return super.preencheDefaults(pojo);
	}

	/**
	 * Repeated code, CPF or CNPJ among the people of the same class are reported together, before
	 * the rules of the entity.
	 */
	@Override
	public boolean valida(Pojo pojo) {
		ListaMensagens msg = new ListaMensagens();
		if (getPessoaDAO().isCodigoRepetido(pojo)) {
			msg.adicionarErro("Já existe um cadastro com este código.");
		}
		if (getPessoaDAO().isCPFRepetido(pojo)) {
			msg.adicionarErro("Já existe um cadastro com este CPF.");
		}
		if (getPessoaDAO().isCNPJRepetido(pojo)) {
			msg.adicionarErro("Já existe um cadastro com este CNPJ.");
		}
		ValidationUtil.trataMensagens(msg);
		return super.valida(pojo);
	}

	@Override
	public boolean exclui(Pojo pojo) {
		if (NullUtil.booleanNotNull(getPessoaDAO().verificaPessoaJaUtilizada(pojo))) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este cadastro não pode ser excluído pois já foi utilizado em movimentações. Sugestão: Marque-o como inativo.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}

	/**
	 * The copy keeps the data but not the identity of the kind of person and of the address.
	 */
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setCodigo(null);
		if (pojo.getTipoPessoa() != null) {
			pojo.getTipoPessoa().setId(null);
			pojo.getTipoPessoa().setVersion(null);
		}
		if (pojo.getEndereco() != null) {
			pojo.getEndereco().setId(null);
			pojo.getEndereco().setVersion(null);
		}
		return pojo;
	}

	/**
	 * Swaps the kind of person for a new one of the chosen type, keeping the state registration;
	 * a person already of that kind is left as it is.
	 */
	@Override
	public void setTipoPessoa(Pojo pessoa, TiposPessoa tipoPessoa) {
		TipoPessoa atual = pessoa.getTipoPessoa();
		if (tipoPessoa == null) {
			pessoa.setTipoPessoa(null);
			return;
		}
		if (TiposPessoa.FISICA.equals(tipoPessoa) && atual instanceof Fisica
				|| TiposPessoa.JURIDICA.equals(tipoPessoa) && atual instanceof Juridica) {
			return;
		}
		TipoPessoa novo = TiposPessoa.FISICA.equals(tipoPessoa) ? new Fisica() : new Juridica();
		if (atual != null) {
			novo.setInscricaoEstadual(atual.getInscricaoEstadual());
		}
		pessoa.setTipoPessoa(novo);
	}

	/**
	 * The people the search index finds for the typed text (which may carry index clauses, such as
	 * "motorista: t*"), at most LIMITE_LOOKUP of them.
	 */
	@Override
	public Collection<Pojo> lookupPorValor(String valor) {
		List<Pojo> lista = new ArrayList<Pojo>();
		if (NullUtil.isEmpty(valor)) {
			return lista;
		}
		SearchFilterImpl filtro = new SearchFilterImpl();
		filtro.setStringPesquisa(valor);
		Iterator<Pojo> pagina = pesquisaPessoa(filtro).page(0, LIMITE_LOOKUP);
		while (pagina.hasNext()) {
			lista.add(pagina.next());
		}
		return lista;
	}

	@Override
	public Pojo buscaPeloCodigo(String codigo) {
		return getPessoaDAO().buscaPeloCodigo(codigo);
	}

	@Override
	public Pojo retornaPessoaPeloCpfCnpj(String cpfCnpj) {
		return getPessoaDAO().retornaPessoaPeloCpfCnpj(cpfCnpj);
	}

	@Override
	public boolean isCPFRepetido(final Pojo pessoa) {
		return getPessoaDAO().isCPFRepetido(pessoa);
	}

	@Override
	public boolean isCNPJRepetido(final Pojo pessoa) {
		return getPessoaDAO().isCNPJRepetido(pessoa);
	}

	@Override
	public boolean temCnpjCpf(final Pojo pessoa) {
		TipoPessoa tipo = pessoa == null ? null : PersistentUtil.deproxy(pessoa.getTipoPessoa(), TipoPessoa.class);
		if (tipo instanceof Fisica) {
			return !NullUtil.isEmpty(((Fisica) tipo).getCpf());
		}
		return tipo instanceof Juridica && !NullUtil.isEmpty(((Juridica) tipo).getCnpj());
	}

	@Override
	public Paginator<Pojo> pesquisaPessoa(SearchFilter filtro) {
		return getPessoaDAO().busca(filtro);
	}

	@Override
	public Paginator<Pojo> pesquisaPessoas(SearchFilter filtro, Class<? extends Pessoa>... classes) {
		return getPessoaDAO().pesquisaPessoas(filtro, classes);
	}

	@Override
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filtro) {
		return getPessoaDAO().pesquisaOtimizada(filtro);
	}

	@Override
	public List<Pojo> lookupCpfCnpj(final String cpfCnpj, final int registrosEncontrados) {
		return getPessoaDAO().lookupCpfCnpj(cpfCnpj, registrosEncontrados);
	}

	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF(Date ultimaAtualizacao, Long ultimoId, Class classePessoa) {
		return getPessoaDAO().getPessoaParaSincronizacaoECF(ultimaAtualizacao, ultimoId, classePessoa);
	}

	@Override
	public Collection<Pojo> getPessoaParaSincronizacaoECF_v2(Date ultimaAtualizacao, Long ultimoId, Class classePessoa) {
		return getPessoaDAO().getPessoaParaSincronizacaoECF_v2(ultimaAtualizacao, ultimoId, classePessoa);
	}

	/**
	 * How many people getPessoaParaSincronizacaoECF sends from the same cursor.
	 */
	public Integer quantidadeASincronizarECF(Date version, Long ultimoIdSincronizado, Class classe) {
		return NullUtil.length(getPessoaParaSincronizacaoECF(version, ultimoIdSincronizado, classe));
	}

	@Override
	public Date versionPessoa(Long id) {
		return getPessoaDAO().versionPessoa(id);
	}

	/**
	 * A natural person is always a final consumer; a customer is one when it does not pay ICMS; any
	 * other legal person is one when it has no state registration (or is "ISENTO").
	 */
	@Override
	public boolean isConsumidorFinal(Pojo pessoa) {
		Pessoa real = PersistentUtil.deproxy(pessoa, Pessoa.class);
		if (real == null) {
			return true;
		}
		TipoPessoa tipo = PersistentUtil.deproxy(real.getTipoPessoa(), TipoPessoa.class);
		if (tipo == null || tipo instanceof Fisica) {
			return true;
		}
		if (real instanceof Cliente) {
			return !NullUtil.booleanNotNull(((Cliente) real).getContribuinteICMS());
		}
		String inscricao = NullUtil.stringNotNull(tipo.getInscricaoEstadual()).trim();
		return inscricao.isEmpty() || "ISENTO".equalsIgnoreCase(inscricao);
	}

	/**
	 * Street, number, district and city are required; the messages are raised at once.
	 */
	@Override
	public void validaEnderecoPessoa(ValidationDSL validation, Endereco endereco) {
		validation.naoNulo("Endereço", endereco);
		if (endereco != null) {
			validation.validaCampoNaoVazio("Logradouro", endereco.getLogradouro())
					.validaCampoNaoVazio("Número", endereco.getNumero())
					.validaCampoNaoVazio("Bairro", endereco.getBairro())
					.naoNulo("Cidade", endereco.getCidade());
		}
		validation.valida();
	}

	/**
	 * Customers with restrictions are blocked automatically where the logged branch uses the credit
	 * bureau integration.
	 */
	@Override
	public Boolean bloqueiaClienteComRestricaoAutomaticamente() {
		return parametroPorFilialSPCSerasaBO != null
				&& NullUtil.booleanNotNull(parametroPorFilialSPCSerasaBO.utilizaIntegracao(getAcessoService().getFilial()));
	}

	/**
	 * Fills the name and code of a search row that carries only its id.
	 */
	@Override
	public void decorate(DadoPesquisaPessoa dado) {
		if (dado == null || dado.getId() == null) {
			return;
		}
		DadoPesquisaPessoa completo = getPessoaDAO().dadosPesquisaPessoa(dado.getId());
		if (completo != null) {
			dado.setCodigo(completo.getCodigo());
			dado.setNome(completo.getNome());
		}
	}

	@Override
	public List<ChaveValor<Long, String>> buscaPeloCodigoDescricaoSemelhate(String valor, Class... tiposPessoa) {
		return getPessoaDAO().buscaPeloCodigoDescricaoSemelhate(valor, tiposPessoa);
	}

	@Override
	public List<Pojo> buscaPessoaPeloIds(Long[] ids) {
		return getPessoaDAO().buscaPessoaPeloIds(ids);
	}

	@Override
	public String retornaUltimoCodigo() {
		return getPessoaDAO().retornaUltimoCodigo();
	}

	@Override
	public void marcaPessoaComoSincronizado(Collection<Long> ids) {
		getPessoaDAO().marcaPessoaComoSincronizadoECF(ids);
	}

	/**
	 * Unchecked cast: the DAO configured for this BO must be a PessoaDAO.
	 */
	@SuppressWarnings("unchecked")
	protected PessoaDAO<Pojo> getPessoaDAO() {
		return (PessoaDAO<Pojo>) getDao();
	}

	public EnderecoBO<Endereco> getEnderecoBO() {
		if (enderecoBO == null) {
			throw new ConfigurationException("BO de endereço não informado.");
		}
		return enderecoBO;
	}

	public void setEnderecoBO(EnderecoBO<Endereco> enderecoBO) {
		this.enderecoBO = enderecoBO;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> getParametroPorFilialSPCSerasaBO() {
		return parametroPorFilialSPCSerasaBO;
	}

	public void setParametroPorFilialSPCSerasaBO(ParametroPorFilialSPCSerasaBO<ParametroPorFilialSPCSerasa> parametroPorFilialSPCSerasaBO) {
		this.parametroPorFilialSPCSerasaBO = parametroPorFilialSPCSerasaBO;
	}

}
