/*
 * Backs a search screen that lists receivable documents matching a CartaClienteFilter, lets the
 * user tick documents, and sends or downloads letters for the ticked ones. Searching goes through
 * efetuaFiltragem, which asks the DocumentoReceberFacade for a paginator and wraps it in a lazy
 * list held in dadosPesquisa. The sortable table reads that list and runs the search again when
 * its column ordering changes. Selection lives in two maps keyed by document id, checked and
 * verificaCheckbox, and only verificaCheckbox decides what is sent. enviarEmail and download both
 * group the selected documents by client, then hand that map and the filter's chosen letter to
 * CartaClienteFacade.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.basico.facade.ClienteCadastroFacade;
import com.ats.basico.facade.PessoaFacade;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.DadoCliente;
import com.ats.basico.model.pojo.filtro.CartaClienteFilter;
import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.facade.DocumentoReceberFacade;
import com.ats.financeiro.model.bo.CartaClienteBO;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.auxiliar.DadoDocumento;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.google.common.base.Function;
import com.google.common.base.Functions;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;

public class ConsultaDocumentoHelperImpl {
	
	/**
	 * Logger
	 */
    private static final Logger logger = Logger.getLogger(ConsultaDocumentoHelperImpl.class);
    
    private MessageService messageService;
    private PessoaFacade<Pessoa> pessoaFacade;
	private CartaClienteFacade<CartaCliente> cartaClienteFacade;
	private CartaClienteBO<CartaCliente> cartaClienteBO;
	private ClienteCadastroFacade<Cliente> clienteFacade;
    private DocumentoReceberFacade<DocumentoReceber> documentoReceberFacade;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
	/**
	 * Built lazily by getTabelaOrdenavelDocumentos unless one is injected through the setter.
	 */
	private TabelaOrdenavelHelper<DadoDocumento> tabelaOrdenavelDocumentos;
	/**
	 * Applied to every row the paginator yields; it defaults to identity when unset.
	 */
	private Function<DadoDocumento, DadoDocumento> initializer;

	/**
	 * Shared search criteria; it also carries the sort columns and the selected letter used by the
	 * send and download actions.
	 */
	private CartaClienteFilter filtro = new CartaClienteFilter();
	/**
	 * Null until the first search. getDadosPesquisa then triggers the query, while informaTodos
	 * and buscaSelecionados read the field directly and never trigger it.
	 */
	private List<DadoDocumento> dadosPesquisa;

	private final Integer DEFAULT_MAXIMO_LINHAS = 10;

	/**
	 * Bound to a select-all control and read by informaTodos.
	 */
	private boolean selecionaTodos;
    /**
     * Tick state per document id as the page reports it; setValorCheckBox copies values from it
     * into verificaCheckbox.
     */
    private Map<Long, Boolean> checked = new HashMap<Long, Boolean>();
    /**
     * Effective selection per document id; documentosParaImpressao sends only the entries whose
     * value is true.
     */
    private Map<Long, Boolean> verificaCheckbox = new HashMap<Long, Boolean>();

    /**
     * Result of the last query; it stays null until efetuaFiltragem runs.
     */
    private Paginator<DadoDocumento> paginador;
    
    public TabelaOrdenavelHelper<DadoDocumento> getTabelaOrdenavelDocumentos() {
        if (tabelaOrdenavelDocumentos == null) {
        	// The facade is read once into a local, so a later setFachadaConfiguracao call does
        	// not reach a table that was already built.
        	final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
        	final String nomeView = "emissaoCartas-documentos";
        	tabelaOrdenavelDocumentos = new AbstractTabelaOrdenavelHelper<DadoDocumento>() {
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                	// Copies the columns into the filter so the facade query sorts by them, then
                	// queries again; the selection maps are not cleared here, unlike in pesquisar.
                	getFiltro().setColunas(new ArrayList<SearchFilterColumn>(colunas));
	            	efetuaFiltragem();
                }
                
                @Override
                protected List<DadoDocumento> getListaDados() {
                    return getDadosPesquisa();
                }

                @Override
                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return fachadaConfiguracao;
                }

                @Override
                protected String getNomeView() {
                    return nomeView;
                }

                @Override
                public int getMaximoLinhas() {
                    // The table shows 10 rows per page.
                    return DEFAULT_MAXIMO_LINHAS;
                }
            };
        }
    	return tabelaOrdenavelDocumentos;
    }

	/**
	 * Runs the query, drops any previous selection, and tells the user when the result has no
	 * rows.
	 */
	public void pesquisar() {
		efetuaFiltragem();
        checked.clear();
		verificaCheckbox.clear();
        if (NullUtil.collectionNotNull(getDadosPesquisa()).size() == 0) {
			getMessageService().info("Não há resultados para os filtros informados.");
        }
	}

	/**
	 * Resets the filter and sets the results to an empty list rather than null, so
	 * getDadosPesquisa does not query again until pesquisar is called.
	 */
	public void limpar() {
		setFiltro(new CartaClienteFilter());
		setDadosPesquisa(new ArrayList<DadoDocumento>());
        checked.clear();
        verificaCheckbox.clear();
	}
	
	/**
	 * With select-all on, marks every loaded row true in both maps; with it off, empties both
	 * maps, which also drops rows ticked one by one. A null or empty result leaves the maps
	 * untouched when select-all is on.
	 */
	public void informaTodos() {
		if (selecionaTodos) {
			if (dadosPesquisa != null && !dadosPesquisa.isEmpty()) {
	    		for (DadoDocumento documento : dadosPesquisa) {
	    			checked.put(documento.getDocId(), true);
	    			verificaCheckbox.put(documento.getDocId(), true);
	            }
	    	}
		} else {
			checked.clear();
			verificaCheckbox.clear();
		}
		
	}
	
	/**
	 * Replaces both the paginator and the row list, so rows from an earlier query are no longer
	 * seen by buscaSelecionados.
	 */
	private void efetuaFiltragem() {
		paginador = getDocumentoReceberFacade().buscaDocumentosCarta(getFiltro());
		dadosPesquisa = new PaginatorLazyList<DadoDocumento>(PaginatorUtil.transform(paginador, getInitializer()));
	}

	/**
	 * True until the first query has run.
	 */
	public boolean getPaginadorNulo() {
		if (paginador != null) {
			return false;
		} else {
			return true;
		}		
	}
	
	/**
	 * Syncs one row's effective selection. An id seen before takes its value from checked, passed
	 * through NullUtil.booleanNotNull, while a first-time id is set to true whatever checked
	 * holds. Example: the first call for id 5 stores true; if checked then holds false for id 5,
	 * the next call stores false.
	 */
	public void setValorCheckBox(Long id) {
		if (verificaCheckbox != null && verificaCheckbox.containsKey(id)) {
			verificaCheckbox.put(id, NullUtil.booleanNotNull(checked.get(id)));
		} else {
			verificaCheckbox.put(id, Boolean.TRUE);
		}
	}

	/**
	 * Builds the client-to-documents map and asks the facade to email the chosen letter; errors
	 * are reported through MessageService and not rethrown.
	 */
	public void enviarEmail() {
		logger.info("Enviando carta(s) documento(s) por email");
		try {
			Map<DadoCliente, List<DadoDocumento>> documentos = documentosParaImpressao();
			cartaClienteFacade.enviarEmailPorDocumentos(filtro.getCartaSelecionada(), documentos);
			messageService.info("Email(s) enviado(s) com sucesso.");
		} catch (NullPointerException e) {
			if (!NullUtil.stringNotNull(e.getMessage()).isEmpty()) {
				logger.fatal(e.getMessage(), e);
				getMessageService().error(e.getMessage());
			} else {
				logger.fatal("Erro durante o download de carta(s).", e);
				messageService.fatal("Erro durante o download de carta(s). Verifique se possui algum campo não preenchido.");
			}
		} catch (Exception e) {
			ValidationException validacao = e instanceof ValidationException ? (ValidationException) e : null;
			// For a ValidationException that has errors, only the first error is shown to the
			// user; any other failure gets a generic message.
			if (validacao != null && validacao.getMensagens().getErros().iterator().hasNext()) {
				logger.error(e.getMessage(), e);
				getMessageService().error(validacao.getMensagens().getErros().iterator().next().toString());
			} else {
				logger.error("Erro durante o download de carta(s).", e);
				messageService.error("Erro durante o download de carta(s).");
			}
		}
	}
	
	/**
	 * Same flow and error handling as enviarEmail, but the facade produces the letters for
	 * download.
	 */
	public void download() {
		logger.info("Download carta(s) documento(s)");
		try {
			Map<DadoCliente, List<DadoDocumento>> documentos = documentosParaImpressao();
			cartaClienteFacade.downloadPorDocumentos(filtro.getCartaSelecionada(), documentos);
			messageService.info("Download de carta(s) realizado com sucesso.");
		} catch (NullPointerException e) {
			if (!NullUtil.stringNotNull(e.getMessage()).isEmpty()) {
				logger.fatal(e.getMessage(), e);
				getMessageService().error(e.getMessage());
			} else {
				logger.fatal("Erro durante o download de carta(s).", e);
				messageService.fatal("Erro durante o download de carta(s). Verifique se possui algum campo não preenchido.");
			}
		} catch (Exception e) {
			ValidationException validacao = e instanceof ValidationException ? (ValidationException) e : null;
			if (validacao != null && validacao.getMensagens().getErros().iterator().hasNext()) {
				logger.error(e.getMessage(), e);
				getMessageService().error(validacao.getMensagens().getErros().iterator().next().toString());
			} else {
				logger.error("Erro durante o download de carta(s).", e);
				messageService.error("Erro durante o download de carta(s).");
			}
		}
	}
	
	/**
	 * Collects the ids marked true in verificaCheckbox, matches them against the loaded rows,
	 * sorts them by due date and groups them by client. When nothing matches, it clears the
	 * selection and throws NullPointerException with a user-facing message, which both callers
	 * catch and display.
	 */
	private Map<DadoCliente, List<DadoDocumento>> documentosParaImpressao() throws NullPointerException {
		List<Long> idsSelecionados = new ArrayList<Long>();
		for (Map.Entry<Long, Boolean> entry : verificaCheckbox.entrySet()) {
		    if (entry.getValue()) {
		    	idsSelecionados.add(entry.getKey());
		    }
		}
		
		List<DadoDocumento> dados = buscaSelecionados(idsSelecionados);
		if(dados.isEmpty()) {
			verificaCheckbox.clear();
			throw new NullPointerException("Nenhum Item Selecionado.");
		}
		
		// Sorting before grouping makes each client's list start at the earliest due date, and
		// decorate then runs on that earliest document.
		dados = ordenaDados(dados);
		
		Map<DadoCliente, List<DadoDocumento>> map = new HashMap<DadoCliente, List<DadoDocumento>>();
		for (DadoDocumento dado : dados) {
			// A fresh key is built for each row from the client id. Rows of the same client share
			// one list only through DadoCliente's equality.
			DadoCliente cliente = new DadoCliente(dado.getIdCliente());
			// The facade decorates every document, not only the first one for each client.
			documentoReceberFacade.decorate(dado);
			if (map.containsKey(cliente)) {
				map.get(cliente).add(dado);
			} else {
				// Client details and address come only from the first document seen for that
				// client. For example, documents due on the 5th and the 10th for client 7 give a
				// key filled from the one due on the 5th.
				decorate(cliente, dado);
				List<DadoDocumento> documentos = new ArrayList<DadoDocumento>();
				documentos.add(dado);
				map.put(cliente, documentos);
			}
		}
		return map;
	}
	
	/**
	 * Sorts in place by ascending due date when the first element has one; otherwise it returns
	 * the input in its given order. The argument is treated as a List, and the same object is
	 * returned.
	 */
	public List<DadoDocumento> ordenaDados(Collection<DadoDocumento> dados) {
		if (CollectionUtil.primeiro(dados).getDataVencimento() != null) {
	        List<DadoDocumento> listaOrdenada = (List<DadoDocumento>) dados;
	        Collections.sort(listaOrdenada, new Comparator<DadoDocumento>() {
	            public int compare(DadoDocumento o1, DadoDocumento o2) {
	                if (o1.getDataVencimento() == null || o2.getDataVencimento() == null) {
	                    return o1.getDataVencimento() == null ? (o2.getDataVencimento() == null ? 0 : 1) : -1;
	                }
	                return o1.getDataVencimento().compareTo(o2.getDataVencimento());
	            }
	        });
	        return listaOrdenada;
		} else {
			return (List<DadoDocumento>) dados;
		}
	}
	
	/**
	 * Fills a client key from one document. The letter type found for the filter's selected letter
	 * picks the billing address fields when true and the main address fields otherwise. CPF takes
	 * precedence over CNPJ, so at most one of them is set. The BO is queried once per client key.
	 */
	private void decorate(DadoCliente cliente, DadoDocumento documento) {
		Boolean tipoCarta = getCartaClienteBO().buscaTipoCartaPeloId(getFiltro().getCartaSelecionada());
		
		if (tipoCarta) {
			cliente.setEndereco(documento.getEnderecoCobranca());
			cliente.setNumero(documento.getNumeroEnderecoCobranca());
			cliente.setBairro(documento.getBairroCobranca());
			cliente.setCidade(documento.getCidadeCobranca());
			cliente.setEstado(documento.getEstadoCobranca());
			cliente.setCep(documento.getCepCobranca());
		} else {
			cliente.setEndereco(documento.getEndereco());
			cliente.setNumero(documento.getNumeroEndereco());
			cliente.setBairro(documento.getBairro());
			cliente.setCidade(documento.getCidade());
			cliente.setEstado(documento.getEstado());
			cliente.setCep(documento.getCep());
		}
		
		cliente.setCodCliente(documento.getCodCliente());
		cliente.setCliente(documento.getCliente());
		cliente.setEmailCliente(documento.getEmailCliente());
		
		if(documento.getCpf() != null) {
			cliente.setCpf(documento.getCpf());
		} else if (documento.getCnpj() != null) {
			cliente.setCnpj(documento.getCnpj());
		}
		
		cliente.setNumeroDocumentoCliente(documento.getNumeroDocumentoCliente());
	}
	
	/**
	 * Result order follows the ids, which come from HashMap iteration, so callers must sort
	 * afterwards. A row whose id appears twice in dadosPesquisa is added twice, and null rows are
	 * skipped.
	 */
	private List<DadoDocumento> buscaSelecionados(List<Long> ids) {
		List<DadoDocumento> documentos = new ArrayList<DadoDocumento>();
		
		for (Long id : ids) {
			for (DadoDocumento dado : dadosPesquisa) {
				if (dado != null && dado.getDocId().equals(id)) {
					documentos.add(dado);
				}
			}
		}
		
		return documentos;
	}
    
	/**
	 * Defaults to identity on first use, so rows pass through unchanged.
	 */
	public Function<DadoDocumento, DadoDocumento> getInitializer() {
		if (initializer == null) {
			initializer = Functions.identity();
		}
		return initializer;
	}
	
	public CartaClienteFacade<CartaCliente> getCartaClienteFacade() {
		return cartaClienteFacade;
	}

    public void setCartaClienteFacade(CartaClienteFacade<CartaCliente> cartaClienteFacade) {
		this.cartaClienteFacade = cartaClienteFacade;
	}

    public DocumentoReceberFacade<DocumentoReceber> getDocumentoReceberFacade() {
        return documentoReceberFacade;
    }

    public void setDocumentoReceberFacade(DocumentoReceberFacade<DocumentoReceber> documentoReceberFacade) {
        this.documentoReceberFacade = documentoReceberFacade;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

	public void setTabelaOrdenavelDocumentos(
			TabelaOrdenavelHelper<DadoDocumento> tabelaOrdenavelDocumentos) {
		this.tabelaOrdenavelDocumentos = tabelaOrdenavelDocumentos;
	}

	public CartaClienteFilter getFiltro() {
		return filtro;
	}

	public void setFiltro(CartaClienteFilter filtro) {
		this.filtro = filtro;
	}

	/**
	 * Runs the query lazily on first access; after that it returns the cached list until a search
	 * or the setter replaces it.
	 */
	public List<DadoDocumento> getDadosPesquisa() {
		if (dadosPesquisa == null) {
			efetuaFiltragem();
		}
		return dadosPesquisa;
	}

	public void setDadosPesquisa(List<DadoDocumento> dadosPesquisa) {
		this.dadosPesquisa = dadosPesquisa;
	}
    
    public boolean getSelecionaTodos() {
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
	
	public void setVerificaCheckbox(Map<Long, Boolean> checkbox) {
		this.verificaCheckbox = checkbox;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public PessoaFacade<Pessoa> getPessoaFacade() {
		return pessoaFacade;
	}

	public void setPessoaFacade(PessoaFacade<Pessoa> pessoaFacade) {
		this.pessoaFacade = pessoaFacade;
	}

	public ClienteCadastroFacade<Cliente> getClienteFacade() {
		return clienteFacade;
	}

	public void setClienteFacade(ClienteCadastroFacade<Cliente> clienteFacade) {
		this.clienteFacade = clienteFacade;
	}

	public CartaClienteBO<CartaCliente> getCartaClienteBO() {
		return cartaClienteBO;
	}

	public void setCartaClienteBO(CartaClienteBO<CartaCliente> cartaClienteBO) {
		this.cartaClienteBO = cartaClienteBO;
	}
	
}
