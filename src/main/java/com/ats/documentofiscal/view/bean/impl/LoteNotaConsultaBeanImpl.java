/*
 * Backs a search screen for batches of incoming fiscal documents. Before every read the filter is
 * normalised: the entry-date period defaults to the current month, the finished flag defaults to
 * false, a batch code of zero is cleared, and the branch is forced to the logged-in one. The
 * filter is then validated and the query runs in the superclass. Per-row helpers work out the
 * supplier label, the document-type label and a billing-difference flag, caching each by entity
 * id. Actions on the selected batch go to the injected search bean or the blind-check popup
 * helper, and printing hands the query results to the report dialog.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.documentofiscal.config.ParametroDocumentoFiscalEntrada;
import com.ats.documentofiscal.model.bo.DocumentoEntradaSimplesBO;
import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.decorator.DocumentoEntradaDecorator;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoEntradaSimples;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.LoteNota;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.auxiliar.ConferenciaCegaLoteNota;
import com.ats.documentofiscal.model.pojo.filtro.ConsultaLoteNotaFilter;
import com.ats.documentofiscal.view.bean.LoteNotaPesquisaBean;
import com.ats.documentofiscal.view.helper.ConferenciaCegaLoteNotaPopUpHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.ConsultaDetalhavelBeanImpl;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.HashMap;
import java.util.Map;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

/**
 * Filtro must be a ConsultaLoteNotaFilter, because the normalisation and validation read its entry
 * period, finished flag, batch code and branch.
 */
public class LoteNotaConsultaBeanImpl<Filtro extends ConsultaLoteNotaFilter, Mestre extends PersistentImpl, Detalhe extends PersistentImpl> extends ConsultaDetalhavelBeanImpl<Filtro, Mestre, Detalhe> {

    private static final long serialVersionUID = -1184890213881542643L;
    private DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO;
    private NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO;
    private LoteNotaPesquisaBean<LoteNota> pesquisaBean;
    private AcessoService<Permissao> acessoServ;
    private DecoratorFactory<Object, Wrapper<Object>> decoratorFactory;
    /**
     * The three caches are private and created lazily by inicializaMap, and nothing here clears
     * them, so a computed value is reused for as long as this bean instance lives.
     */
    private Map<Long, Boolean> cachePossuiDiferenca;
    private Map<Long, String> cachePessoaLote;
    private Map<Long, String> cacheTipoDocumento;
    /**
     * Holds the selected batch id as text, as the view supplies it; executaConferenciaCega parses
     * it to a Long.
     */
    private String idLoteSelecionado;
    private ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada;
    private ConferenciaCegaLoteNotaPopUpHelper<ConferenciaCegaLoteNota> conferenciaCegaPopUpHelper;
    private DialogoImpressaoBean<Filtro> relatorioBean;

    /**
     * Returns a fixed page size of 16 grid rows.
     */
    public int getDefaultMaximoLinhasGrid() {
        return 16;
    }

    /**
     * Each check passes the failure condition together with its message. getFiltro() always fills
     * in the entry period first, so getDataEntrada() is not null when the required-date check
     * reads its bounds.
     */
    private ListaMensagens validaFiltros() {
        ValidationDSL validation = new ValidationDSL();
        validation.falso("A data inicial do periodo de data de entrada não pode ser maior que a data final.", !validaPeriodo(getFiltro().getDataEntrada()));
        validation.falso("O preenchimento da data de entrada é obrigatório", getFiltro().getDataEntrada().getDataInicio() == null || getFiltro().getDataEntrada().getDataFinal() == null);
        return validation.getMensagens();
    }

    /**
     * Returns false only when both dates are present and the end is strictly before the start. For
     * example, a start on the 10th and an end on the 5th fails, while the same day passes. A null
     * period or a missing bound counts as valid here and is left to the required-date check.
     */
    private boolean validaPeriodo(Periodo periodo) {
        if (periodo != null && periodo.getDataFinal() != null && periodo.getDataInicio() != null) {
            if (periodo.getDataFinal().before(periodo.getDataInicio())) {
                return false;
            }
        }
        return true;
    }

    /**
     * On validation messages, or on any exception, it reports through the message service and
     * returns "" instead of running the superclass query.
     */
    @Override
    public String executaConsulta() {
        try {
            ListaMensagens msg = validaFiltros();
            if (msg.contemMensagens()) {
                ValidationUtil.trataMensagens(msg);
                return "";
            } else {
                return super.executaConsulta();
            }
        } catch (Exception e) {
            getMsgService().exception(e);
            return "";
        }
    }

	/**
	 * A restored filter receives the same defaults and branch as a freshly read one.
	 */
	@Override
	public void processaAposRecuperarFiltroPreservado(Filtro filter) {
        tratafiltros(filter);	    
	}

    /**
     * Normalisation runs on every read, so the filter's branch is reset to the session branch each
     * time the view or this class reads it.
     */
    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        tratafiltros(filtro);        
        return filtro;
    }
    
    /**
     * Expects a non-null filter. A batch code of 0 becomes null, so a zero typed in the view means
     * "no code filter". The branch is always overwritten, so any branch set elsewhere is replaced.
     */
    private void tratafiltros(Filtro filtro){
        if (filtro.getDataEntrada() == null) {
            filtro.setDataEntrada(PeriodoUtil.mes());
        }
        if (filtro.getFinalizado() == null) {
            filtro.setFinalizado(false);
        }
        if (filtro.getCodigoLote() != null && filtro.getCodigoLote() == 0L) {
            filtro.setCodigoLote(null);
        }
        filtro.setFilial(getAcessoServ().getFilial());        
    }
    
    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }

    /**
     * Replaces the filter with a new empty one and normalises it before the superclass resets the
     * query, so the defaults are in place for the next search.
     */
    @Override
    public String reiniciaConsulta() {
        setFiltro((Filtro) new ConsultaLoteNotaFilter());
        tratafiltros(getFiltro());
        return super.reiniciaConsulta();        
    }
    
    /**
     * A null manager flag on the user is passed through NullUtil.booleanNotNull rather than read
     * directly.
     */
    public boolean getUsuarioGerente() {
        return NullUtil.booleanNotNull(getAcessoServ().getUsuario().getGerente());
    }

    /**
     * Only the first document of the batch gives the label, formatted as code, " - ", name; for
     * example code 15 and name ACME gives "15 - ACME". A batch with no documents gives "", and
     * since the check is get() == null, that empty string is cached too. deproxy unwraps the
     * document's person as a Pessoa before it is read.
     */
    public String getPessoaLote(LoteNota loteNota) {
        cachePessoaLote = inicializaMap(cachePessoaLote);
        if (cachePessoaLote.get(loteNota.getId()) == null) {
            String nome = "";
            for (DocumentoEntrada doc : NullUtil.collectionNotNull(loteNota.getDocumentos())) {
                Pessoa pessoa = PersistentUtil.deproxy(doc.getPessoa(), Pessoa.class);
                nome = pessoa.getCodigo() + " - " + pessoa.getNome();
                break;
            }
            cachePessoaLote.put(loteNota.getId(), nome);
        }
        return cachePessoaLote.get(loteNota.getId());
    }

    /**
     * NotaEntradaMercadoria maps to the items label. DocumentoEntradaSimples is reloaded through
     * its BO and labelled CTR or simple according to isConhecimento. Any other type gets "". The
     * result is cached under the id of the reloaded document.
     */
    public String getTipoNota(DocumentoEntrada doc) {
        cacheTipoDocumento = inicializaMap(cacheTipoDocumento);
        if (cacheTipoDocumento.get(doc.getId()) == null) {
            String tipo = "";
            if (doc instanceof NotaEntradaMercadoria) {
                tipo = "DOC. C/ ITENS";
            } else if (doc instanceof DocumentoEntradaSimples) {
                doc = getDocumentoEntradaSimplesBO().busca((DocumentoEntradaSimples) doc);
                if (getDocumentoEntradaSimplesBO().isConhecimento(doc)) {
                    tipo = "DOC. CTR";
                } else {
                    tipo = "DOC. SIMPLES";
                }
            }
            cacheTipoDocumento.put(doc.getId(), tipo);
        }
        return cacheTipoDocumento.get(doc.getId());
    }

    /**
     * Only a NotaEntradaMercadoria can yield true. It is reloaded through its BO and decorated,
     * and the decorator's billing-difference flag is cached per id.
     */
    public boolean getPossuiDiferenca(DocumentoEntrada doc) {
        cachePossuiDiferenca = inicializaMap(cachePossuiDiferenca);
        if (cachePossuiDiferenca.get(doc.getId()) == null) {
            boolean possui = false;
            if (doc instanceof NotaEntradaMercadoria) {
                NotaEntradaMercadoria nota = getNotaEntradaMercadoriaBO().busca((NotaEntradaMercadoria) doc);
                possui = ((DocumentoEntradaDecorator) (Object) decora(nota)).getTemDiferencaFaturamento();
            }
            cachePossuiDiferenca.put(doc.getId(), possui);
        }
        return cachePossuiDiferenca.get(doc.getId());
    }

    /**
     * Callers must assign the returned map back to their field, as the three cache getters do, or
     * a new empty map would be built on every call.
     */
    private <K, V> Map<K, V> inicializaMap(Map<K, V> map) {
        if (map == null) {
            map = new HashMap<>();
        }
        return map;
    }

    /**
     * The unchecked cast moves a type mismatch to the call site, where it appears as a
     * ClassCastException.
     */
    @SuppressWarnings("unchecked")
    private <T, W extends Wrapper<?>> W decora(T t) {
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * The selected batch id travels to the search bean as the "lote" request attribute, and the
     * navigation outcome is whatever that bean returns.
     */
    public String consultar() {
        HttpServletRequest request = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest());
        // setando marcador para que o Dialog seja reiniciado (clear) automaticamente.
        request.setAttribute("resetarDialogo", true);
        request.setAttribute("lote", getIdLoteSelecionado());
        return getPesquisaBean().consultar();
    }

    /**
     * The id has to be handed over before excluir runs. The selection is cleared only after the
     * refreshed query, so a deleted id does not stay selected.
     */
    public String excluir() {
        getPesquisaBean().setIdLoteSelecionado(getIdLoteSelecionado());
        String retorno = getPesquisaBean().excluir();
        // Refaz a consulta para atualizar a datatable na interface
        executaConsulta();
        setIdLoteSelecionado(null);
        return retorno;
    }

    /**
     * Returns the navigation outcome for the document-parameter screen.
     */
    public String abreTelaParametros() {
        return "abreParametroDocumentoFiscal";
    }

    public String getIdLoteSelecionado() {
        return idLoteSelecionado;
    }

    public void setIdLoteSelecionado(String idLoteSelecionado) {
        this.idLoteSelecionado = idLoteSelecionado;
    }

    // Condiciona a exibicao dos botoes nas linhas da grid conforme as permissoes.
    public boolean getConsultarEnabled() {
        return getPesquisaBean().getConsultarEnabled();
    }

    public boolean getExcluirEnabled() {
        return getPesquisaBean().getExcluirEnabled();
    }

    /**
     * An empty selection does nothing. Otherwise the parsed id goes through NullUtil.longNotNull
     * before the helper starts the blind check for that batch.
     */
    public void executaConferenciaCega() {
        String stringLoteNotaId = getIdLoteSelecionado();
        Long loteNota = null;
        if (!NullUtil.isEmpty(stringLoteNotaId)) {
            loteNota = NullUtil.longNotNull(NumberUtil.parseLong(stringLoteNotaId));
            getConferenciaCegaPopUpHelper().inicializaConferenciaCega(loteNota);
        }
    }

    /**
     * Popups are closed only when the branch requires a blind check, but the helper is always
     * hidden. The success message is shown and the query re-run, whose outcome is returned. On any
     * exception the error is reported and null is returned.
     */
    public String verificaRealizacaoConferencia() {
        try {
            if (exigeConferenciaCega()) {
                getConferenciaCegaPopUpHelper().fechaPopups();
            }
            getConferenciaCegaPopUpHelper().ocultar();
            getMsgService().info("O lote de notas foi finalizado com sucesso.");
            return executaConsulta();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Reads the per-branch parameter for the logged-in branch, with null passed through
     * NullUtil.booleanNotNull.
     */
    public Boolean exigeConferenciaCega() {
        Filial filial = filialLogada();
        return NullUtil.booleanNotNull(getParametroDocumentoFiscalEntrada().getExigeConferenciaCega(filial));
    }

    /**
     * Returns true at the first document whose class is exactly NotaEntradaMercadoria and whose
     * item list is non-empty. A subclass instance does not match the equals test. A null batch or
     * an empty document list gives false.
     */
    public Boolean contemDocumentoComItens(LoteNota lote) {
        boolean contem = false;
        if (isNotNull(lote)) {
            if (!NullUtil.isEmpty(lote.getDocumentos()) && NullUtil.collectionNotNull(lote.getDocumentos()).size() > 0) {
                for (DocumentoFiscal doc : lote.getDocumentos()) {
                    if (doc.getClass().equals(NotaEntradaMercadoria.class) && !NullUtil.isEmpty(((NotaEntradaMercadoria) doc).getItens()) && NullUtil.collectionNotNull(((NotaEntradaMercadoria) doc).getItens()).size() > 0) {
                        contem = true;
                        break;
                    }
                }
            }
        }
        return contem;
    }

    /**
     * A null batch gives an empty tooltip, and a null pending flag counts as already checked.
     */
    public String retornaTitleConferencia(LoteNota lote) {
        String title = "";
        if (isNotNull(lote)) {
            if (NullUtil.booleanNotNull(lote.getPendenteConferenciaCega())) {
                title = "Pendente conferência cega";
            } else {
                title = "Conferência cega realizada";
            }
        }
        return title;
    }

    /**
     * Returns the CSS class matching the tooltip above, with the same null handling.
     */
    public String classStatusPendenciaConferenciaCega(LoteNota lote) {
        String classe = "";
        if (isNotNull(lote)) {
            if (NullUtil.booleanNotNull(lote.getPendenteConferenciaCega())) {
                classe = "pendenteConferencia";
            } else {
                classe = "conferenciaRealizada";
            }
        }
        return classe;
    }

    /**
     * Enabled only when the branch requires a blind check, the batch is not finished (a null flag
     * counts as not finished) and it holds at least one document with items. The parameter lookup
     * runs on every call, before the batch checks.
     */
    public Boolean botaoConferenciaCegaEnabled(LoteNota lote) {
        Boolean enabled = false;
        if (exigeConferenciaCega() && isNotNull(lote)) {
            if (!NullUtil.booleanNotNull(lote.getFinalizado()) && contemDocumentoComItens(lote)) {
                enabled = true;
            }
        }
        return enabled;
    }

    private boolean isNotNull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }

    private Filial filialLogada() {
        return getAcessoServ().getFilial();
    }

    /**
     * Each collaborator is injected through its setter, and its getter throws
     * ConfigurationException when it has not been set, so a missing dependency fails at first use
     * instead of as a NullPointerException.
     */
    public DocumentoEntradaSimplesBO<DocumentoEntradaSimples> getDocumentoEntradaSimplesBO() {
        if (documentoEntradaSimplesBO == null) {
            throw new ConfigurationException("DocumentoEntradaSimplesBO não foi configurado.");
        }
        return documentoEntradaSimplesBO;
    }

    public void setDocumentoEntradaSimplesBO(DocumentoEntradaSimplesBO<DocumentoEntradaSimples> documentoEntradaSimplesBO) {
        this.documentoEntradaSimplesBO = documentoEntradaSimplesBO;
    }

    public NotaEntradaMercadoriaBO<NotaEntradaMercadoria> getNotaEntradaMercadoriaBO() {
        if (notaEntradaMercadoriaBO == null) {
            throw new ConfigurationException("NotaEntradaMercadoriaBO não foi configurado.");
        }
        return notaEntradaMercadoriaBO;
    }

    public void setNotaEntradaMercadoriaBO(NotaEntradaMercadoriaBO<NotaEntradaMercadoria> notaEntradaMercadoriaBO) {
        this.notaEntradaMercadoriaBO = notaEntradaMercadoriaBO;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null) {
            throw new ConfigurationException("DecoratorFactory não foi configurado.");
        }
        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }

    public AcessoService<Permissao> getAcessoServ() {
        if (acessoServ == null) {
            throw new ConfigurationException("AcessoService não foi configurado.");
        }
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }

    public LoteNotaPesquisaBean<LoteNota> getPesquisaBean() {
        if (pesquisaBean == null) {
            throw new ConfigurationException("LoteNotaPesquisaBean não foi configurado.");
        }
        return pesquisaBean;
    }

    public void setPesquisaBean(LoteNotaPesquisaBean<LoteNota> pesquisaBean) {
        this.pesquisaBean = pesquisaBean;
    }

    public ParametroDocumentoFiscalEntrada getParametroDocumentoFiscalEntrada() {
        if (parametroDocumentoFiscalEntrada == null) {
            throw new ConfigurationException("O parâmetro de documentos fiscais de entrada não foi configurado corretamente!");
        }
        return parametroDocumentoFiscalEntrada;
    }

    public void setParametroDocumentoFiscalEntrada(ParametroDocumentoFiscalEntrada parametroDocumentoFiscalEntrada) {
        this.parametroDocumentoFiscalEntrada = parametroDocumentoFiscalEntrada;
    }

    public ConferenciaCegaLoteNotaPopUpHelper<ConferenciaCegaLoteNota> getConferenciaCegaPopUpHelper() {
        if (conferenciaCegaPopUpHelper == null) {
            throw new ConfigurationException("Helper de conferencia cega não configurado corretamente.");
        }
        return conferenciaCegaPopUpHelper;
    }

    public void setConferenciaCegaPopUpHelper(ConferenciaCegaLoteNotaPopUpHelper<ConferenciaCegaLoteNota> conferenciaCegaPopUpHelper) {
        this.conferenciaCegaPopUpHelper = conferenciaCegaPopUpHelper;
    }

    /**
     * The three export actions differ only in the format code passed to imprimir: PDF, RTF and
     * XLS.
     */
    public void pdf() {
        imprimir("PDF");
    }

    public void word() {
        imprimir("RTF");
    }

    public void excel() {
        imprimir("XLS");
    }

    /**
     * Requires a completed query with at least one row. The rows are attached to the filter, and
     * that filter and the format go to the report bean before false is passed to baixarZipado.
     * Both the no-data ValidationException and any report failure are reported through the message
     * service instead of being thrown.
     */
    public void imprimir(String formato) {
        try {
            if (!getConsultou() || getDadosConsulta() == null || getDadosConsulta().size() <= 0) {
                throw new ValidationException("Não existem dados consultados a serem impressos.");
            }
            getFiltro().setDados(getDadosConsulta());
            getRelatorioBean().setFormato(formato);
            getRelatorioBean().setFiltro(getFiltro());
            getRelatorioBean().baixarZipado(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    public DialogoImpressaoBean<Filtro> getRelatorioBean() {
        if (relatorioBean == null) {
            throw new ConfigurationException("RelatorioBean não foi configurado.");
        }
        return relatorioBean;
    }

    public void setRelatorioBean(DialogoImpressaoBean<Filtro> relatorioBean) {
        this.relatorioBean = relatorioBean;
    }

}
