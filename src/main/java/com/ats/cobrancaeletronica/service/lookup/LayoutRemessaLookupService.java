/*
 * Answers autocomplete lookups for remittance-file layouts. The lookup key or value carries a
 * ParametroCobranca id before a semicolon. buscaLayouts loads that record, keeps only the digits
 * of its decorated filial's CPF/CNPJ and asks the cobrança eletrônica web service for layout names
 * on a pooled thread. The caller waits at most timeoutMillis; on failure or timeout it warns the
 * user and falls back to a per-tenant cache that every completed call refreshes. Results become a
 * map from each layout to itself, get an empty option added, and are reordered by ordena. The BO,
 * decorator factory, web service locator and message service must be injected first, or their
 * getters throw ConfigurationException.
 */
package com.ats.cobrancaeletronica.service.lookup;

import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.cobrancaeletronica.model.bo.ParametroCobrancaBO;
import com.ats.cobrancaeletronica.model.pojo.ParametroCobranca;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebService;
import com.ats.cobrancaeletronica.webservice.service.ICobrancaEletronicaWebServiceservice;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.faces.lookup.util.LookupService;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.util.TenantLocal;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.LogUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.concurrent.NamedThreadFactory;

import java.sql.BatchUpdateException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.annotation.Resource;
import javax.faces.model.SelectItem;
import javax.xml.rpc.ServiceException;

import org.apache.log4j.Logger;
import org.springframework.transaction.annotation.Propagation;
import org.springframework.transaction.annotation.Transactional;

/**
 * Serviço de busca para autocomplete do layout remessa
 * 
 */
public class LayoutRemessaLookupService implements LookupService {
	
	private static final Logger logger = Logger.getLogger(LayoutRemessaLookupService.class);

	/**
	 * getWebService obtains a new port from this locator on every call.
	 */
	private ICobrancaEletronicaWebServiceservice webServiceLocator;

	/**
	 * Written by setWebService and overwritten by every getWebService call; buscaLayouts uses the
	 * port that getWebService returns rather than reading this field.
	 */
	private ICobrancaEletronicaWebService webService;

	/**
	 * Maximum wait, in milliseconds, for the web service answer before buscaLayouts falls back to
	 * the cache; the test lowers it to 15.
	 */
	private int timeoutMillis = 4000;

	private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
	
	private ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO;
	
	private MessageService messageService;
	
	/**
	 * Pool de threads para executar tarefas relacionadas aos lookups.
	 */
	private final ExecutorService threadPool = TenantUtil.makeAware(Executors.newCachedThreadPool(new NamedThreadFactory("layoutRemessaLookupService-{0}")));

	/**
	 * Cache de layouts de remessa, usado para retornar para a tela 
	 * caso ocorra algum problema com o web service.
	 */
	private TenantLocal<Map<Object, String []>> cacheLayouts = new TenantLocal<Map<Object, String []>>() {
		// Each tenant gets its own HashMap on first access, keyed by chaveLayoutsDoCache. Every
		// access synchronizes on that map because pool threads write to it while request threads
		// read it.
		@Override
		protected Map<Object, String []> initialValue() {
			return new HashMap<Object, String []>();
		}
	};
	
	/**
	 * Construtor vazio.
	 */
	public LayoutRemessaLookupService() {
		super();
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Map<String, String> buscaPelaChave(String chave) {
		// The TreeMap only collects entries; ordena copies them into a LinkedHashMap in the order
		// SelectItemUtil returns, and that is the order the caller sees.
		Map<String, String> retorno = new TreeMap<String, String>();

		if (!NullUtil.isEmpty(chave)){
			// Limit 2 splits only at the first semicolon. For example, "10;ABC" gives
			// ["10","ABC"], "10;a;b" gives ["10","a;b"], and "10" alone gives a single element, so
			// nothing is searched.
			String [] filtro = chave.split(";", 2);
			
			if(filtro.length > 1){
				String chaveEfetiva = filtro[1];
				
				// The text after the semicolon is only tested for emptiness; layouts are fetched
				// by the id alone and are not filtered by that text.
				if(!NullUtil.isEmpty(chaveEfetiva)) {
					// Long.parseLong throws NumberFormatException when the part before the
					// semicolon is not a number, as in "abc;x".
					ParametroCobranca modalidade = getParametroCobrancaBO().buscaPeloId(Long.parseLong(filtro[0]));
					
					Collection<String> layouts = buscaLayouts(modalidade);
	
					for (String layout : layouts) {
						adicionaElemento(retorno, layout);
					}
	
				}
			}
		}

		//Inclui uma opção vazia quando há resultados
		if (!retorno.isEmpty()) {
			retorno.put("", "");
		}

		return ordena(retorno);
	}

	@Override
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	public Map<String, String> buscaPeloValor(String valor) {
		// Unlike buscaPelaChave, an empty text after the semicolon still triggers the search:
		// "10;" splits into ["10",""] and lists every layout for id 10.
		Map<String, String> retorno = new LinkedHashMap<String, String>();

		if (!NullUtil.isEmpty(valor)) {
			
			String[] filtro = valor.split(";", 2);
			
			if (filtro.length > 1) {
				
				ParametroCobranca modalidade = getParametroCobrancaBO().buscaPeloId(Long.parseLong(filtro[0]));
				
				Collection<String> layouts = buscaLayouts(modalidade);
				
				for (String layout : layouts) {
				
					adicionaElemento(retorno, layout);
				}			
			}
		}	
		//Inclui uma opção vazia quando há resultados
		if (!retorno.isEmpty()) {
			retorno.put("", "");
		}
		
		return ordena(retorno);
	}
	
	/**
	 * Busca toos os layouts de uma modalidade.
	 * @param modalidade
	 * @return Coleção de layouts encontrdos.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	protected Collection<String> buscaLayouts(ParametroCobranca modalidade) {
		Collection<String> retorno = null;
		
		// A null modalidade yields an empty list without contacting the web service.
		if(modalidade != null) {
		
			PessoaDecorator filial = decora(modalidade.getFilial());
			// Only the digits of the filial's CPF/CNPJ are sent, so punctuation in the stored
			// value changes neither the request nor the cache key.
			String cpfCnpj = StringUtil.somenteDigitos(filial.getCpfCnpj());
			String idModalidade = modalidade.getId().toString();
			
			String [] layouts = buscaLayouts(cpfCnpj, idModalidade);
			
			// Arrays.asList gives a fixed-size list backed by the array. A null answer becomes an
			// empty list so callers can always iterate.
			retorno = (layouts == null) ? new ArrayList<String>() : Arrays.asList(layouts);
			
		} else {
			
			retorno = new ArrayList<String>();
		}
		
		return retorno;
	}
	
	/**
	 * Conectar ao web service e faz a requsição para buscar todos os layouts de uma modalidade.
	 * 
	 * @param cpfCnpj
	 * @param idModalidade
	 * @return
	 */
	protected String[] buscaLayouts(final String cpfCnpj, final String idModalidade) {
		
		//Consegue a instância local do web service
		final ICobrancaEletronicaWebService ws = getWebService();

		// The port is resolved on the calling thread, so a locator failure surfaces as
		// ValidationException before anything is submitted and never reaches the cache fallback.
		// Only the remote call runs on the pool.
		Future<String[]> future = threadPool.submit(new Callable<String[]>() {

			@Override
			public String[] call() throws Exception {
				
				// A RemoteException or other failure here ends the task before the cache is
				// touched; it reaches the waiting caller wrapped in ExecutionException.
				String[] layouts = ws.buscaLayoutsArquivoRemessa(cpfCnpj, idModalidade);

				logger.error(TenantUtil.getTenantRequerido());
				
				//Atualiza o cache com os layouts buscados
				Map<Object, String []> cache = cacheLayouts.get();
				// Synchronizing on the tenant's map orders this write against reads in
				// buscaLayoutsDoCache. A null answer is stored as well and is later read back as
				// an empty array.
				synchronized(cache) {
					cache.put(chaveLayoutsDoCache(cpfCnpj, idModalidade), layouts);
				}

				return layouts;
			}
		});
		
		String[] layouts = null;
		
		// On timeout the future is not cancelled: the task keeps running and still refreshes the
		// cache when the answer arrives, so a later fallback can return that answer.
		try {
			//Aguarda pela resposta do web service, no máximo, pelo tempo configurado em timeoutMillis.
			layouts = future.get(getTimeoutMillis(), TimeUnit.MILLISECONDS);
		} catch (InterruptedException | ExecutionException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService cobrança eletrônica para listar os layouts: ", e);
			getMessageService().warn("Erro ao conectar ao WebService cobrança eletrônica para listar os layouts.");
			
			//Em caso de erro, usa os layouts do cache
			layouts = buscaLayoutsDoCache(cpfCnpj, idModalidade);
		} catch (TimeoutException e) {
			logger.error("O WebService cobrança eletrônica demorou demais para listar os layouts: ", e);
			getMessageService().warn("O WebService cobrança eletrônica demorou demais para listar os layouts.");
			
			//Em caso de demora, usa os layouts do cache
			layouts = buscaLayoutsDoCache(cpfCnpj, idModalidade);
		}
		
		// Null is possible only when the web service itself returned null within the timeout; both
		// fallback paths always return a non-null array.
		return layouts;
	}
	
	/**
	 * Devolve a chave do mapa de layout do cache.
	 * 
	 * @param cpfCnpj CPF ou CNPJ desejado.
	 * @param idModalidade Id da modalidade desejada.
	 * @return A chave base para o Map de layouts.
	 */
	protected String chaveLayoutsDoCache(String cpfCnpj, String idModalidade) {
		// For cpfCnpj "123" and id "456" the key is "123;456"; String.valueOf turns a null cpfCnpj
		// into "null" in the key.
		return new StringBuilder(String.valueOf(cpfCnpj)).append(';').append(idModalidade).toString();
	}
	
	/**
	 * Busca no cache de layouts todos os layouts de uma modalidade.
	 * Caso tais dados não estejam armazenados, retorna um array vazio.
	 */
	protected String[] buscaLayoutsDoCache(String cpfCnpj, String idModalidade) {
		Map<?, String []> cache = cacheLayouts.get();
		
		synchronized (cache) {
			String [] layouts = cache.get(chaveLayoutsDoCache(cpfCnpj, idModalidade));
			
			// The cached array itself is returned, not a copy, so callers and the list built by
			// Arrays.asList share it with the cache.
			return layouts == null ? new String[0] : layouts;			
		}
	}
	
	/**
	 * Adiciona um elemento no retorno do lookup.
	 * @param retorno Map que devolve os resultados.
	 * @param layout elemento a ser adicionado.
	 */
	@Transactional(readOnly = true, propagation = Propagation.SUPPORTS)
	protected void adicionaElemento(Map<String, String> retorno, String layout) {
		
		// Key and label are the same layout name, so a name returned twice ends up as a single
		// entry.
		retorno.put(layout, layout);
				
	}

	/**
	 * Ordena coleção de cateiras com a descrição ordenada.
	 * @param carteiras Coleção de carteiras a ordenar;
	 * @return coleção de carteiras com a descrição ordenada;
	 */
	@SuppressWarnings("unchecked")
	protected Collection<Carteira> ordenaAgencias(Collection<Carteira> carteiras) {
		// Builds SelectItems labelled with each carteira's description and valued with its id,
		// sorts them, then maps each sorted item back to a Carteira by comparing ids as upper-case
		// strings. Each lookup scans the whole input, so the cost grows with the square of its
		// size.
		Collection<Carteira> retorno = new ArrayList<Carteira>();
		List<SelectItem> lista = new ArrayList<SelectItem>();
		SelectItem s;
		// Prepara as carteiras para ordenacao
		for (Carteira cart : carteiras) {
			s = new SelectItem();
			s.setDescription(cart.getDescricao());
			s.setLabel(cart.getDescricao());
			s.setValue(cart.getId());
			lista.add(s);
		}

		// Ordena todas as carteiras que vieram para o lookup
		lista = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);

		// Adiciona no colection as carteiras ordenadas usando o ID
		for (SelectItem sel : lista) {
			for (Carteira cart : carteiras) {
				if (sel.getValue().toString().toUpperCase().equals(cart.getId().toString().toUpperCase())) {
					retorno.add(cart);
					// The break adds only the first matching carteira; if two carteiras share an
					// id, that first one is added once for each of their items.
					break;
				}
			}
		}

		return retorno;
	}

	/**
	 * Turns each entry into a SelectItem (value = key, label = mapped value), sorts them with
	 * SelectItemUtil and rebuilds a LinkedHashMap so that order survives; null keys are dropped.
	 */
	private Map<String, String> ordena(Map<String, String> retorno) {

		Map<String, String> retornoOrd = new LinkedHashMap<String, String>();
		List<SelectItem> lista = new ArrayList<SelectItem>();

		Set<String> chaves = retorno.keySet();

		for (String chave : chaves) {
			if (chave != null) {
				lista.add(new SelectItem(chave, retorno.get(chave)));
			}
		}
		lista = SelectItemUtil.ordenaOrdemAlfabeticaDescricao(lista);
		for (SelectItem item : lista) {
			retornoOrd.put((String) item.getValue(), item.getLabel());
		}
		return retornoOrd;
	}


	/**
	 * The cast is unchecked, and the caller's target type decides W: a decorator of another type
	 * fails with ClassCastException at the caller's assignment.
	 */
	private <T, W extends Wrapper<?>> W decora(T t) {
		return (W) getDecoratorFactory().decora(t);
	}
	
	public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}

	public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
		if (decoratorFactory == null) {
			throw new ConfigurationException("DecoratorFactory não informado.");
		}
		return decoratorFactory;
	}

	public ICobrancaEletronicaWebServiceservice getWebServiceLocator() {
		if (this.webServiceLocator == null) {
			throw new ConfigurationException("Serviço de acesso ao WebService não informado.");
		}
		return webServiceLocator;
	}

	public void setWebServiceLocator(ICobrancaEletronicaWebServiceservice webServiceLocator) {
		this.webServiceLocator = webServiceLocator;
	}
	
	public void setWebService(ICobrancaEletronicaWebService webService) {
		this.webService = webService;
	}

	public ICobrancaEletronicaWebService getWebService() {
		try {
			// Every call asks the locator for a new port and stores it here, replacing any port
			// given through setWebService.
			return webService = getWebServiceLocator().getICobrancaEletronicaWebServicePort();
		} catch (ServiceException e) {
			logger.error("Ocorreu um erro ao conectar ao WebService", e);

			LogUtil.debugDumpXML(logger, "Erro ", e);

			// Walks the cause chain; for each BatchUpdateException it logs every chained next
			// exception at info level before the ValidationException is thrown.
			for (Throwable t = e; t != null; t = t.getCause()) {
				if (t instanceof BatchUpdateException) {
					SQLException sx = ((SQLException) t);

					for (; sx.getNextException() != null; sx = sx.getNextException()) {
						logger.info("Exceção adicional", sx.getNextException());
					}
				}
			}

			// Only this message reaches the caller; the ServiceException is logged above but not
			// attached as a cause.
			throw new ValidationException("Não foi possível conectar com o WebService de cobrança eletrônica.");
		}
	}

	public ParametroCobrancaBO<ParametroCobranca> getParametroCobrancaBO() {
		if (parametroCobrancaBO == null) {
			throw new ConfigurationException("BO de parâmetro de cobrança não informado.");
		}
		return parametroCobrancaBO;
	}

	public void setParametroCobrancaBO(ParametroCobrancaBO<ParametroCobranca> parametroCobrancaBO) {
		this.parametroCobrancaBO = parametroCobrancaBO;
	}
	
	public int getTimeoutMillis() {
		return timeoutMillis;
	}

	public void setTimeoutMillis(int timeoutMillis) {
		this.timeoutMillis = timeoutMillis;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}
		return messageService;
	}

	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
}
