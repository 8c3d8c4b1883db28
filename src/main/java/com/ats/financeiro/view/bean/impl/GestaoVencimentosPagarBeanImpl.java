/*
 * Backs a screen for querying payable due dates and authorizing their settlement. The filter lives
 * in the base class, and results are master-detail groups of MestreConsultaVencimento headers over
 * Documento rows. executaConsulta forces payable mode, clears the selection, validates the filter
 * and only then delegates the query. The selection is held in documentosSelecionados, with its
 * open-value sum in totalSelecionado. selecionaParaAutorizar builds both, and autorizar consumes
 * and clears them. Attachments come from the facade into the shared field lista, which the inner
 * popup helper reads. Carnê text is rendered with FreeMarker from the branch's print model.
 * Collaborators are injected through setters, and their getters throw ConfigurationException when
 * unset.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.ModeloImpressaoMatricialBO;
import com.ats.basico.model.pojo.Anexo;
import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.ModeloImpressaoMatricial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.auxiliar.FuncoesTemplateMatricial;
import com.ats.basico.model.pojo.enumeration.TipoPeriodo;
import com.ats.basico.view.bean.impl.AnexoViewBean;
import com.ats.financeiro.facade.GestaoVencimentosPagarFacade;
import com.ats.financeiro.model.bo.DocumentoReceberBO;
import com.ats.financeiro.model.decorator.DocumentoDecorator;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.DocumentoPagar;
import com.ats.financeiro.model.pojo.DocumentoReceber;
import com.ats.financeiro.model.pojo.IntermediadorFinanceiro;
import com.ats.financeiro.model.pojo.auxiliar.DocumentoConsultaRelatorio;
import com.ats.financeiro.model.pojo.auxiliar.MestreConsultaVencimento;
import com.ats.financeiro.model.pojo.enumeration.AgrupamentoConsultaVencimento;
import com.ats.financeiro.model.pojo.filtro.ConsultaVencimentoFilter;
import com.ats.financeiro.model.pojo.filtro.RelatorioVencimentoRecPagFilter;
import com.ats.financeiro.service.JurosMultasService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoAmbos;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.framework.view.helper.PopupHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import freemarker.template.Configuration;
import freemarker.template.Template;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

/**
 * Rows are MestreDetalhe groups keyed by a MestreConsultaVencimento, with Documento details.
 * Filtro must be a ConsultaVencimentoFilter so the filter setters used here exist.
 */
public class GestaoVencimentosPagarBeanImpl<Filtro extends ConsultaVencimentoFilter, Detalhamento extends MestreDetalhe<MestreConsultaVencimento, Documento>> extends ConsultaDetalhavelBeanImpl<Filtro, MestreConsultaVencimento, Documento> {

	private static final long serialVersionUID = 1577577761554751434L;

	private DialogoImpressaoBean<RelatorioVencimentoRecPagFilter> relatorioVencimentoRecPagBean;
	/**
	 * Compared with CLIENTE and FORNECEDOR to choose validation rules and whether interest and
	 * fines are computed. It must be set before validaDados runs with a person in the filter.
	 */
	private String rotuloCliente;
	private String tituloRelatorio;
	private DecoratorFactory decoratorFactory;
	private JurosMultasService jurosMultaService;
	/**
	 * Read through getSelecionaTodos, which turns null into false, and applied to every group by
	 * selecionaTodosDetalhe.
	 */
	private Boolean selecionaTodos;
	private ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> modeloImpressaoMatricialBO;
	private DocumentoReceberBO<DocumentoReceber> documentoReceberBO;
	/**
	 * Rendered carnê text from processaTemplate. reiniciaConsulta resets it to an empty string.
	 */
	private String dadosCarne;
	private boolean modoCondensado;
	private boolean oitoLinhasPorPolegada;
	private ParametroPorFilialFatura parametroPorFilialFatura;
	private Boolean desabilitaDemaisCamposPesquisa;
	private Boolean desabilitaCampoCodigo;
	private Boolean desabilitaCampoNF;
	/**
	 * Running sum of the open values of documentosSelecionados, kept by selecionaParaAutorizar. A
	 * null value reads as 0.0.
	 */
	private Double totalSelecionado;
	/**
	 * Stays null until the first selection, which is why clears elsewhere go through
	 * NullUtil.listNotNull.
	 */
	private List<Documento> documentosSelecionados;
	private GestaoVencimentosPagarFacade<DocumentoPagar> fachadaCadastro;
	private AnexoViewBean anexoViewBean;
	private PopupHelper popupAnexosHelper;
	/**
	 * Filled by listaAnexosDocumentos and read by the inner helper's getAnexos, so the popup
	 * always shows the last document loaded.
	 */
	private Collection<Anexo> lista;

	/**
	 * The caller must pass a DocumentoPagar, since the cast has no type check.
	 */
	private void listaAnexosDocumentos(Documento doc) {
		lista = getFachadaCadastro().getListaAnexosDocumento(((DocumentoPagar)doc));
	}
	
	/**
	 * Only the first attachment is opened. Non-payable documents and empty lists do nothing, and
	 * an IOException becomes a user message.
	 */
	public void exibePopupAnexos(Documento doc) {
		if(doc instanceof DocumentoPagar) {
			List<Anexo> anexosDocumento = getFachadaCadastro().getListaAnexosDocumento((DocumentoPagar) doc);
			
			if(!NullUtil.isEmpty(anexosDocumento)) {
				try {
					getAnexoViewBean().exibirAnexo(CollectionUtil.primeiro(anexosDocumento));
				} catch (IOException e) {
					getMsgService().exception(e);
				}
			}
		}
	}
	
	/**
	 * Every call queries the facade again. Zero attachments and non-payable documents both give
	 * false.
	 */
	public boolean possuiAnexoUnico(Documento doc) {
		if(doc instanceof DocumentoPagar) {
			List<Anexo> anexosDocumento = getFachadaCadastro().getListaAnexosDocumento((DocumentoPagar) doc);
			
			if(!NullUtil.isEmpty(anexosDocumento) && anexosDocumento.size() == 1) {
				return true;
			}
		}
		
		return false;
	}

	/**
	 * Complements possuiAnexoUnico: true only for two or more attachments.
	 */
	public boolean possuiVariosAnexos(Documento doc) {
		if(doc instanceof DocumentoPagar) {
			List<Anexo> anexosDocumento = getFachadaCadastro().getListaAnexosDocumento((DocumentoPagar) doc);
			
			if(!NullUtil.isEmpty(anexosDocumento) && anexosDocumento.size() > 1) {
				return true;
			}
		}
		
		return false;
	}
	
	/**
	 * Pins the filter to payables whose settlement is not yet authorized, and drops order and
	 * invoice criteria.
	 */
	@Override
	public String executaConsulta() {

		getFiltro().setIsConsultaReceber(false);
		getFiltro().setCodigoPedido(null);
		getFiltro().setTipoPedido(null);
		getFiltro().setNumeroNf(null);
		getFiltro().setApenasLiqAut(false);
		getFiltro().setApenasLiqNaoAut(true);
		// Clears the previous selection so autorizar cannot act on documents absent from the new
		// result.
		NullUtil.listNotNull(getDocumentosSelecionados()).clear();
		setTotalSelecionado(0.0);
		validaDados();
		// Calls the base reset, not this class's override, so the filter values just set and the
		// user's periods survive.
		super.reiniciaConsulta();
		// validaDados reports problems through the message service, so any recorded error skips
		// the query. The empty outcome keeps the current view.
		if (getMsgService().getErrors().size() > 0) {
			return "";
		}
		return super.executaConsulta();
	}

	/**
	 * Restores defaults: current month for emission, due and generic periods, the user's branch,
	 * and no person, bank, wallet, currency or type.
	 */
	@Override
	public String reiniciaConsulta() {

		getFiltro().setPeriodoEmissao(PeriodoUtil.mes());
		getFiltro().setPeriodoVencimento(PeriodoUtil.mes());
		getFiltro().setFiliais(new Filial[] { getAcessoService() .getFilial() });
		getFiltro().setPessoa(null);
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
		setSelecionaTodos(false);
		setDadosCarne("");
		setDesabilitaDemaisCamposPesquisa(false);
		setDesabilitaCampoCodigo(false);
		setDesabilitaCampoNF(false);

		// The selection list may still be null here, hence listNotNull.
		NullUtil.listNotNull(getDocumentosSelecionados()).clear();
		setTotalSelecionado(0.0);
		
		return super.reiniciaConsulta();
	}
	
	/**
	 * Used to enable authorization; it is true only when at least one document is selected.
	 */
	public Boolean isPodeAutorizar(){
		if(getDocumentosSelecionados() != null && !getDocumentosSelecionados().isEmpty()){
			return true;
		}
		return false;
	}
	
	/**
	 * Expects a non-null selection, as isPodeAutorizar checks. Each DocumentoPagar is authorized
	 * separately, and a failure is reported without stopping the loop.
	 */
	public String autorizar(){
		Iterator iterator = getDocumentosSelecionados().iterator();
		boolean sucesso = false;
		while(iterator.hasNext()){
			Documento doc = (Documento) iterator.next();
			if (doc instanceof DocumentoPagar){
				try {
					getFachadaCadastro().autorizaLiquidacaoDocumento((DocumentoPagar)doc);
					sucesso = true;
				} catch (Exception e) {
					getMsgService().exception(e);
				}
			}
		}
		
		// The success message appears if at least one authorization succeeded, even when others
		// failed.
		if(sucesso){
			getMsgService().info("Dados salvos com sucesso.");
		}
		// Selection and total are cleared whatever the outcome, then efetuaFiltragem refreshes the
		// rows. The null outcome redisplays the same view.
		getDocumentosSelecionados().clear();
		setTotalSelecionado(0.0);
		efetuaFiltragem();
		
		return null;
	}
	
	
	
	/**
	 * Toggles a document in the selection and adjusts the total by its decorated open value.
	 * Example: total 100, selecting a document open at 30 gives 130, and selecting it again
	 * removes it and gives 100.
	 */
	public void selecionaParaAutorizar(Documento documento){
		
		DocumentoDecorator<Documento> decorator = (DocumentoDecorator<Documento>) getDecoratorFactory().decora(documento);
		
		if(getDocumentosSelecionados() == null){
			setDocumentosSelecionados(new ArrayList<Documento>());
			getDocumentosSelecionados().add(documento);
			setTotalSelecionado(getTotalSelecionado() + decorator.getValorAberto());
		} else{
			// Membership relies on Documento.equals, so a reloaded instance equal to a selected
			// one counts as selected.
			if(!getDocumentosSelecionados().contains(documento)){
				getDocumentosSelecionados().add(documento);
				setTotalSelecionado(getTotalSelecionado() + decorator.getValorAberto());
			} else {
				getDocumentosSelecionados().remove(documento);
				// The total is clamped at zero. Example: total 30, removing a document open at 30
				// gives 0.0 through the else branch.
				if(getTotalSelecionado() - decorator.getValorAberto() > 0){
					setTotalSelecionado(getTotalSelecionado() - decorator.getValorAberto());
				}else{
					setTotalSelecionado(0.0);
				}
			}
		}
	}
	
	
	/**
	 * The request attribute is set after incluir so the rendered response can read the maintenance
	 * action.
	 */
	public String incluirDocumento(){
		String retorno = incluir();
		setAtributo("acaoManutencao", "incluir");
		return retorno;
	}
	
	/**
	 * Request-scoped, so the value is gone after the current request.
	 */
	private void setAtributo(String chave, Object valor) {
		HttpServletRequest req = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		req.setAttribute(chave, valor);
	} 

	/**
	 * acessoService is left out of the saved copy. processaAposRecuperarFiltroPreservado puts it
	 * back on restore.
	 */
	@Override
	public Filtro getFiltroParaSalvar() {

		ConsultaVencimentoFilter filtroParaSalvar = new ConsultaVencimentoFilter();
		ClassUtil.copiaPropriedadesExceto(getFiltro(), filtroParaSalvar, "acessoService");

		return (Filtro) filtroParaSalvar;
	}
	
	/**
	 * Collects all date and person errors into one ListaMensagens. Any exception, including from
	 * ValidationUtil.trataMensagens, goes to the message service instead of propagating.
	 */
	private void validaDados() {

		try {

			ListaMensagens msg = new ListaMensagens();

			// The generic period is checked against the rule of its type. Example: start 10 May
			// and end 1 May fail, while equal dates pass because before is strict.
			if (getFiltro().getTipoPeriodo() != null) {
				if (getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_VENCIMENTO) && getFiltro().getPeriodo().getDataInicio() != null
						&& getFiltro().getPeriodo().getDataFinal() != null) {
					if (getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio())) {
						msg.adicionarErro("A data de vencimento inicial deve ser menor que a data de vencimento final.");
					}
				}
				if (getFiltro().getTipoPeriodo().equals(TipoPeriodo.DATA_EMISSAO) && getFiltro().getPeriodo().getDataInicio() != null
						&& getFiltro().getPeriodo().getDataFinal() != null) {
					if (getFiltro().getPeriodo().getDataFinal().before(getFiltro().getPeriodo().getDataInicio())) {
						msg.adicionarErro("A data de emissão inicial deve ser menor que a data de emissão final.");
					}
				}
			}
			// The dedicated due and emission periods are checked on their own, even when the
			// generic period was checked too.
			if (getFiltro().getPeriodoVencimento().getDataInicio() != null && getFiltro().getPeriodoVencimento().getDataFinal() != null) {
				if (getFiltro().getPeriodoVencimento().getDataFinal().before(getFiltro().getPeriodoVencimento().getDataInicio())) {
					msg.adicionarErro("A data de vencimento inicial deve ser menor que a data de vencimento final.");
				}
			}
			if (getFiltro().getPeriodoEmissao().getDataInicio() != null && getFiltro().getPeriodoEmissao().getDataFinal() != null) {
				if (getFiltro().getPeriodoEmissao().getDataFinal().before(getFiltro().getPeriodoEmissao().getDataInicio())) {
					msg.adicionarErro("A data de emissão inicial deve ser menor que a data de emissão final.");
				}
			}
			// Under the CLIENTE label a person must be a client, supplier or financial
			// intermediary.
			if (getFiltro().getPessoa() != null) {
				if (getRotuloCliente().equalsIgnoreCase("CLIENTE") && !(getFiltro().getPessoa() instanceof Cliente)
						&& !(getFiltro().getPessoa() instanceof Fornecedor) && !(getFiltro().getPessoa() instanceof IntermediadorFinanceiro)) {
					msg.adicionarErro("Para realizar a consulta informe o código válido de um cliente, fornecedor, financeira ou administradora de cartão.");
				}
			}

			// Under the FORNECEDOR label only a supplier is accepted.
			if (getFiltro().getPessoa() != null && !(getFiltro().getPessoa() instanceof Fornecedor) && getRotuloCliente().equalsIgnoreCase("FORNECEDOR")) {
				msg.adicionarErro("Para realizar a consulta informe o código de um fornecedor válido.");
			}

			ValidationUtil.trataMensagens(msg);

		} catch (Exception e) {

			getMsgService().exception(e);
		}
	}

	/**
	 * Runs when a saved filter is restored. It reattaches the access service dropped by
	 * getFiltroParaSalvar, and falls back to the current month only when both periods are empty.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {

		filter.setAcessoService(getAcessoService());

		if (PeriodoUtil.isEmpty(filter.getPeriodoEmissao()) && PeriodoUtil.isEmpty(filter.getPeriodoVencimento())) {
			filter.setPeriodoEmissao(PeriodoUtil.mes());
			filter.setPeriodoVencimento(PeriodoUtil.mes());
		}
	}

	/**
	 * Every read ensures at least the user's branch, changing the filter in place when its branch
	 * array is null or empty.
	 */
	@Override
	public Filtro getFiltro() {
		Filtro filtro = super.getFiltro();

		if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
			filtro.setFiliais(new Filial[] { getAcessoService() .getFilial() });
		}
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		super.setFiltro(filtro);
	}

	/**
	 * A null pessoaAtiva maps to 0. Otherwise the enum's toString is returned.
	 */
	public String getAmbasAtivoInativo() {
		if (getFiltro().getPessoaAtiva() == null) {
			return "0";
		}
		return getFiltro().getPessoaAtiva().toString();
	}

	/**
	 * The strings Ambos or 0 map to AMBOS, and Ativo or true map to SIM. Any other string maps to NAO,
	 * and a null argument throws.
	 */
	public void setAmbasAtivoInativo(String ambasAtivoInativo) {
		SimNaoAmbos valor = SimNaoAmbos.AMBOS;
		if (ambasAtivoInativo.equals("Ambos") || ambasAtivoInativo.equals("0")) {
			valor = SimNaoAmbos.AMBOS;
		} else if (ambasAtivoInativo.equals("Ativo") || ambasAtivoInativo.equals("true")) {
			valor = SimNaoAmbos.SIM;
		} else {
			valor = SimNaoAmbos.NAO;
		}
		getFiltro().setPessoaAtiva(valor);
	}

	/**
	 * Offers the values 0, true and false, sorted alphabetically by label before returning.
	 */
	public Collection<SelectItem> getListaAtivoInativo() {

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

		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List) lista);
	}

	/**
	 * Wraps each group in a new MestreDetalhe but reuses the same Documento objects, so the
	 * attached DocumentoConsultaRelatorio also shows on the originals.
	 */
	private List<MestreDetalhe<MestreConsultaVencimento, Documento>> retornaDadosProcessados(List<MestreDetalhe<MestreConsultaVencimento, Documento>> listaDados) {

		List<MestreDetalhe<MestreConsultaVencimento, Documento>> retorno = new ArrayList<>();

		for (MestreDetalhe m : listaDados) {

			MestreDetalhe<MestreConsultaVencimento, Documento> mestre = new MestreDetalhe<>();
			mestre.setMestre((MestreConsultaVencimento) m.getMestre());
			mestre.setExpandido(m.getExpandido());
			List<Documento> listaDoc = new ArrayList<>();
			for (Documento doc : (List<Documento>) m.getDetalhes()) {
				DocumentoConsultaRelatorio docConRel = new DocumentoConsultaRelatorio();
				DocumentoDecorator<Documento> decorator = (DocumentoDecorator<Documento>) getDecoratorFactory().decora(doc);

				// Interest and fine are computed, rounded to two decimals, only under the CLIENTE
				// label. Otherwise both are zero.
				if (getRotuloCliente().equals("CLIENTE")) {
					docConRel.setJuros(NumberUtil.toFixed(getJurosMultaService().getJurosSimples(doc), 2));
					docConRel.setMulta(NumberUtil.toFixed(getJurosMultaService().getMulta(doc), 2));
				} else {
					docConRel.setJuros(0.0);
					docConRel.setMulta(0.0);
				}

				docConRel.setValorAberto(decorator.getValorAberto());
				// Example: open 100.00, interest 1.50 and fine 2.00 give a final value of 103.50.
				docConRel.setValorFinal((decorator.getValorAberto() + docConRel.getJuros() + docConRel.getMulta()));
				docConRel.setDiasEmatraso(decorator.getAtraso());
				doc.setDocumentoConsultaRelatorio(docConRel);
				listaDoc.add(doc);
			}
			mestre.setDetalhes(listaDoc);
			retorno.add(mestre);
		}

		return retorno;
	}

	/**
	 * Maps a grouping to its heading. PESSOA uses the given label upper-cased and needs it
	 * non-null, and unlisted values give an empty string.
	 */
	private String carregaDescricaoTipoAgrupamento(AgrupamentoConsultaVencimento agrupamentoConsultaVencimento, String pessoa) {

		String retorno = "";

		if (agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.CARTEIRA)) {
			retorno = "CARTEIRA";
		} else if (agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.DATA_VENCIMENTO)) {
			retorno = "DATA VENCIMENTO";
		} else if (agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.PESSOA)) {
			retorno = pessoa.toUpperCase();
		} else if (agrupamentoConsultaVencimento.equals(AgrupamentoConsultaVencimento.TIPO_DOCUMENTO)) {
			retorno = "TIPO DOCUMENTO";
		}
		return retorno;
	}

	/**
	 * Sums the groups' to-fall-due totals. No result or an empty result gives 0.0.
	 */
	public Double totalizacaoTotalAVencer() {
		Double total = 0.0;
		if (getDadosConsulta() == null || getDadosConsulta().size() <= 0) {
			return total;
		}
		for (MestreDetalhe<MestreConsultaVencimento, Documento> pojo : getDadosConsulta()) {
			total = total + pojo.getMestre().getTotAVencer();
		}
		return total;
	}

	/**
	 * Same summing as totalizacaoTotalAVencer, over the overdue totals.
	 */
	public Double totalizacaoTotVencido() {
		Double total = 0.0;
		if (getDadosConsulta() == null || getDadosConsulta().size() <= 0) {
			return total;
		}
		for (MestreDetalhe<MestreConsultaVencimento, Documento> pojo : getDadosConsulta()) {
			total = total + pojo.getMestre().getTotVencido();
		}
		return total;
	}

	/**
	 * Copies the group's checkbox to all its documents, treating a null flag as false.
	 */
	public void selecionaDetalhe(MestreDetalhe<MestreConsultaVencimento, Documento> mestreDetalhe) {
		if (mestreDetalhe == null || mestreDetalhe.getDetalhes() == null) {
			return;
		}
		Boolean seleciona = NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado());

		for (Documento doc : mestreDetalhe.getDetalhes()) {
			doc.setSelecionado(seleciona);
		}
	}

	/**
	 * Applies the select-all flag to every group and document, overwriting individual choices.
	 */
	public void selecionaTodosDetalhe() {
		if (getDadosConsulta() == null) {
			return;
		}
		for (MestreDetalhe<MestreConsultaVencimento, Documento> mestre : getDadosConsulta()) {
			mestre.getMestre().setSelecionado(getSelecionaTodos());
			for (Documento doc : mestre.getDetalhes()) {
				doc.setSelecionado(getSelecionaTodos());
			}
		}
	}

	/**
	 * Keeps the group flag consistent. Checking a document checks its group, and the group is
	 * unchecked only when none of its documents remain checked. Example: with two checked
	 * documents, unchecking one leaves the group checked, and unchecking the second clears it.
	 */
	public void selecionaMestre(MestreDetalhe<MestreConsultaVencimento, Documento> mestreDetalhe, Documento doc) {
		if (doc == null || mestreDetalhe == null) {
			return;
		}
		if (doc.isSelecionado()) {
			if (!NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado())) {
				mestreDetalhe.getMestre().setSelecionado(true);
			}
		} else if (NullUtil.booleanNotNull(mestreDetalhe.getMestre().getSelecionado())) {
			Boolean detalhe = false;
			for (Documento documentos : mestreDetalhe.getDetalhes()) {
				if (NullUtil.booleanNotNull(documentos.isSelecionado())) {
					detalhe = true;
					break;
				}
			}
			if (!detalhe) {
				mestreDetalhe.getMestre().setSelecionado(detalhe);
			}
		}
	}

	/**
	 * Any failure, including a missing model, is reported as a message and leaves dadosCarne
	 * unchanged, since it is set only after all maps render.
	 */
	protected void processaTemplate(List<Map<String, Object>> listParam) {
		try {
			String templateStr = "";
			Filial filial = getAcessoService().getFilial();
			ModeloImpressaoMatricial modelo = getParametroPorFilialFatura().getModeloCarne(filial);
			if (modelo == null) {
				throw new ValidationException("O modelo padrão de impressão do carnê não foi definido no parâmetro da filial.");
			}
			templateStr = modelo.getModelo();
			// The print flags are copied from the model before rendering and exposed through
			// isModoCondensado and isOitoLinhasPorPolegada.
			setModoCondensado(NullUtil.booleanNotNull(modelo.getModoCondensado()));
			setOitoLinhasPorPolegada(NullUtil.booleanNotNull(modelo.getOitoLinhasPorPolegada()));

			Configuration configuration = new Configuration();
			configuration.setLocale(new Locale("pt", "BR"));
			configuration.setDateFormat("dd/MM/yyyy");
			configuration.setDateTimeFormat("dd/MM/yyyy HH:mm");
			configuration.setTimeFormat("HH:mm");

			// The template is parsed once and reused for every parameter map.
			Template template = new Template("carne", new StringReader(templateStr), configuration);
			
			StringWriter writer = new StringWriter();

			for(Map<String, Object> params : listParam) {
				template.process(params, writer);
				// A line feed separates consecutive carnês in the single output.
				writer.write(10);
			}

			writer.close();

			setDadosCarne(writer.toString());

		} catch (Exception e) {
			getMsgService().exception(e);
		}
	}

	/**
	 * Returns an empty map when the document or its person is null. Otherwise the document is
	 * reloaded by id as a DocumentoReceber.
	 */
	private Map<String, Object> carregaValoresParam(MestreConsultaVencimento mestre, Documento documento) {
		Map<String, Object> params = new HashMap<>();
		if (documento != null && documento.getPessoa() != null) {
			DocumentoReceber doc = getDocumentoReceberBO().buscaPeloId(documento.getId());
			// Branch and person are deproxied so the template gets real objects. Their decorated
			// forms go under the underscore keys.
			Filial filial = PersistentUtil.deproxy(doc.getFilial(), Filial.class);
			Object filialDec = (Object) getDecoratorFactory().decora(filial);
			Pessoa pessoa = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
			Object pessoaDec = (Object) getDecoratorFactory().decora(pessoa);
			params.put("receber", doc);
			params.put("filial", filial);
			params.put("_filial", filialDec);
			params.put("cliente", pessoa);
			params.put("_cliente", pessoaDec);
			params.put("u", new FuncoesTemplateMatricial());
		} 
		return params;
	}
	
	/**
	 * The view consultaImpCarne pages 15 rows, and other views use the base default. A null view
	 * name is treated as empty.
	 */
	@Override
	public int getDefaultMaximoLinhasGrid() {
		if(NullUtil.stringNotNull(getNomeView()).equals("consultaImpCarne")) {
			return 15;
		}
		
		return super.getDefaultMaximoLinhasGrid();
	}

	public String getRotuloCliente() {
		return rotuloCliente;
	}

	public void setRotuloCliente(String rotuloCliente) {
		this.rotuloCliente = rotuloCliente;
	}

	/**
	 * Fails fast with ConfigurationException instead of returning null, like the other
	 * collaborator getters.
	 */
	public DialogoImpressaoBean<RelatorioVencimentoRecPagFilter> getRelatorioVencimentoRecPagBean() {

		if (this.relatorioVencimentoRecPagBean == null) {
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

		if (this.decoratorFactory == null) {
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

		if (this.jurosMultaService == null) {
			throw new ConfigurationException("O serviço de cálculo de juros e multas não foi configurado corretamente.");
		}

		return this.jurosMultaService;
	}

	/**
	 * Stores false on first read, so later reads never see null.
	 */
	public Boolean getSelecionaTodos() {
		if (selecionaTodos == null) {
			selecionaTodos = false;
		}
		return selecionaTodos;
	}

	public void setSelecionaTodos(Boolean selecionaTodos) {
		this.selecionaTodos = selecionaTodos;
	}

	public ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> getModeloImpressaoMatricialBO() {

		if (modeloImpressaoMatricialBO == null) {
			throw new ConfigurationException("Bo modelo de impressão matricial não configurado.");
		}
		return modeloImpressaoMatricialBO;
	}

	public void setModeloImpressaoMatricialBO(ModeloImpressaoMatricialBO<ModeloImpressaoMatricial> modeloImpressaoMatricialBO) {
		this.modeloImpressaoMatricialBO = modeloImpressaoMatricialBO;
	}

	public DocumentoReceberBO<DocumentoReceber> getDocumentoReceberBO() {

		if (documentoReceberBO == null) {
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

		if (parametroPorFilialFatura == null) {
			throw new ConfigurationException("ParametroPorFilialFatura não foi configurada.");
		}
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

	/**
	 * Returns 0.0 for null without storing it, so the field can stay null.
	 */
	public Double getTotalSelecionado() {
		if(totalSelecionado == null){
			return 0.0;
		}
		return totalSelecionado;
	}

	public void setTotalSelecionado(Double totalSelecionado) {
		this.totalSelecionado = totalSelecionado;
	}

	/**
	 * May return null before the first selection.
	 */
	public List<Documento> getDocumentosSelecionados() {
		return documentosSelecionados;
	}

	public void setDocumentosSelecionados(List<Documento> documentosSelecionados) {
		this.documentosSelecionados = documentosSelecionados;
	}

	public GestaoVencimentosPagarFacade<DocumentoPagar> getFachadaCadastro() {
		if(this.fachadaCadastro == null) {
			throw new ConfigurationException("A fachada de cadastro de Gestão de Vencimentos não foi configurada corretamente.");
		}
		return fachadaCadastro;
	}

	public void setFachadaCadastro(GestaoVencimentosPagarFacade<DocumentoPagar> fachadaCadastro) {
		this.fachadaCadastro = fachadaCadastro;
	}
	
	public AnexoViewBean getAnexoViewBean() {
		if(this.anexoViewBean == null) {
			throw new ConfigurationException("Bean de visualização de anexo não foi configurado corretamente.");
		}
		return anexoViewBean;
	}

	public void setAnexoViewBean(AnexoViewBean anexoViewBean) {
		this.anexoViewBean = anexoViewBean;
	}

	/**
	 * Synchronized lazy creation, so the bean keeps a single popup helper.
	 */
	public synchronized PopupHelper getPopupAnexosHelper() {
		if(this.popupAnexosHelper == null) {
			this.popupAnexosHelper = new PopupAnexosHelperImpl();
		}
		return popupAnexosHelper;
	}
	
	/**
	 * Non-static, so it can fill and read the outer lista through the enclosing bean.
	 */
	public class PopupAnexosHelperImpl extends AbstractPopupHelper {

		private boolean expandeTodos;
		
		/**
		 * Loads the document's attachments into the shared list and collapses all entries before
		 * opening, returning the base popup outcome.
		 */
		public String exibirPopUpAnexos(Documento doc) {
			listaAnexosDocumentos(doc);
			setExpandeTodos(false);
			return super.exibir();
		}
		
		/**
		 * Returns the outer list as last loaded, not a copy.
		 */
		public Collection<Anexo> getAnexos() {
			return lista ;
		}
		
		public boolean getExpandeTodos() {
			return expandeTodos;
		}
		
		public void setExpandeTodos(boolean expandeTodos) {
			this.expandeTodos = expandeTodos;
		}
	}

}
