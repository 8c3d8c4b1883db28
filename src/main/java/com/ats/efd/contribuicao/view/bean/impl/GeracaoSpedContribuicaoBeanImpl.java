/*
 * Backs the screen that generates an EFD Contribuições file. It builds and defaults an
 * ArquivoEFDContribuicaoFilter, restoring saved account codes per user and view, and it offers the
 * filial lists and flags that the form binds to. geraArquivoSpedContribuicoes may stop to ask for
 * confirmation when no active accounting account exists. Otherwise it hands the filter, with the
 * request and conversation context, to ProcessaArquivoFiscalThreadService and runs that service on
 * a new thread. getProcessandoArquivo reports progress while the thread runs. executaConfirmacao,
 * a template of AbstractDownloadBean, then collects the download and messages from the service (or
 * reports its exception) and clears the service. The filtro, download and mensagensSPED fields are
 * the state shared between these steps, and prepararNovaConsulta resets them.
 */
package com.ats.efd.contribuicao.view.bean.impl;

import com.ats.arquivofiscal.service.ProcessaArquivoFiscalThreadService;
import com.ats.basico.config.ParametroContaContabilDespRec;
import com.ats.basico.model.bo.ContaContabilBO;
import com.ats.basico.model.bo.FilialBO;
import com.ats.basico.model.pojo.ContaContabil;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.efd.contribuicao.model.pojo.enumeration.IncidenciaTributariaPeriodoEFDContribuicao;
import com.ats.efd.contribuicao.model.pojo.filter.ArquivoEFDContribuicaoFilter;
import com.ats.efd.contribuicao.view.bean.GeracaoSpedContribuicaoBean;
import com.ats.efd.model.pojo.enumeration.TipoFinalidadeEFD;
import com.ats.efd.service.config.ParametroGeralSpedService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.AnoMesUtil;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.scope.ConversationContextUtil;
import com.ats.framework.view.bean.impl.AbstractDownloadBean;

import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Date;
import java.util.List;

import javax.faces.model.SelectItem;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.context.request.RequestAttributes;
import org.springframework.web.context.request.RequestContextHolder;

/**
 * @see com.ats.efd.contribuicao.view.bean.GeracaoSpedContribuicaoBean
 * 
 */
public class GeracaoSpedContribuicaoBeanImpl extends AbstractDownloadBean implements GeracaoSpedContribuicaoBean {
	
	
	private static final long serialVersionUID = 8457418126805690720L;
	/**
	 * Cutoff parsed as yyyy-MM-dd on each use. Periods starting on or after it ask for
	 * confirmation before generating when no active accounting account exists; earlier periods get
	 * a warning after generation instead.
	 */
	private static final String DATA_VALIDACAO_CONTA_CONTABIL = "2017-11-01";
	
	private static final Logger logger = LoggerFactory.getLogger(GeracaoSpedContribuicaoBeanImpl.class);	
	
	private AcessoService<Permissao> acesService;
	private ParametroGeralSpedService parametroGeralSpedService;
	private FilialBO<Filial> filialBO;
	private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
	private ContaContabilBO<ContaContabil> contaContabilBO;
	private ParametroContaContabilDespRec parametroContaContabil;
	private FiltroPreservadoFacade filtroPreservadoFacade;
	private ArquivoEFDContribuicaoFilter filtro;
	/**
	 * Messages from the last generation, copied from the service in executaConfirmacao and nulled
	 * by limpaDados; getMensagensSPED recreates an empty list on demand.
	 */
	private ListaMensagens mensagensSPED;
	/**
	 * Generated file taken from the service; while it is non-null, possuiDadosABaixar is true and
	 * getFiltroEnabled returns false.
	 */
	private InformacaoDownload download;
	private ProcessaArquivoFiscalThreadService service;
	/**
	 * Set when generation stopped to ask for confirmation; exposed through its getter and cleared
	 * by segueGeracaoArquivo.
	 */
	private Boolean exibeMsgConfirmacao;
	/**
	 * Once segueGeracaoArquivo sets it to TRUE, nothing in this class resets it, so later
	 * generations skip the confirmation check.
	 */
	private Boolean prosseguirGeracaoArquivo;

	@Override

	public synchronized ArquivoEFDContribuicaoFilter getFiltro() {
		// The field is assigned before inicializaFiltroPreservado runs, so that method's own
		// getFiltro call returns this instance instead of recursing. The restored filter may then
		// replace it. The defaults are applied on top, overwriting the period and matriz, and also
		// the account codes whenever the parameters supply an account.
		if (filtro == null) {
			filtro = new ArquivoEFDContribuicaoFilter();

			this.inicializaFiltroPreservado();
			this.dadosDefaultFiltro(filtro);
		}

		
		return filtro;
	}

	@Override
	public void inicializaFiltroPreservado() {
		try {
			// The key is the view name plus ".dadosXML" for the current user, the same key
			// gravaFiltroPreservado writes under; a null result leaves the fresh filter in place.
			ArquivoEFDContribuicaoFilter filtroRestaurado = (ArquivoEFDContribuicaoFilter) getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario());

			if (filtroRestaurado != null) {
				// A restored object of an incompatible type is rejected; the exception is caught
				// below and only logged, so the screen keeps the new filter.
				if(!this.getFiltro().getClass().isInstance(filtroRestaurado)) {
					throw new InvalidParameterException(MessageFormat.format("O filtro restaurado do tipo {0} não é compatível com o filtro do backing bean, que é do tipo {1}", filtroRestaurado.getClass().getName(), this.getFiltro().getClass().getName()));
				}
				
				this.filtro = filtroRestaurado;
			}

		} catch (Exception e) {
			logger.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", getNomeView(), e);
		}
	}
	
	
	@Override
	public void gravaFiltroPreservado() {		
		try {
			// Only the two accounting account codes are saved, in a fresh filter, so a restore
			// never brings back the period, filiais or other choices. Failures are only logged,
			// and generation still starts after calling this.
			ArquivoEFDContribuicaoFilter filtroSave = new ArquivoEFDContribuicaoFilter();
			filtroSave.setCodigoContaContabilDespesa(filtro.getCodigoContaContabilDespesa());
			filtroSave.setCodigoContaContabilReceita(filtro.getCodigoContaContabilReceita());

			getFiltroPreservadoFacade().setObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario(), filtroSave);
		} catch (Exception e) {
			logger.warn("Problema ao gravar filtro preservado da rotina com nome view: {}.", getNomeView());
		}
	}
	
	

	private void dadosDefaultFiltro(ArquivoEFDContribuicaoFilter filtroDefault) {
		// Writes into the filtro field; both callers pass that same instance as the argument.
		filtro.setPeriodo(PeriodoUtil.mes());		
		
		//DEFAULT MATRIZ
		if(!this.isFilialRegimeSimples(this.getAcessoService().getFilial())) {
			// The logged-in filial becomes the matriz only when it is not under a Simples regime;
			// otherwise matriz stays null, which leaves the filiais list empty and disabled.
			filtro.setMatriz(this.getAcessoService().getFilial());
		}		
		
		// Default account codes come from the parameter for the logged-in filial; a null account
		// leaves the code as restored or unset.
		ContaContabil contaDespesa = this.getParametroContaContabil().getContaContabilDespesa(this.getAcesService().getFilial());
		ContaContabil contaReceita = this.getParametroContaContabil().getContaContabilReceita(this.getAcesService().getFilial());
		
		if (contaDespesa != null) {
			filtro.setCodigoContaContabilDespesa(contaDespesa.getCodigo());
		}
		
		if (contaReceita != null) {
			filtro.setCodigoContaContabilReceita(contaReceita.getCodigo());
		}
		
	}	
	
	public boolean getRenderizaCriterioEscrituracao() {
		Filial filial = this.getFiltro().getMatriz();
		// Same LUCRO_PRESUMIDO test as getCriterioEscrituracao, so the criterion is rendered
		// exactly when it can be described.
		if(filial != null && filial.getRegimeTributario() != null && filial.getRegimeTributario().equals(RegimeTributario.LUCRO_PRESUMIDO)) {
			return true;
		}
		
		return false;
	}
	
	/**
	 * Monta a string descritiva para o criterio de escrituração.
	 * Somente visivel para filiais com regime tributario igual ao lucro presumido
	 * @return
	 */
	public String getCriterioEscrituracao() {
		Filial filial = this.getFiltro().getMatriz();
		if(filial != null && filial.getRegimeTributario() != null && filial.getRegimeTributario().equals(RegimeTributario.LUCRO_PRESUMIDO)) {
			// The criterion is looked up for the selected matriz, so it follows the user's choice
			// of matriz.
			return EnumUtil.descreve(this.getParametroGeralSpedService().getCriterioEscrituracaoEFDContribuicao(filial));
		}
		
		return null;
	}
	

	@Override
	public Collection<SelectItem> getListaFiliaisMatriz() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		for(Filial filial : NullUtil.collectionNotNull(this.getFilialBO().buscaTodos())) {
			if(!this.isFilialRegimeSimples(filial)) {
				// The label uses codigoFilial and falls back to codigo when that is empty: codigo
				// 7 with an empty codigoFilial and nome Loja gives "7 - Loja". The item value is
				// always codigo as text.
				retorno.add(new SelectItem(filial.getCodigo().toString(), (NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()) + " - " + filial.getNome()));
			}
		}
		
		// A blank item is added only when at least one filial qualifies, which lets the matriz be
		// cleared; the whole list, blank included, is then sorted by description.
		if(!NullUtil.isEmpty(retorno)) retorno.add(new SelectItem("",""));

		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}
	
	public boolean isFilialRegimeSimples(Filial filial) {
		
		// A null filial or a null regime counts as not Simples, so such filiais still appear in
		// both lists.
		if(filial != null && filial.getRegimeTributario() != null && (filial.getRegimeTributario().equals(RegimeTributario.SIMPLES_NACIONAL) ||
				filial.getRegimeTributario().equals(RegimeTributario.SIMPLES_NACIONAL_ESRB))) {
			return true;
		}
		
		return false;
	}
	
	@Override
	public Collection<SelectItem> getListaFiliais() {
		Collection<SelectItem> retorno = new ArrayList<SelectItem>();
		
		// Without a matriz the list stays empty; otherwise every non-Simples filial except the
		// matriz itself is offered.
		if(this.getFiltro().getMatriz() != null) {
			for(Filial filial : NullUtil.collectionNotNull(this.getFilialBO().buscaTodos())) {
				if(!filial.equals(this.getFiltro().getMatriz()) && !this.isFilialRegimeSimples(filial)) { 
					retorno.add(new SelectItem(filial.getCodigo().toString(), (NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial()) + " - " + filial.getNome()));
				}
			}
		}

		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}
	
	public boolean getHabilitaListBoxFiliais() {
		boolean habilitaListBoxFiliais = (this.getFiltro().getMatriz() != null);
		// When no matriz is selected, this getter also resets the selected filiais to an empty
		// list, so no stale selection reaches generation.
		if(!habilitaListBoxFiliais) this.getFiltro().setFiliais(new ArrayList<Filial>());
		return habilitaListBoxFiliais;
	}	
	
	public boolean getHabilitaReciboAnterior() {
		boolean habilitaReciboAnterior = (this.getFiltro().getFinalidadeArquivo() != null && this.getFiltro().getFinalidadeArquivo().equals(TipoFinalidadeEFD.SUBSTITUTO));
		// In the same way, the previous receipt is dropped whenever the finalidade is not
		// SUBSTITUTO.
		if(!habilitaReciboAnterior) this.getFiltro().setReciboDeclaracaoAnterior(null);
		return habilitaReciboAnterior;
	}	

	
	

	@Override
	public synchronized ListaMensagens getMensagensSPED() {
		// Created on demand so callers get an empty list instead of null after limpaDados.
		if (mensagensSPED == null) {
			mensagensSPED = new ListaMensagens();
		}

		return mensagensSPED;
	}

	// ---------------------------------------------------------------------------
	// Imlpementações dos templates da classe abstrata AbstractDownloadBean
	// ---------------------------------------------------------------------------

	@Override
	protected String executaCancelamento() {
		// Cancelling needs no cleanup here; a null outcome keeps the current JSF view.
		return null;
	}

	@Override
	protected String executaConfirmacao() {

		// A failure from the worker is reported and cleared from the service; this path returns
		// before getService().limpaDados(), and no download is taken.
		if (getService().getException() != null) {
			getMsgService().exception(getService().getException());
			getService().setException(null);			
			return null;
		}
		
		// Download and messages are copied out before getService().limpaDados() below discards
		// them in the service.
		download = getService().getDownload();
		mensagensSPED = getService().getMensagens();
		
		if (download != null) {
			getMsgService().info("O arquivo foi gerado com sucesso!");
			
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date dataValidacao = dateFormat.parse(DATA_VALIDACAO_CONTA_CONTABIL);
				
				// Runs only after a file was produced: a period starting before the cutoff with no
				// active accounts gets a warning, while later periods were already covered by
				// exibeMensagemConfirmacao.
				if(this.getFiltro().getPeriodo().getDataInicio().before(dataValidacao) && !possuiContaContabil() ){
					getMsgService().warn("Não foram encontradas contas contábeis cadastradas ou ativas no sistema. "
			 			+ "A partir de 11/2017 estas informações serão obrigatórias para o SPED. Realize o cadastro de pelo menos uma conta contábil de natureza Crédito e outra de Débito.");
				}
			} catch (ParseException e) {				
				e.printStackTrace();
			}
			
		}

		getService().limpaDados();
		return "dadosObtidos";
	}

	public void geraArquivoSpedContribuicoes() {
		try {
			
			// When confirmation is needed, nothing is started; segueGeracaoArquivo calls back in
			// after the user agrees.
			if(!exibeMensagemConfirmacao()){
				// Previous download and messages are cleared first, so possuiDadosABaixar is false
				// and the filter is enabled while the new file is built.
				this.limpaDados();			
							
				getService().limpaDados();
				// Spring's request attributes are bound to the current thread, so they are
				// captured here and passed to the service, together with the conversation id,
				// before the new thread starts.
				RequestAttributes requestAttrs = RequestContextHolder.getRequestAttributes();
				String conversationContextId = ConversationContextUtil.getConversationContextId();
				getService().setRequestAttrs(requestAttrs);
				getService().setConversationContextId(conversationContextId);
				getService().setFiltro(getFiltro());
				gravaFiltroPreservado();
				// The service is wrapped by TenantUtil.bind and run on a thread named
				// sped-contribuicao; this method returns at once and progress is read through
				// getProcessandoArquivo.
				new Thread(TenantUtil.bind(getService()), "sped-contribuicao").start();
			}

		} catch (ValidationException e) {
			// Only ValidationException is caught here, and it is shown to the user as a message.
			getMsgService().exception(e);

		}
	}
	
	private Boolean exibeMensagemConfirmacao(){
		// A null prosseguirGeracaoArquivo counts as false, so the check runs until the user
		// confirms.
		if(!NullUtil.booleanNotNull(this.getProsseguirGeracaoArquivo())){
			try {
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				Date dataValidacao = dateFormat.parse(DATA_VALIDACAO_CONTA_CONTABIL);
				
				// A period starting exactly on the cutoff, or one month later, with no active
				// account yields TRUE; one month earlier yields FALSE, and a null period also
				// yields FALSE.
				if(this.getFiltro().getPeriodo() != null && (this.getFiltro().getPeriodo().getDataInicio().after(dataValidacao) || this.getFiltro().getPeriodo().getDataInicio().equals(dataValidacao)) && !possuiContaContabil() ){
					this.setExibeMsgConfirmacao(Boolean.TRUE);
					return Boolean.TRUE;
				}
			} catch (ParseException e) {				
				// On a parse failure the stack trace is printed and the method falls through to
				// FALSE, so generation proceeds.
				e.printStackTrace();
			}
		}
		return Boolean.FALSE;
	}
	
	public void segueGeracaoArquivo(){
		// The flag is set before calling back in, so exibeMensagemConfirmacao skips the check and
		// the thread starts.
		this.setProsseguirGeracaoArquivo(Boolean.TRUE);
		this.setExibeMsgConfirmacao(Boolean.FALSE);
		this.geraArquivoSpedContribuicoes();
	}		

	@Override
	protected boolean possuiDadosABaixar() {
		if (download != null) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	protected InformacaoDownload obtemDownload() {
		return download;
	}

	@Override
	public Boolean getFiltroEnabled() {
		// The filter is editable only for an authorized user while no generated file is waiting to
		// be downloaded.
		if (getAutorizado() == true && possuiDadosABaixar() == false) {
			return true;
		} else {
			return false;
		}
	}

	@Override
	public String prepararNovaConsulta() {
		// Resets in the same order getFiltro initializes: clear results, new filter, restore saved
		// codes, then apply defaults.
		this.limpaDados();
		filtro = new ArquivoEFDContribuicaoFilter();
		
		this.inicializaFiltroPreservado();		
		this.dadosDefaultFiltro(filtro);
		
		return "novaConsulta";
	}

	private void limpaDados() {
		download = null;
		mensagensSPED = null;		
	}

	@Override
	public AnoMes getMesAno() {
		// The year-month is derived from the period start; setMesAno replaces the whole period
		// through AnoMesUtil.paraPeriodo.
		return this.getFiltro().getPeriodo() == null ? null : AnoMesUtil.deData(this.getFiltro().getPeriodo().getDataInicio());
	}

	@Override
	public void setMesAno(AnoMes anoMes) {
		this.getFiltro().setPeriodo(AnoMesUtil.paraPeriodo(anoMes));
	}

	public boolean getProcessandoArquivo() {
		
		// True only while the service is busy and has produced neither a download nor an
		// exception, so waiting ends as soon as either appears.
		if(this.getService().getProcessando() && this.getService().getDownload() == null && this.getService().getException() == null){
			return true;
		}
		
		return false;
	}
	
	/**
	 * Empty, so a value bound from the view is discarded; the state always comes from the service.
	 */
	public void setProcessandoArquivo(boolean processandoArquivo){}

	public String calculaPercentualAproveitamentoPisCofins() {		
		try {
		
			// The period and both of its dates are required; a ValidationException goes to the
			// catch below and becomes a message.
			if(this.getFiltro().getPeriodoAprovCredito() == null) {
				throw new ValidationException("O preenchimento do campo \"Período\" para cálculo do aproveitamento de crédido PIS/COFINS é obrigatório.");
			} else if(this.getFiltro().getPeriodoAprovCredito().getDataInicio() == null || this.getFiltro().getPeriodoAprovCredito().getDataFinal() == null) {
				throw new ValidationException("O preenchimento do campo data de início e data final é obrigatório para cálculo do aproveitamento de crédido PIS/COFINS.");
			}			

			// The matriz is added to the selected filiais when absent, creating the list if
			// needed. The filter keeps this change for a later generation.
			if(!NullUtil.collectionNotNull(this.getFiltro().getFiliais()).contains(this.getFiltro().getMatriz())) {
				if(this.getFiltro().getFiliais() == null) this.getFiltro().setFiliais(new ArrayList<Filial>());
				this.getFiltro().getFiliais().add(this.getFiltro().getMatriz());
			}
			
			// The percentage is computed by the BO over the period and the filiais, matriz
			// included, and stored back in the filter.
			this.getFiltro().setPercentualAproveitamentoCredito(this.getDocumentoSaidaBO().retornaPercentualAproveitamentoCredito(this.getFiltro().getPeriodoAprovCredito(), this.getFiltro().getFiliais()));
			
			String descricaoFiliais = this.montaListaFiliais(this.getFiltro().getFiliais());
			getMsgService().warn("Percentual de aproveitamento de crédido PIS/COFINS calculado com sucesso! "
					+ "Para realizar o cálculo considerou-se a(s) seguinte(s) filial(is) selecionada(s): " + descricaoFiliais);
		
		} catch (Exception e) {
			// Every failure, including the validations above and errors from the BO, is reported
			// as a message instead of propagating.
			getMsgService().exception(e);
		}
		
		// A null outcome keeps the user on the same view.
		return null;
	}
	
	private String montaListaFiliais(Collection<Filial> filiais) {
		String descricao = "";
		// Joins codigoFilial and nome with commas and ends with a period: filiais 01/Alfa and
		// 02/Beta give "01 - Alfa, 02 - Beta.", and an empty collection gives ".".
		for(Filial filial : filiais) {
			if(NullUtil.isEmpty(descricao)) {
				descricao = filial.getCodigoFilial() + " - " + filial.getNome();
			} else {
				descricao += ", " + filial.getCodigoFilial() + " - " + filial.getNome();
			}
		}
		return descricao + ".";
	}
	
	public boolean aproveitamentoVisivel() {		
		// Shown only for a lucro real matriz under the non-cumulative regime.
		if(this.getFiltro().getMatriz() != null && this.getFiltro().getMatriz().getRegimeTributario() == RegimeTributario.LUCRO_REAL
				&& this.getFiltro().getIncidenciaTributariaPeriodo() == IncidenciaTributariaPeriodoEFDContribuicao.REGIME_NAO_CUMULATIVO) {
			return true;			
		} 		
		return false;
	}	
	
	public Filial[] getFiliais() {
		// Array form of the selected filiais; a null list gives an empty array.
		return ArrayUtil.toArray(NullUtil.collectionNotNull(this.getFiltro().getFiliais()), Filial.class);
	}
 
	public void setFiliais(Filial[] filiais) {
		// Copied into a new ArrayList because Arrays.asList is fixed-size, and
		// calculaPercentualAproveitamentoPisCofins adds the matriz to this list.
		this.getFiltro().setFiliais(new ArrayList<Filial>(Arrays.asList(filiais)));
	}
	
	public boolean possuiContaContabil() {
		// Only active accounts count, and a null result from the BO is treated as empty.
		if(NullUtil.collectionNotNull(this.getContaContabilBO().buscaTodosAtivos()).isEmpty()){
			return false;
		} else {
			return true;
		}
	}	

	// ---------------------------------------------------------------------------
	// GETTERS E SETTERS
	// ---------------------------------------------------------------------------

	public AcessoService<Permissao> getAcesService() {
		// Each dependency getter throws ConfigurationException when its collaborator was not
		// injected, so a missing setter call surfaces on first use with a message naming the
		// dependency.
		if (acesService == null) {
			throw new ConfigurationException("Acesso Service não configurado.");
		} else {
			return acesService;
		}
	}

	public void setAcesService(AcessoService<Permissao> acesService) {
		this.acesService = acesService;
	}

	public ProcessaArquivoFiscalThreadService getService() {
		if (service == null) {
			throw new ConfigurationException("Serviço para geração de Sintegra não informado.");
		} else {
			return service;
		}
	}

	public void setService(ProcessaArquivoFiscalThreadService service) {
		this.service = service;
	}	
	
	public ParametroGeralSpedService getParametroGeralSpedService() {
		if (parametroGeralSpedService == null) {
			throw new ConfigurationException("Serviço de parâmetros do SPED não informado.");
		} else {
			return parametroGeralSpedService;
		}
	}

	public void setParametroGeralSpedService(ParametroGeralSpedService parametroGeralSpedService) {
		this.parametroGeralSpedService = parametroGeralSpedService;
	}
	
	public FilialBO<Filial> getFilialBO() {
		if (filialBO == null) {
			throw new ConfigurationException("BO de filial não informado.");
		} else {
			return filialBO;
		}
	}

	public void setFilialBO(FilialBO<Filial> filialBO) {
		this.filialBO = filialBO;
	}
	
	public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
		if (documentoSaidaBO == null) {
			throw new ConfigurationException("BO de documentos fiscais de saída não informado.");
		} else {
			return documentoSaidaBO;
		}
	}

	public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
		this.documentoSaidaBO = documentoSaidaBO;
	}
	
	public ContaContabilBO<ContaContabil> getContaContabilBO() {
		if (contaContabilBO == null) {
			throw new ConfigurationException("BO de Conta Contábil não configurado.");
		} else {
			return contaContabilBO;
		}
	}

	public void setContaContabilBO(ContaContabilBO<ContaContabil> contaContabilBO) {
		this.contaContabilBO = contaContabilBO;
	}
	

	public ParametroContaContabilDespRec getParametroContaContabil() {
		if (parametroContaContabil == null) {
			throw new ConfigurationException("Parâmetro de conta contábil não configurado.");
		} else {
			return parametroContaContabil;
		}
	}

	public void setParametroContaContabil(ParametroContaContabilDespRec parametroContaContabil) {
		this.parametroContaContabil = parametroContaContabil;
	}

	public Boolean getExibeMsgConfirmacao() {
		return exibeMsgConfirmacao;
	}

	public void setExibeMsgConfirmacao(Boolean exibeMsgConfirmacao) {
		this.exibeMsgConfirmacao = exibeMsgConfirmacao;
	}

	public Boolean getProsseguirGeracaoArquivo() {
		return prosseguirGeracaoArquivo;
	}

	public void setProsseguirGeracaoArquivo(Boolean prosseguirGeracaoArquivo) {
		this.prosseguirGeracaoArquivo = prosseguirGeracaoArquivo;
	}

	public FiltroPreservadoFacade getFiltroPreservadoFacade() {
		if(this.filtroPreservadoFacade == null) {
			throw new ConfigurationException("Facade de Filtro Preservado não configurado.");
		} else {
			return filtroPreservadoFacade;
		}
	}

	public void setFiltroPreservadoFacade(FiltroPreservadoFacade filtroPreservadoFacade) {
		this.filtroPreservadoFacade = filtroPreservadoFacade;
	}

}
