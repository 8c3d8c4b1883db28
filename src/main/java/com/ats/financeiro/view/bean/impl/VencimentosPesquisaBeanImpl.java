/*
 * Backs a JSF screen that searches receivable and payable maturities, grouped as master rows with
 * document details. It also exports the results to report files and prints payment booklets. The
 * filter from getFiltro drives everything: executaConsulta normalises and validates it before the
 * inherited query runs, and the search-field lock flags keep order code, invoice number and the
 * other criteria mutually exclusive. The report and booklet actions read the loaded rows and their
 * selection flags, which selecionaDetalhe, selecionaTodosDetalhe and selecionaMestre maintain.
 * Collaborators are injected through setters, and their getters throw ConfigurationException when
 * one was never set.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.ModeloImpressaoMatricialBO;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.FuncoesTemplateMatricial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.auxiliar.DetalheConsultaVencimento;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConsultaRelatorio;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoImpressaoCarneAuxiliar;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioImpressaoCarneFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioVencimentoRecPagFilter;
import com.ats.financeiro.model.pojo.filtro.enumeration.TipoPedidoConsultaVenc;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.financeiro.view.bean.ImpressaoCarneBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * Filtro is the concrete maturity filter and Detalhamento the master/detail row type; results are
 * pairs of MestreConsultaVencimento masters with DetalheConsultaVencimento details. The class also
 * implements ImpressaoCarneBean, so other beans can drive booklet printing through carregaValores,
 * processa and limpaDados.
 */
public class VencimentosPesquisaBeanImpl<Filtro extends ConsultaVencimentoFilter, 
			Detalhamento extends MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> extends ConsultaDetalhavelBeanImpl<Filtro, MestreConsultaVencimento, DetalheConsultaVencimento> implements ImpressaoCarneBean{
	
	private static final long serialVersionUID = 1577577761554751434L;
	
	/**
	 * Report dialog that receives the built RelatorioVencimentoRecPagFilter and produces the PDF,
	 * RTF or XLS download.
	 */
	private DialogoImpressaoBean<RelatorioVencimentoRecPagFilter> relatorioVencimentoRecPagBean;
	/**
	 * Label for the person column. It is compared with "CLIENTE" and "FORNECEDOR" to choose
	 * validation rules and whether interest and fines are computed, so it must be configured with
	 * one of those words.
	 */
	private String rotuloCliente;
	private String tituloRelatorio;
	private DecoratorFactory decoratorFactory;
	private JurosMultasService jurosMultaService;
	/**
	 * Backing value of the "select all" checkbox; it is read through getSelecionaTodos, which
	 * turns null into false.
	 */
	private Boolean selecionaTodos;
	
	private ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> modeloImpressaoMatricialBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	
	/**
	 * Booklet text rendered by processaTemplate for the matrix printer. It is reset to "" before
	 * every export and on a query reset.
	 */
	private String dadosCarne;
	/**
	 * Matrix-printer flags copied from the chosen booklet model each time processaTemplate runs,
	 * so they reflect the last model used.
	 */
	private boolean modoCondensado; 
	private boolean oitoLinhasPorPolegada; 
	
	private ParametroPorFilialFatura parametroPorFilialFatura;
	
	/**
	 * Lock flags for the search form. They are set together by desabilitaCampoCodigo,
	 * desabilitaCampoNF and processaAposRecuperarFiltroPreservado, and cleared by
	 * reiniciaConsulta.
	 */
	private Boolean desabilitaDemaisCamposPesquisa;
	private Boolean desabilitaCampoCodigo;
	private Boolean desabilitaCampoNF;
	
	private DialogoImpressaoBean<RelatorioImpressaoCarneFilter> relatorioImpCarneBean;
	

	/**
	 * Picks the facelet for the receivable result table from the grouping: both cobrança groupings
	 * share the cobrança-by-client table, the analytic grouping has its own, and any other or null
	 * grouping falls back to the standard table.
	 */
	public String templateReceber() {
		if(getFiltro().getAgrupamento()!=null){
			if(getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO)||
				getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO))
				return "consultaVencimentosReceberTabelaCobrancaCliente.xhtml";
			else if(getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO))
				return "consultaVencimentosReceberAnaliticoVencimentos.xhtml";
			else
				return "consultaVencimentosReceberTabelaPadrao.xhtml";
		}
		else
			return "consultaVencimentosReceberTabelaPadrao.xhtml";
	}
	
	/**
	 * Runs when the order code changes. A positive code clears both date periods and the person,
	 * bank, carteira, document-type and invoice filters, then locks the other fields and the
	 * invoice field. A null, zero or negative code is forced to null and everything is unlocked
	 * again.
	 */
	public void desabilitaCampoCodigo(){
		if(this.getFiltro().getCodigoPedido()!= null && this.getFiltro().getCodigoPedido() > 0){
			this.getFiltro().getPeriodoEmissao().setDataInicio(null);
			this.getFiltro().getPeriodoEmissao().setDataFinal(null);
			
			this.getFiltro().getPeriodoVencimento().setDataInicio(null);
			this.getFiltro().getPeriodoVencimento().setDataFinal(null);
			
			this.getFiltro().setPessoa(null);
			this.getFiltro().setBanco(null);
			this.getFiltro().setCarteira(null);
			this.getFiltro().setTipoDoc(null);
			this.getFiltro().setNumeroNf(null);
			
			// The invoice field is locked along with the rest, so a search by order code cannot
			// also carry an invoice number.
			setDesabilitaDemaisCamposPesquisa(true);
			setDesabilitaCampoNF(true);
			
		}
		else{
			this.getFiltro().setCodigoPedido(null);
			
			setDesabilitaDemaisCamposPesquisa(false);
			setDesabilitaCampoNF(false);
		}
	}
	
	/**
	 * Mirror of desabilitaCampoCodigo for the invoice number. Any non-empty text clears the same
	 * filters plus order type and order code, then locks the code field. Clearing the number only
	 * unlocks the fields; criteria wiped earlier are not restored.
	 */
	public void desabilitaCampoNF(){
		if(this.getFiltro().getNumeroNf()!= null && !this.getFiltro().getNumeroNf().equals("")){
			this.getFiltro().getPeriodoEmissao().setDataInicio(null);
			this.getFiltro().getPeriodoEmissao().setDataFinal(null);
			
			this.getFiltro().getPeriodoVencimento().setDataInicio(null);
			this.getFiltro().getPeriodoVencimento().setDataFinal(null);
			
			this.getFiltro().setPessoa(null);
			this.getFiltro().setBanco(null);
			this.getFiltro().setCarteira(null);
			this.getFiltro().setTipoDoc(null);
			this.getFiltro().setTipoPedido(null);
			this.getFiltro().setCodigoPedido(null);
			
			setDesabilitaDemaisCamposPesquisa(true);
			setDesabilitaCampoCodigo(true);
			
		}
		else{
			setDesabilitaDemaisCamposPesquisa(false);
			setDesabilitaCampoCodigo(false);
		}
	}
	
	/**
	 * Search entry point. It resets both "select all" and row expansion, derives the receivable
	 * flag from the view name, normalises order code and invoice number, then validates before
	 * delegating to the inherited search.
	 */
	@Override
	public String executaConsulta() {
		
		setExpandeTodos(false);
		setSelecionaTodos(false);
		
		// Two view names count as receivable screens; any other view, such as a payable one,
		// leaves the flag false.
		getFiltro().setIsConsultaReceber(getNomeView().equals("consultaVencReceber") || getNomeView().equals("consultaVencimentoReceber"));
		
		// atribui null ao código do pedido caso seja = 0
		if(NullUtil.integerNotNull(getFiltro().getCodigoPedido()) == 0) getFiltro().setCodigoPedido(null);  
		
		// On receivable screens outside the service-order system, a typed order code always means
		// a PDV order, so the order type is forced instead of taken from the form.
		if(getFiltro().getIsConsultaReceber() && getFiltro().getCodigoPedido() != null && !getFiltro().getIsSistemaOs())
			getFiltro().setTipoPedido(TipoPedidoConsultaVenc.PDV);

		// The invoice number is passed to StringUtil.padLeft with width 9 and '0' so it matches
		// the stored form; empty or null numbers are left untouched.
		if(getFiltro().getNumeroNf() != null && !getFiltro().getNumeroNf().equals(""))
			getFiltro().setNumeroNf(StringUtil.padLeft(getFiltro().getNumeroNf(), 9, '0'));
		
		getFiltro().setApenasLiqNaoAut(false);
		
		// Validation must run before the error check below, because its problems reach the message
		// service instead of being thrown here.
		validaDados();
		
		// Calls the inherited reset directly, not this class's override, so the filter values just
		// prepared are kept.
		super.reiniciaConsulta(); 
		
		// Any error in the message service, whether from validaDados or already present, aborts
		// the search with an empty outcome, so the page stays where it is.
		if(this.getMsgService().getErrors().size() > 0)
			return "";
		
		return super.executaConsulta();
	
	}
	
	/**
	 * Restores the default search: current-month emission, maturity and generic periods, only the
	 * logged-in branch, no person, seller, bank, carteira, currency, document type, order or
	 * invoice, and unlocked fields. Booklet text and "select all" are cleared too.
	 */
	@Override
	public String reiniciaConsulta(){
		
		getFiltro().setPeriodoEmissao(PeriodoUtil.mes()); 
		getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		getFiltro().setFiliais(new Filial[] {getAcessoService().getFilial()});
		getFiltro().setPessoa(null);
		getFiltro().setVendedor(null);
		getFiltro().setPessoaAtiva(null);
		getFiltro().setBanco(null);
		getFiltro().setCarteira(null);
		getFiltro().setMoeda(null);
		getFiltro().setTipoDoc(null);
		getFiltro().setPeriodo(PeriodoUtil.mes());
		
		getFiltro().setIsConsultaReceber(false);
		getFiltro().setTipoPedido(null);
		getFiltro().setNumeroNf(null);
		getFiltro().setCodigoPedido(null);
		getFiltro().setApenasLiqAut(null);
		
		setSelecionaTodos(false);
		
		setDadosCarne("");
		
		setDesabilitaDemaisCamposPesquisa(false);
		setDesabilitaCampoCodigo(false);
		setDesabilitaCampoNF(false);
		
		return super.reiniciaConsulta();
	}
	
	
	/**
	 * Starts a new document from the search screen and leaves "acaoManutencao" = "incluir" in the
	 * request, so the maintenance page can tell a new record from an edit.
	 */
	public String incluirDocumento(){
		String retorno = incluir();
		setAtributo("acaoManutencao", "incluir");
		return retorno;
	}
	
	/**
	 * Stores a value in the current HTTP request, which only exists while a JSF request is being
	 * processed.
	 */
	private void setAtributo(String chave, Object valor){
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	}

	
	/**
	 * Collects every filter problem in one ListaMensagens and passes it to
	 * ValidationUtil.trataMensagens. Anything thrown along the way goes to the message service,
	 * whose error list executaConsulta then checks.
	 */
	private void validaDados(){
		
		try{
			ListaMensagens msg = new ListaMensagens();
			
			// The generic period is checked only for the period type chosen. A final date equal to
			// the start date passes, because only a strictly earlier final date fails.
			if(getFiltro().getTipoPeriodo() != null){
				
				if(getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO)){
					if(getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null){
						if(getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio()))
							msg.adicionarErro("A data de vencimento inicial deve ser menor que a data de vencimento final.");
					}
				}
				if(getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO)){
					if(getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null){
						if(getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio()))
							msg.adicionarErro("A data de emissão inicial deve ser menor que a data de emissão final.");
					}
				}	
			}
			
			// The dedicated maturity and emission periods are checked as well, and independently.
			// When both the generic and dedicated maturity periods are inverted, the same message
			// is added twice.
			if(getFiltro().getPeriodoVencimento().getDataInicio() != null && getFiltro().getPeriodoVencimento().getDataFinal() != null){
				if(getFiltro().getPeriodoVencimento().getDataFinal().before(getFiltro().getPeriodoVencimento().getDataInicio()))
					msg.adicionarErro("A data de vencimento inicial deve ser menor que a data de vencimento final.");
			}
			if(getFiltro().getPeriodoEmissao().getDataInicio() != null && getFiltro().getPeriodoEmissao().getDataFinal() != null){
				if(getFiltro().getPeriodoEmissao().getDataFinal().before(getFiltro().getPeriodoEmissao().getDataInicio()))
					msg.adicionarErro("A data de emissão inicial deve ser menor que a data de emissão final.");
			}
			
			// On client screens (label compared ignoring case) the person may be a Cliente,
			// Fornecedor or IntermediadorFinanceiro; any other Pessoa subtype is rejected.
			if(getFiltro().getPessoa() != null && getRotuloCliente().equalsIgnoreCase("CLIENTE") && 
					   !(getFiltro().getPessoa() instanceof Cliente) && 
					   !(getFiltro().getPessoa() instanceof Fornecedor) &&
					   !(getFiltro().getPessoa() instanceof IntermediadorFinanceiro))
						msg.adicionarErro("Para realizar a consulta informe o código válido de um cliente, fornecedor, financeira ou administradora de cartão.");
			// On supplier screens only a Fornecedor is accepted.
			if(getFiltro().getPessoa() != null && !(getFiltro().getPessoa() instanceof Fornecedor) &&
			   getRotuloCliente().equalsIgnoreCase("FORNECEDOR"))
				msg.adicionarErro("Para realizar a consulta informe o código de um fornecedor válido.");			
			
			ValidationUtil.trataMensagens(msg);
			
		}catch(Exception e){
			getMsgService().exception(e);
		}
	}
	
	
	/**
	 * Configura o escopo do acessoService no filtro restaurado e ajusta os campos
	 * de pesquisa habilitados conforme o código do pedido ou o número da NF.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		
		filter.setAcessoService(getAcessoService()); // é necessário atribuir o escopo corrente do AcessoService ao filtro restaurado
		
		// A filter saved with both periods empty gets the current month again, so a restored
		// search never starts with no date limits at all.
		if(PeriodoUtil.isEmpty(filter.getPeriodoEmissao()) && PeriodoUtil.isEmpty(filter.getPeriodoVencimento())){
			filter.setPeriodoEmissao(PeriodoUtil.mes()); 
			filter.setPeriodoVencimento(PeriodoUtil.mes());
		}
		
		// Order code takes precedence over invoice number. When a positive code is present the
		// invoice is cleared and never considered, which matches what desabilitaCampoCodigo would
		// have left on screen.
		if(filter.getCodigoPedido() != null && filter.getCodigoPedido() > 0){
			filter.getPeriodoEmissao().setDataInicio(null);
			filter.getPeriodoEmissao().setDataFinal(null);
			
			filter.getPeriodoVencimento().setDataInicio(null);
			filter.getPeriodoVencimento().setDataFinal(null);
			
			filter.setPessoa(null);
			filter.setBanco(null);
			filter.setCarteira(null);
			filter.setTipoDoc(null);
			filter.setNumeroNf(null);
			
			setDesabilitaDemaisCamposPesquisa(true);
			setDesabilitaCampoNF(true);
		}
		else{
			// A null, zero or negative code is normalised to null before the invoice rules are
			// applied, just as desabilitaCampoCodigo does.
			filter.setCodigoPedido(null);
			
			setDesabilitaDemaisCamposPesquisa(false);
			setDesabilitaCampoNF(false);
			
			if(filter.getNumeroNf() != null && !filter.getNumeroNf().equals("")){
				filter.getPeriodoEmissao().setDataInicio(null);
				filter.getPeriodoEmissao().setDataFinal(null);
				
				filter.getPeriodoVencimento().setDataInicio(null);
				filter.getPeriodoVencimento().setDataFinal(null);
				
				filter.setPessoa(null);
				filter.setBanco(null);
				filter.setCarteira(null);
				filter.setTipoDoc(null);
				filter.setTipoPedido(null);
				filter.setCodigoPedido(null);
				
				setDesabilitaDemaisCamposPesquisa(true);
				setDesabilitaCampoCodigo(true);
			}
			else{
				setDesabilitaDemaisCamposPesquisa(false);
				setDesabilitaCampoCodigo(false);
			}
				
		}
	}

	
	/**
	 * Builds the copy of the filter to persist. Every property except acessoService is copied,
	 * because the access scope belongs to the current session and is set again by
	 * processaAposRecuperarFiltroPreservado when the filter is restored.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltroParaSalvar() {
		
		ConsultaVencimentoFilter filtroParaSalvar = new ConsultaVencimentoFilter();
		
		ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, new String[] {"acessoService"});		
			
		return (Filtro) filtroParaSalvar;
	}
	
	/**
	 * Every read of the filter goes through here, so an empty branch list is always replaced by
	 * the logged-in branch before any caller sees it. Callers such as the branch loop in
	 * imprimirConsulta therefore get at least one branch.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();
		if(filtro.getFiliais() == null || filtro.getFiliais().length == 0)
			filtro.setFiliais(new Filial[] {getAcessoService().getFilial()});
		return filtro;
	}	
	
	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}
	
	
    /**
     * Maps the active/inactive filter to the select-box value: "0" when unset, otherwise the
     * enum's toString().
     */
    public String getAmbasAtivoInativo() {
    	if(getFiltro().getPessoaAtiva() == null)
    		return "0";
    	return getFiltro().getPessoaAtiva().toString(); 
    }
    
    /**
     * Converts the chosen option back to the enum: "0" gives AMBOS, "true" gives SIM, and any
     * other string, including "false", gives NAO.
     */
    public void setAmbasAtivoInativo(String ambasAtivoInativo) {
    	SimNaoAmbos valor = SimNaoAmbos.AMBOS;

    	if(ambasAtivoInativo.equals("0")){
			valor = SimNaoAmbos.AMBOS;
		}else{
			if(ambasAtivoInativo.equals("true")){
				valor = SimNaoAmbos.SIM;
			}else{
				valor = SimNaoAmbos.NAO;
			}
		}
    	
    	getFiltro().setPessoaAtiva(valor);
    }
    
    /**
     * Builds the three options "Ambos", "Ativo" and "Inativo" with values "0", "true" and "false".
     * The final display order is left to SelectItemUtil.ordenaOrdemAlfabeticaDescricao rather than
     * insertion order.
     */
    public Collection<SelectItem> getListaAtivoInativo(){
		
    	Collection<SelectItem> lista = new ArrayList<SelectItem>();
		SelectItem item = new SelectItem();
		
		item.setLabel("Ambos");
		item.setValue("0");
		lista.add(item);
		
		Boolean valor = true;
		item = new SelectItem();
		item.setLabel("Ativo");
		item.setValue(valor.toString());
		lista.add(item);
		
		item = new SelectItem();
		valor = false;
		item.setLabel("Inativo");
		item.setValue(valor.toString());
		lista.add(item);
		
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) lista);
	}
    
    
    //=================================== IMPRESSÃO ===================================//
    
    public void pdf() {
    	// The format check runs first; its exception is reported through the message service,
    	// and when it adds an error imprimirConsulta is not called.
    	int erros = this.getMsgService().getErrors().size();
    	validaTipoRelatorio();
    	if(this.getMsgService().getErrors().size() > erros)
    		return;
        imprimirConsulta("PDF");
    }
    public void word() {
    	int erros = this.getMsgService().getErrors().size();
    	validaTipoRelatorio();
    	if(this.getMsgService().getErrors().size() > erros)
    		return;
        imprimirConsulta("RTF");
    }
    public void excel() {
        imprimirConsulta("XLS");
    }
    
    /**
     *    Regras:
	 *         para os tipos cliente simplificado e cobrança por vencimento
	 *	   deve ser gerado o relatório no formato excel.
     */
    private void validaTipoRelatorio(){
    	try {
    		AgrupamentoConsultaVencimento agrupamento = getFiltro().getAgrupamento();
    		if(agrupamento == AgrupamentoConsultaVencimento.CLIENTE_SIMPLIFICADO ||
        	   agrupamento == AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO ||
        	   agrupamento == AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO)
        		throw new ValidationException("Para os tipos cliente simplificado e cobrança por vencimento deve ser gerado o relatório no formato excel.");
        } 
    	catch(Exception e) {
            this.getMsgService().exception(e);
        }
    }
    
    /**
     * Builds the report filter from the loaded rows and the current search, then hands it to the
     * report dialog. With no loaded data, a ValidationException is raised and reported instead. A
     * grouping must be set, because it is compared with equals before any other check.
     */
    public void imprimirConsulta(String formato){
    	List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> dados = null;
        try{
            if(getDadosConsulta() != null && getDadosConsulta().size() > 0){
                RelatorioVencimentoRecPagFilter filtroRelatorio = new RelatorioVencimentoRecPagFilter();
                
                // Cobrança and analytic groupings pass the rows as loaded. Every other grouping
                // first goes through retornaDadosProcessados to get interest, fine and final value
                // per document.
                if(getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO)||
                   getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO)||
                   getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO))
	                dados = getDadosConsulta();
	            else
	            	dados = retornaDadosProcessados(getDadosConsulta());
                
                filtroRelatorio.setDados(dados);
                if(getAcessoService().getFilial() != null)
                	filtroRelatorio.setEmpresa(getAcessoService().getFilial().getNome());
                
                // The receivable flag on the report comes from a case-insensitive match against
                // the two receivable view names.
                filtroRelatorio.setIsDocReceber(getNomeView().equalsIgnoreCase("consultaVencReceber") || getNomeView().equalsIgnoreCase("consultaVencimentoReceber"));
                
                filtroRelatorio.setRotuloPessoaRel(getRotuloCliente());
                // The grouping caption uses the person label for the PESSOA grouping, so
                // setRotuloPessoaRel must come before this line.
                filtroRelatorio.setRotuloAgrupamento(carregaDescricaoTipoAgrupamento(getFiltro().getAgrupamento(), filtroRelatorio.getRotuloPessoaRel()));
                if(getFiltro().getAgrupamento().equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO))
                	filtroRelatorio.setTituloRelatorio("Relatório Analítico de Vencimentos");
                else
                	filtroRelatorio.setTituloRelatorio(getTituloRelatorio());
                
                if(getFiltro().getBanco() != null)
                	filtroRelatorio.setBanco(getFiltro().getBanco().getNome());
                if(getFiltro().getCarteira() != null)
                	filtroRelatorio.setCarteira(getFiltro().getCarteira().getDescricao());
                if(getFiltro().getPessoa() != null)
                	filtroRelatorio.setPessoa(getFiltro().getPessoa().getNome());
                if(getFiltro().getTipoDoc() != null)
                	filtroRelatorio.setTipoDoc(getFiltro().getTipoDoc().getDescricao());
                if(getFiltro().getPeriodoEmissao().getDataInicio() != null && getFiltro().getPeriodoEmissao().getDataFinal() != null)
                	filtroRelatorio.setPeriodoEmissao(DateUtil.dataParaString(getFiltro().getPeriodoEmissao().getDataInicio()) + " a " +
                			                          DateUtil.dataParaString(getFiltro().getPeriodoEmissao().getDataFinal()));
                if(getFiltro().getPeriodoVencimento().getDataInicio() != null && getFiltro().getPeriodoVencimento().getDataFinal() != null)
                	filtroRelatorio.setPeriodoVencimento(DateUtil.dataParaString(getFiltro().getPeriodoVencimento().getDataInicio()) + " a " +
                			                          DateUtil.dataParaString(getFiltro().getPeriodoVencimento().getDataFinal()));
                if(getFiltro().getVendedor() != null)
                	filtroRelatorio.setVendedor(getFiltro().getVendedor().getNome());
                // When a generic period type is chosen, its dates overwrite the emission or
                // maturity text set just above, so the report header shows the period actually
                // searched.
                if(getFiltro().getTipoPeriodo() != null){
                	if(getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO))
                		if(getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null)
                			filtroRelatorio.setPeriodoEmissao(DateUtil.dataParaString(getFiltro().getPeriodo().getDataInicio()) + " a " +
            			                                      DateUtil.dataParaString(getFiltro().getPeriodo().getDataFinal()));
                	if(getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO))
                		if(getFiltro().getPeriodo().getDataInicio() != null && getFiltro().getPeriodo().getDataFinal() != null)
                			filtroRelatorio.setPeriodoVencimento(DateUtil.dataParaString(getFiltro().getPeriodo().getDataInicio()) + " a " +
        			                                             DateUtil.dataParaString(getFiltro().getPeriodo().getDataFinal()));
                }
                
                
                // Joins the branch codes with ", ". For example, branches 1 and 3 give "1, 3", and
                // a single branch 5 gives "5" with no separator.
                filtroRelatorio.setCodFiliais("");
                for(int i=0; i<getFiltro().getFiliais().length; i++){
	            	if(i != getFiltro().getFiliais().length-1) {
	            		filtroRelatorio.setCodFiliais(filtroRelatorio.getCodFiliais() + getFiltro().getFiliais()[i].getCodigoFilial() + ", ");
	            	}
	            	else
	            		filtroRelatorio.setCodFiliais(filtroRelatorio.getCodFiliais() + getFiltro().getFiliais()[i].getCodigoFilial());
                }
                
                filtroRelatorio.setAgrupamento(getFiltro().getAgrupamento());
                
                relatorioVencimentoRecPagBean.setFormato(formato);
                relatorioVencimentoRecPagBean.setFiltro(filtroRelatorio);
                // Sends the download through the dialog bean with compression off.
                relatorioVencimentoRecPagBean.baixarZipado(false);
        
            }
            else
                throw new ValidationException("Não existe dados consultados a serem impressos. Efetue uma consulta válida e tente novamente imprimir.");
        }
        catch(Exception e){
            this.getMsgService().exception(e);
        }
    }
    
    /**
     * Returns new master/detail wrappers that reuse the same masters and detail objects, so the
     * expanded state is kept. Each document is decorated and given a DocumentoConsultaRelatorio
     * with its report figures.
     */
    private List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> retornaDadosProcessados(List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> listaDados){
        
        List<MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>> retorno = new ArrayList<MestreDetalhe<MestreConsultaVencimento,DetalheConsultaVencimento>>();
        for (MestreDetalhe m : listaDados){
            MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> mestre = new MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento>();
            mestre.setMestre((MestreConsultaVencimento) m.getMestre());
            mestre.setExpandido(m.getExpandido());
            List<DetalheConsultaVencimento> listaDoc = new ArrayList<DetalheConsultaVencimento>();
            for(DetalheConsultaVencimento doc : (List<DetalheConsultaVencimento>)m.getDetalhes()) {
            	DocumentoConsultaRelatorio docConRel = new DocumentoConsultaRelatorio();
            	DocumentoDecorator<Documento> decorator = (DocumentoDecorator) (Object) getDecoratorFactory().decora(doc.getDocumento());
            	
            	// Interest and fine are computed only when the label is exactly "CLIENTE"
            	// (case-sensitive) and rounded to 2 decimals; payable screens report zero for
            	// both.
            	if(getRotuloCliente().equals("CLIENTE")){
            		docConRel.setJuros(NumberUtil.toFixed(getJurosMultaService().getJurosSimples(doc.getDocumento()), 2));
            		docConRel.setMulta(NumberUtil.toFixed(getJurosMultaService().getMulta(doc.getDocumento()), 2));
	            }
	            else{
	            	docConRel.setJuros(0.0);
	            	docConRel.setMulta(0.0);
	            }
                
                docConRel.setValorAberto(decorator.getValorAberto().doubleValue());
                // Final value is open value plus interest plus fine. For example, open 100.00,
                // interest 1.50 and fine 2.00 give 103.50.
                docConRel.setValorFinal(decorator.getValorAberto().doubleValue() + docConRel.getJuros() + docConRel.getMulta());
                docConRel.setDiasEmatraso(decorator.getAtraso());
                
                // The figures are attached to the document object itself, so the rows shown on
                // screen carry them too after an export.
                doc.getDocumento().setDocumentoConsultaRelatorio(docConRel);
                listaDoc.add(doc);
            }
          
            
            mestre.setDetalhes(listaDoc);
            retorno.add(mestre);
             
        }
        return retorno;
    }
    
    /**
     * Caption for the report's grouping column. PESSOA uses the upper-cased person label, for
     * example "cliente" becomes "CLIENTE". Groupings not listed, such as CLIENTE_SIMPLIFICADO, get
     * an empty string, and a null grouping cannot be passed.
     */
    private String carregaDescricaoTipoAgrupamento(AgrupamentoConsultaVencimento agrupamentoConsultaVencimento, String pessoa){
        String retorno = "";
        if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.CARTEIRA))
            retorno = "CARTEIRA";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.DATA_VENCIMENTO))
            retorno = "DATA VENCIMENTO";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.PESSOA))
            retorno = pessoa.toUpperCase();
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.TIPO_DOCUMENTO))
            retorno = "TIPO DOCUMENTO";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO))
        	retorno = "COBRANÇA POR VENCIMENTO";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO))
        	retorno = "COBRANÇA POR VENCIMENTO COM PRODUTOS";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO))
        	retorno = "ANALÍTICO DE VENCIMENTOS";
        else if(agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.CLASSIFICACAO_FORNECEDOR))
        	retorno = "CLASSIFICAÇÂO DE FORNECEDOR";
        return retorno;
    }
    
    /**
     * Adds up the masters' amounts still to fall due, for the footer of the result table. It is
     * 0.0 when nothing has been loaded.
     */
    public Double totalizacaoTotalAVencer(){
    	Double total = 0.0;
    	if(getDadosConsulta() != null && getDadosConsulta().size() > 0){
    		for(MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> pojo : getDadosConsulta()){
    			total += pojo.getMestre().getTotAVencer().doubleValue();
    		}
    		return total;
    	}
    	return total;	
    }
    
    /**
     * Same summation for the overdue amount of each master; 0.0 when there are no rows.
     */
    public Double totalizacaoTotVencido(){
		Double total = 0.0;
    	if(getDadosConsulta() != null && getDadosConsulta().size() > 0){
    		for(MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> pojo : getDadosConsulta()){
    			total += pojo.getMestre().getTotVencido().doubleValue();
    		}
    		return total;
    	}
    	return total;	  	
    }   
    
    
    /**
     * Copies a master checkbox to all of its documents. A null master flag counts as false and
     * clears them.
     */
    public void selecionaDetalhe(MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> mestreDetalhe){
    	
    	if(mestreDetalhe != null && mestreDetalhe.getDetalhes() != null){
		 	Boolean seleciona = NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado());
		 	
		 	for(DetalheConsultaVencimento doc : mestreDetalhe.getDetalhes()) 
		 		doc.getDocumento().setSelecionado(seleciona);
    	}
	 }
    
    
    /**
     * Applies the "select all" value to every master and every document of the loaded result.
     */
    public void selecionaTodosDetalhe(){
    	
    	if(getDadosConsulta() != null){

		 	for(MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> mestre : getDadosConsulta()) {
		 	
		 		mestre.getMestre().setSelecionado(getSelecionaTodos());
		 	
			 	for(DetalheConsultaVencimento doc : mestre.getDetalhes())
			 		doc.getDocumento().setSelecionado(getSelecionaTodos());
			 	
		 	 }
    	
    	}
	 }
    
    /**
     * Keeps the master checkbox consistent after a document is toggled. Selecting a document
     * always selects its master. Unselecting one clears the master only when no other document of
     * that master is still selected.
     */
    public void selecionaMestre(MestreDetalhe<MestreConsultaVencimento, Documento> mestreDetalhe, Documento doc){
    	
	    if(doc != null && mestreDetalhe != null){
			if(doc.isSelecionado()){
				if(!NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado()))
					mestreDetalhe.getMestre().setSelecionado(true);
			}
			else{
				if(NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado())){
					Boolean detalhe = false;
					for(Documento documentos: mestreDetalhe.getDetalhes()){
						if(NullUtil.booleanNotNull(documentos.isSelecionado())){
							detalhe = true;
							break;
						}
					}
					if(!detalhe)
						mestreDetalhe.getMestre().setSelecionado(detalhe); 
				}
			}		
	    }
	 }
    
    
    /**
     * Renders the matrix booklet text for documents that are selected and whose master is also
     * selected. A document checked under an unchecked master is ignored. With no matches an info
     * message is shown, and dadosCarne stays "" because it was cleared first.
     */
    public void exportaImpressora(){
    	
    	if(getDadosConsulta() != null && !getDadosConsulta().isEmpty()){
    		
    		this.setDadosCarne("");
    		
    		List<Map<String, Object>> listParam = new ArrayList<Map<String, Object>>();
    		
    		for (MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> mestre : getDadosConsulta()) {
	    		if(mestre.getMestre().getSelecionado() == true){
	    			for (DetalheConsultaVencimento doc : mestre.getDetalhes()) {
	    				if(doc.getDocumento().isSelecionado() == true)
	    					listParam.add(carregaValoresParam(mestre.getMestre(), doc.getDocumento()));
	    			}
	    		}	
    		}
 
	    	if(!listParam.isEmpty())
	    		processaTemplate(listParam);
	    	else
	    		getMsgService().info("Não foram selecionados documentos para impressão do carnê.");
    	}	
    }
    
    
    public void limpaDadosImpressao(){
    	this.setDadosCarne("");
    }
    
    
    /**
     * Gera o PDF 
     */
    public void pdfCarne(){
    	
    	// All selected documents go into a single DocumentoImpressaoCarneAuxiliar, so the report
    	// receives a list with at most one entry, holding the whole selection.
    	List<DocumentoImpressaoCarneAuxiliar> documentosSelecionado = new ArrayList<DocumentoImpressaoCarneAuxiliar>();
    	RelatorioImpressaoCarneFilter filtroRelatorio = new RelatorioImpressaoCarneFilter();
    	DocumentoImpressaoCarneAuxiliar docImp = new DocumentoImpressaoCarneAuxiliar();
    	docImp.setDocumentos(new ArrayList<>());
    	
    	for (MestreDetalhe<MestreConsultaVencimento, DetalheConsultaVencimento> mestre : getDadosConsulta()) {
    		if(mestre.getMestre().getSelecionado() == true){
    			for (DetalheConsultaVencimento doc : mestre.getDetalhes()) {
    				if(doc.getDocumento().isSelecionado() == true){
    					docImp.getDocumentos().add(doc.getDocumento());
    				}
    			}
    		}	
		}	
    	
    	if(!docImp.getDocumentos().isEmpty())
    		documentosSelecionado.add(docImp);
    	
    	if(!documentosSelecionado.isEmpty()){
	    	filtroRelatorio.setDados(documentosSelecionado);
	        relatorioImpCarneBean.setFormato("PDF");
	        relatorioImpCarneBean.setFiltro(filtroRelatorio);
	        relatorioImpCarneBean.baixarZipado(false);
    	}
    	else{
    		getMsgService().info("Não foram selecionados documentos para impressão do carnê.");
    	}
    	
    }

    
	/**
	 * Loads the booklet model configured for the logged-in branch and compiles it once as a
	 * FreeMarker template with Brazilian locale and dd/MM/yyyy date formats. It renders every
	 * parameter map into one buffer, each followed by a newline. A missing model or a template
	 * error goes to the message service, and dadosCarne is then left as it was.
	 */
	protected void processaTemplate(List<Map<String, Object>> listParam) {
    	
    	try{
    		String templateStr = "";

    		Filial filial = getAcessoService().getFilial();
    		// The model also sets the condensed-mode and eight-lines-per-inch flags, which are
    		// kept in fields for the print page.
    		ModeloImpressaoMatricial modelo = getParametroPorFilialFatura().getModeloCarne(filial);
    		
    		if(modelo == null){
    			throw new ValidationException("O modelo padrão de impressão do carnê não foi definido no parâmetro da filial.");
    		}else{
    			templateStr = modelo.getModelo();
    			setModoCondensado(NullUtil.booleanNotNull(modelo.getModoCondensado()));
    			setOitoLinhasPorPolegada(NullUtil.booleanNotNull(modelo.getOitoLinhasPorPolegada()));
    		}
				
    		
    		Configuration configuration = new Configuration();
    		configuration.setLocale(new Locale("pt", "BR"));
    		configuration.setDateFormat("dd/MM/yyyy");
    		configuration.setDateTimeFormat("dd/MM/yyyy HH:mm");
    		configuration.setTimeFormat("HH:mm");
    	    
    		Template template = new Template("carne", new StringReader(templateStr), configuration);
    		StringWriter writer = new StringWriter(); 
    		
    		for (Map<String, Object> params : listParam) 
    		{
	    		template.process(params, writer);
	    		writer.write('\n');	
    		}
    		
    	    writer.close(); 
    	    this.setDadosCarne(writer.toString());
    	}
    	catch(Exception e){
    		getMsgService().exception(e);
     	}
	}
    
    /**
     * Builds the template variables for one document. The receivable is reloaded by id and filial
     * and pessoa are deproxied, so templates see fully loaded objects. Each object is exposed both
     * raw ("receber", "filial", "cliente") and decorated (underscore prefix), with "u" holding the
     * matrix helper functions. A null document or one without a person yields an empty map.
     */
    private Map<String, Object> carregaValoresParam(MestreConsultaVencimento mestre, Documento documento){
        Map<String, Object> params = new HashMap<String, Object>();

        if(documento != null && documento.getPessoa() != null){
        	DocumentoReceber doc = getDocumentoReceberBO().buscaPeloId(documento.getId());
    		Object docDec = getDecoratorFactory().decora(doc);
    		
    		Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
    		Object filialDec = getDecoratorFactory().decora(filial);
    
    		Pessoa pessoa = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
    		Object pessoaDec = getDecoratorFactory().decora(pessoa);
    		
    		params.put("receber", doc);
		    params.put("_receber", docDec);
    		
    		params.put("filial", filial);
    		params.put("_filial", filialDec); // Decorador
    		
    		params.put("cliente", pessoa);
    		params.put("_cliente", pessoaDec);
    		
    		params.put("u", new FuncoesTemplateMatricial());
        }

		return params;
		
	}
    
	/**
	 * ImpressaoCarneBean entry points that delegate to the booklet methods above, letting other
	 * screens reuse the same template and output field.
	 */
	public Map<String, Object> carregaValores(MestreConsultaVencimento mestre, Documento documento) {
		return carregaValoresParam(mestre, documento);
	}
	
	public void processa(List<Map<String, Object>> listParam) {
		processaTemplate(listParam);
	}

	public void limpaDados() {
		limpaDadosImpressao();
	}
    
    


	// ================================= get/set ================================= //
	// troca o valor do default no caso da view de impressão de carnê
	@Override
	public int getDefaultMaximoLinhasGrid() {
		// The booklet-printing view shows 15 rows per page; every other view keeps the inherited
		// default.
		if(NullUtil.stringNotNull(getNomeView()).equals("consultaImpCarne")){
			return 15;
		}
		
		return super.getDefaultMaximoLinhasGrid(); // Padrão, caso não esteja neste escopo
	}
	
	/**
	 * Telephone and address columns are enabled only for the PESSOA and CLIENTE_SIMPLIFICADO
	 * groupings.
	 */
	public Boolean getTelefoneEnabled(){
		return isPessoaClienteSimplificado();
	}
	
	public Boolean getEnderecoEnabled(){
		return isPessoaClienteSimplificado();
	}
	
	public Boolean getVendedorEnabled(){
		// Habilita vendedor para os agrupamentos de cobrança por vencimento e analítico de vencimento
		AgrupamentoConsultaVencimento agrupamento = getFiltro().getAgrupamento();
		// A null grouping disables the seller filter.
		return (agrupamento != null && (AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO.equals(agrupamento) || 
										AgrupamentoConsultaVencimento.COBRANCA_POR_VENCIMENTO_COM_PRODUTO.equals(agrupamento) ||
										AgrupamentoConsultaVencimento.ANALITICO_VENCIMENTO.equals(agrupamento) ));
	}
	
	private Boolean isPessoaClienteSimplificado(){
		AgrupamentoConsultaVencimento agrupamento = getFiltro().getAgrupamento();
		return (agrupamento != null && (agrupamento == AgrupamentoConsultaVencimento.PESSOA || 
										agrupamento == AgrupamentoConsultaVencimento.CLIENTE_SIMPLIFICADO ));
	}

	public String getRotuloCliente() {
		return rotuloCliente;
	}

	public void setRotuloCliente(String rotuloCliente) {
		this.rotuloCliente = rotuloCliente;
	}

	/**
	 * The getters below throw ConfigurationException when their dependency was never injected, so
	 * a missing setter fails on first use with a clear message.
	 */
	public DialogoImpressaoBean<RelatorioVencimentoRecPagFilter> getRelatorioVencimentoRecPagBean() {
		if(relatorioVencimentoRecPagBean==null){
			throw new ConfigurationException("Bean de relatorio vencimento não configurado.");
		}
		return relatorioVencimentoRecPagBean;
	}

	public void setRelatorioVencimentoRecPagBean(DialogoImpressaoBean<RelatorioVencimentoRecPagFilter> relatorioVencimentoRecPagBean) {
		this.relatorioVencimentoRecPagBean = relatorioVencimentoRecPagBean;
	}

	public String getTituloRelatorio() {
		return tituloRelatorio;
	}

	public void setTituloRelatorio(String tituloRelatorio) {
		this.tituloRelatorio = tituloRelatorio;
	}

	public DecoratorFactory getDecoratorFactory() {
		if(decoratorFactory==null){
			throw new ConfigurationException("Decorator Factory não configurado.");
		}
		return decoratorFactory;
	}

	public void setDecoratorFactory(DecoratorFactory decoratorFactory) {
		this.decoratorFactory = decoratorFactory;
	}
	
	public void setJurosMultaService(JurosMultasService jurosMultaService) {
		this.jurosMultaService = jurosMultaService;
	}
	
	public JurosMultasService getJurosMultaService() {
		if(jurosMultaService==null){
			throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
		}
		return jurosMultaService;
	}

	/**
	 * Lazily turns a null flag into false, so the checkbox and selecionaTodosDetalhe never see
	 * null.
	 */
	public Boolean getSelecionaTodos() {
		if(this.selecionaTodos == null)
			this.selecionaTodos = false;
		
		return this.selecionaTodos;
	}

	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> getModeloImpressaoMatricialBO() {
		if(this.modeloImpressaoMatricialBO == null){
			throw new ConfigurationException("Bo modelo de impressão matricial não configurado.");
		}
		return modeloImpressaoMatricialBO;
	}

	public void setModeloImpressaoMatricialBO(ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> modeloImpressaoMatricialBO) {
		this.modeloImpressaoMatricialBO = modeloImpressaoMatricialBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {
		if(this.documentoReceberBO == null){
			throw new ConfigurationException("Bo documento receber não configurado.");
		}
		return documentoReceberBO;
	}

	public void setDocumentoReceberBO(DocumentoReceberBO<DocumentoReceber> documentoReceberBO) {
		this.documentoReceberBO = documentoReceberBO;
	}
	
	public String getDadosCarne() {
		return dadosCarne;
	}

	public void setDadosCarne(String dadosCarne) {
		this.dadosCarne = dadosCarne;
	}

	public boolean isModoCondensado() {
		return modoCondensado;
	}

	public void setModoCondensado(boolean modoCondensado) {
		this.modoCondensado = modoCondensado;
	}

	public boolean isOitoLinhasPorPolegada() {
		return oitoLinhasPorPolegada;
	}

	public void setOitoLinhasPorPolegada(boolean oitoLinhasPorPolegada) {
		this.oitoLinhasPorPolegada = oitoLinhasPorPolegada;
	}

	public ParametroPorFilialFatura getParametroPorFilialFatura() {
		if(this.parametroPorFilialFatura == null)
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
		return parametroPorFilialFatura;
	}

	public void setParametroPorFilialFatura(ParametroPorFilialFatura parametroPorFilialFatura) {
		this.parametroPorFilialFatura = parametroPorFilialFatura;
	}

	public Boolean getDesabilitaDemaisCamposPesquisa() {
		return desabilitaDemaisCamposPesquisa;
	}

	public void setDesabilitaDemaisCamposPesquisa(Boolean desabilitaDemaisCamposPesquisa) {
		this.desabilitaDemaisCamposPesquisa = desabilitaDemaisCamposPesquisa;
	}

	public Boolean getDesabilitaCampoCodigo() {
		return desabilitaCampoCodigo;
	}

	public void setDesabilitaCampoCodigo(Boolean desabilitaCampoCodigo) {
		this.desabilitaCampoCodigo = desabilitaCampoCodigo;
	}

	public Boolean getDesabilitaCampoNF() {
		return desabilitaCampoNF;
	}

	public void setDesabilitaCampoNF(Boolean desabilitaCampoNF) {
		this.desabilitaCampoNF = desabilitaCampoNF;
	}
	
	public DialogoImpressaoBean<RelatorioImpressaoCarneFilter> getRelatorioImpCarneBean() {
		if(this.relatorioImpCarneBean == null){
			throw new ConfigurationException("O Bean de impressão de carnê não foi configurado corretamente.");
		}
		return relatorioImpCarneBean;
	}

	public void setRelatorioImpCarneBean(DialogoImpressaoBean<RelatorioImpressaoCarneFilter> relatorioImpCarneBean) {
		this.relatorioImpCarneBean = relatorioImpCarneBean;
	}
	
}
