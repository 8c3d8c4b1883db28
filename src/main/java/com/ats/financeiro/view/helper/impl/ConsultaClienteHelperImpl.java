/*
 * Runs a paginated client search for letters, tracks which result rows the user ticked, and sends
 * or downloads the chosen letter for those clients. A search goes through efetuaFiltragem, which
 * asks the client facade with the current filter and wraps the paginator in a lazy list. The
 * sortable table calls the same method whenever the ordering changes. Selection lives in two maps
 * keyed by client id: checked holds the bound checkbox values, and verificaCheckbox is what
 * documentosParaImpressao reads. Both maps are cleared by pesquisar and limpar. enviarEmail and
 * download turn selection and facade failures into screen messages instead of propagating them.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.log4j.Logger;

public class ConsultaClienteHelperImpl {

	private static final Logger logger = Logger.getLogger( ConsultaClienteHelperImpl.class );
	private MessageService messageService;
	private CartaClienteFacade<CartaCliente> cartaClienteFacade;
	private ClienteCadastroFacade<Cliente> clienteFacade;
	private ConfiguracaoTabelaFacade fachadaConfiguracao;
	private TabelaOrdenavelHelper<DadoCliente> tabelaOrdenavelClientes;
	/**
	 * Applied to every row of the paginator when the lazy list is built; defaults to identity.
	 */
	private Function<DadoCliente, DadoCliente> initializer;
	private CartaClienteFilter filtro = new CartaClienteFilter();
	
	/**
	 * Null means no search has run yet; getDadosPesquisa then triggers one.
	 */
	private List<DadoCliente> dadosPesquisa;
	private final Integer DEFAULT_MAXIMO_LINHAS = 10;
	private boolean selecionaTodos;
	
	private Map<Long, Boolean> checked = new HashMap<Long, Boolean>();
	/**
	 * Only entries whose value is true count as selected when letters are sent or downloaded.
	 */
	private Map<Long, Boolean> verificaCheckbox = new HashMap<Long, Boolean>();
	
	/**
	 * Stays null until the first search; getPaginadorNulo reports this.
	 */
	private Paginator<DadoCliente> paginador;
	
	/**
	 * Built once on first access. It captures the configuration facade present at that moment, so
	 * a later setFachadaConfiguracao doesn't reach an existing table.
	 */
	public TabelaOrdenavelHelper<DadoCliente> getTabelaOrdenavelClientes() {
		if ( tabelaOrdenavelClientes == null ) {
			final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
			final String nomeView = "emissaoCartas-clientes";
			
			AbstractTabelaOrdenavelHelper<DadoCliente> ordenavel = new AbstractTabelaOrdenavelHelper<DadoCliente>() {

				@Override
				protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
					// A new ordering is copied into the filter and the search rerun, which
					// replaces dadosPesquisa and paginador but leaves the selection maps
					// untouched.
					ConsultaClienteHelperImpl.this.getFiltro().setColunas( new ArrayList<SearchFilterColumn>( colunas ) );
					ConsultaClienteHelperImpl.this.efetuaFiltragem();
				}

				@Override
				protected List<DadoCliente> getListaDados() {
					// Goes through getDadosPesquisa, so the table's first read starts a search
					// when none has run.
					return  ConsultaClienteHelperImpl.this.getDadosPesquisa();
				}

				@Override
				protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
					return  fachadaConfiguracao;
				}

				@Override
				protected String getNomeView() {
					return nomeView;
				}
				
				public int getMaximoLinhas() {
					return ConsultaClienteHelperImpl.this.DEFAULT_MAXIMO_LINHAS;
				}
				
			};

			tabelaOrdenavelClientes = ordenavel;

		}
		return tabelaOrdenavelClientes;
	}
	
	public void pesquisar() {

		efetuaFiltragem();	
		checked.clear();
		verificaCheckbox.clear();
		// A search with zero rows still replaces the list; only the info message tells the user
		// nothing matched.
		if ( NullUtil.collectionNotNull( getDadosPesquisa() ).size() == 0 ) {
			getMessageService().info( "Não há resultados para os filtros informados." );
		}
	}
	
	public void limpar() {
		// Leaves an empty list rather than null, so getDadosPesquisa won't search again until
		// pesquisar is called.
		setFiltro(new CartaClienteFilter());
		setDadosPesquisa(new ArrayList<DadoCliente>());
		checked.clear();
		verificaCheckbox.clear();
	}
		
	/**
	 * When selecionaTodos is true, every row currently in dadosPesquisa is marked true in both
	 * maps. When false, both maps are cleared entirely, including ids not on the current list.
	 */
	public void informaTodos() {
		if(this.selecionaTodos) {
			if(dadosPesquisa!=null && !dadosPesquisa.isEmpty() ) {
				for(DadoCliente cliente: dadosPesquisa) {			
					checked.put(cliente.getIdCliente(), true);
					verificaCheckbox.put(cliente.getIdCliente(), true);
				}
			}
			
		}else {
			checked.clear();
			verificaCheckbox.clear();
		}
	}

	private void efetuaFiltragem() {
		// Requires clienteFacade to be set; the filter's columns decide the ordering applied by
		// the facade.
		paginador = getClienteFacade().buscaClientesCarta( getFiltro() );
		dadosPesquisa = new PaginatorLazyList<DadoCliente>( PaginatorUtil.transform( paginador, getInitializer() ) );
	}
	
	public boolean getPaginadorNulo() {
		boolean validaObjeto;
		if(paginador != null) {
			validaObjeto = false;
		}else {
			validaObjeto = true;
		}
		return validaObjeto;
	}

	/**
	 * The first call for an id marks it true no matter what checked holds. Later calls copy
	 * checked's value through NullUtil.booleanNotNull. For example, id 7 is true after the first
	 * call; if checked then maps 7 to false, the next call sets it false.
	 */
	public void setValorCheckBox(Long id) {
		
		if(verificaCheckbox!=null && verificaCheckbox.containsKey(id)) {
			verificaCheckbox.put(id, NullUtil.booleanNotNull(checked.get(id)));	
		}else {
			verificaCheckbox.put(id, true);
		}
		
		 
	}
	
	public void enviarEmail() {
		logger.info( "Envio Email carta(s) cliente(s)" );
				
		try {
			
			// Throws a NullPointerException carrying a message when no selected client is in the
			// current results; the catch below shows that message as an error.
			Set<DadoCliente> clientes = documentosParaImpressao();
			
			cartaClienteFacade.enviarEmailPorClientes(filtro.getCartaSelecionada(), clientes);
			
			messageService.info( "Email(s) enviado(s) com sucesso." );
		}catch (NullPointerException e) {
			if ( !NullUtil.stringNotNull( e.getMessage() ).isEmpty() ) {
				logger.fatal( e.getMessage(), e );
				getMessageService().error( e.getMessage() );
			} else {
				// A NullPointerException without a message falls back to a generic fatal message.
				logger.fatal( "Erro durante o download de carta(s).", e );
				messageService.fatal( "Erro durante o download de carta(s). Verifique se possui algum campo não preenchido." );
			}
		}catch( Exception e ) {
			// Only a ValidationException with errors shows its first error; any other exception
			// gets the generic error message.
			ValidationException validacao = e instanceof ValidationException ? (ValidationException) e : null;
			if(validacao != null && validacao.getMensagens().getErros().iterator().hasNext()) {
				logger.error( e.getMessage(), e );
				getMessageService().error( validacao.getMensagens().getErros().iterator().next().toString() );
			}else {
				logger.error( "Erro durante o download de carta(s).", e );
				messageService.error( "Erro durante o download de carta(s)." );
			}
		}

	}
	
	public void download() {
		logger.info( "Download carta(s) cliente(s)" );
				
		try {
			
			Set<DadoCliente> clientes = documentosParaImpressao();
			
			// Same flow as enviarEmail, but hands the selected letter and clients to
			// downloadPorClientes.
			cartaClienteFacade.downloadPorClientes(filtro.getCartaSelecionada(), clientes);
			
			messageService.info( "Download de carta(s) realizado com sucesso." );
		}catch (NullPointerException e) {
			if ( !NullUtil.stringNotNull( e.getMessage() ).isEmpty() ) {
				logger.fatal( e.getMessage(), e );
				getMessageService().error( e.getMessage() );
			} else {
				logger.fatal( "Erro durante o download de carta(s).", e );
				messageService.fatal( "Erro durante o download de carta(s). Verifique se possui algum campo não preenchido." );
			}
		}catch( Exception e ) {
			ValidationException validacao = e instanceof ValidationException ? (ValidationException) e : null;
			if(validacao != null && validacao.getMensagens().getErros().iterator().hasNext()) {
				logger.error( e.getMessage(), e );
				getMessageService().error( validacao.getMensagens().getErros().iterator().next().toString() );
			}else {
				logger.error( "Erro durante o download de carta(s).", e );
				messageService.error( "Erro durante o download de carta(s)." );
			}
		}

	}
	
	// Lança NullPointerException com mensagem quando nenhum cliente marcado está na pesquisa atual
	private Set<DadoCliente> documentosParaImpressao() throws NullPointerException{
		
		// Collects the ids marked true; for {3=true, 5=false} the list is [3].
		List<Long> idsSelecionados = new ArrayList<Long>();
		for(Map.Entry<Long, Boolean> entry : verificaCheckbox.entrySet()){
			  if(entry.getValue().booleanValue()) {
				  idsSelecionados.add(entry.getKey().longValue());
			  }
		}
		
		Set<DadoCliente> clientes = buscaSelecionados(idsSelecionados);
		
		if(clientes.isEmpty()) {
			// The selection is discarded before signalling that nothing was selected.
			verificaCheckbox.clear();
			throw new NullPointerException("Nenhum item foi selecionado.");
		}
		
		
		return clientes;
	}
		
	
	/**
	 * Matches ids against the rows of the current dadosPesquisa only, so a ticked client missing
	 * from the latest search is ignored. Null rows are skipped, and the set drops repeats
	 * according to DadoCliente's equals.
	 */
	private Set<DadoCliente> buscaSelecionados( List<Long> ids ){
		Set<DadoCliente> clientes = new HashSet<DadoCliente>();
		for(DadoCliente dado : dadosPesquisa) {
			for(Long id : ids) {
				if(dado!=null) {
					if(dado.getIdCliente().equals(id)) {
						clientes.add(dado);
					}
				}
			}
		}
		return clientes;
	}
	
	public Function<DadoCliente, DadoCliente> getInitializer() {
		if ( initializer == null ) {
			initializer = Functions.identity();
		}
		return initializer;
	}
	
	public CartaClienteFacade<CartaCliente> getCartaClienteFacade() {
		return cartaClienteFacade;
	}
	
	public void setCartaClienteFacade( CartaClienteFacade<CartaCliente> cartaClienteFacade ) {
		this.cartaClienteFacade = cartaClienteFacade;
	}
	
	public ClienteCadastroFacade<Cliente> getClienteFacade() {
		return clienteFacade;
	}

	public void setClienteFacade( ClienteCadastroFacade<Cliente> clienteFacade ) {
		this.clienteFacade = clienteFacade;
	}
	
	public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
		return fachadaConfiguracao;
	}

	public void setFachadaConfiguracao(
			ConfiguracaoTabelaFacade fachadaConfiguracao) {
		this.fachadaConfiguracao = fachadaConfiguracao;
	}
	
	public void setTabelaOrdenavelClientes(
			TabelaOrdenavelHelper<DadoCliente> tabelaOrdenavelClientes) {
		this.tabelaOrdenavelClientes = tabelaOrdenavelClientes;
	}

	public void setInitializer( Function<DadoCliente, DadoCliente> initializer ) {
		this.initializer = initializer;
	}

	public CartaClienteFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(CartaClienteFilter filtro) {
		this.filtro = filtro;
	}

	public List<DadoCliente> getDadosPesquisa() {
		// Lazily runs the search on first read; after limpar the empty list is returned as is.
		if ( dadosPesquisa == null ) {
			efetuaFiltragem();
		}
		return dadosPesquisa;
	}

	public void setDadosPesquisa(List<DadoCliente> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}

	public boolean isSelecionaTodos() {
		return selecionaTodos;
	}

	public void setSelecionaTodos(boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public Map<Long, Boolean> getChecked() {
		return checked;
	}

	public void setChecked(Map<Long, Boolean> checked) {
		this.checked = checked;
	}

	public Map<Long, Boolean> getVerificaCheckbox() {
		return verificaCheckbox;
	}

	public void setVerificaCheckbox(Map<Long, Boolean> verificaCheckbox) {
		this.verificaCheckbox = verificaCheckbox;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
