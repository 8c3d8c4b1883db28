/*
 * Backs an order-entry form for representation orders. It keeps the order's lines as a
 * master-detail grid list (dados) of items and their components. A single buffer (pojoAgrupado)
 * holds one line while it is typed and priced, and is then added to the grid or written back into
 * an existing row. processaParaExibicao copies the persisted order into the helper's fields and
 * grid when the form opens, and processaGravacaoHelper and processaParaGravacao copy them back
 * before saving. gravar and faturar check the whole order with valida, which leaves an HTML
 * message in mensagem, and only a valid order reaches the bean. Services, business objects and
 * popup helpers are injected through setters, and their getters throw ConfigurationException when
 * one was never set.
 */
package com.ats.representacao.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.financeiro.model.bo.PagamentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.NumDocOrig;
import com.ats.financeiro.model.pojo.Pagamento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.helper.SelecaoCondicaoPagamentoHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.StandardDialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;
import com.ats.framework.view.helper.LimpavelHelper;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractFormHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;
import com.ats.representacao.model.bo.PropostaBO;
import com.ats.representacao.model.pojo.DadosItens;
import com.ats.representacao.model.pojo.DescontoItem;
import com.ats.representacao.model.pojo.ItemComponente;
import com.ats.representacao.model.pojo.ItemPedidoRepresentacao;
import com.ats.representacao.model.pojo.PedidoRepresentacao;
import com.ats.representacao.model.pojo.Proposta;
import com.ats.representacao.model.pojo.auxiliar.ItemLancamentoProposta;
import com.ats.representacao.model.pojo.filtro.SelecaoPropostaFilter;
import com.ats.representacao.view.bean.LancamentoPedidoCadastroBean;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.pojo.ComplementoPedidoItem;
import com.ats.venda.model.pojo.ObservacaoPedidoDevolucao;
import com.ats.venda.model.pojo.PagamentoPedidoReceber;
import com.ats.venda.model.pojo.Pedido;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Generic over the dialog bean and the order pojo. Raw and unchecked warnings are suppressed
 * because the bean is cast to StandardDialogoManutencaoBean or LancamentoPedidoCadastroBean, and
 * MestreDetalhe is created without type arguments.
 */
@SuppressWarnings({"rawtypes", "unchecked"})
public class LancamentoPedidoFormHelperImpl<Bean extends StandardDialogoManutencaoBean<Pojo, FormHelper<Bean, Pojo>>, Pojo extends PedidoRepresentacao> extends AbstractFormHelper<Bean, Pojo> implements LimpavelHelper {

    private final static Logger logger = LoggerFactory.getLogger(LancamentoPedidoFormHelperImpl.class);
    // Outcome string returned by imprimir; the helper itself does no printing.
    private static final String RETORNO_IMPRESSAO = "lancamentoPedido.impressao";
    // Observation edited as a plain string; it becomes an ObservacaoPedidoDevolucao only in
    // processaGravacaoHelper.
    private String observacao;
    // Holds the chosen payment condition; only its condicaoPagamento is copied into the order on
    // save.
    private Pagamento pagamento;
    private String numeroProposta;
    // Editing buffer for one order line. adcionaItemGrid copies it into a new grid row or back
    // into an existing one, editarItem fills it from the selected row, and limparItens swaps it
    // for a fresh instance. A null id marks a line that is not yet in the grid.
    private ItemLancamentoProposta pojoAgrupado;
    private SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoPagamentoHelper;
    private TabelaOrdenavelHelper<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> tabelaOrdenavel;
    private ConfiguracaoTabelaFacade fachadaConfiguracao;
    private AcessoService<Permissao> acessoService;
    private MessageService msgService;
    // Grid rows: each master is an order item and its details are that item's components. The form
    // edits this list, not the order's own item list, and processaParaGravacao copies it back.
    private List<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> dados;
    private String nomeView;
    // Current state of the expand-all toggle flipped by comutaTodosDetalhes.
    private boolean expandeTodos;
    // Row chosen in the grid. editarItem, excluirItem, validaAlterarExcluir and the component
    // popup all act on it.
    private MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> itemSelecionado;
    private ItemComponente itemComponenteSelecionado;
    private Boolean editandoComponete;
    private Boolean editandoItem;
    private String mensagem;
    // Set when the user tries to add a line; reset after a successful add, by limparItens and by
    // limpa.
    private Boolean tentouInserirItem;
    private SelecaoPropostaPopupHelperImpl<Proposta, SelecaoPropostaFilter> popupHelper;
    private PropostaBO<Proposta> propostaBO;
    private ProdutoBO<Produto> produtoBO;
    private PagamentoBO<Pagamento> pagamentoBO;
    private PedidoBO<Pedido> pedidoBO;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private ComponenteItemLancamentoPopupHelperImpl<DialogoBean, ItemPedidoRepresentacao, ItemComponente> componentePopupHelper;
    private ListaAnexosHelperImpl<Bean, PedidoRepresentacao> anexosHelper;
    private DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> descontoItemPopup;

    // Loads the order into the form state. When a Pagamento already exists, the condition is
    // copied into it, so its other data is kept. Grid rows are appended to dados. limpa sets dados
    // to null so the next getDados call starts an empty list; without that, rows from an earlier
    // load would remain. Items with components start expanded, while items without them get null
    // details and start collapsed.
    @Override
    public void processaParaExibicao() {
        if (getPojo().getObservacao() != null) {
            setObservacao(getPojo().getObservacao().getObservacao());
        }
        if (getPojo().getCondicaoPagamento() != null) {
            if (getPagamento() == null) {
                Pagamento pag = new Pagamento();
                pag.setCondicaoPagamento(getPojo().getCondicaoPagamento());
                setPagamento(pag);
            } else {
                getPagamento().setCondicaoPagamento(getPojo().getCondicaoPagamento());
            }

        }
        // A new order with no date gets the access date from the AcessoService, so valida finds
        // the date already filled.
        if (getPojo().getData() == null) {
            getPojo().setData(getAcessoService().getDataAcesso());
        }

        setEditandoComponete(false);
        setEditandoItem(false);

        // the grid shows the order's lines once, also when the order is shown again in the same request
        getDados().clear();
        if (getPojo().getItens() != null && getPojo().getItens().size() > 0) {

            for (ItemPedidoRepresentacao item : getPojo().getItens()) {
                MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestreDetalhe = new MestreDetalhe();
                mestreDetalhe.setMestre(item);
                if (item.getComponente() != null && item.getComponente().size() > 0) {
                    mestreDetalhe.setDetalhes(item.getComponente());
                    mestreDetalhe.setExpandido(true);

                } else {
                    mestreDetalhe.setExpandido(false);
                    mestreDetalhe.setDetalhes(null);
                }
                getDados().add(mestreDetalhe);
            }
        }
        if (getPojo().getProposta() != null) {
            setNumeroProposta(getPojo().getProposta().getNumeroProposta());
        }

        // getPojoAgrupado creates the buffer when needed, so this never meets null; the buffer
        // starts as not linked to a sale.
        getPojoAgrupado().setVinculadoPdv(false);

    }

    // Rebuilds the order's item list from the grid and sets each item's components from its row's
    // details, so components added or removed in the grid reach the order. An existing list is
    // cleared and refilled rather than replaced. When the grid is empty, the order's items are
    // left as they were.
    @Override
    public void processaParaGravacao() {
        if (getDados() != null && getDados().size() > 0) {
            if (getPojo().getItens() == null) {
                getPojo().setItens(new ArrayList<>());
            } else {
                getPojo().getItens().clear();
            }

            List<ItemPedidoRepresentacao> tempList = new ArrayList<>();
            for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : getDados()) {

                ItemPedidoRepresentacao item = mestre.getMestre();
                item.setComponente(mestre.getDetalhes());
                tempList.add(item);

            }
            getPojo().getItens().addAll(tempList);
        }
    }

    // Copies header values from the helper into the order ahead of validation. The totals come
    // from getValorTotalPedido and getValorTotalMargemComissao, which return zero rather than
    // null, so both are always written. A blank observation leaves any existing order observation
    // in place instead of clearing it.
    public void processaGravacaoHelper() {
        if (!NullUtil.isEmpty(getObservacao())) {
            ObservacaoPedidoDevolucao obs = new ObservacaoPedidoDevolucao();
            obs.setObservacao(getObservacao());
            getPojo().setObservacao(obs);
        }
        if (getPagamento() != null && getPagamento().getCondicaoPagamento() != null) {
            getPojo().setCondicaoPagamento(getPagamento().getCondicaoPagamento());
        }
        if (getValorTotalPedido() != null) {
            getPojo().setValorTotalPedido(getValorTotalPedido());
        }
        if (getValorTotalMargemComissao() != null) {
            getPojo().setValorTotalMargemComissao(getValorTotalMargemComissao());

        }
        if (getAcessoService().getFilial() != null) {
            getPojo().setFilial(getAcessoService().getFilial());
        }
    }

    // Helper values must be copied into the order before valida, because valida checks fields such
    // as the payment condition on the order itself. An invalid order returns null and leaves the
    // error HTML in mensagem. A valid order is passed to the bean's confirmar and its outcome is
    // returned. Any exception is reported through the MessageService and null is returned.
    public String gravar() {
        try {

            processaGravacaoHelper();
            setMensagem(null);

            if (!valida()) {
                return null;
            }
            return getBean().confirmar();
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    // Follows the same sequence as gravar, but a valid order is handed to
    // LancamentoPedidoCadastroBean.faturar. If the bean is some other type the cast throws, and
    // that exception is reported like any other.
    public String faturar() {
        try {
            setMensagem(null);
            processaGravacaoHelper();
            if (!valida()) {
                return null;
            }
            return ((LancamentoPedidoCadastroBean) getBean()).faturar();

        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    public String imprimir() {
        return RETORNO_IMPRESSAO;
    }

    // Checks delivery dates and required fields. On failure it leaves an HTML message in mensagem;
    // on success it leaves null. Delivery dates may not be later than today. The cut-off is
    // 23:59:59 of the current date, so any time later today passes and any date tomorrow fails.
    // Date errors are collected first, and the required-field table is added after them only when
    // at least one required field is missing.
    public Boolean valida() {

        StringBuilder mensagem = new StringBuilder();
        StringBuilder mensagemData = new StringBuilder();
        Boolean isValida = true;
        Boolean validaCampoObg = false;
        Calendar cal = Calendar.getInstance();
        cal.setTime(DateUtil.getDataAtual());
        cal.set(Calendar.HOUR_OF_DAY, 23);
        cal.set(Calendar.MINUTE, 59);
        cal.set(Calendar.SECOND, 59);
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> item : NullUtil.listNotNull(getDados())) {

            if (item.getMestre().getEntregueDia() != null && item.getMestre().getEntregueDia().after(cal.getTime())) {
                isValida = false;
                if (!NullUtil.isEmpty(mensagemData.toString())) {
                    mensagemData.append("<ul><li>A data de entrega informada para o item ").append(item.getMestre().getItem().getCodigo()).append(" não pode ser maior que a data atual.</li></ul>");
                } else {
                    mensagemData.append("\"<ul><li>A data de entrega informada para o item ").append(item.getMestre().getItem().getCodigo()).append(" não pode ser maior que a data atual.</li></ul>");
                }
                // Os componentes não são verificados quando o próprio item já é inválido
                continue;
            }

            // Components are checked against the same cut-off. Each late component adds its own
            // entry naming both the component and its parent item.
            for (ItemComponente comp : NullUtil.listNotNull(item.getDetalhes())) {
                if (comp.getEntregueDia() != null && comp.getEntregueDia().after(cal.getTime())) {
                    isValida = false;
                    if (!NullUtil.isEmpty(mensagemData.toString())) {
                        mensagemData.append("<ul><li>A data de entrega informada para o componente ").append(comp.getItem().getCodigo()).append(" do item ").
                            append(item.getMestre().getItem().getCodigo()).
                            append(" não pode ser maior que a data atual.</li></ul>");
                    } else {
                        mensagemData.append("\"<ul><li>A data de entrega informada para o componente ").append(comp.getItem().getCodigo()).append(" do item ").
                            append(item.getMestre().getItem().getCodigo()).
                            append(" não pode ser maior que a data atual.</li></ul>");
                    }
                }

            }

        }

        if (!NullUtil.isEmpty(mensagemData.toString())) {
            mensagem.append("<ul><li>O preenchimento dos seguintes campos são obrigatórios:</li></ul>");
        } else {
            mensagem.append("\"<ul><li>O preenchimento dos seguintes campos são obrigatórios:</li></ul>");
        }

        // Rows for missing fields are added to this table by the checks below; the closing tags
        // are appended after the last check.
        mensagem.append("<table class='tableMensagem' width='100%' border='1px' bordercolor='#D2D2D2'><thead><tr><th>CAMPO</th><th>ABA</th></tr></thead><tbody>");

        if (getPojo().getData() == null) {
            mensagem.append("<tr><td>Data</td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }

        if (getPojo().getProposta() == null) {
            mensagem.append("<tr><td>Nº Proposta </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }

        if (getPojo().getClienteFinal() == null) {
            mensagem.append("<tr><td>Cliente final </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        if (getPojo().getFornecedor() == null) {
            mensagem.append("<tr><td>Fornecedor </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        if (getPojo().getVendedor() == null) {
            mensagem.append("<tr><td>Vendedor </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        if (getPojo().getMoeda() == null) {
            mensagem.append("<tr><td>Moeda </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        if (getPojo().getCondicaoPagamento() == null) {
            mensagem.append("<tr><td>Condição de pagamento </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        if (getPojo().getServicoNFSE() == null) {
            mensagem.append("<tr><td>Serviço NFS-e  </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        // The status date is required only when the chosen status asks for one through
        // getSolicitaData.
        if (getPojo().getStatus() == null) {
            mensagem.append("<tr><td>Status </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        } else if (getPojo().getStatus() != null && getPojo().getStatus().getSolicitaData() && getPojo().getDataStatus() == null) {
            mensagem.append("<tr><td>Data status </td><td>Dados do pedido</td></tr>");
            isValida = false;
            validaCampoObg = true;
        }
        // An order with no grid rows fails even when every header field is filled.
        if (NullUtil.isEmpty(getDados())) {
            mensagem.append("<tr><td>Não ha itens no pedido </td><td>Itens </td></tr>");
            isValida = false;
            validaCampoObg = true;
        }

        mensagem.append("</tbody></table>\"");
        // Example: one late item with every required field filled leaves that item's entry alone
        // in mensagemData, closed by a quote. A late item plus a missing Vendedor gives the date
        // list followed by the field table.
        if (!NullUtil.isEmpty(mensagemData.toString())) {
            if (validaCampoObg) {
                mensagemData.append(mensagem);
            } else {
                mensagemData.append("\"");
            }
            setMensagem(mensagemData.toString());
        } else {
            setMensagem(mensagem.toString());
        }

        // Discards whatever message was built above, so a valid order always leaves mensagem null.
        if (isValida) {
            setMensagem(null);
        }

        return isValida;
    }

    // Tells the view whether to show the status date, following the same rule valida applies.
    // Returns false when there is no order or no status.
    public Boolean getExibeDataStatus() {
        if (getPojo() != null && getPojo().getStatus() != null) {
            return getPojo().getStatus().getSolicitaData();
        }
        return false;
    }

    // Removal is offered in every mode except "consulta".
    public Boolean getExcluirEnabled() {
        return !getBean().getModo().equals("consulta");

    }

    // Enables invoicing only when the grid has rows and both flags computed over items and
    // components end true. Authorization counts as present when any item or component has
    // getAutorizacaoFaturamento true; a null is read as false.
    public Boolean habilitaBotaoFaturar() {
        if (NullUtil.isEmpty(getDados())) {
            return false;
        } else {
            Boolean isAutFaturar = false;
            Boolean isEntregueTodosFaturar = true;
            for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : getDados()) {
                if (mestre.getMestre().getEntregueDia() == null) {
                    isEntregueTodosFaturar = false;
                }
                if (NullUtil.booleanNotNull(mestre.getMestre().getAutorizacaoFaturamento())) {
                    isAutFaturar = true;
                }
                if (!NullUtil.isEmpty(mestre.getDetalhes())) {
                    for (ItemComponente comp : mestre.getDetalhes()) {
                        if (comp.getEntregueDia() == null) {
                            isEntregueTodosFaturar = false;
                        }
                        if (NullUtil.booleanNotNull(comp.getAutorizacaoFaturamento())) {
                            isAutFaturar = true;
                        }
                    }
                }
            }

            if (isAutFaturar && isEntregueTodosFaturar) {
                return true;
            } else {
                return false;
            }

        }
    }

    // Resets all form state so a later processaParaExibicao starts from empty. The grid, buffer,
    // selection and messages go to null, and the attachment helper is cleared as well. The editing
    // flags become null here, not false, until processaParaExibicao sets them again. Calling
    // getAnexosHelper means limpa throws ConfigurationException when no attachment helper was
    // injected.
    @Override
    public void limpa() {
        setMensagem(null);
        setPagamento(null);
        setObservacao(null);
        setDados(null);
        setEditandoComponete(null);
        setEditandoItem(null);
        setItemComponenteSelecionado(null);
        setItemSelecionado(null);
        setPojoAgrupado(null);
        setTentouInserirItem(false);
        getAnexosHelper().limpa();
        setNumeroProposta(null);
    }

    // Looks up the typed proposal number. Only when the proposal's status marks it finished does
    // it copy the proposal's client, its seller and the proposal itself into the order. An
    // unfinished or unknown proposal shows an error and clears the typed number, leaving the
    // order's fields unchanged. A blank number clears client, seller and proposal. A found
    // proposal must have a status, because getStatus is dereferenced without a check.
    public void buscaProposta() {
        if (!NullUtil.isEmpty(getNumeroProposta())) {

            Proposta proposta = getPropostaBO().buscaPropostaLancamentoPedido(getNumeroProposta());
            if (proposta != null && NullUtil.booleanNotNull(proposta.getStatus().getPropostaFinalizada())) {
                // loaded now: the order is saved, and shown again, in a later request
                PersistentUtil.inicializa(proposta.getCliente());
                PersistentUtil.inicializa(proposta.getVendedor());
                getPojo().setClienteFinal(proposta.getCliente());
                getPojo().setVendedor(proposta.getVendedor());
                getPojo().setProposta(proposta);
            } else if (proposta != null && !NullUtil.booleanNotNull(proposta.getStatus().getPropostaFinalizada())) {
                getMsgService().error("A proposta informada ainda não foi finalizada. Somente propostas cujos status as define como finalizadas podem ser utilizadas no lançamento de pedidos. ");
                setNumeroProposta(null);

            } else {
                getMsgService().error("A proposta informada não é válida ou não está cadastrada.");
                setNumeroProposta(null);

            }

        } else {

            getPojo().setClienteFinal(null);
            getPojo().setVendedor(null);
            getPojo().setProposta(null);

        }
    }

    // Gives a new grid line a temporary negative id, one below the lowest negative id already in
    // the grid, so unsaved lines never share an id with each other or with positive ids. Example:
    // ids 12, -1 and -3 give -4, and a grid with no negative ids gives -1. alterandoItemPedido
    // finds the row to update by these ids.
    public Long incluiIdPojoAgrupado() {
        long minId = 0;
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> pj : NullUtil.listNotNull(getDados())) {
            if (pj.getMestre().getId() != null && pj.getMestre().getId() < minId) {
                minId = pj.getMestre().getId();
            }
        }
        minId--;
        return minId;
    }

    // When the buffer's id is null, adds it as a new grid row; otherwise writes it over the row
    // with the same id. Either way the buffer is then reset. The attempt flag is set before
    // validation, so the view can mark missing fields even when the add fails. On failure the
    // buffer is kept and validation.valida reports the messages.
    public void adcionaItemGrid() {
        try {
            setTentouInserirItem(true);
            ValidationDSL validation = validaItens();
            // getPojoAgrupado creates a buffer when none exists, so in practice only the
            // validation result decides this branch.
            if (getPojoAgrupado() != null && validation.isValid()) {

                if (getPojoAgrupado().getId() == null) {
                    ItemPedidoRepresentacao item = new ItemPedidoRepresentacao();
                    item.setId(incluiIdPojoAgrupado());
                    item.setItem(getPojoAgrupado().getItem());
                    item.setUnidade(getPojoAgrupado().getUnidade());
                    item.setDataEntrega(getPojoAgrupado().getDataEntrega());
                    item.setPercentualComissao(getPojoAgrupado().getPercentualComissao());
                    item.setPercentualMargem(getPojoAgrupado().getPercentualMargem());
                    item.setValorUnitario(getPojoAgrupado().getValorUnitario());
                    item.setTotalItem(getPojoAgrupado().getTotalItem());
                    item.setQuantidade(getPojoAgrupado().getQuantidade());
                    item.setValorMargemComissao(getPojoAgrupado().getTotalMargemComissao());
                    // When a discount percentage was typed but no abatement was computed, the
                    // abatement is derived from the margin/commission total. Example: a total of
                    // 200 at 10 percent gives 200 × 10 / 100 = 20. The value is stored on the
                    // buffer too, so the buffer and the row agree.
                    if (getPojoAgrupado().getPercentualDesconto() != null && getPojoAgrupado().getDescontoAbatimento() == null && getPojoAgrupado().getTotalMargemComissao() != null) {
                        getPojoAgrupado().setDescontoAbatimento(getPojoAgrupado().getTotalMargemComissao().multiply(getPojoAgrupado().getPercentualDesconto()).divide(BigDecimalUtil.CEM));
                    }
                    item.setValorDescontoAbatimento(getPojoAgrupado().getDescontoAbatimento());

                    if (!NullUtil.isEmpty(getPojoAgrupado().getDescontos())) {
                        item.setDesconto(getPojoAgrupado().getDescontos());
                    }

                    // New lines always start without invoicing authorization; it is granted later
                    // on the grid row itself.
                    item.setAutorizacaoFaturamento(false);
                    item.setFaturarParaCliente(getPojoAgrupado().getFaturarParaCliente());
                    // Every line added here gets a complement, and editarItem reads it back
                    // without a null check.
                    ComplementoPedidoItem complemento = new ComplementoPedidoItem();
                    complemento.setObservacao(getPojoAgrupado().getObservacao());
                    item.setComplemento(complemento);

                    MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestreDetalhe = new MestreDetalhe();
                    mestreDetalhe.setMestre(item);
                    mestreDetalhe.setExpandido(false);
                    // New rows start collapsed and with no components.
                    mestreDetalhe.setDetalhes(null);

                    if (getDados() == null) {
                        setDados(new ArrayList<>());
                    }
                    getDados().add(mestreDetalhe);
                } else {
                    alterandoItemPedido();
                }
                limparItens();

            } else {
                validation.valida();
            }

        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    // Finds the grid row whose item id equals the buffer's id and overwrites its fields from the
    // buffer; only the first match changes. The row's components and invoicing authorization are
    // left untouched. Discounts are replaced only when the buffer has some, so an emptied discount
    // list in the buffer does not remove them from the row. Nothing happens when no row matches.
    public void alterandoItemPedido() {
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : NullUtil.listNotNull(getDados())) {
            if (NullUtil.longNotNull(mestre.getMestre().getId()).equals(NullUtil.longNotNull(getPojoAgrupado().getId()))) {
                mestre.getMestre().setItem(getPojoAgrupado().getItem());
                mestre.getMestre().setUnidade(getPojoAgrupado().getUnidade());
                mestre.getMestre().setValorUnitario(getPojoAgrupado().getValorUnitario());
                mestre.getMestre().setQuantidade(getPojoAgrupado().getQuantidade());
                mestre.getMestre().setTotalItem(getPojoAgrupado().getTotalItem());
                mestre.getMestre().setPercentualComissao(getPojoAgrupado().getPercentualComissao());
                mestre.getMestre().setPercentualMargem(getPojoAgrupado().getPercentualMargem());
                mestre.getMestre().setValorMargemComissao(getPojoAgrupado().getTotalMargemComissao());
                mestre.getMestre().setDataEntrega(getPojoAgrupado().getDataEntrega());
                mestre.getMestre().setValorDescontoAbatimento(getPojoAgrupado().getDescontoAbatimento());
                mestre.getMestre().setFaturarParaCliente(getPojoAgrupado().getFaturarParaCliente());

                ComplementoPedidoItem complemento = new ComplementoPedidoItem();
                complemento.setObservacao(getPojoAgrupado().getObservacao());
                mestre.getMestre().setComplemento(complemento);

                if (!NullUtil.isEmpty(getPojoAgrupado().getDescontos())) {
                    mestre.getMestre().setDesconto(getPojoAgrupado().getDescontos());
                }
                break;
            }
        }
    }

    // Replaces the buffer with a new empty instance, so fields bound to it go blank, and clears
    // the attempt flag.
    public void limparItens() {
        pojoAgrupado = new ItemLancamentoProposta();
        setTentouInserirItem(false);
    }

    // Loads the selected row into a new buffer for editing. The row's id is kept, so
    // adcionaItemGrid updates that row instead of adding another. The row must first pass
    // validaAlterarExcluir. The percentage is set to null so a recalculation subtracts the stored
    // abatement rather than deriving a new one. The buffer is installed before its last fields are
    // set; because it is the same object, those later setters still reach it.
    public String editarItem() {
        try {
            if (getItemSelecionado() != null) {

                ValidationDSL validation = validaAlterarExcluir();

                if (validation.isValid()) {

                    ItemLancamentoProposta itemSelecionado = new ItemLancamentoProposta();
                    itemSelecionado.setItem(getItemSelecionado().getMestre().getItem());
                    itemSelecionado.setUnidade(getItemSelecionado().getMestre().getUnidade());
                    itemSelecionado.setValorUnitario(getItemSelecionado().getMestre().getValorUnitario());
                    itemSelecionado.setQuantidade(getItemSelecionado().getMestre().getQuantidade());
                    itemSelecionado.setTotalItem(getItemSelecionado().getMestre().getTotalItem());
                    itemSelecionado.setPercentualComissao(getItemSelecionado().getMestre().getPercentualComissao());
                    itemSelecionado.setPercentualMargem(getItemSelecionado().getMestre().getPercentualMargem());
                    itemSelecionado.setTotalMargemComissao(getItemSelecionado().getMestre().getValorMargemComissao());
                    itemSelecionado.setDataEntrega(getItemSelecionado().getMestre().getDataEntrega());
                    // Assumes the row has a complement, which every row created by adcionaItemGrid
                    // does.
                    itemSelecionado.setObservacao(getItemSelecionado().getMestre().getComplemento().getObservacao());
                    itemSelecionado.setId(getItemSelecionado().getMestre().getId());
                    itemSelecionado.setPercentualDesconto(null);
                    itemSelecionado.setDescontoAbatimento(getItemSelecionado().getMestre().getValorDescontoAbatimento());
                    setPojoAgrupado(itemSelecionado);
                    if (!NullUtil.isEmpty(getItemSelecionado().getMestre().getDesconto())) {
                        itemSelecionado.setDescontos(getItemSelecionado().getMestre().getDesconto());
                    }
                    if (getItemSelecionado().getMestre().getPdv() != null) {
                        itemSelecionado.setVinculadoPdv(true);

                    } else {
                        itemSelecionado.setFaturarParaCliente(getItemSelecionado().getMestre().getFaturarParaCliente());
                        itemSelecionado.setVinculadoPdv(false);

                    }
                    setEditandoItem(true);
                } else {
                    validation.valida();
                }

            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    // Removes the selected row from the grid once validaAlterarExcluir allows it. Removal relies
    // on the list's equality check, and a row that is not found is only logged. The row's
    // components go with it, since they live inside the row.
    public String excluirItem() {
        try {
            if (getItemSelecionado() != null) {

                ValidationDSL validation = validaAlterarExcluir();

                if (validation.isValid()) {
                    if (!getDados().remove(getItemSelecionado())) {
                        logger.error("Não conseguiu remover o elemento da coleção");
                    }
                } else {
                    validation.valida();
                }

            }
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    // True only for a persisted sale (non-null id) for which PedidoBO reports a note. A null sale
    // or id returns false without calling the BO.
    public Boolean isNfseHabilitada(Pedido pdv) {
        if (pdv != null && pdv.getId() != null && getPedidoBO().possuiNota(pdv)) {
            return true;
        }
        return false;
    }

    // Id of the sale's non-cancelled output document. Returns null when DocumentoSaidaBO finds
    // none or the document has no id.
    public Long getIdNota(Pedido pdv) {
        DocumentoSaida docSaida = getDocumentoSaidaBO().notasPedidoNaoCanceladas(pdv);
        if (docSaida != null && docSaida.getId() != null) {
            return docSaida.getId();
        }
        return null;
    }

    // Number of that same document, under the same conditions as getIdNota; each call queries the
    // BO again.
    public String getNumeroNota(Pedido pdv) {
        DocumentoSaida docSaida = getDocumentoSaidaBO().notasPedidoNaoCanceladas(pdv);
        if (docSaida != null && docSaida.getId() != null) {
            return docSaida.getNumero();
        }
        return null;
    }

    // Invoicing authorization can be changed in every mode except "alteracao".
    public Boolean habiltaAutorizaFaturamento() {
        if (getBean().getModo().equals("alteracao")) {
            return false;
        }
        return true;
    }

    // Decides whether the selected row may be edited or removed. It loads the item's payment and
    // each component's payment through PagamentoBO. It fails if any document of any origin is
    // liquidated or partially liquidated, and also when the item is linked to a sale. With no
    // selection both flags stay true and the result is valid.
    public ValidationDSL validaAlterarExcluir() {
        ValidationDSL validationDSL = new ValidationDSL();

        Boolean isDocAberto = true;
        Boolean isNotFaturado = true;
        if (getItemSelecionado() != null && getItemSelecionado().getMestre() != null) {
            if (getItemSelecionado().getMestre().getPagamento() != null) {
                Pagamento pag = getPagamentoBO().busca(getItemSelecionado().getMestre().getPagamento());
                for (NumDocOrig numDoc : NullUtil.collectionNotNull(pag.getDocumentosOrigem())) {
                    for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos())) {
                        if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
                            isDocAberto = false;
                        }
                    }
                }
            }

            if (!NullUtil.isEmpty(getItemSelecionado().getDetalhes())) {
                for (ItemComponente comp : getItemSelecionado().getDetalhes()) {
                    if (comp.getPagamento() != null) {
                        Pagamento pag = getPagamentoBO().busca(comp.getPagamento());
                        for (NumDocOrig numDoc : NullUtil.collectionNotNull(pag.getDocumentosOrigem())) {
                            for (Documento doc : NullUtil.collectionNotNull(numDoc.getDocumentos())) {
                                if (doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.LIQUIDADO) || doc.getSituacaoDocumento().equals(TipoSituacaoDocumento.PARCIALMENTE_LIQUIDADO)) {
                                    isDocAberto = false;
                                }
                            }
                        }
                    }

                }
            }

            if (getItemSelecionado().getMestre().getPdv() != null) {
                isNotFaturado = false;
            }

        }

        // One combined message covers both reasons; the check fails when either flag is false.
        validationDSL.verdadeiro("Não é permitido alterar/excluir do grid itens cujo contas a receber está total ou parcialmente liquidado ou itens que estão vinculados a um PDV/NFS-e. ", (isDocAberto && isNotFaturado));
        return validationDSL;
    }

    // Rules for the buffer before it enters the grid: an item, a quantity above zero and a
    // delivery date are required, and products also need a margin/commission total above zero.
    // Services may have a zero or missing total. ValidationDSL only collects the messages; they
    // are shown when valida is called on it.
    public ValidationDSL validaItens() {
        return new ValidationDSL().naoNulo("Item", getPojoAgrupado().getItem()).verdadeiro("O preenchimento do campo \"Qtde\" é obrigatório.", getPojoAgrupado().getQuantidade() != null && getPojoAgrupado().getQuantidade().doubleValue() > 0).
            naoNulo("Data entrega", getPojoAgrupado().getDataEntrega()).
            falso("É necessário informar o campo \"Total c/ marg/comis\" para produtos.", ((getPojoAgrupado().getItem() instanceof Produto) && (getPojoAgrupado().getTotalMargemComissao() == null || getPojoAgrupado().getTotalMargemComissao().compareTo(BigDecimalUtil.ZERO) <= 0)));

    }

    // Sets the line total to quantity times unit value, or to zero when either is missing.
    // Example: 4 units at 25.00 give 100. It then recomputes the margin/commission total, but only
    // when both percentages are filled.
    public void calculaTotalItem() {

        if (getPojoAgrupado().getQuantidade() != null && getPojoAgrupado().getValorUnitario() != null) {
            getPojoAgrupado().setTotalItem(new BigDecimal(getPojoAgrupado().getQuantidade().doubleValue()).multiply(getPojoAgrupado().getValorUnitario()));
        } else {
            getPojoAgrupado().setTotalItem(BigDecimal.ZERO);
        }

        if (getPojoAgrupado().getPercentualComissao() != null && getPojoAgrupado().getPercentualMargem() != null) {
            calculaTotalMargemComissao();
        }
    }

    // Acts only when both a discount percentage and a margin/commission total exist. It updates
    // the abatement from the percentage, then recomputes the margin/commission total through
    // calculaTotalMargemComissao.
    public void calculaDescontoValor() {
        if (getPojoAgrupado() != null && getPojoAgrupado().getPercentualDesconto() != null && getPojoAgrupado().getTotalMargemComissao() != null) {
            getPojoAgrupado().setDescontoAbatimento(getPojoAgrupado().getTotalMargemComissao().multiply(getPojoAgrupado().getPercentualDesconto()).divide(BigDecimalUtil.CEM));
            calculaTotalMargemComissao();
        }
    }

    // Fills the unit value from ProdutoBO's cost when the item is a product, and with zero for any
    // other item such as a service. Nothing changes when no item is chosen.
    public void retornaValorUnitario() {
        if (getPojoAgrupado().getItem() != null) {

            if (getPojoAgrupado().getItem() instanceof Produto) {
                getPojoAgrupado().setValorUnitario(new BigDecimal(getProdutoBO().getCusto((Produto) getPojoAgrupado().getItem()).doubleValue()));

            } else {
                getPojoAgrupado().setValorUnitario(BigDecimal.ZERO);
            }

        }
    }

    // Derives the margin/commission total from the line total and the sum of both percentages
    // through BigDecimalUtil.percent, then subtracts the abatement. When a discount percentage
    // exists, the abatement is first recomputed as that base × percentage / 100. Otherwise the
    // stored abatement is used, such as one loaded by editarItem. Example: a base of 80 at 10
    // percent gives an abatement of 8 and a total of 72. Without an item and both percentages the
    // total is left unchanged.
    public void calculaTotalMargemComissao() {
        if (getPojoAgrupado().getItem() != null && getPojoAgrupado().getPercentualComissao() != null && getPojoAgrupado().getPercentualMargem() != null) {
            BigDecimal totalItem = getPojoAgrupado().getTotalItem();
            Double percentualTotal = getPojoAgrupado().getPercentualMargem() + getPojoAgrupado().getPercentualComissao();
            BigDecimal valorMargemComissao = BigDecimalUtil.percent(totalItem, new BigDecimal(percentualTotal));
            if (getPojoAgrupado().getPercentualDesconto() != null) {
                BigDecimal valorDesconto = valorMargemComissao.multiply(getPojoAgrupado().getPercentualDesconto()).divide(BigDecimalUtil.CEM);
                getPojoAgrupado().setDescontoAbatimento(valorDesconto);
            }
            if (getPojoAgrupado().getDescontoAbatimento() != null) {
                valorMargemComissao = valorMargemComissao.subtract(getPojoAgrupado().getDescontoAbatimento());
            }

            getPojoAgrupado().setTotalMargemComissao(valorMargemComissao);
        }
    }

    // Adds up the line totals of the grid's master rows only; components are not counted. A null
    // total counts as zero, so an empty grid gives zero.
    public BigDecimal getValorTotalPedido() {
        BigDecimal total = BigDecimal.ZERO;
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : NullUtil.listNotNull(getDados())) {
            total = total.add((mestre.getMestre().getTotalItem() == null ? BigDecimal.ZERO : mestre.getMestre().getTotalItem()));
        }

        return total;
    }

    // Same sum over the margin/commission values; processaGravacaoHelper writes the result into
    // the order.
    public BigDecimal getValorTotalMargemComissao() {
        BigDecimal total = BigDecimal.ZERO;
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : NullUtil.listNotNull(getDados())) {
            total = total.add((mestre.getMestre().getValorMargemComissao() == null ? BigDecimal.ZERO : mestre.getMestre().getValorMargemComissao()));
        }

        return total;
    }

    // True when the chosen item is a service, which lets the view disable the unit field; false
    // when no item is chosen.
    public Boolean getDesabilitaUnidadeServico() {
        if (getPojoAgrupado().getItem() != null && getPojoAgrupado().getItem() instanceof Servico) {
            return true;
        }
        return false;
    }

    // Pushes each item's delivery date and invoicing authorization down to all of its components.
    // A null value on the item is not pushed down, so the components keep their own value in that
    // case.
    public void valoresParaComponenteDoPai() {
        for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> mestre : NullUtil.listNotNull(getDados())) {
            if (mestre.getMestre().getEntregueDia() != null && !NullUtil.isEmpty(mestre.getDetalhes())) {
                for (ItemComponente comp : mestre.getDetalhes()) {
                    comp.setEntregueDia(mestre.getMestre().getEntregueDia());
                }
            }

            if (mestre.getMestre().getAutorizacaoFaturamento() != null && !NullUtil.isEmpty(mestre.getDetalhes())) {
                for (ItemComponente comp : mestre.getDetalhes()) {
                    comp.setAutorizacaoFaturamento(mestre.getMestre().getAutorizacaoFaturamento());
                }
            }

        }
    }

    // True only when the order's currency id equals 15760; false when there is no currency.
    public Boolean getMoedaDolar() {
        if (getPojo().getMoeda() != null && getPojo().getMoeda().getId() == 15760L) {
            return true;
        }
        return false;
    }

    // Page size handed to the sortable table through its getDefaultMaximoLinhas.
    public int getDefaultMaximoLinhasGrid() {
        return 8;
    }

    // Each access binds the helper to the current bean before returning it. A helper that was
    // never injected fails with ConfigurationException.
    public SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> getCondicaoPagamentoHelper() {
        if (condicaoPagamentoHelper == null)
            throw new ConfigurationException("Helper de condição de pagamento não informado.");
        condicaoPagamentoHelper.setBean(getBean());
        return condicaoPagamentoHelper;
    }

    public void setCondicaoPagamentoHelper(SelecaoCondicaoPagamentoHelper<DialogoBean, PagamentoPedidoReceber> condicaoPagamentoHelper) {
        this.condicaoPagamentoHelper = condicaoPagamentoHelper;
    }

    public ConfiguracaoTabelaFacade getFachadaConfiguracao() {
        return fachadaConfiguracao;
    }

    public void setFachadaConfiguracao(ConfiguracaoTabelaFacade fachadaConfiguracao) {
        this.fachadaConfiguracao = fachadaConfiguracao;
    }

    // Equivalent to a non-empty check on getDados, which never returns null.
    public boolean getPossuiDados() {
        if (getDados() != null && getDados().size() > 0) {
            return true;
        }
        return false;
    }

    // Expands every row when the toggle is off and collapses every row when it is on, then flips
    // the toggle. With an empty grid neither the rows nor the toggle change.
    public void comutaTodosDetalhes() {
        if (getDados() != null && getDados().size() > 0) {
            for (MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> md : getDados()) {
                if (getExpandeTodos()) {
                    md.setExpandido(false);
                } else {
                    md.setExpandido(true);
                }
            }
            setExpandeTodos(!getExpandeTodos());
        }
    }

    // Replaces the grid with a new list holding the same rows; the sortable table calls this when
    // its ordering changes.
    public void iniciaGridItens() {
        dados = new ArrayList<>(getDados());
    }

    // Built lazily on first access. The facade and view name are read once at that moment, so
    // later calls to setFachadaConfiguracao or setNomeView do not reach a table already built.
    // Rows are read through getDados on each request, so the table sees any list later installed
    // with setDados.
    public TabelaOrdenavelHelper<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> getTabelaOrdenavel() {
        if (tabelaOrdenavel == null) {
            final ConfiguracaoTabelaFacade fachadaConfiguracao = getFachadaConfiguracao();
            final String nomeView = getNomeView();
            tabelaOrdenavel = new AbstractTabelaOrdenavelHelper<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>>() {
                @Override
                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {
                    LancamentoPedidoFormHelperImpl.this.iniciaGridItens();
                }

                @Override
                protected List<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> getListaDados() {
                    return LancamentoPedidoFormHelperImpl.this.getDados();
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
                public int getDefaultMaximoLinhas() {
                    return LancamentoPedidoFormHelperImpl.this.getDefaultMaximoLinhasGrid();
                }

            };
        }
        return tabelaOrdenavel;
    }

    public void setTabelaOrdenavel(TabelaOrdenavelHelper<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> tabelaOrdenavel) {
        this.tabelaOrdenavel = tabelaOrdenavel;
    }

    public String getObservacao() {
        return observacao;
    }

    public void setObservacao(String observacao) {
        this.observacao = observacao;
    }

    public Pagamento getPagamento() {
        return pagamento;
    }

    public void setPagamento(Pagamento pagamento) {
        this.pagamento = pagamento;
    }

    // Created lazily, so callers never get null, even after limpa or setDados(null).
    public List<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> getDados() {
        if (dados == null) {
            dados = new ArrayList<>();
        }
        return dados;
    }

    public void setDados(List<MestreDetalhe<ItemPedidoRepresentacao, ItemComponente>> dados) {
        this.dados = dados;
    }

    // A required service; without injection this throws ConfigurationException instead of
    // returning null.
    public AcessoService<Permissao> getAcessoService() {
        if (acessoService == null)
            throw new ConfigurationException("O AcessoService não informado.");
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public MessageService getMsgService() {
        if (msgService == null)
            throw new ConfigurationException("O MessageService não informado.");
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public String getNomeView() {
        return nomeView;
    }

    public void setNomeView(String nomeView) {
        this.nomeView = nomeView;
    }

    public boolean getExpandeTodos() {
        return expandeTodos;
    }

    public void setExpandeTodos(boolean expandeTodos) {
        this.expandeTodos = expandeTodos;
    }

    // Binds the popup to the current bean on every access, as the other popup helpers do.
    public SelecaoPropostaPopupHelperImpl<Proposta, SelecaoPropostaFilter> getPopupHelper() {
        if (popupHelper == null)
            throw new ConfigurationException("Helper de Popup de selecao de proposta não informado.");
        popupHelper.setBean((StandardDialogoManutencaoBean) getBean());
        return popupHelper;
    }

    public void setPopupHelper(SelecaoPropostaPopupHelperImpl<Proposta, SelecaoPropostaFilter> popupHelper) {
        this.popupHelper = popupHelper;
    }

    public PropostaBO<Proposta> getPropostaBO() {
        if (propostaBO == null)
            throw new ConfigurationException("o BO de proposta não informado.");
        return propostaBO;
    }

    public void setPropostaBO(PropostaBO<Proposta> propostaBO) {
        this.propostaBO = propostaBO;
    }

    public String getNumeroProposta() {
        return numeroProposta;
    }

    public void setNumeroProposta(String numeroProposta) {
        this.numeroProposta = numeroProposta;
    }

    // Created lazily; limparItens and editarItem replace it with new instances.
    public ItemLancamentoProposta getPojoAgrupado() {
        if (pojoAgrupado == null) {
            pojoAgrupado = new ItemLancamentoProposta();
        }
        return pojoAgrupado;
    }

    public void setPojoAgrupado(ItemLancamentoProposta pojoAgrupado) {
        this.pojoAgrupado = pojoAgrupado;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null) {
            throw new ConfigurationException("o BO de produto não informado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> getItemSelecionado() {
        return itemSelecionado;
    }

    public void setItemSelecionado(MestreDetalhe<ItemPedidoRepresentacao, ItemComponente> itemSelecionado) {
        this.itemSelecionado = itemSelecionado;
    }

    public ItemComponente getItemComponenteSelecionado() {
        return itemComponenteSelecionado;
    }

    public void setItemComponenteSelecionado(ItemComponente itemComponenteSelecionado) {
        this.itemComponenteSelecionado = itemComponenteSelecionado;
    }

    public Boolean getEditandoComponete() {
        return editandoComponete;
    }

    public void setEditandoComponete(Boolean editandoComponete) {
        this.editandoComponete = editandoComponete;
    }

    public Boolean getEditandoItem() {
        return editandoItem;
    }

    public void setEditandoItem(Boolean editandoItem) {
        this.editandoItem = editandoItem;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public PagamentoBO<Pagamento> getPagamentoBO() {
        if (pagamentoBO == null) {
            throw new ConfigurationException("o BO de pagamento não informado.");
        }
        return pagamentoBO;
    }

    public void setPagamentoBO(PagamentoBO<Pagamento> pagamentoBO) {
        this.pagamentoBO = pagamentoBO;
    }

    public PedidoBO<Pedido> getPedidoBO() {
        if (pedidoBO == null) {
            throw new ConfigurationException("o BO de pedido não informado.");
        }
        return pedidoBO;
    }

    public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
        this.pedidoBO = pedidoBO;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("o BO de documentoSaida não informado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    // Besides the bean, passes the currently selected row, so the popup works on whatever row is
    // selected when it is fetched.
    public ComponenteItemLancamentoPopupHelperImpl<DialogoBean, ItemPedidoRepresentacao, ItemComponente> getComponentePopupHelper() {
        if (componentePopupHelper == null)
            throw new ConfigurationException("Helper de Popup de Componente não informado.");
        componentePopupHelper.setBean(getBean());
        componentePopupHelper.setMestreSelecionado(getItemSelecionado());
        return componentePopupHelper;
    }

    public void setComponentePopupHelper(ComponenteItemLancamentoPopupHelperImpl<DialogoBean, ItemPedidoRepresentacao, ItemComponente> componentePopupHelper) {
        this.componentePopupHelper = componentePopupHelper;
    }

    // Binds the bean on each access. limpa goes through this getter, so a missing attachment
    // helper makes limpa fail too.
    public ListaAnexosHelperImpl<Bean, PedidoRepresentacao> getAnexosHelper() {
        if (anexosHelper == null)
            throw new ConfigurationException("Helper de anexos não informado.");
        anexosHelper.setBean((StandardDialogoManutencaoBean) getBean());
        return anexosHelper;
    }

    public void setAnexosHelper(ListaAnexosHelperImpl<Bean, PedidoRepresentacao> anexosHelper) {
        this.anexosHelper = anexosHelper;
    }

    // A null flag, as after construction, reads as false and is stored that way.
    public Boolean getTentouInserirItem() {
        if (tentouInserirItem == null) {
            tentouInserirItem = false;
        }
        return tentouInserirItem;
    }

    public void setTentouInserirItem(Boolean tentouInserirItem) {
        this.tentouInserirItem = tentouInserirItem;
    }

    // Hands the current buffer to the discount popup on every access, so discounts edited there
    // land on the line being typed.
    public DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> getDescontoItemPopup() {
        if (descontoItemPopup == null)
            throw new ConfigurationException("Helper de Popup de Desconto item não informado.");
        descontoItemPopup.setBean(getBean());
        descontoItemPopup.setPojoAgrupado(getPojoAgrupado());
        return descontoItemPopup;
    }

    public void setDescontoItemPopup(DescontoItemPopupHelperImpl<Bean, DadosItens, DescontoItem> descontoItemPopup) {
        this.descontoItemPopup = descontoItemPopup;
    }

}
