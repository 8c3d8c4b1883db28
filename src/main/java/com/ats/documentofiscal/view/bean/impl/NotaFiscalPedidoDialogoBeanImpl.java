/*
 * Backs the dialog that builds, edits and emits outgoing fiscal notes, product and/or service,
 * from one order or from a list of orders. inicializa reads the request for the order id, the list
 * of order ids, the view mode and the emission flags. It asks the facade to find or create the
 * notes, removes telephony service items, wraps the notes in a ConjuntoNotaSaidaDecorator kept as
 * pojo, and copies the orders' payment forms into a new closing. getPojo, getNotas, getPedido and
 * getListaPedidos load lazily, so the first page access triggers building, and preparaParaProxima
 * clears the order-bound state so the next open rebuilds from its request. Confirmation validates,
 * records the notes and routes either to NF-e sending or to manual-note printing; other actions
 * save, view, go back, and undo a just-generated note number by cloning the note field by field
 * into a new document.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.config.ParametroNFe;
import com.ats.basico.model.bo.itemestoque.ClassificacaoFiscalBO;
import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.caixa.model.pojo.movimento.MovimentoCaixa;
import com.ats.documentofiscal.model.bo.DocumentoFiscalBO;
import com.ats.documentofiscal.model.decorator.ConjuntoNotaSaidaDecorator;
import com.ats.documentofiscal.model.facade.NotaFiscalPedidoFacade;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.EncerramentoDocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.Transportador;
import com.ats.documentofiscal.model.pojo.ValorNF;
import com.ats.documentofiscal.model.pojo.enumeration.StatusInternoNFe;
import com.ats.documentofiscal.model.pojo.filtro.NotaVariosPedidosFilter;
import com.ats.documentofiscal.view.bean.NotaFiscalPedidoDialogoBean;
import com.ats.documentofiscal.view.helper.PopupSelecaoNotaCompraDevolverHelper;
import com.ats.financeiro.model.pojo.Financiamento;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.Parcela;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.SimNaoPerguntar;
import com.ats.framework.service.lookup.SmartFieldInitializationService;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.CidadePadrao;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.MensagensConfirmacao;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.pojo.AbstractPagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.DoctoPedidoDevolucao;
import com.ats.venda.model.pojo.FormaPagamentoPedido;
import com.ats.venda.model.pojo.ItemPagamentoCredito;
import com.ats.venda.model.pojo.ItemTrocado;
import com.ats.venda.model.pojo.PagamentoPedidoCartao;
import com.ats.venda.model.pojo.PagamentoPedidoCheque;
import com.ats.venda.model.pojo.PagamentoPedidoConvenio;
import com.ats.venda.model.pojo.PagamentoPedidoCredito;
import com.ats.venda.model.pojo.PagamentoPedidoDeposito;
import com.ats.venda.model.pojo.PagamentoPedidoDinheiro;
import com.ats.venda.model.pojo.PagamentoPedidoFinanciamento;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.PagamentoPedidoTroca;
import com.ats.venda.model.pojo.TransferenciaEmissaoNF;
import com.ats.venda.view.helper.impl.FormaPagamentoWrapper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.log4j.Logger;

/**
 * The type parameter only types the bean as NotaFiscalPedidoDialogoBean<Pojo>; inicializa always
 * builds a plain ConjuntoNotaSaidaDecorator and casts it to Pojo, and getVisualizacao casts this
 * bean back to the ConjuntoNotaSaidaDecorator form.
 */
public class NotaFiscalPedidoDialogoBeanImpl<Pojo extends ConjuntoNotaSaidaDecorator> extends AbstractDialogoBean implements
        NotaFiscalPedidoDialogoBean<Pojo> {

    private static final long serialVersionUID = -6475845471122073921L;

    private static final Logger logger = Logger.getLogger(NotaFiscalPedidoDialogoBeanImpl.class);

    /**
     * IBGE code of São Paulo, compared in isFilialMunicipioSp against the city of the logged-in
     * branch.
     */
    private static final Integer COD_MUN_SP = CidadePadrao.SAO_PAULO.getCodigoIbge();

    /**
     * Request parameter names read through the parameter service; CAMPO_ID_PEDIDO is also written
     * back as a request attribute when a note is confirmed.
     */
    public static String CAMPO_ID_PEDIDO = "idPedido";
    public static String CAMPO_EMITE_NF_PRODUTO = "emiteNfProduto";
    public static String CAMPO_EMITE_NF_SERVICO = "emiteNfServico";

    /**
     * Parameter whose value "consultar" opens the notes read-only; voltar writes it again, as
     * "incluir" or "consultar", for the page it returns to.
     */
    public static String PARAMETRO_ACAO_NOTA = "acaoManutencao";

    /**
     * Notes handed back by the facade for the current orders; salvarNota puts this list back on
     * the decorator when saving fails, and preparaParaProxima leaves it as it is, because
     * inicializa overwrites it.
     */
    private List<DocumentoSaida> notas;

    /**
     * Decorator wrapping the notes; null means nothing is built yet, and getPojo then runs
     * inicializa.
     */
    private Pojo pojo;

    /**
     * Single order named by the idPedido parameter; getListaPedidos also assigns it, leaving the
     * last order it loads from the "pedidos" attribute.
     */
    private DoctoPedidoDevolucao pedido;
    /**
     * Orders the notes are built from; in the single-order case it holds just that order.
     */
    private List<DoctoPedidoDevolucao> listaPedidos;

    /**
     * Failure kept from inicializa; while set, inicializa returns at once, getListaFormas and
     * getItensSerializados return empty, and isNotaDisponivel is false, until preparaParaProxima
     * clears it.
     */
    private RuntimeException erroGeracaoNota;

    private boolean visualizando;

    /**
     * Access key cache: first read from the decorator, replaced by setChave with separators
     * removed, cleared by preparaParaProxima.
     */
    private String chave;

    private NotaFiscalPedidoFacade<DocumentoSaida> facade;

    private HttpParameterService parameterService;

    private VisualizacaoNotaFiscalPedidoDialogoBeanImpl<DocumentoSaida> visualizacao;

    private SmartFieldInitializationService<FormaPagamentoPedido> formaInitializationService;
    
    private MensagensConfirmacao confirmacoes;
    
    /**
     * Null means not read yet; the getters then read the matching request parameter once.
     */
    private Boolean emiteNfProduto;
    private Boolean emiteNfServico;
    
    /**
     * True when the dialog was opened without a single order; sent as "nfVariosPed" to the sending
     * page.
     */
    private Boolean veioDaNotaVariosPedidos;
    private NotaVariosPedidosFilter notaVariosPedidosFilter;
    
    private ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO;
    
    /**
     * Read from the "notaFiscalPedido" parameter in the single-order case; isNotaDevolucaoCompra
     * requires it.
     */
    private boolean notaFiscalPedido;
    private PopupSelecaoNotaCompraDevolverHelper notaDevolverPopupHelper;
    private DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO;
    private ParametroNFe parametroNf;
    
    /**
     * Whether fields can be edited; off in view mode and for notes already authorised, and
     * isDadosAtivos also turns it off for coupon adjustment notes.
     */
    private boolean dadosAtivos;
    
    /**
     * Set by validaParametro when the customer order number must be asked for and is empty; while
     * true, validaParametro does not emit.
     */
    private boolean exibeValidacao;
    
    private String rotinaResponsavel;
    
    /**
     * Builds the notes for the orders in the request, decides view or edit mode and copies payment
     * forms; every runtime failure is caught and kept in erroGeracaoNota rather than thrown to the
     * page.
     */
    public void inicializa() {
        logger.info("Entrando em inicializa()");
        if (isOcorreuErroGeracao()) {
            logger.warn("Já havia ocorrido um erro ao tentar gerar a nota: "
                    + erroGeracaoNota.getLocalizedMessage());
            return;
        }
        // Only the exact value "consultar" opens view mode; a missing or any other value leaves
        // the data editable.
        String acaoNota = getParameterService().getParameter(PARAMETRO_ACAO_NOTA);
        boolean modoVisualzacao = (acaoNota != null && acaoNota.equals("consultar"));
        dadosAtivos = !modoVisualzacao;
        visualizando = modoVisualzacao;
        // The routine name is taken from a request parameter or, failing that, a request
        // attribute, and is later recorded with the notes on confirmation.
        setRotinaResponsavel((String) getRequestAttribute("rotina"));
        veioDaNotaVariosPedidos = false;
        try {
            // getPedido loads by the idPedido parameter, while getListaPedidos loads from the
            // "pedidos" attribute; when both are present the list is non-empty and neither branch
            // below runs, so the list and flags stay as the request gives them.
            DoctoPedidoDevolucao pedido = getPedido();
            listaPedidos = getListaPedidos();
            // Single-order case: the list becomes the order alone, and new Boolean(String) gives
            // true only for "true" ignoring case, so a missing "notaFiscalPedido" parameter means
            // false.
            if ( pedido != null && (listaPedidos == null || listaPedidos.size() == 0)) {
                logger.debug("Pedido informado.");
                listaPedidos = new ArrayList<DoctoPedidoDevolucao>();
                listaPedidos.add(pedido);
                setNotaFiscalPedido(NullUtil.booleanNotNull(new Boolean(getParameterService().getParameter("notaFiscalPedido"))));
                setNotaVariosPedidosFilter(null);
            } else if (pedido == null) {
                logger.debug("Informados múltiplos pedidos.");
                veioDaNotaVariosPedidos = true;
                setNotaVariosPedidosFilter((NotaVariosPedidosFilter) getRequestAttribute("filtroNF"));
                if (NullUtil.isEmpty(listaPedidos)) {
                    listaPedidos = new ArrayList<DoctoPedidoDevolucao>();
                }
                setEmiteNfProduto(true);
                setEmiteNfServico(true);
            }
            if (logger.isDebugEnabled()) {
                logger.debug(MessageFormat.format("veioDaNotaVariosPedidos = {0}, emiteNfProduto = {1}, " +
                		"emiteNfServico = {2}", veioDaNotaVariosPedidos, emiteNfProduto, emiteNfServico));
            }
            // In the single-order branch the emission flags are still null here, so the getters
            // read them from the request; in the several-orders branch both are true.
            notas = getFacade().buscaCriaNotas(listaPedidos, getEmiteNfProduto(), getEmiteNfServico(), modoVisualzacao);
            if (isAutorizada(notas)) {
                // a note already authorised is shown as the consultation shows it (acaoManutencao=consultar): saved and
                // emitted again, it is billed again and the SEFAZ refuses it as a duplicate, which marks it rejected
                dadosAtivos = false;
                visualizando = true;
            }
            // Telephony service items are removed from each note before it is wrapped, so the
            // decorator never sees them.
            for (DocumentoSaida doc : notas) {
                omitirServicosTelefonia(doc);
            }
            // The note to return is looked up from the first product note's idNotaAdevolver, which
            // the decorator has once its notes are set.
            Pojo conjunto = (Pojo) new ConjuntoNotaSaidaDecorator();
            conjunto.setFacade(getFacade());
            conjunto.setNotas(notas);
            conjunto.setNotaAdevolver(getNotaAdevolver(conjunto.getNotasProduto()));
            this.pojo = conjunto;
            // Must run after pojo is assigned: the copy reads the closing through pojo and
            // getPojo, and getPojo would otherwise start inicializa again.
            copiaFormasPagamentoPedidos();
            // Answers given for a previous note are dropped so that confirming this note asks
            // again.
            getConfirmacoes().reseta();
            if (getExibirMensagemJavaNaoInstalado()) {
                getMsgService().error("O plugin java aparenta não estar instalado, favor instalar para continuar.");
            }
        } catch (RuntimeException e) {
            this.erroGeracaoNota = e;
            getMsgService().exception(e);
        }
    }
    
    /**
     * O encerramento de uma nota nova, cuja operação gera financeiro, recebe cópias dos pagamentos dos pedidos.
     */
    private void copiaFormasPagamentoPedidos() {
        // Example: two orders whose closings hold one cash and one card form each give a new
        // closing with four copies, each pointing at the note's closing.
        EncerramentoDocumentoSaida encerramento = pojo.getEncerramento();
        // Does nothing without a closing, for a closing already stored (it has an id), for one
        // that already holds forms, or when the operation does not generate financial entries; a
        // second call after copying therefore adds nothing.
        if (encerramento == null || encerramento.getId() != null || !NullUtil.isEmpty(encerramento.getFormasPagamento()) || !isUtilizaFormasPagamento()) {
            return;
        }
        for (DoctoPedidoDevolucao ped : NullUtil.collectionNotNull(listaPedidos)) {
            for (FormaPagamentoPedido forma : NullUtil.collectionNotNull(ped.getEncerramento() == null ? null : ped.getEncerramento().getFormasPagamento())) {
                // Each form is deproxied to its real class and cloned by type without id and
                // version; an order without a closing adds none. An unknown form type throws
                // UnsupportedOperationException, which inicializa keeps as the generation error.
                FormaPagamentoPedido formaNova = clonaFormaPagamentoPedido(PersistentUtil.deproxy(forma, FormaPagamentoPedido.class));
                formaNova.setEncerramento(encerramento);
                getFormasPagamento().add(formaNova);
            }
        }
    }

    /**
     * True as soon as any note carries an NF-e whose internal status is AUTORIZADA; a null or
     * empty list gives false.
     */
    private static boolean isAutorizada(List<DocumentoSaida> notas) {
        for (DocumentoSaida doc : NullUtil.collectionNotNull(notas)) {
            if (doc.getNotaFiscalEletronica() != null && StatusInternoNFe.AUTORIZADA.equals(doc.getNotaFiscalEletronica().getStatusInterno())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Judges by the first note's branch only, which getNotas may first have to build; true when
     * that branch's tax regime counts as Simples.
     */
    public boolean verificaRegimeTributario(){
    	DocumentoSaida doc = getNotas().iterator().next(); 
    	if(RegimeTributario.isSimples(doc.getFilial().getRegimeTributario())){
    		return true;
    	}
    	return false;
    }
    /**
     * True only when the parameter reads "true" ignoring case; missing means false.
     */
    private boolean getExibirMensagemJavaNaoInstalado() {
		return  NullUtil.booleanNotNull(new Boolean(getParameterService().getParameter("exibirMensagemJavaNaoInstalado")));
	}
	/**
	 * A request parameter wins over a request attribute of the same name, so a value forwarded as
	 * an attribute is found only when no such parameter exists; parameters come back as strings,
	 * so callers that cast to other types rely on the attribute path.
	 */
	private Object getRequestAttribute(String attr) {
		Object o = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
        		.getRequest()).getParameter(attr);
		if (o != null) {
			return o; 
		} else {
			return ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext()
					.getRequest()).getAttribute(attr);
		}
	}
	/**
	 * Only the first product note's idNotaAdevolver counts; null, zero or a negative id means no
	 * note, otherwise the fiscal document is loaded by that id. No product notes also gives null.
	 */
	private DocumentoFiscal getNotaAdevolver(List<DocumentoSaida> notasProduto) {
        if (NullUtil.isEmpty(notasProduto)) {
            return null;
        }
        Long idNotaAdevolver = notasProduto.iterator().next().getIdNotaAdevolver();
        if (NullUtil.longNotNull(idNotaAdevolver) > 0L) {
            return getDocumentoFiscalBO().buscaPeloId(idNotaAdevolver);
        }
        return null;
    }
    
    /**
     * Opening entry point: when the request names orders, the held state is cleared so inicializa
     * rebuilds from them; otherwise the bean builds only if it holds nothing, keeping the current
     * note across the page's own requests.
     */
    public void inicializaSeNecessario() {
        if (!NullUtil.isEmpty(getParameterService().getParameter(CAMPO_ID_PEDIDO)) || getRequestAttribute("pedidos") != null) {
            // opened for the orders that the request names (an order's id, or NF-e of several orders' list in a forward):
            // the page starts from them, in the mode asked, not from the note it kept
            preparaParaProxima();
        }
        if (pojo == null) {
            inicializa();
        }
    }
    
    /**
     * True only for an order-based note whose operation returns a purchase while neither the
     * product nor the service note is manual; executaConfirmacao then demands the note to return.
     */
    public boolean isNotaDevolucaoCompra() {
        if (NullUtil.booleanNotNull(isNotaFiscalPedido()) && getPojo() != null && 
                getPojo().getOperacao() != null && NullUtil.booleanNotNull(getPojo().getOperacao().getDevolucaoCompra()) 
                && !isNotaProdutoManual() && !isNotaServicoManual()) {
            return true;
        }
        return false;
    }

    /**
     * True when the operation's adjustment kind is NF_CUPOM; isDadosAtivos then blocks editing.
     */
    public boolean isNotaCupom(){
    	if(getPojo() != null && getPojo().getOperacao() != null &&
    			getPojo().getOperacao().getNotaFiscalAjuste().equals(NFAjuste.NF_CUPOM)){
			return true;
        }
    	return false;
    }
    
    /**
     * Notes count as available when the list, built on demand by getNotas, is non-empty and no
     * generation error is held.
     */
    @Override
    public boolean isNotaDisponivel() {
        if ( ! NullUtil.isEmpty(getNotas())
                && this.erroGeracaoNota == null) {
            return true;
        }
        return false;
    }
    
    /**
     * The view flag only counts while notes are available, so after a generation error the page is
     * never in view mode.
     */
    @Override
    public boolean isVisualizando() {
        if (isNotaDisponivel() && this.visualizando) {
            return true;
        }
        return false;
    }
    
    /**
     * Editable only with notes available, the data flag on, and a note that is not a coupon
     * adjustment.
     */
    @Override
    public boolean isDadosAtivos() {
        if (isNotaDisponivel() && NullUtil.booleanNotNull(this.dadosAtivos) && !isNotaCupom()) {
            return true;
        }
        return false;
    }
    
    /**
     * True unless the branch's setting for the customer order number is NAO, so SIM and PERGUNTAR
     * both show the field.
     */
    public boolean isNumPedidoClien() {
        if(parametroNf.getInforPedidoClie(getAcessoService().getFilial()) != SimNaoPerguntar.NAO) {
        	return true;
        }
        return false;
    }
    
    /**
     * Returns the closing's live collection, creating an insertion-ordered LinkedHashSet when it
     * is null, so callers add to and clear it in place; validation fails when there is no
     * decorator or no closing.
     */
    public Collection<FormaPagamentoPedido> getFormasPagamento() {
        new ValidationDSL()
            .naoNulo("Documento de Saída", getPojo())
            .naoNulo("Encerramento da Nota", getPojo().getEncerramento())
            .valida();
        if (getPojo().getEncerramento().getFormasPagamento() == null) {
            getPojo().getEncerramento().setFormasPagamento(new LinkedHashSet<FormaPagamentoPedido>());
        }
        return getPojo().getEncerramento().getFormasPagamento();
    }

    /**
     * Retorna as formas de pagamento como wrappers, adicionando um id a cada uma.
     * @return a lista de {@link FormaPagamentoWrapper}.
     */
    public Collection<FormaPagamentoWrapper> getListaFormas() {
        Collection<FormaPagamentoWrapper> wrappers = new ArrayList<FormaPagamentoWrapper>();
        // After a generation error nothing is listed, so the page renders without touching the
        // closing.
        if (isOcorreuErroGeracao()) {
            return wrappers;
        }
        // Ids are positions 1, 2, 3 and so on in the collection's order, rebuilt on every call; an
        // id names a wrapper only within one rendering.
        long proximoId = 1L;
        for (FormaPagamentoPedido forma : getFormasPagamento()) {
            // Each form's lazy fields are initialised before wrapping so that the wrapper and its
            // serialized form can read them.
            getFormaInitializationService().inicializa(forma);
            FormaPagamentoWrapper wrapper = new FormaPagamentoWrapper(forma);
            wrapper.setId(proximoId);
            proximoId++;
            wrappers.add(wrapper);
        }
        return wrappers;
    }
    
    /**
     * Seta as formas de pagamento a partir de uma lista de wrappers.
     * @param formas a lisa de {@link FormaPagamentoWrapper}.
     */
    public void setListaFormas(Collection<FormaPagamentoWrapper> formas) {
        // The TreeSet sorts the wrappers by their natural ordering, and wrappers that compare as
        // equal collapse into one.
        Collection<FormaPagamentoWrapper> ordenadas = new TreeSet<FormaPagamentoWrapper>();
        for (FormaPagamentoWrapper forma : formas) {
            ordenadas.add(forma);    
        }
        // The collection is cleared in place and refilled with sequence numbers from 1 in sorted
        // order; three wrappers sorted as B, A, C are stored as B=1, A=2, C=3.
        getFormasPagamento().clear();
        int sequencia = 1;
        for (FormaPagamentoWrapper forma : ordenadas) {
            FormaPagamentoPedido formaPagamento = forma.getForma();
            formaPagamento.setSequencia(sequencia);
            getFormasPagamento().add(formaPagamento);
            sequencia++;
        }
    }
    
    /**
     * Forms and their ids travel through the page as one string; setFormasSerializadas expects
     * exactly what this returns.
     */
    public String getFormasSerializadas() {
        return ClassUtil.objetoParaString(getListaFormas());
    }

    /**
     * Deserialises the string and hands it to setListaFormas, which sorts, renumbers and replaces
     * the closing's forms.
     */
    public void setFormasSerializadas(String s) {
        setListaFormas((Collection<FormaPagamentoWrapper>) ClassUtil.stringParaObjeto(s));
    }
    
    /**
     * Data fields are always enabled here, whatever the mode.
     */
    public Boolean getDadosEnabled() {
        return true;
    }
    
    /**
     * The series can be changed only when the operation moves stock; no decorator or no operation
     * means false.
     */
    public boolean isPermiteAlterarSerie() {
        OperacaoSaida operacao = getPojo() == null ? null : getPojo().getOperacao();
        if (operacao != null && NullUtil.booleanNotNull(operacao.getGeraEstoque())) {
            return true;
        }
        return false;
    }
    
    /**
     * Null-safe delegation to the decorator, like the two checks that follow.
     */
    public boolean isNotaProdutoManual() {
        if (getPojo() != null && getPojo().isNotaProdutoManual()) {
            return true;
        }
        return false;
    }
    
    public boolean isNotaServicoManual() {
        if (getPojo() != null && getPojo().isNotaServicoManual()) {
            return true;
        }
        return false;
    }
    
    public boolean isChaveVisivel() {
        if (getPojo() != null && getPojo().isChaveVisivel()) {
            return true;
        }
        return false;
    }
    
    /**
     * Compares the IBGE code of the logged-in branch's city with São Paulo's.
     */
    public boolean isFilialMunicipioSp() {
        return COD_MUN_SP.equals(getAcessoService().getFilial().getEndereco().getCidade().getCodigoIBGE());
    }
    
    /**
     * Read from the decorator only once; later reads return the cached value until setChave or
     * preparaParaProxima.
     */
    public String getChave() {
        if (this.chave == null) {
            this.chave = getPojo().getChaveNFe();
        }
        return this.chave;
    }
    
    public void setChave(String chave) {
        // Null becomes an empty string; after trimming, all whitespace, dots and hyphens are
        // removed, so "1234.5678-90" is stored as "1234567890", both here and on the decorator.
        this.chave = NullUtil.stringNotNull(chave).trim().replaceAll("[\\s\\.\\-]", "");
        getPojo().setChaveNFe(this.chave);
    }
    
    /**
     * Validates, asks for confirmations, records the notes and chooses the next page: "nfe.enviar"
     * when some note is emitted electronically, "notaManual.imprimir" when all are manual; null
     * keeps the user on the page.
     */
    protected String executaConfirmacao() {
        if (logger.isInfoEnabled()) {
            logger.info("Entrando em executaConfirmacao()");
        }
        // The operation is checked first, then a purchase-return note must name the note it
        // returns.
        getFacade().validaOperacaoNota(getPojo().getOperacao());
        if (isNotaDevolucaoCompra()) {
            validaNotaDevolucaoCompra();
        }
        // The facade's check of contador data runs for the first note's branch only when there are
        // product notes and the operation is not a manual-note one.
        if (! NullUtil.isEmpty(getPojo().getNotasProduto()) && ! NullUtil.booleanNotNull(getPojo().getOperacao().getNotaFiscalManual())) {
            getFacade().validaDadosContadorPreenchido((getPojo().getNotas().iterator().next()).getFilial());
        }
        // For a manual product note the typed key is stored only while the key field is shown;
        // otherwise any key is cleared.
        if (isNotaProdutoManual()) {
            if (isChaveVisivel()) {
                getPojo().setChaveNFe(getChave());
            } else {
                getPojo().setChaveNFe(null);
            }
        }
        List<DocumentoSaida> notasGravacao = getPojo().getNotas();
        // The facade fills confirmation messages; if any are pending or refused,
        // confirmacoesPendentes stops here and nothing is recorded.
        getFacade().verificaConfirmacoes(notasGravacao, getConfirmacoes());
        if (confirmacoesPendentes()) {
            return null;
        }
        // The finally puts the list back on the decorator even when recording throws, so the
        // decorator holds the list the facade worked on.
        try {
            getFacade().gravacaoInicial(notasGravacao);
        } finally {
            getPojo().setNotas(notasGravacao);
        }
        // Read as (product and not manual) or (service and not manual): any electronically emitted
        // note sends the flow to NF-e sending.
        if (getPojo().isTemProduto() && !getPojo().isNotaProdutoManual() || 
                getPojo().isTemServico() && !getPojo().isNotaServicoManual()) {
            // Ids go out as request attributes for the sending page: the order, the note set, the
            // first product and first service notes, and the full order list when there is one.
            setRequestAttribute(CAMPO_ID_PEDIDO, getPedido().getId());
            setRequestAttribute("idNotaSaida", getPojo().getId());
            if (!NullUtil.isEmpty(getPojo().getNotasProduto())) {            	
                setRequestAttribute("idNFProduto", getPojo().getNotasProduto().get(0).getId());
            }
            if (! NullUtil.isEmpty(getPojo().getNotasServico())) {
                setRequestAttribute("idNFServico", getPojo().getNotasServico().get(0).getId());
            }
            setRequestAttribute("nfVariosPed", veioDaNotaVariosPedidos);
            if (getListaPedidos() != null && getListaPedidos().size() > 0) {
                List<Long> idPedidos = new ArrayList<Long>();
                for (DoctoPedidoDevolucao pedido : getListaPedidos()) {
                    idPedidos.add(pedido.getId());
                }
                setRequestAttribute("idPedidos", idPedidos);
            }
            // The routine is recorded before the state is cleared, because clearing drops the
            // decorator that the later steps read.
            getFacade().gravaInformacaoRotina(notasGravacao, getRotinaResponsavel());
            preparaParaProxima();
            return "nfe.enviar";
        } else {
            // Fully manual notes go to printing with just the order and note ids.
            setRequestAttribute(CAMPO_ID_PEDIDO, getPedido().getId());
            setRequestAttribute("idNotaSaida", getPojo().getId());
            preparaParaProxima();
            return "notaManual.imprimir";
        }
    } 
    
    /**
     * Fails with its message when no note to return has been chosen.
     */
    private void validaNotaDevolucaoCompra() {
        new ValidationDSL()
            .falso("Para nota fiscal de devolução de compra é obrigatório informar o campo \"Nota fiscal a devolver\".", 
                    getPojo().getNotaAdevolver() == null)
            .valida();
    }
    
    /**
     * Clears what ties the bean to the current orders so the lazy getters rebuild from the next
     * request; notas, the mode flags, the filter and the confirmations are left as they are.
     */
    private void preparaParaProxima() {
        pojo = null;
        pedido = null;
        listaPedidos = null;
        emiteNfProduto = null;
        emiteNfServico = null;
        erroGeracaoNota = null;
        chave = null;
    }
    
    /**
     * Request attributes reach the page the navigation forwards to within the same request.
     */
    private void setRequestAttribute(String attr, Object valor) {
        ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).setAttribute(attr, valor);
    }
    
    /**
     * Cancelling does nothing and stays on the page.
     */
    protected String executaCancelamento() {
        return null;
    }
    
    /**
     * Recomputes each note's derived values, switches to view mode and replaces proxied fiscal
     * classifications and IPI framings with loaded objects so the view can read them.
     */
    @Override
    public String visualizar() {
        if (getPojo() != null) {
            for (DocumentoSaida doc : NullUtil.listNotNull(getPojo().getNotas())) {
                getFacade().computaValoresCalculados(doc);
            }
        }
        visualizando = true;
        inicializaPropriedades(getPojo());
        return null;
    }
    
    /**
     * Leaves view mode only; the notes and their data are kept.
     */
    @Override
    public String voltarVisualizacao() {
        visualizando = false;
        return null;
    }
    
    /**
     * Void action that emits and then navigates by hand with the outcome; when the branch setting
     * is PERGUNTAR and any note's customer order number is exactly the empty string, it flags
     * exibeValidacao and does not emit. A null number does not count as empty.
     */
    public void validaParametro() {
        if (getPojo().getNotas() != null) {
            for (DocumentoSaida doc : getPojo().getNotas()) {
                if ((getParametroNf().getInforPedidoClie(getAcessoService().getFilial()) == SimNaoPerguntar.PERGUNTAR
                        && "".equals(doc.getNumPedidoClie()))) {
                    this.exibeValidacao = true;
                }
            }
        }
        if(!this.exibeValidacao){
            String resultado = emitirNota();
            FacesContext contexto = FacesContext.getCurrentInstance();
            contexto.getApplication().getNavigationHandler().handleNavigation(contexto, null, resultado);
        }
    }
    
    /**
     * Emission goes through the inherited confirmar.
     */
    @Override
    public String emitirNota() {
        return confirmar();
    }
    
    /**
     * Saves product and service notes together, then reloads each one so the decorator holds the
     * stored versions; on any failure, Errors included since Throwable is caught, the decorator
     * gets back the list from inicializa and the page shows the exception.
     */
    public String salvarNota() {
        List<DocumentoSaida> notasAtualizadas = new ArrayList<DocumentoSaida>();
        try {
            getPojo().atualizaDocumentos();
            // Product notes come first and service notes are appended, so the reloaded list keeps
            // that order.
            List<DocumentoSaida> notas = NullUtil.listNotNull(getPojo().getNotasProduto());
            notas.addAll(getPojo().getNotasServico());
            // salva as notas e busca cada uma atualizada.
            getFacade().salvaNotas(notas);
            for (DocumentoSaida documentoSaida : NullUtil.collectionNotNull(notas)) {
                notasAtualizadas.add(getFacade().buscaNota(documentoSaida));
            }
            getMsgService().info("Nota fiscal salva com sucesso!");
        } catch (Throwable e) {
            notasAtualizadas = this.notas;
            getMsgService().exception(e);
        } finally {
            // altera a propriedade que contém as notas com as versões atualizadas.
            getPojo().setNotas(notasAtualizadas);    
        }
        return null;
    }
    
    /**
     * Back navigation: a held several-orders filter returns to the several-orders emission screen
     * in include mode, passing the order ids, the filter and a back marker; otherwise it returns
     * to the order's consultation with that order selected.
     */
    @Override
    public String voltar() {
        if (getNotaVariosPedidosFilter() != null) {
            escreveAtributo("acaoManutencao", "incluir");
            List<Long> listaIds = new ArrayList<Long>();
            if (getListaPedidos() != null && getListaPedidos().size() > 0) {
                for (DoctoPedidoDevolucao ped : getListaPedidos()) {
                    listaIds.add(ped.getId());
                }
            }
            escreveAtributo("acaoVoltar", true);
            escreveAtributo("pedidos", listaIds);
            escreveAtributo("filtroNF", getNotaVariosPedidosFilter());
            return "manutEmissaoNFPedidos";
        } else {
            escreveAtributo("resetarDialogo", true);
            escreveAtributo("acaoManutencao", "consultar");
            // For a stock-transfer emission the selected id is the transfer's, not the order's.
            if ((Object) getPedido() instanceof TransferenciaEmissaoNF) {
                TransferenciaEmissaoNF transferencia = (TransferenciaEmissaoNF) (Object) getPedido();
                escreveAtributo("idSelecionado", transferencia.getTransferenciaEstoque().getId().toString());
            } else {
                escreveAtributo("idSelecionado", getPedido().getId().toString());
            }
            return "nfe.voltar";
        }
    }
    
    /* *****************************************************************************************
     * getters e setters
     * *****************************************************************************************/
    
    @Override
    public Pojo getPojo() {
        // the page's opening (inicializaSeNecessario) starts from the order it names; its other requests keep the note
        if (pojo == null) {
            inicializa();
        }
        return pojo;
    }

    /**
     * Replaces the decorator; the notes in notas are not touched.
     */
    @Override
    public void setPojo(Pojo pojo) {
        this.pojo = pojo;
    }

    /**
     * Forms are skipped only when an operation exists and its geraFinanceiro is not true; no
     * decorator or no operation means forms are used.
     */
    public boolean isUtilizaFormasPagamento() {
        Pojo decorator = getPojo();
        if (decorator != null) {
            if (decorator.getOperacao() != null) {
                if (! NullUtil.booleanNotNull(decorator.getOperacao().getGeraFinanceiro())) {
                    return false;
                }
            }
        }
        return true;
    }
    
    /**
     * A null list triggers inicializa; after a generation error that happens before the notes are
     * assigned, it stays null and each access tries again, with inicializa returning at once.
     */
    public List<DocumentoSaida> getNotas() {
        if (this.notas == null) {
            inicializa();
        }
        return notas;
    }

    public void setNotas(List<DocumentoSaida> notas) {
        this.notas = notas;
    }
    
    /**
     * Only in telephony branches that allow combined notes: removes items whose item is a Servico
     * in a group of telephony type SERVICO. Items are collected first and removed after the loop
     * so the collection is not changed while being iterated.
     */
    private void omitirServicosTelefonia(DocumentoSaida doc) {
        if (doc != null && getFacade().isFilialTelefonia() && getFacade().permiteNotaConjugada(doc.getFilial())) {
            Set<ItemNota> servicosParaRemover = new HashSet<ItemNota>();
            for (ItemNota pdi : NullUtil.collectionNotNull(doc.getItens())) {
                // The item is deproxied to its own class before the instanceof test, so a lazy
                // proxy is judged by the entity behind it.
                if (PersistentUtil.deproxy(pdi.getItem(), PersistentUtil.classe(pdi.getItem())) instanceof Servico) {
                    Servico serv = PersistentUtil.deproxy(pdi.getItem(), Servico.class);
                    if (serv.getGrupo() != null && serv.getGrupo().getTipoGrupoTelefonia() != null && 
                            serv.getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.SERVICO)) {
                        servicosParaRemover.add(pdi);
                    }
                }
            }
            if (! NullUtil.isEmpty(servicosParaRemover)) {
                doc.getItens().removeAll(servicosParaRemover);
            }
        }
    }

    /**
     * Loads the order once from the idPedido parameter; a missing or empty parameter logs a
     * warning and gives null on every call, and a non-numeric one throws NumberFormatException.
     */
    @Override
    public DoctoPedidoDevolucao getPedido() {
        if (pedido == null) {
            String idString = getParameterService().getParameter(CAMPO_ID_PEDIDO);
            if (NullUtil.isEmpty(idString)) {
                logger.warn("Id do pedido não informado.");
                return null;
            }
            Long id = Long.parseLong(idString);
            pedido = getFacade().buscaPedido(id);
        }
        return pedido;
    }

    /**
     * Setting the order here bypasses the parameter lookup in getPedido.
     */
    @Override
    public void setPedido(DoctoPedidoDevolucao pedido) {
        this.pedido = pedido;
    }
    
    /**
     * Built once from the "pedidos" request attribute, a list of order ids, loading each order in
     * turn; a missing attribute leaves an empty list that is kept until preparaParaProxima, so
     * later calls do not look again.
     */
    public List<DoctoPedidoDevolucao> getListaPedidos() {
        if (listaPedidos == null) {
            listaPedidos = new ArrayList<DoctoPedidoDevolucao>();
            HttpServletRequest req = (HttpServletRequest) FacesContext.
                    getCurrentInstance().getExternalContext().getRequest();
            List<Long> idPedidos = (List<Long>) req.getAttribute("pedidos");
            if (! NullUtil.isEmpty(idPedidos)) {
                for (Long id : idPedidos) {
                    // The assignment inside add leaves pedido as the last order loaded, and
                    // executaConfirmacao and voltar use that order's id.
                    listaPedidos.add(pedido = getFacade().buscaPedido(id));
                }
            }
        }
        return listaPedidos;
    }
    
    /**
     * Empty after a generation error, so the page renders without building a decorator.
     */
    @Override
    public String getItensSerializados() {
        if (isOcorreuErroGeracao()) {
            return "";
        }
        return ClassUtil.objetoParaString(getPojo().getItens());
    }
    
    /**
     * Replaces the decorator's items with the list rebuilt from the page's string.
     */
    @Override
    public void setItensSerializados(String ser) {
        getPojo().setItens((List) ClassUtil.stringParaObjeto(ser));
    }
    
    /**
     * Same as setRequestAttribute, open to subclasses.
     */
    protected void escreveAtributo(String chave, Object valor){
		HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		request.setAttribute(chave, valor);
	}

    public boolean isOcorreuErroGeracao() {
        if (this.erroGeracaoNota != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Created on first use and kept with the bean; executaConfirmacao and inicializa reset it.
     */
    public MensagensConfirmacao getConfirmacoes() {
        if (confirmacoes == null) {
            confirmacoes = new MensagensConfirmacao();
        }
        return confirmacoes;
    }
    
    /**
     * Three outcomes: answers still pending stop the flow and keep them; a refusal warns, resets
     * and stops; everything confirmed resets and lets the flow go on, so the next confirmation
     * asks again.
     */
    private boolean confirmacoesPendentes() {
        if (getConfirmacoes().isConfirmacoesPendentes()) {
            return true;
        }
        if (!getConfirmacoes().isTudoConfirmado()) {
            getMsgService().warn("Operação cancelada pelo usuário");
            getConfirmacoes().reseta();
            return true;
        }
        getConfirmacoes().reseta();
        return false;
    }
    
    /**
     * Runs when the operation changes: validates it, refreshes CST and CFOP on every item, zeroes
     * the PIS/COFINS CST for stock-transfer notes and fills taxes last from the refreshed codes.
     * Errors are shown on the page, not thrown.
     */
    public void validaOperacaoNota() {
        try {
            getFacade().validaOperacaoNota(getPojo().getOperacao());
            getFacade().atualizaCstCfopItensNota(getPojo().getNotas());
            // A null adjustment kind on an existing operation would throw here; the catch turns
            // that into a page message.
            if (getPojo().getOperacao() != null && getPojo().getOperacao().getNotaFiscalAjuste().equals(
                    NFAjuste.TRANSFERENCIA_ESTOQUE)) {
                getFacade().zeraCstPisCofinsNFTransferencia(getPojo().getNotas());
            }
            getFacade().preencheImpostos(getPojo().getNotas());
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    // Carrega a classificação fiscal e o enquadramento do IPI dos itens quando ainda estão como proxy.
    private void inicializaPropriedades(Pojo pojoNota) {
        if (pojoNota != null) {
            for (DocumentoSaida doc : NullUtil.collectionNotNull(pojoNota.getNotas())) {
                for (ItemNota itemNota : NullUtil.collectionNotNull(doc.getItens())) {
                    // A proxied fiscal classification is reloaded through the BO and set back on
                    // the item; a proxied IPI framing is replaced by its deproxied object.
                    if (itemNota.getItem().getClassificacaoFiscal() != null &&
                            PersistentUtil.isProxy(itemNota.getItem().getClassificacaoFiscal())) {
                        itemNota.getItem().setClassificacaoFiscal(getClassificacaoFiscalBO().
                                busca(itemNota.getItem().getClassificacaoFiscal()));
                    }
                    if (itemNota.getIpi() != null && itemNota.getIpi().getEnquadramentoIPI() != null && 
                            PersistentUtil.isProxy(itemNota.getIpi().getEnquadramentoIPI())) {
                        itemNota.getIpi().setEnquadramentoIPI(
                                PersistentUtil.deproxy(itemNota.getIpi().getEnquadramentoIPI(), EnquadramentoIPI.class));
                    }
                }
            }
        }
    }
    
    // Indica se a geração do número da NF pode ser desfeita: o número da nota deve ser o último gerado para a série.
    public Boolean exibeConfirmacaoDesfazNF() {
        // Only checked when the note has a number, there are product notes and the series is not
        // "D"; non-numeric numbers throw NumberFormatException.
        if (getPojo() != null 
                && ! NullUtil.stringNotNull(getPojo().getNumero()).isEmpty() 
                && ! NullUtil.listNotNull(getPojo().getNotasProduto()).isEmpty()
                && ! NullUtil.stringNotNull(getPojo().getSerie()).equals("D")) {
            Long proximoNumero = Long.parseLong(getFacade().buscaProximoNumeroNota(getPojo().getSerie()));
            Long numeroNota = Long.parseLong(NullUtil.stringNotNull(getPojo().getNumero()));
            DocumentoSaida doc = CollectionUtil.primeiro(getPojo().getNotasProduto());
            if (NullUtil.booleanNotNull(doc.getPermiteDesfazerNumeroNF())) {
                // Example: next number 101 and note 100 differ by 1, so the undo is offered; if
                // the next number is 102, another note took 101, and the flag is cleared and
                // stored so this check does not run again.
                if (proximoNumero - numeroNota == 1) {
                    return true;
                } else {
                    // corrige o campo permiteDesfazerNumeroNF, pois o número já não é o último gerado.
                    doc.setPermiteDesfazerNumeroNF(false);
                    getFacade().alteraDocumento(doc);
                }
            }
        }
        return false;
    }
    
    public void retornaNumeroNF() {
        Long proximoNumero = Long.parseLong(getFacade().buscaProximoNumeroNota(getPojo().getSerie()));
        Long numeroNota = Long.parseLong(NullUtil.stringNotNull(getPojo().getNumero()));
        DocumentoSaida novoDocumento = null;
        // Undoes the number only while it is still the last one handed out: the first product note
        // is cloned into a new unstored document and the original is deleted and flushed.
        if (proximoNumero - numeroNota == 1) {
            DocumentoSaida documento = CollectionUtil.primeiro(getPojo().getNotasProduto());
            novoDocumento = new DocumentoSaida();
            clonaDocumentoSaida(documento, novoDocumento);
            getFacade().excluiDocumento(documento);
            getDocumentoFiscalBO().executaFlush();
            // The decorator then holds only the clone, with its number blank.
            getPojo().setNotas(CollectionUtil.listOf(novoDocumento));
            getPojo().setNumero("");
            // The series counter is set back to this note's number so it is issued again; note 100
            // with next 101 leaves 100 as the next number.
            getFacade().alteraProximoNumeroNota(numeroNota.toString(), getPojo().getSerie());
        } 
        // The undo flag is cleared whether or not the undo happened.
        limpaCampoPermiteDesfazerNumNF();
    }
    
    /**
     * Limpa o campo que permite desfazer o número da nota, grava os documentos e avisa como inutilizar o número.
     */
    public void exibeAlertaInutilizarNF() {
        // The flag is cleared in memory first, then each product note is stored and flushed before
        // the warning is shown.
        limpaCampoPermiteDesfazerNumNF();
        for (DocumentoSaida doc : NullUtil.listNotNull(getPojo().getNotasProduto())) {
            getFacade().alteraDocumento(doc);
        }
        getDocumentoFiscalBO().executaFlush();
        getMsgService().warn("Caso opte por inutilizar o número desta nota deverá ser utilizada a rotina de \"Gestão de NF-e's\"");
    }
    
    /**
     * Only product notes carry the undo flag; the decorator's atualizaDocumentos is called
     * afterwards, as salvarNota does before saving.
     */
    public void limpaCampoPermiteDesfazerNumNF() {
        for (DocumentoSaida doc : NullUtil.listNotNull(getPojo().getNotasProduto())) {
            doc.setPermiteDesfazerNumeroNF(false);
        }
        getPojo().atualizaDocumentos();
    }
    
    // clona a nota manualmente, campo a campo.
    private void clonaDocumentoSaida(DocumentoSaida origem, DocumentoSaida destino) {
        destino.setFilial(origem.getFilial());
        destino.setPessoa(origem.getPessoa());
        destino.setDataEmissao(origem.getDataEmissao());
        destino.setSerie(origem.getSerie());
        destino.setModeloNotaFiscal(origem.getModeloNotaFiscal());
        destino.setEspecieNotaFiscal(origem.getEspecieNotaFiscal());
        destino.setObservacao(origem.getObservacao());
        destino.setObservacaoLivrosFiscais(origem.getObservacaoLivrosFiscais());
        destino.setPagamento(origem.getPagamento());
        // A proxied transportador on the source is replaced by its real object before its fields
        // are copied.
        if (PersistentUtil.isProxy(origem.getTransportador())) {
            origem.setTransportador(PersistentUtil.deproxy(origem.getTransportador(), Transportador.class));
        }
        // Transport, values, closing, items and order set become new objects; branch, customer,
        // operation, payment and the other references are shared with the source.
        destino.setTransportador(new Transportador());
        clonaTransportador(origem.getTransportador(), destino.getTransportador());
        destino.setValorNF(new ValorNF());
        // The new values point back to the new document before their fields are filled.
        destino.getValorNF().setDocumento(destino);
        clonaValorNF(origem.getValorNF(), destino.getValorNF());
        destino.setNumDocOrig(origem.getNumDocOrig());
        destino.setPortalFiscalPrefeitura(origem.getPortalFiscalPrefeitura());
        destino.setDocumentoReferenciado(origem.getDocumentoReferenciado());
        destino.setPermiteDesfazerNumeroNF(false);
        destino.setPagamentosRetencoes(origem.getPagamentosRetencoes());
        destino.setOperacao(origem.getOperacao());
        destino.setDataSaida(origem.getDataSaida());
        destino.setHoraSaida(origem.getHoraSaida());
        destino.setCancelada(origem.isCancelada());
        destino.setNotaManual(origem.getNotaManual());
        destino.setDadoAdicionalNF(origem.getDadoAdicionalNF());
        destino.setPisCofinsCsllRetidoFonte(origem.getPisCofinsCsllRetidoFonte());
        destino.setServicoPrestadoMunicipioFilial(origem.getServicoPrestadoMunicipioFilial());
        destino.setIdNotaAdevolver(origem.getIdNotaAdevolver());
        destino.setNumPedidoClie(origem.getNumPedidoClie());
        destino.setNotasRetencaoPisCofinsCsll(origem.getNotasRetencaoPisCofinsCsll());
        destino.setEncerramento(new EncerramentoDocumentoSaida());
        destino.getEncerramento().setDocumentos(new HashSet<DocumentoSaida>());
        destino.setEncerramento(new EncerramentoDocumentoSaida());
        clonaEncerramento(origem.getEncerramento(), destino.getEncerramento());
        destino.setItens(new ArrayList<ItemNota>());
        for (ItemNota item : NullUtil.collectionNotNull(origem.getItens())) {
            ItemNota itemNovo = new ItemNota();
            // Items are copied without id and version so they are stored as new rows.
            ClassUtil.copiaPropriedadesExceto(item, itemNovo, "id", "version");
            destino.getItens().add(itemNovo);
        }
        // The new set holds the same order objects as the source.
        destino.setPedidos(new HashSet<DoctoPedidoDevolucao>());
        for (DoctoPedidoDevolucao doc : NullUtil.setNotNull(origem.getPedidos())) {
            destino.getPedidos().add(doc);
        }
    }
    
    /**
     * Copies the transport fields one by one into an object built by the caller.
     */
    private void clonaTransportador(Transportador origem, Transportador destino) {
        destino.setTransportadora(origem.getTransportadora());
        destino.setTipoFrete(origem.getTipoFrete());
        destino.setCodigoANTT(origem.getCodigoANTT());
        destino.setPlaca(origem.getPlaca());
        destino.setUfVeiculo(origem.getUfVeiculo());
        destino.setQtdeVolumes(origem.getQtdeVolumes());
        destino.setEspecie(origem.getEspecie());
        destino.setMarca(origem.getMarca());
        destino.setNumero(origem.getNumero());
        destino.setPesoBruto(origem.getPesoBruto());
        destino.setPesoLiquido(origem.getPesoLiquido());
        destino.setUf(origem.getUf());
        destino.setRntrc(origem.getRntrc());
        destino.setNumeracao(origem.getNumeracao());
        destino.setLacres(origem.getLacres());
    }
    
    /**
     * Copies the tax and total values one by one; the caller has already linked the target to its
     * document.
     */
    private void clonaValorNF(ValorNF origem, ValorNF destino) {
        destino.setIcms(origem.getIcms());
        destino.setIpi(origem.getIpi());
        destino.setFrete(origem.getFrete());
        destino.setIcmsST(origem.getIcmsST());
        destino.setIss(origem.getIss());
        destino.setPis(origem.getPis());
        destino.setCofins(origem.getCofins());
        destino.setPisST(origem.getPisST());
        destino.setCofinsST(origem.getCofinsST());
        destino.setIrrf(origem.getIrrf());
        destino.setCsll(origem.getCsll());
        destino.setInss(origem.getInss());
        destino.setIi(origem.getIi());
        destino.setDespesaAcessoria(origem.getDespesaAcessoria());
        destino.setSeguro(origem.getSeguro());
        destino.setTotalNF(origem.getTotalNF());
        destino.setDesconto(origem.getDesconto());
    }
    
    /**
     * Payment forms are cloned by type and pointed at the new closing; cash movements are put in a
     * new set but shared by reference.
     */
    private void clonaEncerramento(EncerramentoDocumentoSaida origem, EncerramentoDocumentoSaida destino) {
        destino.setNumeroEncerramento(origem.getNumeroEncerramento());
        destino.setDataEncerramento(origem.getDataEncerramento());
        destino.setGeraCredito(origem.getGeraCredito());
        destino.setFormasPagamento(new HashSet<FormaPagamentoPedido>());
        for (FormaPagamentoPedido forma : NullUtil.setNotNull(origem.getFormasPagamento())) {
            FormaPagamentoPedido formaNova = clonaFormaPagamentoPedido(forma);
            formaNova.setEncerramento(destino);
            destino.getFormasPagamento().add(formaNova);
        }
        destino.setCaixasGerados(new HashSet<MovimentoCaixa>());
        for (MovimentoCaixa mov : NullUtil.setNotNull(origem.getCaixasGerados())) {
            destino.getCaixasGerados().add(mov);
        }
    }
    
    /**
     * Chooses the copy by concrete type; every copy leaves out id and version so it is stored as
     * new, and also leaves out the named links such as cheque and movimentoBancarioGerado. Child
     * collections are rebuilt with back-references to the copy.
     */
    private FormaPagamentoPedido clonaFormaPagamentoPedido(FormaPagamentoPedido forma) {
        // Card and financing forms share copiaPagamentoCartaoFinanceira, which rebuilds their
        // financing.
        if (forma instanceof PagamentoPedidoCartao) {
            return copiaPagamentoCartaoFinanceira((PagamentoPedidoCartao) forma, new PagamentoPedidoCartao());
        } else if (forma instanceof PagamentoPedidoCheque) {
            PagamentoPedidoCheque pagamento = new PagamentoPedidoCheque();
            ClassUtil.copiaPropriedadesExceto(forma, pagamento, "id", "version", "cheque");
            return pagamento;
        } else if (forma instanceof PagamentoPedidoConvenio) {
            PagamentoPedidoConvenio pagamento = new PagamentoPedidoConvenio();
            ClassUtil.copiaPropriedadesExceto(forma, pagamento, "id", "version");
            return pagamento;
        } else if (forma instanceof PagamentoPedidoCredito) {
            PagamentoPedidoCredito original = (PagamentoPedidoCredito) forma;
            PagamentoPedidoCredito novoCredito = new PagamentoPedidoCredito();
            // Credit items are copied one by one and pointed at the new credit; liquidacoesCredito
            // is not copied.
            ClassUtil.copiaPropriedadesExceto(forma, novoCredito, "id", "version", "itens", "liquidacoesCredito");
            if (! NullUtil.isEmpty(original.getItens())) {
                novoCredito.setItens(new ArrayList<ItemPagamentoCredito>());
                for (ItemPagamentoCredito itemOriginal : original.getItens()) {
                    ItemPagamentoCredito novoItem = new ItemPagamentoCredito();
                    ClassUtil.copiaPropriedadesExceto(itemOriginal, novoItem, "id", "version");
                    novoItem.setPagamentoPedidoCredito(novoCredito);
                    novoCredito.getItens().add(novoItem);
                }
                return novoCredito;
            } else {
                return novoCredito;
            }
        } else if (forma instanceof PagamentoPedidoDeposito) {
            PagamentoPedidoDeposito pagamento = new PagamentoPedidoDeposito();
            ClassUtil.copiaPropriedadesExceto(forma, pagamento, "id", "version", "movimentoBancarioGerado");
            return pagamento;
        } else if (forma instanceof PagamentoPedidoDinheiro) {
            PagamentoPedidoDinheiro pagamento = new PagamentoPedidoDinheiro();
            ClassUtil.copiaPropriedadesExceto(forma, pagamento, "id", "version");
            return pagamento;
        } else if (forma instanceof PagamentoPedidoFinanciamento) {
            return copiaPagamentoCartaoFinanceira((PagamentoPedidoFinanciamento) forma, new PagamentoPedidoFinanciamento());
        } else if (forma instanceof PagamentoPedidoReceber) {
            PagamentoPedidoReceber original = (PagamentoPedidoReceber) forma;
            PagamentoPedidoReceber novoReceber = new PagamentoPedidoReceber();
            // The Pagamento and its parcels become new objects, the parcels re-linked to the new
            // Pagamento; documentosOrigem is not copied.
            ClassUtil.copiaPropriedadesExceto(forma, novoReceber, "id", "version", "pagamento");
            if (original.getPagamento() != null) {
                novoReceber.setPagamento(new Pagamento());
                ClassUtil.copiaPropriedadesExceto(original.getPagamento(), novoReceber.getPagamento(), "id", "version", "parcelas",
                        "documentosOrigem");
                if (! NullUtil.isEmpty(original.getPagamento().getParcelas())) {
                    novoReceber.getPagamento().setParcelas(new ArrayList<Parcela>());
                    for (Parcela parcelaOriginal : original.getPagamento().getParcelas()) {
                        Parcela novaParcela = new Parcela();
                        ClassUtil.copiaPropriedadesExceto(parcelaOriginal, novaParcela, "id", "version", "pagamento");
                        novaParcela.setPagamento(novoReceber.getPagamento());
                        novoReceber.getPagamento().getParcelas().add(novaParcela);
                    }
                    return novoReceber;
                } else {
                    return novoReceber;
                }
            } else {
                return novoReceber;
            }
        } else if (forma instanceof PagamentoPedidoTroca) {
            PagamentoPedidoTroca original = (PagamentoPedidoTroca) forma;
            PagamentoPedidoTroca novaTroca = new PagamentoPedidoTroca();
            // Traded items are copied without troca and relacoesSerial and re-linked to the new
            // trade; relacoesEstoque is not copied.
            ClassUtil.copiaPropriedadesExceto(forma, novaTroca, "id", "version", "itens", "relacoesEstoque");
            if (! NullUtil.isEmpty(original.getItens())) {
                novaTroca.setItens(new ArrayList<ItemTrocado>());
                for (ItemTrocado itemOriginal : original.getItens()) {
                    ItemTrocado itemNovo = new ItemTrocado();
                    ClassUtil.copiaPropriedadesExceto(itemOriginal, itemNovo, "id", "version", "troca", "relacoesSerial");
                    itemNovo.setTroca(novaTroca);
                    novaTroca.getItens().add(itemNovo);
                }
                return novaTroca;
            } else {
                return novaTroca;
            }
        } else {
            // Any other form type stops the copy with this exception.
            throw new UnsupportedOperationException("Forma de pagamento desconhecida: " + forma.getClass().getName());
        }
    }
    
    /**
     * The form is copied without its financing, which is then rebuilt as a new Financiamento
     * without id, version, pagamentoGerado, caixaGerado and movimentosBancariosGerados.
     */
    private AbstractPagamentoPedidoFinanciamento copiaPagamentoCartaoFinanceira(AbstractPagamentoPedidoFinanciamento original, 
            AbstractPagamentoPedidoFinanciamento novo) {
        ClassUtil.copiaPropriedadesExceto(original, novo, "id", "version", "financiamento");
        novo.setFinanciamento(new Financiamento());
        ClassUtil.copiaPropriedadesExceto(original.getFinanciamento(), novo.getFinanciamento(),
                "id", "version", "pagamentoGerado", "caixaGerado", "movimentosBancariosGerados");
        return novo;
    }

	public boolean isNotaFiscalPedido() {
		return notaFiscalPedido;
	}

	public void setNotaFiscalPedido(boolean notaFiscalPedido) {
		this.notaFiscalPedido = notaFiscalPedido;
	}

	/* *****************************************************************************************
     * métodos auxiliares
     * *****************************************************************************************/
    
    public HttpParameterService getParameterService() {
        // Each injected collaborator's getter throws ConfigurationException when it was not set,
        // instead of returning null.
        if (parameterService == null) {
            throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
        }
        return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }
    
    public NotaFiscalPedidoFacade<DocumentoSaida> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(NotaFiscalPedidoFacade<DocumentoSaida> facade) {
        this.facade = facade;
    }

    @Override
    public VisualizacaoNotaFiscalPedidoDialogoBeanImpl<DocumentoSaida> getVisualizacao() {
        if (visualizacao == null) {
            throw new ConfigurationException("Backing bean de visualização não informado.");
        }
        // Points the view bean back at this dialog on every access.
        this.visualizacao.setNotaFiscalPedidoDialogoBean((NotaFiscalPedidoDialogoBean<ConjuntoNotaSaidaDecorator>)this);
        return visualizacao;
    }

    public void setVisualizacao(VisualizacaoNotaFiscalPedidoDialogoBeanImpl<DocumentoSaida> visualizacao) {
        this.visualizacao = visualizacao;
    }
    
    public SmartFieldInitializationService<FormaPagamentoPedido> getFormaInitializationService() {
        if (formaInitializationService == null) {
            throw new ConfigurationException("Serviço de inicialização de formas de pagamento não informado.");
        }
        return formaInitializationService;
    }

    public void setFormaInitializationService(SmartFieldInitializationService<FormaPagamentoPedido> formaInitializationService) {
        this.formaInitializationService = formaInitializationService;
    }

	public Boolean getEmiteNfProduto() {
	    if (emiteNfProduto == null) {
	        String emiteNFe = getParameterService().getParameter(CAMPO_EMITE_NF_PRODUTO);
	        // Only the exact, case-sensitive string "true" turns it on; the value is cached until
	        // a setter or preparaParaProxima changes it.
	        emiteNfProduto = (emiteNFe != null && emiteNFe.equals("true"));
	        if (logger.isTraceEnabled()) {
	            logger.trace("CAMPO_EMITE_NF_PRODUTO = " + emiteNfProduto);
	        }
	    }
		return emiteNfProduto;
	}

	public void setEmiteNfProduto(Boolean emiteNfProduto) {
	    if (logger.isTraceEnabled()) {
	        logger.trace("Entrando em setEmiteNfProduto(" + emiteNfProduto + ")");
	    }
		this.emiteNfProduto = emiteNfProduto;
	}

	public Boolean getEmiteNfServico() {
	    if (emiteNfServico == null) {
	        String emiteNFSe = getParameterService().getParameter(CAMPO_EMITE_NF_SERVICO);
	        // Same rule as for products: exactly "true" turns it on and the value is cached.
	        emiteNfServico = (emiteNFSe != null && emiteNFSe.equals("true"));
	        if (logger.isTraceEnabled()) {
	            logger.trace("CAMPO_EMITE_NF_SERVICO = " + emiteNfServico);
	        }
	    }
		return emiteNfServico;
	}

	public void setEmiteNfServico(Boolean emiteNfServico) {
	    if (logger.isTraceEnabled()) {
	        logger.trace("Entrando em setEmiteNfServico(" + emiteNfServico + ")");
	    }
		this.emiteNfServico = emiteNfServico;
	}

    public NotaVariosPedidosFilter getNotaVariosPedidosFilter() {
        return notaVariosPedidosFilter;
    }

    public void setNotaVariosPedidosFilter(NotaVariosPedidosFilter notaVariosPedidosFilter) {
        this.notaVariosPedidosFilter = notaVariosPedidosFilter;
    }
    
    public ClassificacaoFiscalBO<ClassificacaoFiscal> getClassificacaoFiscalBO() {
        if (classificacaoFiscalBO == null) {
            throw new ConfigurationException("BO de classificação fiscal não informado.");
        }
        return classificacaoFiscalBO;
    }

    public void setClassificacaoFiscalBO(ClassificacaoFiscalBO<ClassificacaoFiscal> classificacaoFiscalBO) {
        this.classificacaoFiscalBO = classificacaoFiscalBO;
    }
    
    public PopupSelecaoNotaCompraDevolverHelper getNotaDevolverPopupHelper() {
        if (notaDevolverPopupHelper == null) {
            throw new ConfigurationException("Helper do popup de devoucao de nota não informado.");
        }
        // Each access hands this bean to the popup helper before returning it.
        notaDevolverPopupHelper.setBean(this);
        return notaDevolverPopupHelper;
    }

    public void setNotaDevolverPopupHelper(PopupSelecaoNotaCompraDevolverHelper notaDevolverPopupHelper) {
        this.notaDevolverPopupHelper = notaDevolverPopupHelper;
    }
    
    public DocumentoFiscalBO<DocumentoFiscal> getDocumentoFiscalBO() {
        if (documentoFiscalBO == null) {
            throw new ConfigurationException("BO de documentos fiscais não informado.");
        }
        return documentoFiscalBO;
    }

    public void setDocumentoFiscalBO(DocumentoFiscalBO<DocumentoFiscal> documentoFiscalBO) {
        this.documentoFiscalBO = documentoFiscalBO;
    }

    public ParametroNFe getParametroNf() {
        if (parametroNf == null) {
            throw new ConfigurationException("ParametroNf não informado.");
        }
        return parametroNf;
    }

    public void setParametroNf(ParametroNFe parametroNf) {
        this.parametroNf = parametroNf;
    }

	public boolean isExibeValidacao() {
		return exibeValidacao;
	}

	public void setExibeValidacao(boolean exibeValidacao) {
		this.exibeValidacao = exibeValidacao;
	}

	public String getRotinaResponsavel() {
		return rotinaResponsavel;
	}

	public void setRotinaResponsavel(String rotinaResponsavel) {
		this.rotinaResponsavel = rotinaResponsavel;
	}
	
}
