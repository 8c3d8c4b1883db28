/*
 * Backs a report print dialog. It loads the reports available for a view, keeps the user's chosen
 * report, format, extra options and filter, checks access, and writes the generated file either
 * straight into the JSF response or into a temporary download. Print actions set the format and
 * then go through despachar or prepararImpressaoDireta. Both validate, optionally persist the
 * filter, ask the RelatorioFacade to render, and finally call the aposImpressao hook. The filter
 * can also be restored per user and view through FiltroPreservadoFacade. Collaborators are set
 * through setters, each getter throws ConfigurationException when its service is missing, and
 * report lists are cached after the first lookup.
 */
package com.ats.relatorio.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.FiltroPreservadoFacade;
import com.ats.framework.model.pojo.InformacaoDownload;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.DynamicFilter;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.acesso.PermissaoAcessoCadastro;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.service.util.TempFileService;
import com.ats.framework.service.util.TempObjectService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.io.OutputCallback;
import com.ats.framework.view.helper.util.ViewUtil;
import com.ats.relatorio.dinamico.FormatoRelatorio;
import com.ats.relatorio.dinamico.impl.OpcaoAdicional;
import com.ats.relatorio.facade.RelatorioFacade;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.util.ReportFileUtil;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;
import com.newrelic.api.agent.Trace;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.security.InvalidParameterException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;
import org.springframework.util.StopWatch;

public class GenericDialogoImpressaoBean<Filtro extends Serializable> implements DialogoImpressaoBean<Filtro> {

	private static final long serialVersionUID = -4620683105933745594L;

	private static final Logger logger = Logger.getLogger(GenericDialogoImpressaoBean.class);
	/**
	 * Navigation outcomes returned by configurar and voltar respectively.
	 */
	private static final String DESTINO_CONFIGURACAO = "configuracao";
	private static final String DESTINO_RETORNO = "retorno";

	private Relatorio relatorio;

	private OpcaoAdicional opcao;

	private Filtro filtro;

	private String formato;

	/**
	 * Nome da view, usado para permissões, recursos, lista de relatórios e filtro preservado.
	 */
	private String nomeView;
	private MessageService msgService;

	private RelatorioFacade<Relatorio, Filtro> facade;
	private AcessoService<Permissao> acessoService;
	private TempObjectService<InformacaoDownload, InformacaoDownload> tempObjectService;
	private TempFileService tempFileService;

	private Map<String, Object> resource;
	private Collection<SelectItem> relatorios;
	private Collection<SelectItem> tiposRelatorios;
	private Collection<Relatorio> listaRelatorios;

	/** Serviço de filtro preservado */
	private FiltroPreservadoFacade filtroPreservadoFacade;
	/** Propriedade utilizada para habilitar o uso de filtro preservado em todos os beans */
	private Boolean filtroPreservadoHabilitado;

	/**
	 * Holds the id of the temporary download registered by prepararImpressaoDireta; each set wraps
	 * the value in a new RequestReference, and a null reference means nothing was prepared.
	 */
	private RequestReference<Long> relatorioDiretoId;

	/**
	 * Recupera o filtro preservado caso o usuario estiver em uma tela de listagem ou de relatorio. Chamar este metodo sempre que
	 * precisar recuperar o filtro preservado.
	 */
	public void inicializaFiltroPreservado() {
		// When preserved filters are off for this user, the query is reset instead of restoring
		// anything.
		if (!getHabilitadoSalvarFiltros()) {
			reiniciaConsulta();
		} else {
			try {
				// The stored object is keyed by the view name plus ".dadosXML" together with the
				// user id, so each user keeps one preserved filter per view.
				@SuppressWarnings("unchecked")
				Filtro filter = (Filtro) getFiltroPreservadoFacade().getObjeto(getNomeView() + ".dadosXML",
						getAcessoService().getIdUsuario());
				if (filter != null) {
					// The current filter must already be set, because its class is the type check
					// for the restored object. A mismatch throws, the catch below logs it, and the
					// current filter is left unchanged.
					if (!getFiltro().getClass().isInstance(filter)) {
						throw new InvalidParameterException(
								MessageFormat.format("O filtro restaurado do tipo {0} não é compatível com o filtro do backing bean, que é do tipo {1}",
										filter.getClass().getName(), getFiltro().getClass().getName()));
					}
					setFiltro(filter);
					processaAposRecuperarFiltroPreservado(getFiltro());
				} else {
					reiniciaConsulta();
				}
			} catch (Exception e) {
				// Any failure while restoring is only logged, so opening the dialog never fails
				// because of a stored filter.
				logger.warn("Problema ao recuperar o filtro preservado da rotina com nome view: {}.", e);
			}
		}
	}

	public Boolean getHabilitadoSalvarFiltros() {
		// Both conditions are required: the bean-level switch, which counts as true when unset,
		// and the user's own preference from the access service.
		if (getFiltroPreservadoHabilitado()
				&& getAcessoService().getDeveSalvarFiltroUsuario(getAcessoService().getIdUsuario())) {
			return true;
		}
		return false;
	}

	/**
	 * Método que é chamado após a recuperação do filtro preservado. Implementação default não faz nada.
	 *
	 * @param filter
	 */
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
		// nada
	}

	/**
	 * These actions return null, which in JSF keeps the user on the current view; subclasses can
	 * override them.
	 */
	public String pesquisar() {
		return null;
	}

	public String cancelar() {
		return null;
	}

	public String home() {
		return "menuPrincipal";
	}

	public String reiniciaConsulta() {
		return null;
	}

	@Override
	public Long getRelatorioId() {
		Relatorio rel = getRelatorio();

		return rel == null ? null : rel.getId();
	}

	@Override
	public void setRelatorioId(Long id) {
		// Looks the id up in the cached report list; a null id, or one not in the list, clears the
		// selection. Example: with reports 3 and 7, id 7 selects report 7 and id 9 sets null,
		// after which the next getRelatorio call falls back to report 3.
		if (id != null) {
			for (Relatorio rel : getListaRelatorios()) {
				if (rel != null && id.equals(rel.getId())) {
					setRelatorio(rel);

					return;
				}
			}
		}

		setRelatorio(null);
	}

	@Override
	public Relatorio getRelatorio() {
		// When nothing is selected, the first report in the list becomes the default. A view with
		// at least one report therefore always has a selection.
		if (relatorio == null) {
			Collection<Relatorio> relatorios = getListaRelatorios();

			if (!relatorios.isEmpty()) {
				relatorio = relatorios.iterator().next();
			}
		}

		return relatorio;
	}

	@Override
	public void setRelatorio(Relatorio rel) {
		relatorio = rel;
	}

	@Override
	public OpcaoAdicional getOpcao() {
		// No default options are built here. They must be set before any print, since every render
		// call passes them to the facade.
		if (opcao == null) {
			throw new ConfigurationException("Opções adicionais default não definidas.");
		}

		return opcao;
	}

	@Override
	public void setOpcao(OpcaoAdicional opcoes) {
		opcao = opcoes;
	}

	@Override
	public Filtro getFiltro() {
		// Garante que os dados de um filtro dinâmico nunca sejam nulos
		if (filtro instanceof DynamicFilter && ((DynamicFilter) filtro).getDados() == null) {
			((DynamicFilter) filtro).setDados(new LinkedHashMap<String, Object>());
		}
		return filtro;
	}

	@Override
	public void setFiltro(Filtro filtro) {
		this.filtro = filtro;
	}

	@Override
	public String getFormato() {
		// An unset format defaults to "PDF", the same name exibirPDF sets through
		// FormatoRelatorio.PDF.name().
		if (formato == null) {
			formato = "PDF";
		}

		return formato;
	}

	@Override
	public void setFormato(String formato) {
		logger.debug(new StringBuilder("Entrando em setFormato(").append(formato).append(")").toString());
		this.formato = formato;
	}

	public String getNomeView() {
		return nomeView;
	}

	public void setNomeView(String nomeView) {
		this.nomeView = nomeView;
	}

	public MessageService getMsgService() {
		if (msgService == null) {
			throw new ConfigurationException("MessageService não configurado.");
		}

		return msgService;
	}

	public void setMsgService(MessageService msgService) {
		this.msgService = msgService;
	}

	public RelatorioFacade<Relatorio, Filtro> getFacade() {
		if (facade == null) {
			throw new ConfigurationException("Fachada não configurada.");
		}

		return facade;
	}

	public void setFacade(RelatorioFacade<Relatorio, Filtro> facade) {
		this.facade = facade;
	}

	public AcessoService<Permissao> getAcessoService() {
		if (acessoService == null) {
			throw new ConfigurationException("Serviço de controle de acesso não configurado.");
		}

		return acessoService;
	}

	public void setAcessoService(AcessoService<Permissao> acessoService) {
		this.acessoService = acessoService;
	}

	public Collection<String> getInfos() {
		return getMsgService().getInfos();
	}

	public Collection<String> getAlertas() {
		return getMsgService().getWarns();
	}

	public Collection<String> getErros() {
		// Fatal messages come first, followed by ordinary errors, in a new list, so the service's
		// own collections are not modified.
		Collection<String> lista = new ArrayList<String>(getMsgService().getFatals());

		lista.addAll(getMsgService().getErrors());

		return lista;
	}

	@Override
	public Boolean getAutorizado() {
		logger.debug("Entrando em getAutorizado()");

		// Checks run in order: not logged in denies, a view without a name allows, and a missing
		// permission or a podeConsultar that NullUtil.booleanNotNull turns into false denies.
		if (!getAcessoService().logado()) {
			return false;
		}

		if (getNomeView() == null) {
			// perigoso!! qualquer view que não informe nome pode ser acessada por qualquer usuário logado
			return true;
		}

		PermissaoAcessoCadastro permissao = getPermissao();

		if (permissao == null) {
			return false;
		}

		if (!NullUtil.booleanNotNull(permissao.getPodeConsultar())) {
			return false;
		}

		return true;
	}

	@Override
	public Collection<SelectItem> getRelatorios() {
		logger.debug("Entrando em getRelatorios()");

		// Both select lists are built together by preencheListasRelatorios, so asking for either
		// one also fills the other.
		if (relatorios == null) {
			preencheListasRelatorios();
		}

		return relatorios;
	}

	@Override
	public Collection<SelectItem> getTiposRelatorios() {
		if (tiposRelatorios == null) {
			preencheListasRelatorios();
		}

		return tiposRelatorios;
	}

	public Collection<Relatorio> getListaRelatorios() {
		if (listaRelatorios == null) {
			// The facade result is copied into a new list once and then reused, so reports added
			// to the facade later are not seen by this bean.
			listaRelatorios = new ArrayList<Relatorio>(listaRelatorios());
		}

		return listaRelatorios;
	}

	protected void preencheListasRelatorios() {
		relatorios = new ArrayList<SelectItem>();
		tiposRelatorios = new ArrayList<SelectItem>();

		for (Relatorio r : getListaRelatorios()) {
			// Both lists use the report id as text for the item value, so every listed report
			// needs a non-null id. The type label is the ordering type followed by ";".
			relatorios.add(new SelectItem(r.getId().toString(), r.getNome()));
			tiposRelatorios.add(new SelectItem(r.getId().toString(), r.getTipoOrdenacao() + ";"));
		}
	}

	@Override
	@Trace
	public String exibir() {

		logger.info("Entrando em exibir()");

		// Whether to zip comes from the additional options, and a null flag counts as false; opcao
		// is read directly here, so it must already be set.
		if (opcao.getImprimeZip() != null && opcao.getImprimeZip()) {
			return despachar(true, false);
		} else {
			return despachar(false, false);
		}
	}

	@Trace
	public String exibirPDF() {
		logger.info("Entrando em exibirPDF()");

		// The format is forced before dispatch, overriding whatever the user had picked.
		setFormato(FormatoRelatorio.PDF.name());

		if (opcao.getImprimeZip() != null && opcao.getImprimeZip()) {
			return despachar(true, false);
		} else {
			return despachar(false, false);
		}
	}

	@Trace
	public String exibirPDFInline() {
		logger.info("Entrando em exibirPDFInline()");

		setFormato(FormatoRelatorio.PDF.name());

		return despachar(false, true);
	}

	/** Gera o relatório em PDF e o disponibiliza como download temporário para impressão direta */
	public String prepararImpressaoDireta() {
		logger.info("Entrando em prepararImpressaoDireta()");

		setFormato(FormatoRelatorio.PDF.name());
		StopWatch sw = new StopWatch("Tempo para preparar a impressão direta");
		sw.start("Gerar o relatório");
		try {
			if (!valida()) {
				return null;
			}

			if (getHabilitadoSalvarFiltros()) {
				gravaFiltroPreservado();
			}

			// These values are computed up front as final locals so the anonymous callback can
			// capture them. valueOf throws for a name that is not a FormatoRelatorio constant, and
			// the catch reports that to the user.
			final FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(getFormato());
			final String mime = getFacade().getMimeRelatorio(getRelatorio(), formatoRelatorio);
			final String nomeArquivo = nomeArquivoRelatorio(false);

			InformacaoDownload infoDownload = getTempFileService().geraDownloadTemporario(nomeArquivo, mime,
					new OutputCallback() {
						@Override
						public void produzConteudo(OutputStream out) throws IOException {
							// The callback reads the bean's report, filter and options at the
							// moment the temporary file service invokes it.
							getFacade().imprime(getRelatorio(), getFiltro(), formatoRelatorio, getOpcao(), out);
						}
					});

			// The registered id is kept so the page can tell, through
			// isTemRelatorioDiretoPreparado, that a file is ready.
			long temporarioId = getTempObjectService().registraRequisicao(infoDownload);
			setRelatorioDiretoId(temporarioId);

			logger.info(MessageFormat.format("Relatório direto \"{0}\" disponibilizado com o id = {1}", nomeArquivo,
					temporarioId));
			aposImpressao();
		} catch (Exception e) {
			// Any failure, from a bad format name to a facade error, is reported through the
			// message service instead of propagating, and the action still returns null.
			getMsgService().exception(e);
		}
		sw.stop();
		logger.info(sw);

		return null;
	}

	@Trace
	public String exibirWord() {
		logger.info("Entrando em exibirWord()");

		setFormato(FormatoRelatorio.RTF.name());

		if (opcao.getImprimeZip() != null && opcao.getImprimeZip()) {
			return despachar(true, false);
		} else {
			return despachar(false, false);
		}
	}

	@Trace
	public String exibirExcel() {
		logger.info("Entrando em exibirExcel()");

		setFormato(FormatoRelatorio.XLS.name());

		if (opcao.getImprimeZip() != null && opcao.getImprimeZip()) {
			return despachar(true, false);
		} else {
			return despachar(false, false);
		}
	}

	@Override
	@Trace
	public String baixar() {
		logger.info("Entrando em baixar()");

		return despachar(true, false);
	}

	@Trace
	protected String despachar(boolean zip, boolean inline) {
		if (logger.isDebugEnabled()) {
			logger.debug(new StringBuilder("Entrando em despachar(").append(zip).append(", ").append(inline).append(")").toString());
		}

		StopWatch sw = new StopWatch("Tempo para gerar o relatório");

		sw.start("Gerar o relatório");

		try {
			// Validation failures leave warnings in the message service and return null, so the
			// dialog is shown again.
			if (!valida()) {
				return null;
			}

			// The filter is stored before rendering, so it is saved even if rendering later fails.
			if (getHabilitadoSalvarFiltros()) {
				gravaFiltroPreservado();
			}

			// The report is written straight into the servlet response stream of the current JSF
			// request.
			FacesContext context = FacesContext.getCurrentInstance();
			HttpServletResponse response = (HttpServletResponse) context.getExternalContext().getResponse();
			OutputStream out = response.getOutputStream();

			FormatoRelatorio formatoRelatorio = FormatoRelatorio.valueOf(getFormato());

			// The headers go before the body, which commits the response once it outgrows the buffer.
			response.setHeader("Content-disposition", ((inline) ? "inline; " : "attachment; ") + "filename="
					+ nomeArquivoRelatorio(zip));

			if (zip) {
				response.setContentType("application/zip");
				getFacade().imprimeZip(getRelatorio(), getFiltro(), formatoRelatorio, getOpcao(), out);
				// Resets the zip flag after a zipped download, so the next exibir call produces a
				// plain file unless the option is set again.
				opcao.setImprimeZip(false);

			} else {
				response.setContentType(getFacade().getMimeRelatorio(getRelatorio(), formatoRelatorio));
				getFacade().imprime(getRelatorio(), getFiltro(), formatoRelatorio, getOpcao(), out);
			}

			out.close();

			// Tells JSF the response is already complete, so it does not render the view over the
			// file.
			context.responseComplete();

			// aposImpressao runs only when every step above succeeded, because an exception jumps
			// past it to the catch.
			aposImpressao();
		} catch (Exception e) {
			// A print that failed before its body was sent shows the dialog again, without the file's headers.
			FacesContext contexto = FacesContext.getCurrentInstance();
			if (contexto != null && !contexto.getExternalContext().isResponseCommitted()) {
				contexto.getExternalContext().responseReset();
			}
			getMsgService().exception(e);
		}

		sw.stop();

		logger.info(sw);

		return null;
	}

	/**
	 * Salva o filtro preservado caso o usuário esteja em uma tela de listagem ou um dialogo de impressão. Deve ser chamado sempre
	 * que o filtro for submetido.
	 */
	public void gravaFiltroPreservado() {
		try {
			// Uses the same view-name and user-id key as inicializaFiltroPreservado. Errors are
			// only logged, so filter persistence never blocks a print.
			getFiltroPreservadoFacade().setObjeto(getNomeView() + ".dadosXML", getAcessoService().getIdUsuario(),
					getFiltroParaSalvar());
		} catch (Exception e) {
			logger.warn("Problema ao gravar filtro preservado da rotina com nome view: {}.", e);
		}
	}

	/**
	 * Retorna o filtro que será salvo por gravaFiltroPreservado(). Subclasses podem sobrescrever para salvar outro filtro.
	 *
	 * @return Filtro para salvar o filtro preservado.
	 */
	public Filtro getFiltroParaSalvar() {
		return getFiltro();
	}

	/**
	 * Hook called only after a successful print, from both despachar and prepararImpressaoDireta;
	 * it does nothing by default.
	 */
	protected void aposImpressao() {
	}

	protected String nomeArquivoRelatorio(boolean zip) {
		// The file name depends on the selected report, on the format the facade resolves from the
		// format string, and on whether the file is zipped.
		return ReportFileUtil.getFileName(getRelatorio(),
				getFacade().getFormatoRelatorio(getFormato(), getRelatorio()), zip);
	}

	protected boolean valida() {
		// Both checks always run, so the user sees every missing field at once. Because
		// getRelatorio picks the first report and getFormato never returns null, these fail only
		// when the view has no reports or the format was set to an empty string.
		boolean falhou = false;

		if (getRelatorio() == null) {
			getMsgService().warn("Relatório não informado.");
			falhou = true;
		}

		if (getFormato() == null || "".equals(getFormato())) {
			getMsgService().warn("Formato não informado.");
			falhou = true;
		}

		return !falhou;
	}

	protected Collection<Relatorio> listaRelatorios() {
		// The reports offered are the ones the facade lists for this view name.
		return getFacade().listaRelatorios(getNomeView());
	}

	@Override
	public String configurar() {
		return DESTINO_CONFIGURACAO;
	}

	@Override
	public String voltar() {
		return DESTINO_RETORNO;
	}

	@Override
	@Trace
	public String baixarZipado(boolean zipar) {
		logger.info("Entrando em baixar()");

		return despachar(zipar, false);
	}

	@Override
	@Trace
	public String exportar(FormatoExportacao formato, Filtro filtro) {
		// Export takes the format from the export identifier, replaces the filter, and then
		// downloads without zipping.
		setFormato(formato.getIdentificador());
		setFiltro(filtro);

		return baixarZipado(false);
	}

	public boolean isTemRelatorioDiretoPreparado() {
		// Returns true when the stored id, after NullUtil.longNotNull, is not zero.
		if (NullUtil.longNotNull(getRelatorioDiretoId()) != 0) {
			return true;
		}

		return false;
	}

	public Long getRelatorioDiretoId() {
		RequestReference<Long> id = relatorioDiretoId;

		return id == null ? null : id.get();
	}

	public void setRelatorioDiretoId(Long relatorioDiretoId) {
		this.relatorioDiretoId = new RequestReference<Long>(relatorioDiretoId);
	}

	protected PermissaoAcessoCadastro getPermissao() {
		return getAcessoService().permissaoView(getNomeView());
	}

	@Override
	public Map<String, Object> getResource() {
		if (resource == null) {
			// The view's resource map is loaded once for the view name and then cached in the
			// bean.
			resource = ViewUtil.getViewResource(getNomeView());
		}

		return resource;
	}

	/**
	 * @return Retorna o serviço de filtro preservado.
	 */
	public FiltroPreservadoFacade getFiltroPreservadoFacade() {
		if (filtroPreservadoFacade == null) {
			throw new ConfigurationException("Facade de Filtro Preservado não configurado.");
		}

		return filtroPreservadoFacade;
	}

	/**
	 * @param filtroPreservadoFacade
	 *            O serviço de filtro preservado para setar
	 */
	public void setFiltroPreservadoFacade(FiltroPreservadoFacade filtroPreservadoFacade) {
		this.filtroPreservadoFacade = filtroPreservadoFacade;
	}

	/**
	 * Informa se o Filtro Preservado esta habilitado
	 *
	 * @return True se estiver habilitado
	 */
	public Boolean getFiltroPreservadoHabilitado() {
		// An unset switch counts as enabled and is stored as true, so the filter is preserved by
		// default.
		if (filtroPreservadoHabilitado == null) {
			filtroPreservadoHabilitado = true;
		}

		return filtroPreservadoHabilitado;
	}

	/**
	 * @param filtroPreservadoHabilitado
	 *            Setter do filtroPreservadoHabilitado
	 */
	public void setFiltroPreservadoHabilitado(Boolean filtroPreservadoHabilitado) {
		this.filtroPreservadoHabilitado = filtroPreservadoHabilitado;
	}

	public TempObjectService<InformacaoDownload, InformacaoDownload> getTempObjectService() {
		// Throws rather than returning null, so direct printing fails with a configuration error
		// when the service was never injected.
		if (tempObjectService == null) {
			throw new ConfigurationException("Serviço de objetos temporários não informado");
		}

		return tempObjectService;
	}

	@Resource(name = "tempObjectService")
	public void setTempObjectService(
			TempObjectService<InformacaoDownload, InformacaoDownload> tempObjectService) {
		this.tempObjectService = tempObjectService;
	}

	public TempFileService getTempFileService() {
		if (tempFileService == null) {
			throw new ConfigurationException("Serviço de arquivos temporários não informado");
		}

		return tempFileService;
	}

	@Resource(name = "tempFileService")
	public void setTempFileService(TempFileService tempFileService) {
		this.tempFileService = tempFileService;
	}
}
