/*
 * Backs a dialog that edits one item of an outbound fiscal document. The note's items arrive as a
 * serialized string in the HTTP parameter "itensSerializados", and the item to edit is picked by
 * the "id" parameter. That item is reloaded through the item and grid BOs, and for products the
 * default ICMS rate and base are computed from the product's tax setup. Confirming validates the
 * item and can copy its ST and IPI settings to every item. A "reset" parameter set to "true"
 * clears the cached state once, so the bean can be reused for a new dialog.
 */
package com.ats.documentofiscal.view.bean.impl;

import com.ats.basico.config.ParametroGeralFatura;
import com.ats.basico.model.bo.itemestoque.ImpostoProdutoBO;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.pojo.enumeration.RegimeTributario;
import com.ats.basico.model.pojo.itemestoque.ClassificacaoFiscal;
import com.ats.basico.model.pojo.itemestoque.IcmsGeral;
import com.ats.basico.model.pojo.itemestoque.ImpostoProduto;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.documentofiscal.model.bo.DocumentoSaidaBO;
import com.ats.documentofiscal.model.bo.ItemNotaBO;
import com.ats.documentofiscal.model.pojo.DocumentoSaida;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.documentofiscal.view.bean.ItemNotaFiscalPedidoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.util.HttpParameterService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ObjectUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.util.CnaeUtil;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.util.Collection;

/**
 * Generic over the item type of the note. Each collaborator is injected through a setter, and its
 * getter throws ConfigurationException when it was never set.
 */
public class ItemNotaFiscalPedidoDialogoBeanImpl<Pojo extends ItemNota> extends AbstractDialogoBean implements ItemNotaFiscalPedidoDialogoBean<Pojo> {

    private static final long serialVersionUID = -1506499021278073113L;

    private HttpParameterService parameterService;
    private ItemBO<Item> itemBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private ItemNotaBO<Pojo> itemNotaBO;
    private ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO;
    private ItemNotaValidationService<ItemNota> itemNotaValidationService;
    private DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO;
    private ParametroGeralFatura parametroGeralFatura;

    /**
     * Only read when the dialog is confirmed, and set back to false afterwards, so propagation to
     * the other items has to be requested again for every confirmation.
     */
    private Boolean alteraTodosItens;

    /**
     * The item being edited. It is one of the objects in itens, not a copy, because buscaItem
     * returns the matching element itself.
     */
    private Pojo pojo;
    private Collection<Pojo> itens;

    /**
     * Filled in only when getPojo loads the item, so both stay null until then. Both are zero for
     * any item that is not a Produto.
     */
    private BigDecimal aliquotaIcmsPadrao;
    private BigDecimal baseIcmsPadrao;

    /**
     * Runs the reset check first, so a reset request drops the old item before the lazy load
     * decides whether to reload. Synchronized together with getItens and verificaInicializacao
     * because they share the same cached fields.
     */
    public synchronized Pojo getPojo() {
        verificaInicializacao();

        if (pojo == null) {
            // Long.parseLong throws NumberFormatException when the "id" parameter is absent or not
            // numeric.
            long id = Long.parseLong(getParameterService().getParameter("id"));

            // buscaItem goes through getItens, so the serialized collection is decoded before the
            // item is searched for.
            pojo = buscaItem(id);
            // The instanceof Produto test below is made against the deproxied object.
            Item item = PersistentUtil.deproxy(pojo.getItem(), Item.class);

            aliquotaIcmsPadrao = BigDecimal.ZERO;
            baseIcmsPadrao = BigDecimal.ZERO;

            if (item instanceof Produto) {
                Produto produto = (Produto) item;

                // The rate depends on the product's tax data together with the note's branch
                // (filial) and the note's person, so the same product can get different defaults
                // on different notes.
                IcmsGeral icms = getImpostoProdutoBO().determinaAliquota(produto.getImposto(), pojo.getNota().getFilial(),
                        pojo.getNota().getPessoa());

                aliquotaIcmsPadrao = BigDecimalUtil.percent(icms.getAliquota());
                baseIcmsPadrao = BigDecimalUtil.percent(icms.getBase());
            }
        }

        return pojo;
    }

    @Override
    public synchronized void setPojo(Pojo pojo) {
        this.pojo = pojo;
    }

    @SuppressWarnings("unchecked")
    public synchronized Collection<Pojo> getItens() {
        verificaInicializacao();

        // Decoded only once. Later calls return the same collection, whose elements may have been
        // edited in the dialog, until a reset or setItens replaces it.
        if (itens == null) {
            String serializado = getParameterService().getParameter("itensSerializados");
            this.itens = ((Collection<Pojo>) ClassUtil.stringParaObjeto(serializado));
        }

        return itens;
    }

    public synchronized void setItens(Collection<Pojo> itens) {
        this.itens = itens;
    }

    public String getDescricaoGrade() {
        // Calls getPojo, so reading this value can trigger the lazy load of the item.
        return getRelacionamentoGradeBO().getDescricao(getPojo().getGrade());
    }

    public void setDescricaoGrade(final String descricao) {
        // Nao deve ser feito nada
    }

    public String getDescricaoUnidade() {
        if (getPojo() != null && getPojo().getUnidade() != null && getPojo().getUnidade().getUnidade() != null) {
            return getPojo().getUnidade().getUnidade().getDescricao();
        }
        return null;
    }

    public void setDescricaoUnidade(final String descricao) {
        // Nao deve ser feito nada
    }

    /**
     * Always zero; the dialog does not compute totals here.
     */
    public BigDecimal getTotal() {
        return BigDecimal.ZERO;
    }

    public void setTotal(BigDecimal total) {
        // Nao deve ser feito nada
    }

    public BigDecimal getTotalComDesconto() {
        return BigDecimal.ZERO;
    }

    public void setTotalComDesconto(BigDecimal totalComDesconto) {
        // Nao deve ser feito nada
    }

    /**
     * Validation runs before anything is copied. If valida throws, no other item is changed and
     * the flag that returns to the previous screen is not set.
     */
    protected String executaConfirmacao() {
        getItemNotaBO().valida(getPojo());

        atualizaDemaisItens();

        setRetornarTela(true);

        return null;
    }

    /**
     * Para os demais itens: aliquota St, base St, aliquota IPI, CST IPI.
     */
    private void atualizaDemaisItens() {
        // The loop also visits the edited item, since it belongs to the same collection, and
        // copying its own values onto itself leaves it unchanged.
        if (NullUtil.booleanNotNull(getAlteraTodosItens())) {
            for (Pojo item : getItens()) {
                // Only the ST rate, the ST base percentage, the IPI rate and the IPI CST are
                // copied. Other fields of the other items keep their values.
                item.getSt().setAliquota(getPojo().getSt().getAliquota());
                item.getSt().setBasePerc(getPojo().getSt().getBasePerc());
                item.getIpi().setAliquota(getPojo().getIpi().getAliquota());
                item.getIpi().setCst(getPojo().getIpi().getCst());
            }
        }
        setAlteraTodosItens(false);
    }

    protected String executaCancelamento() {
        return null;
    }

    @Override
    public String getItensSerializados() {
        return ClassUtil.objetoParaString(getItens());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setItensSerializados(String ser) {
        setItens((Collection<Pojo>) ClassUtil.stringParaObjeto(ser));
    }

    @Override
    public boolean isUtilizaCsosn() {
        return isFilialSimples();
    }

    private boolean isFilialSimples() {
        return RegimeTributario.isSimples(getNota().getFilial().getRegimeTributario());
    }

    @Override
    public boolean isPermiteAlterarIcms() {
        return true;
    }

    @Override
    public boolean isUsaIpiValor() {
        ClassificacaoFiscal cf = getPojo().getItem().getClassificacaoFiscal();
        // With no fiscal classification the per-unit IPI value is treated as not used.
        return cf == null ? false : BigDecimalUtil.isPositive(cf.getValorIPI());
    }

    @Override
    public boolean isItemServico() {
        Item item = getItem();
        return item instanceof Servico;
    }

    public boolean isPermiteIcms() {
        return !isItemServico();
    }

    public boolean isPermiteIcmsSt() {
        // ICMS ST is editable only when the document BO classifies the item's note as a return.
        if ((getPojo() != null) && getDocumentoSaidaBO().isDevolucao(getPojo())) {
            return true;
        }
        return false;
    }

    public boolean isDevolucaoCompra() {
        // Assumes the note's operation is not null whenever the note exists.
        if ((getNota() != null) && NullUtil.booleanNotNull(getNota().getOperacao().getDevolucaoCompra())) {
            return true;
        }
        return false;
    }

    public boolean isCestHabilitado() {
        // Verifica se o CST ou CSOSN do item exige o CEST.
        if (!isUtilizaCsosn() && getPojo().getCst() != null) {
            String cst = StringUtil.ultimos(getPojo().getCst().getCodigoCST(), 2);
            return ObjectUtil.estaDentre(cst, new String[] {"10", "30", "60", "70", "90"});
        } else if ((isUtilizaCsosn()) && (getPojo().getCsosn() != null)) {
            String csosn = StringUtil.ultimos(getPojo().getCsosn().getCodigoCSOSN(), 3);
            return ObjectUtil.estaDentre(csosn, new String[] {"201", "202", "203", "500", "900"});
        }

        return false;
    }

    public void trataDadosCest() {
        // Removes any CEST that was entered while the current CST or CSOSN does not take one.
        if (!isCestHabilitado()) {
            getPojo().setCest(null);
        }
    }

    public void trataDadosIPI() {
        // Without an IPI CST, the framing code is cleared and the rate, base percentage, base
        // value and value are zeroed, so no stale IPI figures remain on the item.
        if (NullUtil.isEmpty(getPojo().getIpi().getCst())) {
            getPojo().getIpi().setEnquadramentoIPI(null);
            getPojo().getIpi().setAliquota(BigDecimalUtil.ZERO);
            getPojo().getIpi().setBasePerc(BigDecimalUtil.ZERO);
            getPojo().getIpi().setBaseValor(BigDecimalUtil.ZERO);
            getPojo().getIpi().setValor(BigDecimalUtil.ZERO);
        }
    }

    @Override
    public BigDecimal getIpiUnitario() {
        Item item = getItem();
        // Zero for services or items without a fiscal classification. Otherwise the
        // classification's per-unit IPI value is passed through BigDecimalUtil.currency.
        return item instanceof Servico || item.getClassificacaoFiscal() == null ? BigDecimal.ZERO
                : BigDecimalUtil.currency(item.getClassificacaoFiscal().getValorIPI());
    }

    public void setIpiUnitario(BigDecimal valor) {
        // Nao deve ser feito nada
    }

    private DocumentoSaida getNota() {
        // The cast throws ClassCastException if the item's note is not a DocumentoSaida.
        return (DocumentoSaida) getPojo().getNota();
    }

    private Pojo buscaItem(long id) {
        // Linear search by id over the decoded collection. Each item's id must be non-null for
        // longValue to succeed.
        for (Pojo item : getItens()) {
            if (id == item.getId().longValue()) {
                inicializaItem(item);

                return item;
            }
        }

        // Reaching this point means the requested id is not among the serialized items.
        throw new ConfigurationException(MessageFormat.format("Não foi encontrado o item de id={0}", Long.valueOf(id)));
    }

    private Item getItem() {
        return PersistentUtil.deproxy(getPojo().getItem(), Item.class);
    }

    private void inicializaItem(Pojo item) {
        // Replaces the item reference with the one returned by the item BO. The grid is reloaded
        // only when one is present.
        item.setItem(getItemBO().busca(item.getItem()));

        if (item.getGrade() != null) {
            item.setGrade(getRelacionamentoGradeBO().busca(item.getGrade()));
        }

        if (item.getItem() instanceof Produto) {
            Produto produto = (Produto) item.getItem();
            for (RelacionamentoGrade grade : produto.getRelacionamentosGrade()) {
                // The empty check comes first because next() on an empty collection throws
                // NoSuchElementException. The element returned below is discarded; the call only
                // accesses each grid set.
                if (NullUtil.isEmpty(grade.getGrades())) {
                    continue;
                }
                grade.getGrades().iterator().next();
            }
        }
    }

    private synchronized void verificaInicializacao() {
        String reset = getParameterService().getParameter("reset");

        // Handles a reset only when the value is exactly "true". Writing "false" back makes the
        // reset happen once per request rather than on every getter call.
        if (!NullUtil.isEmpty(reset) && "true".equals(reset)) {
            getParameterService().setParameter("reset", "false");

            // Clearing both fields makes the next getPojo or getItens call decode the collection
            // and load the item again, and the dialog starts without returning to the previous
            // screen.
            setPojo(null);
            setItens(null);
            setRetornarTela(false);
        }
    }

    @Override
    public String getCodDescListaServico(Item it) {
        // The item must be a Servico, or the cast throws. The lookup uses the city of the
        // logged-in branch, not the note's branch.
        return CnaeUtil.buscaDescCodListaServico(getAcessoService().getFilial().getEndereco().getCidade(), (Servico) it);
    }

    @Override
    public String getCodDescCNAE(Item it) {
        return CnaeUtil.buscaDescCodCnae(getAcessoService().getFilial().getEndereco().getCidade(), (Servico) it);
    }

    public BigDecimal getAliquotaIcmsPadrao() {
        return aliquotaIcmsPadrao;
    }

    public BigDecimal getBaseIcmsPadrao() {
        return baseIcmsPadrao;
    }

    public void verificaAlertas() {
        // Alerts run first, then the CEST is dropped if the current CST or CSOSN no longer takes
        // one.
        getItemNotaValidationService().alertasItemNota(getPojo());
        trataDadosCest();
    }

    public Boolean permiteAlterarVlrUnitarioProd() {
        // The unit price is editable only on an outbound document whose operation is a purchase
        // return, and only when the billing parameter allows it. Every other case returns false.
        if (getPojo().getNota() instanceof DocumentoSaida) {
            if (NullUtil.booleanNotNull(getParametroGeralFatura().getAltVlrUnitDevComp())
                    && NullUtil.booleanNotNull(((DocumentoSaida) getPojo().getNota()).getOperacao().getDevolucaoCompra())) {
                return true;
            } else {
                return false;
            }
        }
        return false;
    }

    public HttpParameterService getParameterService() {
        // Like the other collaborator getters, this one fails fast with a ConfigurationException
        // instead of returning null when nothing was injected.
        if (parameterService == null) {
            throw new ConfigurationException("Serviço de parâmetros HTTP não informado.");
        }
        return parameterService;
    }

    public void setParameterService(HttpParameterService parameterService) {
        this.parameterService = parameterService;
    }

    public ItemBO<Item> getItemBO() {
        if (itemBO == null) {
            throw new ConfigurationException("BO de itens não informado.");
        }
        return itemBO;
    }

    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null) {
            throw new ConfigurationException("BO de relacionamento de grade não informado.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public DocumentoSaidaBO<DocumentoSaida> getDocumentoSaidaBO() {
        if (documentoSaidaBO == null) {
            throw new ConfigurationException("BO de documento de sáida não configurado.");
        }
        return documentoSaidaBO;
    }

    public void setDocumentoSaidaBO(DocumentoSaidaBO<DocumentoSaida> documentoSaidaBO) {
        this.documentoSaidaBO = documentoSaidaBO;
    }

    public ParametroGeralFatura getParametroGeralFatura() {
        if (parametroGeralFatura == null) {
            throw new ConfigurationException("Parametro Geral de Fatura não configurado.");
        }
        return parametroGeralFatura;
    }

    public void setParametroGeralFatura(ParametroGeralFatura parametroGeralFatura) {
        this.parametroGeralFatura = parametroGeralFatura;
    }

    public Boolean getAlteraTodosItens() {
        // May be null. atualizaDemaisItens passes it through NullUtil.booleanNotNull before
        // testing it.
        return alteraTodosItens;
    }

    public void setAlteraTodosItens(Boolean alteraTodosItens) {
        this.alteraTodosItens = alteraTodosItens;
    }

    public ItemNotaBO<Pojo> getItemNotaBO() {
        if (itemNotaBO == null) {
            throw new ConfigurationException("BO de item de nota não configurado.");
        }
        return itemNotaBO;
    }

    public void setItemNotaBO(ItemNotaBO<Pojo> itemNotaBO) {
        this.itemNotaBO = itemNotaBO;
    }

    public ImpostoProdutoBO<ImpostoProduto> getImpostoProdutoBO() {
        if (impostoProdutoBO == null) {
            throw new ConfigurationException("BO de imposto de produto não informado.");
        }
        return impostoProdutoBO;
    }

    public void setImpostoProdutoBO(ImpostoProdutoBO<ImpostoProduto> impostoProdutoBO) {
        this.impostoProdutoBO = impostoProdutoBO;
    }

    public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
        if (itemNotaValidationService == null) {
            throw new ConfigurationException("Serviço de validação de item de nota não informado.");
        }
        return itemNotaValidationService;
    }

    public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
        this.itemNotaValidationService = itemNotaValidationService;
    }

}
