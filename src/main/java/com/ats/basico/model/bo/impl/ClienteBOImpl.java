/*
 * Adds client rules to the person BO. Before an insert or update, blank billing and delivery
 * addresses are filled from the main address. Route, seller and carrier references are swapped for
 * loaded entities, and the auxiliary addresses are prepared as separate copies. Validation adds
 * range checks and, when the branch emits NF-e, mandatory address and e-mail fields. Deletion is
 * blocked for clients already used, and an advanced filter switches searches to an ID list built
 * from the physical or legal person BOs. After an insert, the originating prospect is marked as
 * imported. Collaborators arrive through setters, and most getters throw ConfigurationException
 * when unset.
 */
package com.ats.basico.model.bo.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.ClienteBO;
import com.ats.basico.model.bo.ClienteProspeccaoBO;
import com.ats.basico.model.bo.RotaBO;
import com.ats.basico.model.bo.TransportadoraBO;
import com.ats.basico.model.bo.VendedorBO;
import com.ats.basico.model.dao.ClienteDAO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.ClienteProspeccao;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.model.pojo.Fisica;
import com.ats.basico.model.pojo.Juridica;
import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Transportadora;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.auxiliar.DadoPesquisaPessoa;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.basico.model.pojo.filtro.ClienteSearchFilter;
import com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter;
import com.ats.basico.model.util.EnderecoUtil;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.BO;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.campolivre.CampoLivreEntidadeService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * Cliente BO Implementação.
 * 
 * @param <Pojo> tipo do Pojo
 */
public class ClienteBOImpl<Pojo extends Cliente> extends PessoaBOImpl<Pojo> implements ClienteBO<Pojo> {
	private static final long serialVersionUID = -3004821203626130886L;
	
	private static final Logger logger = Logger.getLogger(ClienteBOImpl.class);

	/**
	 * These three getters return the field as is, with no ConfigurationException, unlike the other
	 * collaborators below.
	 */
	private RotaBO<Rota> rotaBO;
	private VendedorBO<Vendedor> vendedorBO;
	private TransportadoraBO<Transportadora> transportadoraBO;
	private CampoLivreEntidadeService campoLivreEntidadeService;
	private AcessoService<Permissao> acessoService;
	private BO<Fisica> fisicaBO;
	private BO<Juridica> juridicaBO;
	private ParametroNFe parametroNFe;
	private ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO;
	
	@Override
	public Pojo limpa(Pojo pojo) {
		pojo = super.limpa(pojo);
		pojo.setClassificacaoCliente(null);
		// Fresh empty addresses rather than null, so the default-fill code in inclui and altera
		// can read their fields.
		pojo.setEnderecoCobranca(new Endereco());
		pojo.setEnderecoEntrega(new Endereco());
		pojo.setRota(null);
		pojo.setTransportadora(null);
		pojo.setVendedor(null);
		return pojo;
	}
	
	/**
	 * Each reference that PersistentUtil does not consider null is replaced by the result of the
	 * matching BO's busca. The others are written back unchanged. Address preparation runs last,
	 * after inclui or altera has already copied the main address into blank auxiliary addresses.
	 */
	private void verificaInstancias(final Pojo pojo) {
		Rota rota = null;
		Vendedor vendedor = null;
		Transportadora transportadora = null;

		rota = pojo.getRota();
		if (!PersistentUtil.isNull(rota)) {
			rota = getRotaBO().busca(rota);
		}
		pojo.setRota(rota);

		vendedor = pojo.getVendedor();
		if (!PersistentUtil.isNull(vendedor)) {
			vendedor = getVendedorBO().busca(vendedor);
		}
		pojo.setVendedor(vendedor);

		transportadora = pojo.getTransportadora();
		if (!PersistentUtil.isNull(transportadora)) {
			transportadora = getTransportadoraBO().busca(transportadora);
		}
		pojo.setTransportadora(transportadora);
		
		preparaEnderecoCobranca(pojo);
		preparaEnderecoEntrega(pojo);
	}


	@Override
	public void inclui(Pojo pojo) {
		logger.debug("EXECUTANDO inclui(Pojo " + pojo + ");");
		// The defaults are copied before verificaInstancias, so copied data also goes through
		// preparaEnderecoComplementar. Both calls dereference the three addresses, so none may be
		// null.
		preencheEnderecoDefault(pojo.getEnderecoCobranca(), pojo.getEndereco());
		preencheEnderecoDefault(pojo.getEnderecoEntrega(), pojo.getEndereco());
		// Only a missing registration date is filled with the access date; an existing date is
		// kept.
		pojo.setDataCadastro(pojo.getDataCadastro() == null ? getAcessoService().getDataAcesso() : pojo.getDataCadastro());
		verificaInstancias(pojo);
		super.inclui(pojo);
	}

	@Override
	public void altera(Pojo pojo) {
		// Same address handling as inclui, but the registration date is left untouched.
		preencheEnderecoDefault(pojo.getEnderecoCobranca(), pojo.getEndereco());
		preencheEnderecoDefault(pojo.getEnderecoEntrega(), pojo.getEndereco());
		verificaInstancias(pojo);
		super.altera(pojo);
	}
	
	
	@Override
	public boolean valida(Pojo pojo) {
		// Gathers all client-level errors into one list so they are reported together at
		// trataMensagens.
		final ListaMensagens msg = new ListaMensagens();

		if (pojo.getRenovarCadastroEm() != null) {
			// The renewal date, when given, must be on or after the system access date.
			ValidationUtil.maiorIgualA(pojo.getRenovarCadastroEm(), getAcessoService().getDataAcesso(), "", "A data de renovação", "data do sistema", msg);
		}
		if (pojo.getCarenciaAtraso() != null && pojo.getCarenciaAtraso() < 0) {
			msg.adicionarErro("Limite de atraso não pode ser menor que zero.");
		}
		if (pojo.getDiasProtesto() != null && pojo.getDiasProtesto() < 0) {
			msg.adicionarErro("Os dias de protesto não podem ser menor que zero.");
		}
		if (pojo.getLimiteCredito() != null && pojo.getLimiteCredito() < 0) {
			msg.adicionarErro("Limite de crédito não pode ser menor que zero.");
		}
		// se a filial esta configurada para NF-e, endereço e e-mail do cliente são obrigatórios
		if(getParametroNFe().getUtilizaNFe(acessoService.getFilial())) {
			if(pojo.getEndereco().getCep() == null) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o CEP do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getLogradouro() == null || pojo.getEndereco().getLogradouro().isEmpty()) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Logradouro do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getNumero() == null || pojo.getEndereco().getNumero().isEmpty()) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Número de endereço do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getBairro() == null || pojo.getEndereco().getBairro().isEmpty()) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o Bairro do cliente deve ser informado.");
			}
			if(pojo.getEndereco().getCidade() == null) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, a Cidade do cliente deve ser informada.");
			}
			if(pojo.getEmail() == null || pojo.getEmail().isEmpty()) {
				msg.adicionarErro("A filial está configurada para emissão de NF-e, o E-mail do cliente deve ser informado.");
			}
		}
		// Client messages are handed over before the parent validation and the free-field
		// validation run.
		ValidationUtil.trataMensagens(msg);
		
		super.valida(pojo);
		
		getCampoLivreEntidadeService().valida(pojo);
		
		// Null becomes false first. Then a physical person is forced to false whatever was
		// entered, so only other person types keep a true value.
		pojo.setContribuinteICMS(NullUtil.booleanNotNull(pojo.getContribuinteICMS()));
		
		// Se for pessoa fisica não pode ser contribuinte do ICMS
		if (pojo.getTipoPessoa() != null && pojo.getTipoPessoa() instanceof Fisica) {
			pojo.setContribuinteICMS(false);
		}
		
		
		
		return true;
	}

	/**
	 * @return the acessoService
	 */
	@Override
	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não informado.");
		}
		return acessoService;
	}

	/**
	 * @param acessoService the acessoService to set
	 */
	@Override
	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}


	/**
	 * A failure while preparing the billing address is logged with its stack trace and swallowed,
	 * so the save continues with the address already on the pojo. The delivery variant below does
	 * the same.
	 */
	private void preparaEnderecoCobranca(Pojo pojo) {
		try {
			pojo.setEnderecoCobranca(preparaEnderecoComplementar(pojo, pojo.getEnderecoCobranca()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	private void preparaEnderecoEntrega(Pojo pojo) {
		try {
			pojo.setEnderecoEntrega(preparaEnderecoComplementar(pojo, pojo.getEnderecoEntrega()));
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
		}
	}
	
	/**
	 * Prepara o endereço complementar.
	 * 
	 * @param pojo Pessoa
	 * @param endereco Endereço
	 */
	private Endereco preparaEnderecoComplementar(final Pojo pojo, Endereco endereco) {
		// When an auxiliary address has the same id as the main one, a new Endereco with copied
		// data is prepared instead, so the two fields never share one stored address. For example,
		// main id 10 and billing id 10 give a new billing copy. A null main id skips the copy.
		final Endereco principal = pojo.getEndereco();
		if (principal != null && endereco != null) {
			if (principal.getId() != null) {
				if (principal.getId().equals(endereco.getId())) {
					Endereco copia = new Endereco();
					getEnderecoBO().copiaEndereco(endereco, copia);
					endereco = copia;
				}
			}
		}
		return getEnderecoBO().preparaEndereco(endereco);
	}
	
	/**
	 * Método que diz se o endereço foi preenchido ou não
	 * 
	 * @param endereco Endereco
	 * @return boolean
	 */
	protected boolean enderecoNaoPreenchido(final Endereco endereco) {
		// Only an empty street counts as not filled; the other fields are ignored.
		return NullUtil.isEmpty(endereco.getLogradouro());
	}

	/**
	 * Método que coloca o enderecoDefault default no endereco
	 * 
	 * @param endereco Endereco
	 * @param enderecoDefault Endereco de origem
	 */
	protected void preencheEnderecoDefault(final Endereco endereco, final Endereco enderecoDefault) {
		// All seven fields are copied only when the target's street is empty, so a partly filled
		// address with a street is kept as is. Both arguments are dereferenced.
		if (enderecoNaoPreenchido(endereco)) {
			endereco.setTipo(enderecoDefault.getTipo());
			endereco.setLogradouro(enderecoDefault.getLogradouro());
			endereco.setNumero(enderecoDefault.getNumero());
			endereco.setComplemento(enderecoDefault.getComplemento());
			endereco.setBairro(enderecoDefault.getBairro());
			endereco.setCep(enderecoDefault.getCep());
			endereco.setCidade(enderecoDefault.getCidade());
		}
	}
	
	@Override
	public Pojo preencheDefaults(Pojo pojo) {
		// Address defaults are only applied to addresses that are present.
		if (pojo.getEnderecoCobranca() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEnderecoCobranca());
		}
		if (pojo.getEnderecoEntrega() != null) {
			getEnderecoBO().preencheDefaults(pojo.getEnderecoEntrega());
		}
		
		return super.preencheDefaults(pojo);
	}

	
	@Override
	protected void preparaGravacao(final Pojo pojo) {
		// Save-time fallback that uses EnderecoUtil.isEmpty, which is a different test from
		// enderecoNaoPreenchido used by inclui and altera.
		if (EnderecoUtil.isEmpty(pojo.getEnderecoCobranca())) {
			EnderecoUtil.copia(pojo.getEndereco(), pojo.getEnderecoCobranca());
		}
		if (EnderecoUtil.isEmpty(pojo.getEnderecoEntrega())) {
			EnderecoUtil.copia(pojo.getEndereco(), pojo.getEnderecoEntrega());
		}
		super.preparaGravacao(pojo);
	}
	
	/*
	 * Prepara para a seleção para edição.
	 * 
	 * <i>Override</i> para completar campos livres e inicializar associações do cliente.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void inicializaParaExibicao(Pojo pojo) {
		// A null pojo is ignored. The getter calls below discard their results; they only touch
		// the associations so that their data is available for display.
		if (pojo == null) {
			return;
		}
		getCampoLivreEntidadeService().completaValores(pojo);
		if (pojo.getTabelaPreco() != null) {
			pojo.getTabelaPreco().getDescricao();
		}
		if (pojo.getRota() != null) {
			pojo.getRota().getNome();
		}
		if (pojo.getTipoPessoa() != null && pojo.getTipoPessoa() instanceof Fisica) {
			PersistentUtil.inicializa(((Fisica)pojo.getTipoPessoa()).getDependentes());
		}
		super.inicializaParaExibicao(pojo);
	}
	
	@Override
	public boolean exclui(Pojo pojo) {
		// The person-level usage check blocks deletion and suggests marking the client inactive
		// instead.
		if (getPessoaDAO().verificaPessoaJaUtilizada(pojo)) {
			ListaMensagens msg = new ListaMensagens();
			msg.adicionarErro("Este cliente não pode ser excluído pois já foi utilizado em movimentações. Sugestão: Marque este cliente como inativo.");
			ValidationUtil.trataMensagens(msg);
		}
		return super.exclui(pojo);
	}
	
	/* (non-Javadoc)
	 * @see com.ats.basico.model.bo.ClienteBO#buscaListaProduto(com.ats.basico.model.pojo.filtro.EtiquetaClienteFilter)
	 */
	@Override
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public Collection<Cliente> buscaListaProduto(EtiquetaClienteFilter filtro){
		// Casting through the raw Collection changes the element type from Pojo to Cliente.
		return (Collection<Cliente>) (Collection) buscaListaCliente(filtro);
	}
	
	@SuppressWarnings("unchecked")
	private List<Pojo> buscaListaCliente(EtiquetaClienteFilter filtro){
		// A type of "FISICA", in any case, collects the ids of all physical persons. Any other
		// non-empty value, such as "juridica" or "x", collects the ids of all legal persons. An
		// empty type sends an empty list. The fields are used directly, not the checking getters.
		List<Long> listaIdTipoPessoa = new ArrayList<Long>();
		if (!NullUtil.isEmpty(filtro.getTipoPessoa())){
			if (filtro.getTipoPessoa().toUpperCase().equals("FISICA")){
				List<Fisica> listaFisica = (List<Fisica>) fisicaBO.buscaTodos();
				if (!NullUtil.isEmpty(listaFisica)){
					for (Fisica f:listaFisica){
						listaIdTipoPessoa.add(f.getId()); 
					}
				}
			}else{
				List<Juridica> listaJuridica = (List<Juridica>) juridicaBO.buscaTodos();
				if (!NullUtil.isEmpty(listaJuridica)){
					for (Juridica j:listaJuridica){
						listaIdTipoPessoa.add(j.getId()); 
					}
				}
			}
		}
		return getClienteDAO().buscaListaCliente(filtro, listaIdTipoPessoa);
	}

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<Pojo> busca(SearchFilter filtro) {
		// The advanced search loads the full list and paginates it in memory; any other filter
		// uses the parent search.
		if (filtro instanceof ClienteSearchFilter && ((ClienteSearchFilter)filtro).isUsandoAvancado()){
			EtiquetaClienteFilter filtroAvancado = ((ClienteSearchFilter)filtro).getAvancado();
			return PaginatorUtil.<Pojo> paginate(buscaListaCliente(filtroAvancado));
		}
		return super.busca(filtro);
	}
	
	@Override
	@SuppressWarnings("unchecked")
	public Paginator<DadoPesquisaPessoa> pesquisaOtimizada(SearchFilter filter) {
		if (filter instanceof ClienteSearchFilter && ((ClienteSearchFilter)filter).isUsandoAvancado()){
			EtiquetaClienteFilter filtroAvancado = ((ClienteSearchFilter)filter).getAvancado();
			// The columns of the outer filter are copied onto the advanced filter before the DAO
			// query, so the result carries the requested columns.
			filtroAvancado.setColunas(filter.getColunas());
			return getClienteDAO().dadosPesquisaCliente(filtroAvancado);
		} else {
			return super.pesquisaOtimizada(filter);
		}
	}
	
	@Override
	protected void aposInclusao(Pojo pojo) {
		super.aposInclusao(pojo);
		// longNotNull treats null as zero, so only a positive prospect id triggers marking, and
		// only after the parent's post-insert work.
		if (NullUtil.longNotNull(pojo.getClienteProspeccao()) > 0) {
			marcaClienteProspeccaoImportado(pojo.getClienteProspeccao());
		}
	}
	
	/**
	 * Marca o cliente de prospecção que influenciou na criação do cliente como já importado.
	 * 
	 * @param clienteProspeccao Cliente de prospecção
	 */
	private void marcaClienteProspeccaoImportado(Long clienteProspeccao) {
		// Repeats the guard so that direct calls with a null or non-positive id return without a
		// lookup.
		if (NullUtil.longNotNull(clienteProspeccao) <= 0) {
			return;
		}

		ClienteProspeccao prospeccao = getClienteProspeccaoBO().buscaPeloId(clienteProspeccao);
		// Marks and saves the prospect only when it is found.
		if (!PersistentUtil.isNull(prospeccao)) {
			prospeccao.setImportado(true);
			getClienteProspeccaoBO().altera(prospeccao);
		}
	}
	
	@Override
	public Pojo retornaClientePeloCpfCnpj(String cpfCnpj) {
		return retornaPessoaPeloCpfCnpj(cpfCnpj);
	}

	@Override
	public Boolean existeIntegracaoComResulthECF() {
		return getClienteDAO().existeIntegracaoComResulthECF();
	}
	

	@SuppressWarnings("unchecked")
	private ClienteDAO<Pojo> getClienteDAO() {
		return (ClienteDAO<Pojo>)super.getDao();
	}
	
	/**
	 * @return the rotaBO
	 */
	public RotaBO<Rota> getRotaBO() {
		return rotaBO;
	}

	/**
	 * @param rotaBO the rotaBO to set
	 */
	public void setRotaBO(RotaBO<Rota> rotaBO) {
		this.rotaBO = rotaBO;
	}

	/**
	 * @return the vendedorBO
	 */
	public VendedorBO<Vendedor> getVendedorBO() {
		return vendedorBO;
	}

	/**
	 * @param vendedorBO the vendedorBO to set
	 */
	public void setVendedorBO(VendedorBO<Vendedor> vendedorBO) {
		this.vendedorBO = vendedorBO;
	}
	
	/**
	 * @return the transportadoraBO
	 */
	public TransportadoraBO<Transportadora> getTransportadoraBO() {
		return transportadoraBO;
	}

	/**
	 * @param transportadoraBO the transportadoraBO to set
	 */
	public void setTransportadoraBO(TransportadoraBO<Transportadora> transportadoraBO) {
		this.transportadoraBO = transportadoraBO;
	}

	/**
	 * @return the campoLivreEntidadeService
	 */
	public CampoLivreEntidadeService getCampoLivreEntidadeService() {
		if (campoLivreEntidadeService == null) {
			throw new ConfigurationException("Serviço de campos livres não informado.");
		}
		return campoLivreEntidadeService;
	}

	/**
	 * @param campoLivreEntidadeService the campoLivreEntidadeService to set
	 */
	public void setCampoLivreEntidadeService(CampoLivreEntidadeService campoLivreEntidadeService) {
		this.campoLivreEntidadeService = campoLivreEntidadeService;
	}

	/**
	 * @return the fisicaBO
	 */
	public BO<Fisica> getFisicaBO() {
		if (fisicaBO == null) {
			throw new ConfigurationException("BO tipo pessoa fisica não informado.");
		}
		return fisicaBO;
	}

	/**
	 * @param fisicaBO the fisicaBO to set
	 */
	public void setFisicaBO(BO<Fisica> fisicaBO) {
		this.fisicaBO = fisicaBO;
	}

	/**
	 * @return the juridicaBO
	 */
	public BO<Juridica> getJuridicaBO() {
		if (juridicaBO == null) {
			throw new ConfigurationException("BO tipo pessoa juridica não informado.");
		}
		return juridicaBO;
	}

	/**
	 * @param juridicaBO the juridicaBO to set
	 */
	public void setJuridicaBO(BO<Juridica> juridicaBO) {
		this.juridicaBO = juridicaBO;
	}
	
	/**
	 * @return the parametroNFe
	 */
	public ParametroNFe getParametroNFe() {
		if(parametroNFe == null) {
			throw new ConfigurationException("Interface de Parametros de NFe não informada.");
		}
		return parametroNFe;
	}

	/**
	 * @param parametroNFe the parametroNFe to set
	 */
	public void setParametroNFe(ParametroNFe parametroNFe) {
		this.parametroNFe = parametroNFe;
	}
	/**
	 * @return cliente BO
	 */
	@SuppressWarnings("unchecked")
	protected ClienteBO<Pojo> getClienteBO() {
		// Returns this instance typed as the client interface.
		return (ClienteBO<Pojo>) this;
	}



	/* (non-Javadoc)
	 * @see com.ats.basico.model.bo.ClienteBO#buscaClientesCarta(com.ats.basico.model.pojo.filtro.CartaClienteFilter)
	 */
	@Override
	public Paginator<DadoCliente> buscaClientesCarta(CartaClienteFilter filtro) {
		// Each page runs a DAO query with the requested offset and page size. size returns -1
		// rather than a count, so no total is computed. The filter is captured by the anonymous
		// class.
		return new Paginator<DadoCliente>() {
			@Override
			public Iterator<DadoCliente> page(int posicaoInicial, int tamanhoPagina) {
				return getClienteDAO().buscaClientesCarta(filtro, posicaoInicial, tamanhoPagina).iterator();
			}

			public int size() {
				return -1;
			}
		};
	}

	public ClienteProspeccaoBO<ClienteProspeccao> getClienteProspeccaoBO() {
		if (clienteProspeccaoBO == null) {
			throw new ConfigurationException("BO cliente prospeccao não informado.");
		}
		return clienteProspeccaoBO;
	}

	public void setClienteProspeccaoBO(ClienteProspeccaoBO<ClienteProspeccao> clienteProspeccaoBO) {
		this.clienteProspeccaoBO = clienteProspeccaoBO;
	}
}
