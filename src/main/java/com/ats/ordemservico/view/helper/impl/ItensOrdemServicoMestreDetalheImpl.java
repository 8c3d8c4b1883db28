/*
 * Manages the line items of a service order on a master-detail screen. When an item is selected,
 * its price comes from the current price table. The discount percentage and discount value are
 * kept in sync, and line and header totals are recomputed after every edit. On include, a product
 * or service complement is built from the helper's form fields: seller, mechanic, service status,
 * dates and stoppage; on confirm, an edited service line's complement takes the form's service
 * fields. Commission percentages are derived at the same time, and the line's numbers are
 * normalised before the superclass stores it. The validation step checks
 * required fields, quantity, price, discount and serial count. It then expands kits into several
 * lines with negative ids and checks stock, which either warns or throws depending on
 * configuration. Collaborating BOs and services are injected through setters, and their getters
 * throw ConfigurationException when one is missing.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.bo.itemestoque.KitBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.bo.itemestoque.ServicoBO;
import com.ats.basico.model.pojo.Profissional;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.ItemKit;
import com.ats.basico.model.pojo.itemestoque.Kit;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.UnidadeItem;
import com.ats.basico.model.pojo.itemestoque.auxiliar.QuantidadeConvertidaUnidade;
import com.ats.financeiro.model.pojo.OperacaoMovimentacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.PeriodoHora;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.config.enumeration.PermiteBloqueiaAvisaPedeSenha;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DoubleUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.MessageUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.SelectItemUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.ArrayUtil;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.util.ModoCadastro;
import com.ats.framework.view.helper.impl.MestreDetalheHelperImpl;
import com.ats.ordemservico.model.bo.OrdemServicoBO;
import com.ats.ordemservico.model.pojo.ComplementoItemOs;
import com.ats.ordemservico.model.pojo.ComplementoProdutoOs;
import com.ats.ordemservico.model.pojo.ComplementoServicoOs;
import com.ats.ordemservico.model.pojo.Intervencao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.enumeration.StatusItemOs;
import com.ats.ordemservico.model.pojo.enumeration.TipoOrdemServico;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.ordemservico.view.helper.ItemOrdemServicoPopupSerieHelper;
import com.ats.ordemservico.view.helper.ItensOrdemServicoMestreDetalhe;
import com.ats.ordemservico.view.helper.PopupUltimoPrecoPraticadoItemOrdemServicoHelper;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.service.config.enumeration.AlteraPrecoItem;
import com.ats.venda.service.validation.PedidoItemValidationService;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.faces.model.SelectItem;

/**
 * PojoTabela is the type of the edited line (getPojoTabela) and of getItens; lines created for
 * kits are plain PedidoItem instances cast to PojoTabela, so the code depends on PojoTabela being
 * PedidoItem at runtime.
 */
public class ItensOrdemServicoMestreDetalheImpl<Bean extends DialogoBean,Pojo extends OrdemServico, PojoTabela extends PedidoItem>
extends MestreDetalheHelperImpl<Bean, Pojo, PojoTabela>
implements ItensOrdemServicoMestreDetalhe<Bean, Pojo, PojoTabela> {

    private static final long serialVersionUID = -3653315630676768535L;

    /**
     * Returned by getDefaultMaximoLinhas and always the value handed to the superclass by
     * setDefaultMaximoLinhas, whatever argument that setter receives.
     */
    private static Integer DEFAULT_MAXIMO_LINHAS = 8;

    /**
     * Price table currently chosen for the order; buscaTabelaPrecoItem looks up nothing while it
     * is null, and alteraPrecoItens reprices lines when it differs from a line's table.
     */
    private TabelaPreco tabelaPreco;

    private ProdutoBO<Produto> produtoBO;

    private ServicoBO<Servico> servicoBO;

    private ItemBO<Item> itemBO;

    private List<SelectItem> unidades;

    private ItemBO<Item> itemDelegatingBO;

    private OrdemServicoBO<OrdemServico> ordemServicoBO;

    private KitBO<Kit> kitBO;

    private PopupUltimoPrecoPraticadoItemOrdemServicoHelper popupUltimoPreco;

    /**
     * Form state copied into ComplementoServicoOs; when true, start and end dates are also copied
     * and become mandatory in valida.
     */
    private Boolean realizadoPorTerceiros;

    /**
     * Set together with dadosServicoEnabled so that at most one of the two is true, depending on
     * whether the line's item resolves to a Produto; both are false when no item is chosen.
     */
    private Boolean dadosProdutoEnabled;

    private Boolean dadosServicoEnabled;

    private Boolean dadosParalisacaoEnabled;

    /**
     * Only set by desativaCamposDesconto: true for bonified lines, false otherwise.
     */
    private Boolean dadosDescontoEnabled;

    /**
     * Seller and mechanic chosen on the form; both are copied into every complement built and
     * drive the commission percentages.
     */
    private Vendedor vendedor;

    private Profissional mecanico;

    /**
     * Totals of the line being edited, recomputed by calculaTotais and reset to zero by
     * limpaTotalSubTotal.
     */
    private BigDecimal totalItem;

    private BigDecimal subTotal;

    /**
     * Free text copied into the complement's descricaoAvulsa, but only for the edited line, never
     * for lines generated from a kit.
     */
    private String detalhe;

    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;

    private OrdemServicoConfigurationService oSConfService;

    private PedidoItemValidationService<PedidoItem> pedidoItemValidationService;

    /**
     * Item lookups keyed by id, held through a RequestReference and rebuilt as an empty map
     * whenever that reference yields null.
     */
    private RequestReference<Map<Long, Item>> cacheItem;

    /**
     * Grade options built once and reused until the RequestReference yields null again.
     */
    private RequestReference<List<SelectItem>> gradesDisponiveis;

    /**
     * Service complement fields edited on the form; preencheComplemento copies them into the line
     * and preencheDadosProdutoServico copies them back when a service line is opened.
     */
    private StatusItemOs statusServico;

    private Date dataInicio;

    private Date dataTermino;

    private PeriodoHora horaInicioTerminioServico;

    private Intervencao motivoParalisacao;

    private Date dataParalisacao;

    /**
     * Header totals, reset by limpaTotalizadores and accumulated by
     * calculaTotalizadoresCabecalhoOS from non-bonified lines only; processaParaGravacao copies
     * them into the order.
     */
    private BigDecimal totalGeral;

    private BigDecimal subTotalGeral;

    private BigDecimal totalDesconto;

    private BigDecimal totalServico;

    private BigDecimal totalProduto;

    private BigDecimal descontoServico;

    private BigDecimal descontoProduto;

    /**
     * Maximum discount percent taken from the price table of the last looked-up item; null or 0
     * means no limit in percentDescontoAplicadoValido.
     */
    private Double percentualMaximoDesconto;

    private ItemOrdemServicoPopupSerieHelper popupSerieHelper;

    @Override
    public String incluir() {
        try{
            // A null argument targets the edited line and also copies the free-text detail.
            preencheComplemento(null);
            preencheDadosPedidoItem();
            super.incluir();
            // After the line is stored, the per-line totals are cleared and the header totals are
            // recomputed over the full item list.
            limpaTotalSubTotal();
            calculaTotalizadoresCabecalhoOS();
            setNullUltimoPreco();
            atualizaDadosProdutoServicoEnabled();
            limpaDetalhe();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    @Override
    protected void novoPojoTabela() {
        limpaDadosComplemento();
        setVendedor(null);
        super.novoPojoTabela();
    }

    /**
     * After the superclass loads a line for viewing, refreshes the last-price popup, the
     * product/service flags and the line totals, then copies the service complement back into the
     * form fields.
     */
    public String consultar(){
        super.consultar();

        buscaUltimoPreco();

        atualizaDadosProdutoServicoEnabled();

        calculaTotais();

        preencheDadosProdutoServico(getPojoTabela());

        return null;
    }

    /**
     * Same refresh as consultar, plus focusing the first field, so an edited line starts from
     * values consistent with its stored data.
     */
    public String alterar(){
        super.alterar();

        buscaUltimoPreco();

        atualizaDadosProdutoServicoEnabled();

        calculaTotais();
        focaPrimeiro();

        preencheDadosProdutoServico(getPojoTabela());

        return null;
    }

    /**
     * Reverse of the service part of preencheComplemento; product complements leave the form
     * fields untouched. The complement's horaParalisacao is shown through dataParalisacao.
     */
    private void preencheDadosProdutoServico(PojoTabela pojoTabela){
        if(pojoTabela.getComplemento() instanceof ComplementoServicoOs){
            ComplementoServicoOs comp = (ComplementoServicoOs)pojoTabela.getComplemento();
            setStatusServico(comp.getStatusServico());
            setRealizadoPorTerceiros(comp.getRealizadoPorTerceiros());
            setDataInicio(comp.getDataInicio());
            setDataTermino(comp.getDataTermino());
            setMotivoParalisacao(comp.getMotivoParalisacao());
            setDataParalisacao(comp.getHoraParalisacao());
        }
    }

    @Override
    public String excluir(){
        super.excluir();
        calculaTotalizadoresCabecalhoOS();
        return null;
    }

    @Override
    public String confirmar() {
        try{
            // The edited line keeps its complement (seller, detail, expedition); the service
            // fields of the form are written back into it.
            if(getPojoTabela().getComplemento() instanceof ComplementoServicoOs){
                preencheDadosServico((ComplementoServicoOs)getPojoTabela().getComplemento());
            }
            preencheDadosPedidoItem();
            super.confirmar();
            limpaTotalSubTotal();
            calculaTotalizadoresCabecalhoOS();
            setNullUltimoPreco();
            atualizaDadosProdutoServicoEnabled();
            limpaDetalhe();
            focaPrimeiro();
        } catch (Exception e) {
            getMessageService().exception(e);
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    public void limpaDadosComplemento(){
        setStatusServico(null);
        setRealizadoPorTerceiros(false);
        setDataInicio(null);
        setDataTermino(null);
        setMotivoParalisacao(null);
        setDataParalisacao(null);
    }

    /**
     * Same cleanup as confirmar without normalising a line, so discarded edits leave the header
     * totals matching the stored items.
     */
    public String cancelar(){
        super.cancelar();
        limpaTotalSubTotal();
        calculaTotalizadoresCabecalhoOS();
        setNullUltimoPreco();
        atualizaDadosProdutoServicoEnabled();
        limpaDetalhe();
        focaPrimeiro();
        return null;
    }

    @Override
    public boolean isAlterarConsultaEnabled() {

        Boolean param = valorParametroBloqueiaAlteracaoItensServicosOs();

        return (param) ? false : super.isAlterarConsultaEnabled();
    }

    @Override
    public boolean isAlterarEnabled() {

        Boolean param = valorParametroBloqueiaAlteracaoItensServicosOs();

        return (param) ? false : super.isAlterarEnabled();
    }

    private boolean valorParametroBloqueiaAlteracaoItensServicosOs() {
        return NullUtil.booleanNotNull(getoSConfService().getParametroOrdemServicoService().getBloqueiaAlteracaoItemServ());
    }

    /**
     * Configured stock-check mode (block, warn, and so on), translated by tipoMsgValidacaoEstoque
     * into the kind of message to raise.
     */
    private PermiteBloqueiaAvisaPedeSenha valorParamValidaEstoque() {
        return oSConfService.getPedidoConfiguration().getProdutoEstoque().getValidaEstoqueItens();
    }

    /**
     * Stock checks only run when the BO reports they are active; null counts as inactive.
     */
    private Boolean isValidaEstoqueItens() {
        return NullUtil.booleanNotNull(getOrdemServicoBO().isValidaEstoqueItens());
    }

    @Override
    public boolean getDadosPrecoEnabled() {
        ModoCadastro modo = getModo();
        AlteraPrecoItem alteraPrecoItem = getoSConfService().getPedidoConfiguration().getProdutoEstoque().getAlteraPrecoItem();
        switch (modo) {
            case INCLUSAO:
            case ALTERACAO:
                switch (alteraPrecoItem) {
                    case SEMPRE:
                    case PARA_MAIOR:
                        return true;
                    default:
                        return false;
                }
            case CONSULTA:
            case EXCLUSAO:
            case NENHUM:
            default:
                return false;
        }
    }

    @Override
    public void processaParaGravacao() {
        super.processaParaGravacao();
        
        if(getPojo() != null && !NullUtil.isEmpty(getPojo().getItens())){
            Set<PedidoItem> itens = new LinkedHashSet<PedidoItem>(NullUtil.collectionNotNull(getPojo().getItens()));
            
            if(!NullUtil.isEmpty(itens)){
                Set<PedidoItem> retorno = new LinkedHashSet<PedidoItem>(itens.size());
                for(PedidoItem ped: itens){
                    retorno.add(verificaPercentValorPedidoItem(ped));
                }
                // The original collection is emptied before the rebuilt set replaces it on the
                // order.
                getPojo().getItens().clear();
                getPojo().setItens(retorno);
            }
        }
        
        getPojo().setTotalDescontoProduto(NullUtil.bigDecimalNotNull(getDescontoProduto()));
        getPojo().setTotalDescontoServico(NullUtil.bigDecimalNotNull(getDescontoServico()));
        getPojo().setTotalProduto(NullUtil.bigDecimalNotNull(getTotalProduto()));
        getPojo().setTotalServico(NullUtil.bigDecimalNotNull(getTotalServico()));
    }

    private PedidoItem verificaPercentValorPedidoItem(PedidoItem ped){
       
        if(ped != null && NullUtil.doubleNotNull(ped.getDescontoPerc()) > 0D && BigDecimalUtil.maiorQueZero(ped.getDescontoSobreTotalItem())){
            ped.setDescontoPerc(0D);
        }
        
        return ped;
    }
    
    /**
     * Both flags are cleared first so a line without an item shows neither product nor service
     * fields.
     */
    private void atualizaDadosProdutoServicoEnabled(){
        setDadosProdutoEnabled(false);
        setDadosServicoEnabled(false);

        if(getPojoTabela() != null && !PersistentUtil.isNull(getPojoTabela().getItem())){
            if(isProduto(getPojoTabela())){
                setDadosProdutoEnabled(true);
            } else {
                setDadosServicoEnabled(true);
            }
        }
    }

    private void limpaDetalhe(){
        setDetalhe(null);
    }

    @SuppressWarnings("unchecked")
    private void verificaUtilizacaoDeKit(){
        if(getPojoTabela() != null && !PersistentUtil.isNull(getPojoTabela().getItem())){

            Kit kit = getKitBO().buscaKitPorItem(getPojoTabela().getItem());
            if(!PersistentUtil.isNull(kit)){
                kit = getKitBO().recarrega(kit);

                validaKit(kit);

                Collection<PojoTabela> itens = NullUtil.collectionNotNull((getItensDoKit(kit, getPojoTabela())));
                
                validaItensKit(itens);
                
                validaEstoqueItem(true, ArrayUtil.toArray(itens, PedidoItem.class));

                getItens().addAll(itens);
                novoPojoTabela();
                // The superclass hook runs after the kit lines were added to the list directly, so
                // listeners see the enlarged item list.
                aposAtualizacaoItens();
                focaPrimeiro();
            } else {
                validaDescontoItem(getPojoTabela(), false);
                validaEstoqueItem(false, getPojoTabela());
            }
        }
    }

    private List<PojoTabela> getItensDoKit(Kit kit, PojoTabela pojoTabela){
        // Ids start one below the smallest id in the list. For example, with ids 5, -1 and -2, the
        // parent gets -3 and components get -4 and -5. The parent line, when the kit includes it,
        // gets a quantity of kit qtde times line quantity: 2 × 3 gives 6. A component gets its own
        // qtde, multiplied by the line quantity unless qtdeFixa: 4 × 3 gives 12, while a fixed
        // quantity stays 4. The bonified flag is copied to every line.
        List<PojoTabela> itens = new ArrayList<PojoTabela>();
        Boolean bonificado = NullUtil.booleanNotNull(pojoTabela.getItemBonificado());
        
        // Id negativo para que diferencie do itens já gravados.
        long ultimoIdItemTabela = ultimoItemTabela();

        if(NullUtil.booleanNotNull(kit.getFazParteItensKit())){

            PojoTabela itemPai = criaPedidoitem();
            itemPai.setItem(getItemBO().recarrega(kit.getItemPai()));
            preenchePrecoItem(itemPai);
            itemPai.setUnidade(kit.getUnidade());
            itemPai.setQuantidade(NullUtil.bigDecimalNotNull(kit.getQtde()).doubleValue() * NullUtil.doubleNotNull(pojoTabela.getQuantidade()));
            itemPai.setDescontoPerc(NullUtil.doubleNotNull(pojoTabela.getDescontoPerc()));
            // The parent line copies both discount fields from the edited line as they are,
            // without recomputing them against its own price.
            itemPai.setDescontoSobreTotalItem(BigDecimalUtil.currency(pojoTabela.getDescontoSobreTotalItem()));
            itemPai.setItemBonificado(bonificado);
            preencheComplemento(itemPai);

            // Id negativo para que diferencie do itens já gravados.
            itemPai.setId(ultimoIdItemTabela);
            ultimoIdItemTabela -= 1;

            itens.add(itemPai);
        }

        Collection<ItemKit> itensKit = NullUtil.collectionNotNull(kit.getItensKit());
        for(ItemKit itemKit : itensKit){
            PojoTabela pedidoItem = criaPedidoitem();
            pedidoItem.setId(ultimoIdItemTabela);
            pedidoItem.setItem(getItemBO().recarrega(itemKit.getItem()));
            pedidoItem.setUnidade(itemKit.getUnidade());
            // The grade is reloaded and deproxied so the line holds a concrete RelacionamentoGrade
            // instance.
            RelacionamentoGrade grade = getRelacionamentoGradeBO().recarrega(itemKit.getGrade());
            grade = getRelacionamentoGradeBO().deproxy(grade, RelacionamentoGrade.class);
            pedidoItem.setGrade(grade);
            pedidoItem.setQuantidade(NullUtil.bigDecimalNotNull(itemKit.getQtde()).doubleValue());
            pedidoItem.setItemBonificado(bonificado);
            preenchePrecoItem(pedidoItem);

            if(!NullUtil.booleanNotNull(itemKit.getQtdeFixa())){
                pedidoItem.setQuantidade(pedidoItem.getQuantidade() * NullUtil.doubleNotNull(pojoTabela.getQuantidade()));
            }

            // A discount percent is applied to components whenever the edited line has either
            // discount field set; a null percent becomes 0, and
            // setaPercValorDescontoAcrescItensKit then leaves the component's discount untouched.
            if(pojoTabela.getDescontoPerc() != null || pojoTabela.getDescontoSobreTotalItem() != null){
                Double percent = NullUtil.doubleNotNull(pojoTabela.getDescontoPerc());
                setaPercValorDescontoAcrescItensKit(pedidoItem, percent, true);
            }

            preencheComplemento(pedidoItem);
            
            itens.add(pedidoItem);
            ultimoIdItemTabela -= 1;
        }

        // Lines are sorted by item code ascending, so the parent line is not necessarily first in
        // the result.
        if(!NullUtil.isEmpty(itens)){
            Collections.sort(itens, new Comparator<PedidoItem> (){
                @Override
                public int compare(PedidoItem o1, PedidoItem o2){
                    String codigo1 = o1.getItem().getCodigo();
                    String codigo2 = o2.getItem().getCodigo();
                    
                    if(codigo1.compareTo(codigo2) > 0){
                        return 1;
                    } else if(codigo1.compareTo(codigo2) < 0){
                        return -1;
                    } else {
                        return 0;
                    }
                }
            });
        }

        return itens;
    }

    /**
     * Only a positive percent does anything, and only when desconto is true; the value is computed
     * by calculaValor from the line's current price and quantity and rounded as currency.
     */
    private void setaPercValorDescontoAcrescItensKit(PedidoItem itemkit, Double percent, Boolean desconto){
        if(percent != null){
            Double preco = NullUtil.doubleNotNull(itemkit.getPreco());
            Double qtde = NullUtil.doubleNotNull(itemkit.getQuantidade());
            Double valor = null;

            if(percent > 0D){
                valor = calculaValor(percent, preco, qtde);
                if(desconto){
                    itemkit.setDescontoPerc(NullUtil.doubleNotNull(percent));
                    itemkit.setDescontoSobreTotalItem(BigDecimalUtil.currency(valor));
                }
            }
        }
    }

    /**
     * Returns the smallest existing id or 0, whichever is lower, minus one. Every generated id is
     * therefore negative and below all ids in the list; for example, ids 7 and -4 give -5. Lines
     * without an id are ignored.
     */
    private long ultimoItemTabela(){
        long minId = 0L;

        for(PojoTabela pj : getItens()){
            if(pj.getId() != null){
                if(pj.getId() < minId){
                    minId = pj.getId();
                }
            }
        }

        minId -= 1;

        return minId;
    }

    private PojoTabela criaPedidoitem(){
        PedidoItem pedidoItem = new PedidoItem();

        return (PojoTabela)pedidoItem;
    }

    /**
     * Looks up the price for the line's item in the current price table; when no table item is
     * found the line keeps whatever price it had.
     */
    private void preenchePrecoItem(PedidoItem pedidoItem){
        TabelaPrecoItem tabItem = buscaTabelaPrecoItem(pedidoItem.getItem());

        preenchePrecoItem(pedidoItem, tabItem);
    }

    /**
     * Sets both the table item and the price, with a null table price becoming 0.
     */
    private void preenchePrecoItem(PedidoItem pedidoItem, TabelaPrecoItem tabelaPrecoItem){
        if(isTabelaPrecoItemValida(tabelaPrecoItem)){
            pedidoItem.setTabelaPrecoItem(tabelaPrecoItem);
            pedidoItem.setPreco(NullUtil.doubleNotNull(tabelaPrecoItem.getPreco()));
        }
    }

    private Boolean isTabelaPrecoItemValida(TabelaPrecoItem tabItem){
        return !PersistentUtil.isNull(tabItem);
    }

    private Boolean isTabelaPrecoValida(TabelaPreco tabelaPreco){
        return !PersistentUtil.isNull(tabelaPreco);
    }

    /**
     * Gathers every field error into one message list instead of stopping at the first one. The
     * errors are reported together at validation.valida(), and kit expansion only runs after that
     * call succeeds.
     */
    protected void valida() {
        PojoTabela item = getPojoTabela();
        ListaMensagens msg = new ListaMensagens();
        ValidationDSL validation = new ValidationDSL(msg);

        validation
        .naoNulo("Item", item.getItem())
        .naoNulo("Unidade", item.getUnidade())
        .naoNulo("Tabela de preço", item.getTabelaPrecoItem());
        
        if(isProduto(item.getItem())){
            validation.naoNulo("Grade", item.getGrade());
        }

        // A missing quantity and a non-positive one produce different messages; the price follows
        // the same rule.
        if(item.getQuantidade() == null){
            validation.erro(MessageUtil.mensagemCampoVazio("Quantidade"));
        } else if(NullUtil.doubleNotNull(item.getQuantidade()) <= 0D){
            validation.erro(MessageFormat.format("O campo {0} deve ser maior que zero.", "Quantidade"));
        }
        if(item.getPreco() == null){
            validation.erro(MessageUtil.mensagemCampoVazio("Valor unitário"));
        } else if(item.getPreco() <= 0D){
            validation.erro(MessageFormat.format("O campo {0} deve ser maior que zero.", "Valor unitário"));
        }

        // Every complement is treated as ComplementoItemOs, and the seller is required whenever a
        // complement exists.
        if(item.getComplemento() != null){
            ComplementoItemOs compl = (ComplementoItemOs)item.getComplemento();
            if(compl.getVendedor() == null){
                validation.erro(MessageUtil.mensagemCampoVazio("Vendedor"));
            }
        }

        // For service lines, a status is required. Work done by third parties needs both dates.
        // The stoppage reason and the stoppage date must be filled together or left empty
        // together.
        if(!PersistentUtil.isNull(item.getItem()) && item.getItem() instanceof Servico && item.getComplemento() != null){

            ComplementoServicoOs compl = (ComplementoServicoOs)item.getComplemento();

            validation.naoNulo("Status do serviço", compl.getStatusServico());

            if(NullUtil.booleanNotNull(compl.getRealizadoPorTerceiros())){
                validation.naoNulo("Data de início", compl.getDataInicio())
                .naoNulo("Data de término", compl.getDataTermino());
            }

            if(compl.getMotivoParalisacao() != null){
                validation.naoNulo("Data da paralisação", compl.getHoraParalisacao());
            } else if(compl.getHoraParalisacao() != null){
                validation.naoNulo("Paralisação", compl.getMotivoParalisacao());
            }
        }
        // The discount value must be strictly below price × quantity: with price 10 and quantity 3
        // the gross is 30, so 30.00 is rejected and 29.99 accepted. A null discount counts as 0.
        if(item.getPreco() != null && item.getQuantidade() != null){
            Double totalBruto = NullUtil.doubleNotNull(item.getPreco()) * NullUtil.doubleNotNull(getPojoTabela().getQuantidade());
            validation.verdadeiro("O valor do desconto não pode ser superior ao total do item.", NullUtil.bigDecimalNotNull(item.getDescontoSobreTotalItem()).doubleValue() < totalBruto.doubleValue());
        }

        // Minimum-stock messages go into the same list, so they are reported together with the
        // field errors.
        alertaEstoqueMinimo(item, msg);

        // For products using serials, the number of serials entered must equal the quantity
        // exactly; quantity 3 with 2 serials fails.
        if(item.getItem() instanceof Produto){
            if(NullUtil.booleanNotNull(((Produto)item.getItem()).getUsaSerial())){
                Double quantItem = NullUtil.doubleNotNull(item.getQuantidade());
                Double quantSerie = (double) NullUtil.collectionNotNull(item.getSeriaisPedido()).size(); 
                if(Double.compare(quantItem, quantSerie) != 0){
                    validation.erro("A quantidade de séries digitadas não coincide com a quantidade informada.");
                }
            }
        }
        validation.valida();

        verificaUtilizacaoDeKit();
    }

	@SuppressWarnings("unchecked")
    private void preencheDadosPedidoItem(){
        PojoTabela pojo = getPojoTabela();

        pojo.setQuantidade(NullUtil.doubleNotNull(pojo.getQuantidade()));
        pojo.setPreco(NullUtil.doubleNotNull(pojo.getPreco()));
        pojo.setDescontoValor(NullUtil.doubleNotNull(pojo.getDescontoValor()));
        pojo.setDescontoSobreTotalItem(NullUtil.bigDecimalNotNull(pojo.getDescontoSobreTotalItem()));
        Double descontoPerc = pojo.getDescontoPerc();
        pojo.setDescontoPerc(NullUtil.doubleNotNull(null));
        pojo.setTotalItem(getPedidoItemValidationService().calculaTotalItem(pojo));
        pojo.setTotalItemRateado(0D);
        pojo.setDescontoPerc(descontoPerc);

        QuantidadeConvertidaUnidade precoConv = getPedidoItemValidationService().getQuantConvertidaUnidade(pojo);
        pojo.setPrecoConvertido(precoConv.getValorUnit().doubleValue());
        pojo.setQuantidadeConvertida(precoConv.getQuantidade().doubleValue());
    }

    /**
     * The table must be active; a null ativo flag counts as inactive.
     */
    private void validaTabelaPreco(TabelaPreco tabela){
        new ValidationDSL()
        .verdadeiro("Tabela de preço nula", tabela != null)
        .verdadeiro("Não e possível utilizar esta tabela de preço pois a mesma esta desativada.", NullUtil.booleanNotNull(tabela.getAtivo()))
        .valida();
    }
    
    /**
     * The kit's ativo flag is passed to the check as it is.
     */
    private void validaKit(Kit kit){
        new ValidationDSL()
        .verdadeiro("Este item possui kit, porem o kit do mesmo se encontra desativado, desta forma este item não poderá ser incluido na OS.", kit.getAtivo())
        .valida();
    }

    /**
     * The first line with a zero or missing price aborts the whole kit, naming that item's code.
     * Each line's discount percent is then checked against the maximum using the kit wording.
     */
    private void validaItensKit(Collection<PojoTabela> pedItens){
    	pedItens = NullUtil.collectionNotNull(pedItens);
        for(PedidoItem pedItem : pedItens){
            Double preco = NullUtil.doubleNotNull(pedItem.getPreco());
            if(preco.doubleValue() == NullUtil.doubleNotNull(0).doubleValue()){
                focaPrimeiro();
                throw new ValidationException(MessageFormat.format("O item {0} do kit não possui preço, sendo assim não é possivel realizar a inclusão do kit.", pedItem.getItem().getCodigo()));
            }
            validaDescontoItem(pedItem, true);
        }
    }

    /**
     * Compares the line's discount percent, null counting as 0, with the price table maximum; on
     * failure it focuses the first field and throws.
     */
    private void validaDescontoItem(PedidoItem pedItem, Boolean eKit){
        Double desconto = NullUtil.doubleNotNull(pedItem.getDescontoPerc());
        if(!percentDescontoAplicadoValido(desconto)){
            focaPrimeiro();
            throw new ValidationException(mensagemValidacaoDesconto(eKit));
        }
    }

    /**
     * Errors are shown through the message service instead of thrown, so the caller keeps running;
     * lines without an item are skipped.
     */
    public void validaPrecoInformado(PojoTabela pojoTabela){
        try{
            if(pojoTabela != null){
                Item item = pojoTabela.getItem();
                if(!PersistentUtil.isNull(item)){
                    Double preco = NullUtil.doubleNotNull(pojoTabela.getPreco());
                    new ValidationDSL()
                    .verdadeiro(MessageUtil.mensagemCampoVazio("Valor unitário"), pojoTabela.getPreco() != null).valida()
                    .verdadeiro(MessageFormat.format("O valor unitário do {0} deve ser maio que zero.", (isProduto(item)) ? "produto" : "servico"), preco.doubleValue() > 0D).valida();
                }
            }
        }  catch(Exception e){
            getMessageService().exception(e);
        }
    }

    /**
     * Skipped for budget orders, when the BO reports stock checks inactive, or when no lines are
     * given. The BO returns one message per line whose stock is below its quantity. The header
     * wording depends on the configured mode and on whether the lines come from a kit, and the
     * BO-formatted list of items follows it. geraMensagem then either warns or throws.
     */
    private void validaEstoqueItem(boolean ekit, PedidoItem... pedItens){
	List<PedidoItem> itens = CollectionUtil.listOf(pedItens);

        if(!NullUtil.isEmpty(itens) && !isOrcamento() && isValidaEstoqueItens()){
            ekit = NullUtil.booleanNotNull(ekit);

            Collection<String> msgs = getOrdemServicoBO().itensEstoqueEstoqueMenorQtde(ArrayUtil.toArray(itens, PedidoItem.class));

            if(!NullUtil.isEmpty(msgs)){
                String msg = "";
                String tipo = tipoMsgValidacaoEstoque();

                if(tipo.equals("ALERTA")){
                    if(ekit){
                        msg = "Itens ";
                    } else {
                        msg = "Item ";
                    }
                    msg += "com estoque insuficiente.";
                } else if(tipo.equals("ERRO")){
                    if(ekit){
                        msg =  "Inclusão do(s) item(s) do kit não permitida, pois um ou mais iten(s) não possuem estoque suficiente.";
                    } else {
                        msg = "Inclusão do item não permitida, pois o mesmo não possui estoque suficiente.";
                    }
                }

                // The suffix is "n(s)" when more than one item is listed and "m:" for a single
                // item.
                msg += "\nIte" + ((NullUtil.collectionNotNull(msgs).size() > 1) ? "n(s)" : "m:") + getOrdemServicoBO().preparaMsgItensEstoque(msgs);

                geraMensagem(msg);
            }
        }
    }

    /**
     * Runs only when minimum-stock alerts are enabled in the configuration; the whole item list is
     * passed so the service can take the other lines into account.
     */
    private void alertaEstoqueMinimo(PedidoItem pedidoItem, ListaMensagens msg) {

        if(pedidoItem != null && pedidoItem.getItem() != null &&
                getoSConfService().getPedidoConfiguration().getProdutoEstoque().getAlertarEstoqueMinimo()){

	    Collection<PedidoItem> itens = (Collection<PedidoItem>) getItens();
            getPedidoItemValidationService().validaEstoqueMinimo(pedidoItem, itens, "", msg);
        }
    }

    private Boolean isOrcamento(){
        TipoOrdemServico tipo = getPojo().getTipoOrdemServico();
        if(tipo != null && tipo.equals(TipoOrdemServico.ORCAMENTO)){
            return true;
        }

        return false;
    }

    /**
     * BLOQUEIA maps to ERRO and AVISA to ALERTA; every other mode gives NENHUMA, which makes
     * validaEstoqueItem and geraMensagem do nothing visible. AVISA falls into default, whose break
     * ends the switch.
     */
    private String tipoMsgValidacaoEstoque() {
        PermiteBloqueiaAvisaPedeSenha validEstoque = valorParamValidaEstoque();
        String tipoMsg = "NENHUMA";

        switch (validEstoque) {
        case BLOQUEIA:
            tipoMsg = "ERRO";
            break;
        case AVISA:
            tipoMsg = "ALERTA";
        default:
            break;
        }
        return tipoMsg;
    }

    /**
     * Reads the configured mode again: ALERTA only posts a warning and lets the inclusion
     * continue, while ERRO throws ValidationException and aborts the calling validation.
     */
    private void geraMensagem(String msg) {
        String tipo = tipoMsgValidacaoEstoque();

        if(!NullUtil.isEmpty(tipo) && !NullUtil.isEmpty(msg) && (tipo.toUpperCase().equals("ALERTA") || tipo.toUpperCase().equals("ERRO"))){
            if (tipo.equalsIgnoreCase("ALERTA")) {
                getMessageService().warn(msg);
            } else if (tipo.equalsIgnoreCase("ERRO")) {
                throw new ValidationException(msg);
            }
        }
    }

    /**
     * The maximum is formatted with the pattern "#,###.00" using default-locale symbols, so 15
     * shows with two decimals and 0.5 shows without a leading zero.
     */
    private String mensagemValidacaoDesconto(Boolean eKit){
        String msg = "";
        Double percentMax = NullUtil.doubleNotNull(getPercentualMaximoDesconto());

        if(eKit){
            msg = "O percentual de desconto aplicado nos itens do kit e superior ao percentual máximo de desconto ({0}%), por este motivo não e possível incluir os itens do kit.";
        } else {
            msg = "O percentual de desconto aplicado no item e superior ao percentual máximo de desconto ({0}%), por este motivo não e possível incluir o item.";
        }

        return MessageFormat.format(msg, formata(percentMax));
    }

    private String formata(Double valor){
        DecimalFormat df = new DecimalFormat("#,###.00");
        return df.format(valor);
    }

    /**
     * With no configured maximum (null or 0) any percent passes; otherwise the percent must not
     * exceed it. With a maximum of 10, 10 passes and 10.01 fails.
     */
    private Boolean percentDescontoAplicadoValido(Double percent){
        Double percentMax = NullUtil.doubleNotNull(getPercentualMaximoDesconto());
        Boolean retorno = null;

        if(percent != null && percentMax.doubleValue() != 0D){
            retorno = (NullUtil.doubleNotNull(percent) <= percentMax);
        } else {
            retorno = true;
        }

        return retorno;
    }

    /**
     * A null argument means the edited line and also copies the free-text detail; a given line, as
     * with kit lines, gets no detail. The line first receives a plain ComplementoItemOs, replaced
     * by a product or service complement when it has an item. Stoppage data is copied only when
     * the status is PARALIZADO and a reason is set.
     */
    private void preencheComplemento(PojoTabela pojoTabela){
        PojoTabela pojo = (pojoTabela == null) ? getPojoTabela() : pojoTabela;
        Boolean preencheDetalhe = (pojoTabela == null);

        pojo.setComplemento(new ComplementoItemOs());

        if(pojo != null && pojo.getItem() != null){
            boolean isProd = isProduto(pojo);
            if(isProd){
                ComplementoProdutoOs compl = new ComplementoProdutoOs();
                preencheCamposDefaultComplemento(compl, preencheDetalhe);
                pojo.setComplemento(compl);
            } else {
                ComplementoServicoOs compl = new ComplementoServicoOs();
                preencheCamposDefaultComplemento(compl, preencheDetalhe);
                preencheDadosServico(compl);
                pojo.setComplemento(compl);
            }
        }
    }

    private void preencheDadosServico(ComplementoServicoOs compl){
        if(getStatusServico() != null){
            compl.setStatusServico(getStatusServico());
        }

        compl.setRealizadoPorTerceiros(NullUtil.booleanNotNull(getRealizadoPorTerceiros()));
        if(compl.getRealizadoPorTerceiros()){
            compl.setDataInicio(getDataInicio());
            compl.setDataTermino(getDataTermino());
        }

        if(getStatusServico() != null && getStatusServico().equals(StatusItemOs.PARALIZADO)){
            if(getMotivoParalisacao() != null){
                compl.setMotivoParalisacao(getMotivoParalisacao());
                compl.setHoraParalisacao(getDataParalisacao());
            }
        }
    }

    /**
     * Commission percentages are read from the item of getPojoTabela(). Bonified lines and lines
     * without an item get 0 for both. A positive item commission is used for both seller and
     * mechanic. Otherwise products use the seller's product rate and the mechanic's product rate,
     * and services use the service rates. A missing seller or mechanic gives 0.
     */
    private void preencheCamposDefaultComplemento(ComplementoItemOs compl, boolean preencheDetalhe){
        if(preencheDetalhe) {
            compl.setDescricaoAvulsa(NullUtil.stringNotNull(getDetalhe()));
        }
        compl.setVendedor(getVendedor());
        compl.setMecanico(getMecanico());

        PojoTabela pedItem = getPojoTabela();
        if(pedItem != null && !PersistentUtil.isNull(pedItem.getItem()) && !NullUtil.booleanNotNull(pedItem.getItemBonificado())){
            Item it = pedItem.getItem();
            BigDecimal percentComissao = NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(it.getComissaoPercentual()));

            if(BigDecimalUtil.maiorQueZero(percentComissao)){
                compl.setPercentComissaoMecanico(percentComissao);
                compl.setPercentComissaoVendedor(percentComissao);
            } else {

                BigDecimal percentMecanico = null;
                BigDecimal percentVendedor = null;

                if(it instanceof Produto){
                    percentVendedor = (!PersistentUtil.isNull(getVendedor())) ? NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(getVendedor().getPercentualComissao())) : BigDecimalUtil.ZERO;
                    percentMecanico = (!PersistentUtil.isNull(getMecanico())) ? NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(getMecanico().getPercentComissaoProduto())) : BigDecimalUtil.ZERO;
                } else {
                    percentVendedor = (!PersistentUtil.isNull(getVendedor())) ? NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(getVendedor().getPercentualComissaoServico())) : BigDecimalUtil.ZERO;
                    percentMecanico = (!PersistentUtil.isNull(getMecanico())) ? NullUtil.bigDecimalNotNull(BigDecimalUtil.percent(getMecanico().getPercentComissaoServico())) : BigDecimalUtil.ZERO;
                }

                compl.setPercentComissaoMecanico(percentMecanico);
                compl.setPercentComissaoVendedor(percentVendedor);
            }
        } else {
            compl.setPercentComissaoMecanico(BigDecimalUtil.ZERO);
            compl.setPercentComissaoVendedor(BigDecimalUtil.ZERO);
        }
    }

    @Override
    public void processaParaExibicao() {
        super.processaParaExibicao();

        calculaTotalizadoresCabecalhoOS();
        setNullUltimoPreco();

        if(getPojo().getId() == null){
            limpa();
            limpaDetalhe();
            limpaTotalizadores();
            limpaTotalSubTotal();
        }
    }

    /**
     * Only products with a grade have stock; the product is fetched again by id before the lookup,
     * and any other case returns 0.
     */
    public Double getEstoque(){
        Item item = getPojoTabela().getItem();
        RelacionamentoGrade grade = getPojoTabela().getGrade();

        if(item != null && grade != null && isProduto(item)){
            Produto produto = getProdutoBO().buscaPeloId(item.getId());
            Double estoque = getProdutoBO().getEstoque(produto, grade);
            return NullUtil.doubleNotNull(estoque);
        }
        return 0D;
    }

    /**
     * The list is reused and cleared on every call. For products it holds the main unit followed
     * by the output units; for services it holds only the service's unit. The result is sorted by
     * description.
     */
    public List<SelectItem> getUnidades(){
        PojoTabela pojo = getPojoTabela();

        instanciaUnidades();
        unidades.clear();

        if(pojo != null && !PersistentUtil.isNull(pojo.getItem())){
            Produto prod = retornaProduto(pojo);
            if(!PersistentUtil.isNull(prod)){

                PersistentUtil.inicializa(prod.getUnidade());
                PersistentUtil.inicializa(prod.getUnidadesSaida());

                if(prod.getUnidade() != null){
                    unidades = converteUnidades(CollectionUtil.listOf(prod.getUnidade()));
                }
                List<UnidadeItem> unids = NullUtil.listNotNull(prod.getUnidadesSaida());
                if(!NullUtil.isEmpty(unids)){
                    PersistentUtil.inicializa(unids);
                    unidades.addAll(converteUnidades(prod.getUnidadesSaida()));
                }
            } else {
                Servico serv = retornaServico(pojo.getItem());
                if(serv.getUnidade() != null){
                    unidades = converteUnidades(CollectionUtil.listOf(serv.getUnidade()));
                }
            }
        }

        SelectItemUtil.ordenaOrdemAlfabeticaDescricao(unidades);
        return unidades;
    }

    public void setUnidades(List<SelectItem> unidades) {
        this.unidades = unidades;
    }

    /**
     * Decimal places come from the unit only when it allows fractional quantities; otherwise
     * quantities are whole numbers.
     */
    public int casasDecimaisQuantidade(){
        Unidade unidade = getPojoTabela().getUnidade();
        if(!PersistentUtil.isNull(unidade) && unidade.getDecimaisUnidade() != null &&
                NullUtil.booleanNotNull(unidade.getPermiteQtdeFracionada())){
            return unidade.getDecimaisUnidade().getQuantidade();
        }
        return 0;
    }

    /**
     * Sums, over every line including bonified ones, the rounded price × quantity minus the
     * discount: quantity 3 at 9.99 is 29.97, and a discount of 2.00 leaves 27.97.
     */
    public BigDecimal totalPedido() {
        BigDecimal total = BigDecimalUtil.ZERO;
        if (!NullUtil.isEmpty(getPojo().getItens())) {

            for (PedidoItem item : getPojo().getItens()) {
                total = total.add(BigDecimalUtil.currency(DoubleUtil.round(NullUtil.doubleNotNull(item.getQuantidade()) * NullUtil.doubleNotNull(item.getPreco()), 2))
                        .subtract(BigDecimalUtil.currency(item.getDescontoSobreTotalItem())));
            }

            return total;
        }

        return total;
    }

    /**
     * The price lookup runs first, so the flags and totals reflect the new item. A product with
     * exactly one grade gets it selected, and the item's default unit is preselected.
     */
    public void processaSelecaoItem(){
        buscaPreco();

        Item item = getPojoTabela().getItem();
        if(item != null){
            if(isProduto(item)){
                Produto produto = (Produto)item;
                if(NullUtil.length(produto.getRelacionamentosGrade()) == 1){
                    getPojoTabela().setGrade(CollectionUtil.primeiro(produto.getRelacionamentosGrade()));
                }
            }
            if(item.getUnidade() != null){
                getPojoTabela().setUnidade(item.getUnidade().getUnidade());
            }
        }
    }

    /**
     * Sets the product/service flags, then fills price and table item from the current price
     * table. When that table item has a price table, the table must be active and its discount
     * percent becomes the maximum. With no table item, price and table item are cleared. The
     * third-party flag, last price and line totals are then refreshed.
     */
    public void buscaPreco(){
        PojoTabela pojo = getPojoTabela();
        TabelaPrecoItem tabItem = null;
        if(pojo != null && !PersistentUtil.isNull(pojo.getItem())){
            if(isProduto(pojo)){
                Produto prod = retornaProduto(pojo);
                tabItem = buscaTabelaPrecoItem(prod);
                setDadosProdutoEnabled(true);
                setDadosServicoEnabled(false);
            } else {
                Servico serv = retornaServico(pojo);
                tabItem = buscaTabelaPrecoItem(serv);
                setDadosServicoEnabled(true);
                setDadosProdutoEnabled(false);
            }
        } else {
            setDadosServicoEnabled(false);
            setDadosProdutoEnabled(false);
        }

        if(isTabelaPrecoItemValida(tabItem)){
            preenchePrecoItem(getPojoTabela(), tabItem);
            if(isTabelaPrecoValida(tabItem.getTabelaPreco())){
                validaTabelaPreco(tabItem.getTabelaPreco());
                setPercentualMaximoDesconto(NullUtil.doubleNotNull(tabItem.getTabelaPreco().getPercentualDesconto()));
            }
        } else {
            getPojoTabela().setPreco(null);
            getPojoTabela().setTabelaPrecoItem(null);
        }

        setRealizadoPorTerceiros(false);

        buscaUltimoPreco();

        calculaTotais();
    }

    /**
     * The popup is cleared first so a stale price never shows; a lookup only happens when both the
     * customer and the item are set.
     */
    public void buscaUltimoPreco(){
        getPopupUltimoPreco().setPedidoitem(null);

        if(!PersistentUtil.isNull(getPojo().getPessoa()) && !PersistentUtil.isNull(getPojoTabela().getItem())){
            PedidoItem pedidoItem = getOrdemServicoBO().buscaUltimoPrecoPraticado(getPojoTabela().getItem(), getPojoTabela().getGrade(), getPojo().getPessoa(), getPojo());
            getPopupUltimoPreco().setPedidoitem(pedidoItem);
        }
    }

    /**
     * For bonified lines, the discount value is set to the unit price and the percent to 0; for
     * other lines both are cleared. The line totals are recomputed afterwards.
     */
    public void desativaCamposDesconto(){
        PojoTabela pojoTabela = getPojoTabela();
        if(pojoTabela != null && !PersistentUtil.isNull(pojoTabela.getItem())){
            if(NullUtil.booleanNotNull(pojoTabela.getItemBonificado())){
                setDadosDescontoEnabled(true);
                pojoTabela.setDescontoSobreTotalItem(BigDecimalUtil.currency(pojoTabela.getPreco()));
                pojoTabela.setDescontoPerc(NullUtil.doubleNotNull(0));
            } else {
                setDadosDescontoEnabled(false);
                pojoTabela.setDescontoSobreTotalItem(BigDecimalUtil.ZERO);
                pojoTabela.setDescontoPerc(NullUtil.doubleNotNull(0));
            }

            calculaTotais();
        }
    }

    public void limpaTotalSubTotal(){
        setTotalItem(BigDecimalUtil.ZERO);
        setSubTotal(BigDecimalUtil.ZERO);
    }

    private void setNullUltimoPreco(){
        getPopupUltimoPreco().setPedidoitem(null);
    }

    /**
     * Returns null while no price table is chosen, which callers treat as no price available.
     */
    private TabelaPrecoItem buscaTabelaPrecoItem(Item item){
        if(!PersistentUtil.isNull(getTabelaPreco())){
            return getItemDelegatingBO().getTabelaPreco(item, getTabelaPreco());
        }
        return null;
    }

    public Double precoCusto(PedidoItem pedItem){
        return getItemDelegatingBO().getCusto(pedItem.getItem(), pedItem.getGrade());
    }

    public void instanciaUnidades(){
        if(unidades == null){
            unidades = new ArrayList<SelectItem>();
        }
    }

    /**
     * Type checks use the instance returned by getItem, not the reference stored on the line.
     */
    public Boolean isProduto(PojoTabela pojoTabela){
        return isProduto(pojoTabela.getItem());
    }

    public Boolean isProduto(Item item){
        Item itm = getItem(item);
        return itm instanceof Produto;
    }

    public Boolean isServico(Item item){
        Item itm = getItem(item);
        return itm instanceof Servico;
    }

    public Produto retornaProduto(PojoTabela pojoTabela){
        return retornaProduto(pojoTabela.getItem());
    }

    public Produto retornaProduto(Item item){
        boolean isProd = isProduto(item);
        if(isProd){
            return (Produto)getItem(item);
        }

        return null;
    }

    public Servico retornaServico(PojoTabela pojoTabela){
        return retornaServico(getItem(pojoTabela));
    }

    /**
     * Any item that is not a product is cast to Servico.
     */
    public Servico retornaServico(Item item){
        boolean isProd = isProduto(item);
        if(!isProd){
            return (Servico)getItem(item);
        }

        return null;
    }

    public Item getItem(PojoTabela pojoTabela){
        return getItem(pojoTabela.getItem());
    }

    /**
     * Returns the cached item for the id, or fetches it through the delegating BO and caches it
     * under the id of the returned instance. A null item returns null without a lookup.
     */
    public Item getItem(Item item){
        if(item == null) {
            return null;
        }

        Item itm = getCacheItem().get(item.getId());

        if (itm == null) {
            itm = getItemDelegatingBO().busca(item);
            getCacheItem().put(itm.getId(), itm);
        }

        return itm;
    }

    @SuppressWarnings("unchecked")
    public List<SelectItem> getGradesDisponiveis() {
        if (gradesDisponiveis == null || gradesDisponiveis.get() == null) {
            List<SelectItem> itens = new ArrayList<SelectItem>();

            Produto produto = retornaProduto(getPojoTabela());

            if (produto != null) {
                PersistentUtil.inicializa(produto.getRelacionamentosGrade());

                for (RelacionamentoGrade rel : NullUtil.listNotNull(produto.getRelacionamentosGrade())) {
                    itens.add(new SelectItem(rel.getId(), rel.getDescricao()));
                }
                if (itens.size() > 1) {
                    itens.add(new SelectItem(null, ""));
                }

                itens = SelectItemUtil.normalizaOrdemDescricao(itens);
            }

            gradesDisponiveis = new RequestReference(itens);
        }

        return gradesDisponiveis.get();
    }

    public Map<Long, Item> getCacheItem() {
        if (cacheItem == null || cacheItem.get() == null) {
            cacheItem = new RequestReference(new HashMap<Long, Item>());
        }

        return cacheItem.get();
    }

    public Unidade getUnidade(UnidadeItem unidItem){
        return unidItem.getUnidade();
    }

    /**
     * Each option carries the Unidade object as its value and its description as its label; null
     * input gives an empty list.
     */
    public List<SelectItem> converteUnidades(List<UnidadeItem> unidades){
        List<UnidadeItem> unids = NullUtil.listNotNull(unidades);
        List<SelectItem> retorno = new ArrayList<SelectItem>();
        Unidade uni = null;

        if(!NullUtil.isEmpty(unids)){
            for(UnidadeItem unid: unids){
                uni = getUnidade(unid);
                retorno.add(new SelectItem(uni, uni.getDescricao()));
            }

            return retorno;
        }

        return retorno;
    }

    /**
     * The subtotal is quantity × currency price, computed only when the quantity is positive: 2.5
     * × 10.00 gives 25.00. Any missing field leaves it at zero.
     */
    private void calculaSubTotal(){
        BigDecimal subTotal = BigDecimalUtil.ZERO;

        PojoTabela pojo = getPojoTabela();
        if(pojo != null && pojo.getItem() != null && pojo.getQuantidade() != null && pojo.getPreco() != null){
            if(BigDecimalUtil.isPositive(BigDecimalUtil.quantity(pojo.getQuantidade()))){
                subTotal = subTotal.add(BigDecimalUtil.quantity(pojo.getQuantidade()).multiply(BigDecimalUtil.currency(pojo.getPreco())));
            }
        }

        setSubTotal(subTotal);
    }

    /**
     * calculaSubTotal runs again so the total never uses a stale subtotal. The total is the
     * subtotal at two decimals minus the discount value, for example 30.00 − 5.00 = 25.00, and
     * stays zero when the subtotal is not positive.
     */
    private void calculaTotal(){
        BigDecimal total = BigDecimalUtil.ZERO;

        PojoTabela pojo = getPojoTabela();

        calculaSubTotal();

        if(pojo != null){
            if(pojo != null && pojo.getItem() != null && BigDecimalUtil.isPositive(getSubTotal())){
                total = total.add(getSubTotal().setScale(2)).subtract(BigDecimalUtil.currency(pojo.getDescontoSobreTotalItem()));
            }
        }

        setTotalItem(total);
    }

    public void calculaTotais(){
        calculaSubTotal();
        calculaTotal();
    }

    /**
     * Turns the typed discount value into a percent. A positive value at or above price × quantity
     * zeroes both line totals and is reported as an error. Otherwise the percent is stored and the
     * totals are recomputed.
     */
    public void calculaPercentualDesconto(){
        Double desc = NullUtil.doubleNotNull(getPojoTabela().getDescontoSobreTotalItem().doubleValue());

        Double preco = NullUtil.doubleNotNull(getPojoTabela().getPreco());
        Double qtde = NullUtil.doubleNotNull(getPojoTabela().getQuantidade());
        try{
            Double totalBruto = preco * qtde;
            if(desc > 0D && desc >= totalBruto){
                setSubTotal(BigDecimalUtil.ZERO);
                setTotalItem(BigDecimalUtil.ZERO);
                throw new ValidationException("O valor do desconto não pode ser superior ao total do item.");
            }
            Double total = calculaPercentual(desc, preco, qtde);
            getPojoTabela().setDescontoPerc(total);
            calculaTotais();
        } catch(Exception e){
            getMessageService().exception(e);
        }
    }

    /**
     * Computes value × 100 divided by price × quantity, rounded half up to two decimals: 15 over
     * 50 × 2 gives 15.00, and 10 over 30 × 1 gives 33.33. A non-positive value or quantity gives
     * 0.
     */
    private Double calculaPercentual(Double valor, Double preco, Double qtde){
        BigDecimal total = BigDecimalUtil.ZERO;
        if(NullUtil.doubleNotNull(valor) > 0D){
            if(preco != null && qtde != null){
                if (NullUtil.doubleNotNull(qtde) > 0D) {
                    total = total.add(
                            BigDecimalUtil.currency(valor)
                            .multiply(BigDecimalUtil.CEM)
                            .divide(BigDecimalUtil.currency(preco).multiply(
                                    BigDecimalUtil.quantity(qtde)),
                                    2, RoundingMode.HALF_UP))
                                    .setScale(2);
                }
            }
        }
        return total.doubleValue();
    }

    /**
     * Turns the typed percent into a discount value; a percent of 100 or more is refused for
     * non-bonified lines, and the discount value is cleared before the error is reported.
     */
    public void calculaValorDesconto(){
        Double percent = getPojoTabela().getDescontoPerc();
        try{
            if(NullUtil.doubleNotNull(percent) >= NullUtil.doubleNotNull(100) && !NullUtil.booleanNotNull(getPojoTabela().getItemBonificado())){
                getPojoTabela().setDescontoSobreTotalItem(null);
                calculaTotais();
                focaPrimeiro();
                throw new ValidationException("Não é possivel aplicar um percentual de desconto maior ou igual a 100% para um item não bonificado.");
            }
            Double qtde = NullUtil.doubleNotNull(getPojoTabela().getQuantidade());
            Double preco = NullUtil.doubleNotNull(getPojoTabela().getPreco());
            Double total = calculaValor(percent, preco, qtde);
            getPojoTabela().setDescontoSobreTotalItem(BigDecimalUtil.currency(total));
            calculaTotais();
        } catch(Exception e){
            getMessageService().exception(e);
        }
    }

    /**
     * A null percent, price or quantity gives 0; otherwise the value is BigDecimalUtil.percent of
     * currency price times quantity.
     */
    private Double calculaValor(Double percentual, Double preco, Double qtde){
        BigDecimal total = BigDecimal.ZERO;

        if(percentual != null){
            if(preco != null && qtde != null){
                total = total.add(BigDecimalUtil.percent(BigDecimalUtil.currency(preco).multiply(BigDecimalUtil.quantity(qtde)), percentual));
            }
        }

        return NullUtil.doubleNotNull(total.doubleValue());
    }

    /**
     * Recomputes the header totals from scratch, skipping bonified lines and lines without an
     * item. For example, a product at 2 × 10.00 with discount 1.00 plus a service at 1 × 50.00
     * with discount 5.00 gives a subtotal of 70.00, a discount of 6.00 and a total of 64.00.
     * Products total 20.00 with 1.00 discount, and services 50.00 with 5.00. Product and service
     * totals are gross amounts before discount.
     */
    public void calculaTotalizadoresCabecalhoOS(){
        Collection<PojoTabela> itens = NullUtil.collectionNotNull(getItens());
        limpaTotalizadores();
        if(!NullUtil.isEmpty(itens)){
            BigDecimal total = BigDecimalUtil.ZERO;
            BigDecimal totalDes = BigDecimalUtil.ZERO;

            for(PojoTabela pedItem : itens){
                if(pedItem.getItem() != null && !NullUtil.booleanNotNull(pedItem.getItemBonificado())){
                    total = NullUtil.bigDecimalNotNull(BigDecimalUtil.currency(pedItem.getPreco()).multiply(BigDecimalUtil.quantity(pedItem.getQuantidade())).setScale(2));
                    totalDes = NullUtil.bigDecimalNotNull(pedItem.getDescontoSobreTotalItem());

                    setSubTotalGeral(getSubTotalGeral().add(total));
                    setTotalGeral(getTotalGeral().add(total).subtract(totalDes));
                    setTotalDesconto(getTotalDesconto().add(totalDes));

                    if(isProduto(pedItem)){
                        setTotalProduto(getTotalProduto().add(total));
                        setDescontoProduto(getDescontoProduto().add(totalDes));
                    } else {
                        setTotalServico(getTotalServico().add(total));
                        setDescontoServico(getDescontoServico().add(totalDes));
                    }
                }
            }
        }
    }

    /**
     * Bonified or null lines total zero; otherwise the total is price × quantity minus the
     * discount at two decimals: price 10.00, quantity 3 and discount 2.00 give 28.00.
     */
    public BigDecimal calculaTotalItem(PedidoItem pedItem){
        if(pedItem != null && !NullUtil.booleanNotNull(pedItem.getItemBonificado())){
            BigDecimal total = BigDecimalUtil.ZERO;

            total = NullUtil.bigDecimalNotNull(BigDecimalUtil.currency(pedItem.getPreco()).multiply(BigDecimalUtil.quantity(pedItem.getQuantidade())).subtract(BigDecimalUtil.currency(pedItem.getDescontoSobreTotalItem())).setScale(2));

            return total;
        }
        return BigDecimalUtil.ZERO;
    }

    private void limpaTotalizadores(){
        setTotalGeral(BigDecimalUtil.ZERO);
        setSubTotalGeral(BigDecimalUtil.ZERO);
        setTotalDesconto(BigDecimalUtil.ZERO);
        setTotalProduto(BigDecimalUtil.ZERO);
        setDescontoProduto(BigDecimalUtil.ZERO);
        setTotalServico(BigDecimalUtil.ZERO);
        setDescontoServico(BigDecimalUtil.ZERO);
    }

    /**
     * A proxied item is replaced on the line by its deproxied instance so the instanceof Produto
     * test can succeed.
     */
    public boolean getProdutoSerie() {
        if(PersistentUtil.isProxy(getPojoTabela().getItem())) {
            getPojoTabela().setItem(PersistentUtil.deproxy(getPojoTabela().getItem(), Item.class)); 
        }
        if (getPojoTabela().getItem() != null && getPojoTabela().getItem() instanceof Produto && ((Produto)getPojoTabela().getItem()).getUsaSerial()) {
            return true;
        } else {
            return false;
        }  
    }

    /**
     * Hands the edited line to the serial popup and returns the popup's navigation outcome.
     */
    public String exibePopupSerial() {
        getPopupSerieHelper().setMestre(getPojoTabela());
        return getPopupSerieHelper().exibir();
    }
    public TabelaPreco getTabelaPreco() {
        return tabelaPreco;
    }

    public void setTabelaPreco(TabelaPreco tabelaPreco) {
        this.tabelaPreco = tabelaPreco;
    }

    /**
     * Like the other collaborator getters here, this one throws ConfigurationException instead of
     * returning null, so a missing injection fails at first use with a clear message.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if(produtoBO == null){
            throw new ConfigurationException("BO de produto não configurado corretamente.");
        }
        return produtoBO;
    }


    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }


    public ServicoBO<Servico> getServicoBO() {
        if(servicoBO == null){
            throw new ConfigurationException("BO de serviço não configurado corretamente.");
        }
        return servicoBO;
    }


    public void setServicoBO(ServicoBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    public ItemBO<Item> getItemDelegatingBO() {
        if(itemDelegatingBO == null){
            throw new ConfigurationException("BO de item não configurado corretamente.");
        }
        return itemDelegatingBO;
    }


    public void setItemDelegatingBO(ItemBO<Item> itemDelegatingBO) {
        this.itemDelegatingBO = itemDelegatingBO;
    }


    public OrdemServicoBO<OrdemServico> getOrdemServicoBO() {
        if(ordemServicoBO == null){
            throw new ConfigurationException("BO de ordem de serviço não configurado corretamente.");
        }
        return ordemServicoBO;
    }

    public void setOrdemServicoBO(OrdemServicoBO<OrdemServico> ordemServicoBO) {
        this.ordemServicoBO = ordemServicoBO;
    }


    public KitBO<Kit> getKitBO() {
        if(kitBO == null){
            throw new ConfigurationException("BO de kit não configurado corretamente.");
        }
        return kitBO;
    }

    public void setKitBO(KitBO<Kit> kitBO) {
        this.kitBO = kitBO;
    }


    public ItemBO<Item> getItemBO() {
        if(itemBO == null){
            throw new ConfigurationException("BO de item não configurado corretamente.");
        }
        return itemBO;
    }


    public void setItemBO(ItemBO<Item> itemBO) {
        this.itemBO = itemBO;
    }


    public PopupUltimoPrecoPraticadoItemOrdemServicoHelper getPopupUltimoPreco() {
        if(popupUltimoPreco == null){
            throw new ConfigurationException("Helper popup de ultimo preço não configurado corretamente.");
        }
        return popupUltimoPreco;
    }


    public void setPopupUltimoPreco(PopupUltimoPrecoPraticadoItemOrdemServicoHelper popupUltimoPreco) {
        this.popupUltimoPreco = popupUltimoPreco;
    }

    public Boolean getRealizadoPorTerceiros() {
        return realizadoPorTerceiros;
    }

    public void setRealizadoPorTerceiros(Boolean exibeConteinerTerceiros) {
        this.realizadoPorTerceiros = exibeConteinerTerceiros;
    }

    public int getDefaultMaximoLinhas() {
        return DEFAULT_MAXIMO_LINHAS;
    }

    public void setDefaultMaximoLinhas(int defaultMaximoLinhas) {
        super.setDefaultMaximoLinhas(DEFAULT_MAXIMO_LINHAS);
    }

    /**
     * The operation is chosen from the order type: BRINDE and GARANTIA use
     * getOpSdBxEstoqueNaoGeraFinanc, ORCAMENTO uses getOpSdNaoBxEstoqueNaoGeraFinc, and other
     * types use getOpSdBxEstoqueGeraFinanc. Bonification is allowed only when that operation
     * exists and permits it.
     */
    public Boolean getPermiteBonificacaoEnabled() {
        Boolean permiteBonificacao = false;

        TipoOrdemServico tipoOS = getPojo().getTipoOrdemServico();
        if(tipoOS != null){
            OperacaoMovimentacao op = null;
            switch (tipoOS) {
            case BRINDE:
            case GARANTIA:
                op = getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueNaoGeraFinanc();
                break;
            case ORCAMENTO:
                op = getoSConfService().getParametroOrdemServicoService().getOpSdNaoBxEstoqueNaoGeraFinc();
                break;
            default:
                op = getoSConfService().getParametroOrdemServicoService().getOpSdBxEstoqueGeraFinanc();
                break;
            }
            permiteBonificacao = !PersistentUtil.isNull(op) ? NullUtil.booleanNotNull(op.getPermiteBonificacao()) : false;
        }

        return permiteBonificacao;
    }

    @Override
    public void alteraPrecoItens(){
        TabelaPreco tabelaPreco = getTabelaPreco();

        if(!PersistentUtil.isNull(tabelaPreco) && !NullUtil.isEmpty(getItens())){
            for(PojoTabela item: getItens()){
                TabelaPrecoItem tabItem = item.getTabelaPrecoItem();
                if(tabItem != null && !PersistentUtil.isNull(tabItem.getTabelaPreco())){
                    if(!tabItem.getTabelaPreco().equals(tabelaPreco)){
                        alteraPrecoItens(true);
                    }
                }
            }
        }
    }

    /**
     * Each line has its discounts cleared before it is repriced. The countdown makes the last line
     * in iteration order (size 1) update the maximum discount; with three lines, the sizes are 3,
     * 2 and 1.
     */
    private void alteraPrecoItens(boolean precisaAlterarPrecos) {
        if (NullUtil.booleanNotNull(precisaAlterarPrecos)) {
            Integer size = NullUtil.collectionNotNull(getItens()).size();
            for(PojoTabela pedidoItem : getItens()){
                limpaDescontosAlteracaoPreco(pedidoItem);
                realizadaAlteracaoPreco(pedidoItem, size);
                size = size - 1;
            }
        }
    }

    private void limpaDescontosAlteracaoPreco(PedidoItem pedidoItem){
        pedidoItem.setDescontoPerc(BigDecimalUtil.ZERO.doubleValue());
        pedidoItem.setDescontoSobreTotalItem(BigDecimalUtil.ZERO);
        pedidoItem.setDescontoValor(BigDecimalUtil.ZERO.doubleValue());
    }

    /**
     * Lines with no item in the new table keep their old price. Bonified lines get their discount
     * set to the unit price again, as desativaCamposDesconto does.
     */
    private void realizadaAlteracaoPreco(PojoTabela pedidoItem, Integer size) {
        TabelaPrecoItem tabItem = null;

        if(isProduto(pedidoItem)){
            Produto prod = retornaProduto(pedidoItem);
            tabItem = buscaTabelaPrecoItem(prod);
        } else {
            Servico serv = retornaServico(pedidoItem);
            tabItem = buscaTabelaPrecoItem(serv);
        }

        if(isTabelaPrecoItemValida(tabItem)){
            preenchePrecoItem(pedidoItem, tabItem);
        }

        if(NullUtil.booleanNotNull(pedidoItem.getItemBonificado())){
            pedidoItem.setDescontoSobreTotalItem(BigDecimalUtil.currency(pedidoItem.getPreco()));
        }

        if(size == 1 && isTabelaPrecoItemValida(tabItem)){
            alteraPercentualMaximoDesconto(tabItem);
        }
    }

    private void alteraPercentualMaximoDesconto(TabelaPrecoItem tabItem) {
        setPercentualMaximoDesconto(NullUtil.doubleNotNull(tabItem.getTabelaPreco().getPercentualDesconto()));
    }

    /**
     * The value is always derived in getPermiteBonificacaoEnabled, so this setter ignores its
     * argument.
     */
    public void setPermiteBonificacaoEnabled(Boolean ativo){}

    public Boolean getDadosProdutoEnabled() {
        return dadosProdutoEnabled;
    }

    public void setDadosProdutoEnabled(Boolean dadosProdutoEnabled) {
        this.dadosProdutoEnabled = dadosProdutoEnabled;
    }

    public Boolean getDadosServicoEnabled() {
        return dadosServicoEnabled;
    }

    public void setDadosServicoEnabled(Boolean dadosServicoEnabled) {
        this.dadosServicoEnabled = dadosServicoEnabled;
    }

    public Boolean getDadosParalisacaoEnabled() {
        return dadosParalisacaoEnabled;
    }

    public void setDadosParalisacaoEnabled(Boolean dadosParalisacaoEnabled) {
        this.dadosParalisacaoEnabled = dadosParalisacaoEnabled;
    }

    public Boolean getDadosDescontoEnabled() {
        return dadosDescontoEnabled;
    }

    public void setDadosDescontoEnabled(Boolean dadosDescontoEnabled) {
        this.dadosDescontoEnabled = dadosDescontoEnabled;
    }

    public Vendedor getVendedor() {
        return vendedor;
    }

    public void setVendedor(Vendedor vendedor) {
        this.vendedor = vendedor;
    }

    public Profissional getMecanico() {
        return mecanico;
    }

    public void setMecanico(Profissional mecanico) {
        this.mecanico = mecanico;
    }

    public StatusItemOs getStatusServico() {
        return statusServico;
    }

    public void setStatusServico(StatusItemOs statusServico) {
        this.statusServico = statusServico;
    }

    public Date getDataInicio() {
        return dataInicio;
    }

    public void setDataInicio(Date dataInicio) {
        this.dataInicio = dataInicio;
    }

    public Date getDataTermino() {
        return dataTermino;
    }

    public void setDataTermino(Date dataTermino) {
        this.dataTermino = dataTermino;
    }

    public PeriodoHora getHoraInicioTerminioServico() {
        return horaInicioTerminioServico;
    }

    public void setHoraInicioTerminioServico(PeriodoHora horaInicioTerminioServico) {
        this.horaInicioTerminioServico = horaInicioTerminioServico;
    }

    public Intervencao getMotivoParalisacao() {
        return motivoParalisacao;
    }

    public void setMotivoParalisacao(Intervencao motivoParalisacao) {
        this.motivoParalisacao = motivoParalisacao;
    }

    public Date getDataParalisacao() {
        return dataParalisacao;
    }

    public void setDataParalisacao(Date horaParalisacao) {
        this.dataParalisacao = horaParalisacao;
    }

    public BigDecimal getTotalItem() {
        return totalItem;
    }

    public void setTotalItem(BigDecimal total) {
        this.totalItem = total;
    }

    public BigDecimal getSubTotal() {
        return subTotal;
    }

    public void setSubTotal(BigDecimal subTotal) {
        this.subTotal = subTotal;
    }

    public String getDetalhe() {
        return detalhe;
    }

    public void setDetalhe(String detalhe) {
        this.detalhe = detalhe;
    }

    public BigDecimal getTotalServico() {
        return totalServico;
    }

    public void setTotalServico(BigDecimal totalServico) {
        this.totalServico = totalServico;
    }

    public BigDecimal getTotalProduto() {
        return totalProduto;
    }

    public void setTotalProduto(BigDecimal totalProduto) {
        this.totalProduto = totalProduto;
    }

    public BigDecimal getDescontoServico() {
        return descontoServico;
    }

    public void setDescontoServico(BigDecimal descontoServico) {
        this.descontoServico = descontoServico;
    }

    public BigDecimal getDescontoProduto() {
        return descontoProduto;
    }

    public void setDescontoProduto(BigDecimal descontoProduto) {
        this.descontoProduto = descontoProduto;
    }

    public BigDecimal getTotalDesconto() {
        return totalDesconto;
    }

    public void setTotalDesconto(BigDecimal totalDesconto) {
        this.totalDesconto = totalDesconto;
    }

    public BigDecimal getTotalGeral() {
        return totalGeral;
    }

    public void setTotalGeral(BigDecimal totalGeral) {
        this.totalGeral = totalGeral;
    }

    public BigDecimal getSubTotalGeral() {
        return subTotalGeral;
    }

    public void setSubTotalGeral(BigDecimal subTotalGeral) {
        this.subTotalGeral = subTotalGeral;
    }

    public Double getPercentualMaximoDesconto() {
        return percentualMaximoDesconto;
    }

    public void setPercentualMaximoDesconto(Double percentualMaximoDesconto) {
        this.percentualMaximoDesconto = percentualMaximoDesconto;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if(relacionamentoGradeBO == null){
            throw new ConfigurationException("BO de relacionamento de grade não configurado corretamente.");
        }
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    /**
     * Source of every configuration parameter used above, from the item-change block to the
     * stock-check mode and the price-edit rule.
     */
    public OrdemServicoConfigurationService getoSConfService() {
        if (oSConfService == null) {
            throw new ConfigurationException("Parâmetro de ordem de serviço não configurado corretamente.");
        }
        return oSConfService;
    }

    public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
        this.oSConfService = oSConfService;
    }

    public PedidoItemValidationService<PedidoItem> getPedidoItemValidationService() {
        if(pedidoItemValidationService == null){
            throw new ConfigurationException("Servico de validação de itens não informado.");
        }
        return pedidoItemValidationService;
    }

    public void setPedidoItemValidationService(PedidoItemValidationService<PedidoItem> pedidoItemValidationService) {
        this.pedidoItemValidationService = pedidoItemValidationService;
    }

    public ItemOrdemServicoPopupSerieHelper getPopupSerieHelper() {
        if (popupSerieHelper == null) {
            throw new ConfigurationException("Helper do Popup de série não configurado.");
        }     
        return popupSerieHelper;
    }

    public void setPopupSerieHelper(ItemOrdemServicoPopupSerieHelper popupSerieHelper) {
        this.popupSerieHelper = popupSerieHelper;
    }

}
