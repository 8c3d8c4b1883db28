/*
 * Serves the point-of-sale page's telephony order-item grid through DWR. The grid's rows are the
 * items of the Pedido held by PedidoDWRHelper, and they are edited in place. Every operation sent
 * to efetuaOperacao first snapshots the order, then runs the inherited master-detail flow
 * (populaObjeto, valida, then include, alter or delete), and reloads the order if anything fails.
 * Each successful change triggers a partial save. Selling a device together with an ICCID also
 * adds a second chip line, built in the shared pedido field by incluiItens and checked again in
 * valida. The remaining public methods answer page queries about plans, promotions, prices, stock,
 * enabled fields and serials.
 */
package com.ats.venda.view.dwr.telefonia;

import com.ats.basico.facade.ItemCadastroFacade;
import com.ats.basico.model.bo.itemestoque.ItemBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.Unidade;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.basico.model.pojo.enumeration.DivideMultiplica;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.basico.model.pojo.itemestoque.auxiliar.ChaveProdutoGrade;
import com.ats.basico.model.pojo.telefonia.enumeration.TipoGrupoTelefonia;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.financeiro.model.pojo.OperacaoSaida;
import com.ats.financeiro.model.pojo.enumeration.NFAjuste;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.bo.ParametroBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.impl.Parametro;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.ExceptionTranslationService;
import com.ats.framework.service.validation.ValidationService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.dwr.GenericAtsMestreDetalhe;
import com.ats.operadora.facade.OperadoraServiceFacade;
import com.ats.telefonia.enumeration.TipoPlano;
import com.ats.telefonia.facade.SincronizacaoTelefoniaFacade;
import com.ats.telefonia.model.bo.OperacaoTelefoniaBO;
import com.ats.telefonia.model.bo.PromocaoTelefoniaBO;
import com.ats.telefonia.model.bo.TipoTabelaPrecoTelefoniaBO;
import com.ats.telefonia.util.OperacaoTelefoniaUtil;
import com.ats.telefonia.view.helper.TipoTabelaPrecoTelefoniaHelper;
import com.ats.telefoniapojo.model.pojo.CampoTelefonia;
import com.ats.telefoniapojo.model.pojo.OperacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.PlanoTelefonia;
import com.ats.telefoniapojo.model.pojo.PromocaoTelefonia;
import com.ats.telefoniapojo.model.pojo.SincronizacaoTelefonia;
import com.ats.telefoniapojo.model.pojo.TipoPreco;
import com.ats.telefoniapojo.model.pojo.TipoTabelaPrecoTelefonia;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoOperacao;
import com.ats.telefoniapojo.model.pojo.enumeration.TipoVendaTelefonia;
import com.ats.venda.model.bo.DadosChipBO;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Complemento;
import com.ats.venda.model.pojo.ComplementoPedidoItem;
import com.ats.venda.model.pojo.DadosChip;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.telefonia.impl.ParametroPorFilialTelefoniaService;
import com.ats.venda.service.validation.PedidoItemValidationService;
import com.ats.venda.service.validation.impl.TotalItens;
import com.ats.venda.service.validation.telefonia.impl.PedidoItemTelefoniaValidationImpl;
import com.ats.venda.view.helper.PedidoDWRHelper;
import com.ats.venda.view.helper.telefonia.PlanoPDVHelper;
import com.ats.venda.view.helper.telefonia.PrecoPDVHelper;
import com.ats.venda.view.helper.telefonia.PromocaoPDVHelper;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Classe de comunicação para o pojo PedidoItemTelefonia relacionado ao
 * {@link Pedido}.
 *
 * @param <Pojo> o pojo PedidoItemTelefonia.
 */
public class PedidoItemTelefoniaMestreDetalhe<Pojo extends PedidoItemTelefonia, Validacao extends ValidationService<Pojo>> extends GenericAtsMestreDetalhe<Pojo, Validacao> {
    
    /**
     * Used for local warnings and errors, and also handed to PrecoPDVHelper in the price and
     * promotion calls, so that helper's messages are logged under this class.
     */
    private static final Logger logger = LoggerFactory.getLogger(PedidoItemTelefoniaMestreDetalhe.class);

    /**
     * Official codes compared with the codigoOficial of item groups and telephony operations;
     * these two drive validaOperacaoVendaSoAparelho, which allows only items of this group under
     * this sale operation.
     */
    private static final String CODIGO_OFICIAL_GRUPO_APARELHOS_OPERADORA = "15403";
    private static final String CODIGO_OFICIAL_OPERACAO_VENDA_APARELHOS_OPERADORA = "15421";
    
    /**
     * Looked up by official code in valida for the discount rule; getCamposHabilitadosOperacao
     * writes the same two codes inline, so changing a constant here does not change that method.
     */
    private static final String CODIGO_OFICIAL_OPERACAO_ACESSORIOS = "15461";
    
    private static final String CODIGO_OFICIAL_OPERACAO_MIGRACAO_PRE_POS = "15463";
    
    /**
     * Lookups resolve the string keys posted by the page into entities; each getter below throws
     * ConfigurationException when its lookup was never injected.
     */
    private SimpleLookupFacade<Item> itemLookup;
    private SimpleLookupFacade<Servico>servicoLookup;
    private SimpleLookupFacade<RelacionamentoGrade> gradeLookup;

    private SimpleLookupFacade<Unidade> unidadeLookup;
    private SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup;
    private SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup;
    private SimpleLookupFacade<TipoPreco> tipoPrecoLookup;
    private SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup;
    private SimpleLookupFacade<Produto> produtoLookup;

    private SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup;
    private SimpleLookupFacade<Vendedor> vendedorLookup;
    private SimpleLookupFacade<Pessoa> pessoaLookup;
    private SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup;

    private ItemCadastroFacade<Item> itemFacade;
    private PedidoCadastroFacade<Pedido> pedidoCadastroFacade;
    private SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper;
    private PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration;
    private PedidoDWRHelper pedidoDWRHelper;
    private PedidoItemTelefoniaValidationImpl validaItemTelefonia;
    private OperadoraServiceFacade operadoraPrecoServiceFacade;
    private PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO;
    /**
     * Messages produced by the serial selection in populaObjeto and merged into the result by
     * valida, so populaObjeto must run before valida in the same request.
     */
    private ListaMensagens msgSerie;
    private ItemBO<Servico> servicoBO;
    private SerialBO<Serial> serialBO;
    private AcessoService<Permissao> acessoService;
    private SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade;
    private PrecoPDVHelper precoPDVService;
    private PlanoPDVHelper planoPDVHelper;
    private PromocaoPDVHelper promocaoPDVHelper;
    private PedidoItemValidationService<PedidoItem> validaItem;
    private ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService;
    private TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO;
    private TipoTabelaPrecoTelefoniaHelper<DialogoManutencaoBean, TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaHelper;
    private OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO;
    private ParametroBO<Parametro> parametroBO;
    private ExceptionTranslationService exceptionTranslationService;
    private DadosChipBO<DadosChip> dadosChipBO;
    /**
     * The shown code sets this only to true, in validaChip, when a chip matching the typed ICCID
     * exists; it is exposed through isExisteChip.
     */
    private boolean existeChip = false;
    /**
     * The chip line that accompanies a device sale. A fresh instance is created by efetuaOperacao
     * for each operation; incluiItens fills it and adds it to the order, and valida copies the
     * device's telephony data onto it and validates it.
     */
    PedidoItemTelefonia pedido = new PedidoItemTelefonia();
    

    /**
     * Entry point for every grid operation. The copy must be taken before the inherited flow runs,
     * because that flow mutates the order's items directly through getColecao. On any exception
     * the order is reloaded to discard partial changes; a failure of the reload itself is only
     * logged, so the original exception is the one translated into a ValidationException and
     * returned to the page.
     */
    @SuppressWarnings("unchecked")
    @Override
    public ArrayList<Object> efetuaOperacao(String modo, ArrayList<String> nomeCampo, ArrayList<String> valorCampo, String colecaoSerializada, String nomeInstanciaJavaScript, String chave) {
        // guardaCopiaPedido() guarda uma cópia do pedido antes da operação
        try {
            this.pedido = new PedidoItemTelefonia();
            guardaCopiaPedido();
            return super.efetuaOperacao(modo, nomeCampo, valorCampo, colecaoSerializada, nomeInstanciaJavaScript, chave);
        } catch (Exception e) {
            // em caso de falha, recarrega o pedido e re-lança a exceção
            try {
                recarregaPedido();
            } catch (Exception e2) {
                logger.error("Falha interna ao recarregar o pedido.", e2);
            }
            throw montaExcecao(e);
        }
    }
    
    /**
     * Returns true only when DadosChipBO finds a chip item for a non-empty ICCID. In that case the
     * chip is validated and added to the order as an extra line through incluiItens. An empty
     * ICCID returns false without any lookup. When no chip matches but the selected item is a
     * chip, modem, tablet or cellular, the chip validator still runs on the empty result before
     * false is returned.
     */
    public boolean validaChip(String iccid){
        if(!NullUtil.isEmpty(iccid)){
            Item retorno = getDadosChipBO().existeChip(iccid);
            if(retorno != null){
                setExisteChip(true);
                // Chip encontrado!
                // valida a Série de Chip informada no PDV.
                validaItemTelefonia.validaChip(retorno);
                incluiItens(retorno);
                return true;
            }else {
                if (verificaItemChip()) {
                    // valida a Série de Chip informada no PDV.
                    validaItemTelefonia.validaChip(retorno);
                    return false;
                }
            }
        }
        return false;
    }
    /**
     * Fills the shared pedido field from the posted form and appends it to the order as the chip
     * line. The chip's single serial is the typed ICCID, and quantity, phone number, discounts,
     * data package, price table, operation, plan, authorization, contract and monthly plan value
     * are copied from the same form as the device. The grade comes from DadosChipBO. A price is
     * set only when a plan was chosen.
     */
    public void incluiItens(Item retorno){
        Collection<Pojo> colecao = getColecao();
        // The temporary id is computed from the collection before the chip is added, so it
        // reflects only the lines already present.
        long idTemp = PersistentUtil.idTemporario(colecao);
        Collection<SerialPedido> seriais = new ArrayList<SerialPedido>();
        String pacoteDeDados = getCamposValores().get("pacoteDados");
        PedidoItem pedidoItem = new PedidoItem();
        try {
            PedidoItem teste = new PedidoItem();
            teste.setItem(retorno);
            this.pedido.setItem(retorno);
                    
            SerialPedido serial = new SerialPedido();
            pedidoItem.setItem(retorno);
            serial.setPedidoItem(pedidoItem);
            serial.setSerial(getCamposValores().get("iccidChip"));
            seriais.add(serial);
            this.pedido.setSeriaisPedido(seriais);
            // quantidadeItem must hold a parsable number: Double.parseDouble throws for null or
            // non-numeric text, and the exception propagates to efetuaOperacao, which reloads the
            // order.
            this.pedido.setQuantidade(Double.parseDouble(getCamposValores().get("quantidadeItem")));
            this.pedido.setNumeroTelefone(getCamposValores().get("numeroTelefone"));
            if(getCamposValores().get("descontoPercentualItem") != null) {
                // The value goes through toString before parsing because populaObjeto may have
                // stored a Double (0d) under this key. For example, 0d becomes "0.0" and parses
                // back to 0.0. An absent key means no discount.
                this.pedido.setDescontoPerc(NullUtil.doubleNotNull(Double.parseDouble(NullUtil.stringNotNull(getCamposValores().get("descontoPercentualItem").toString()))));
            } else {
                this.pedido.setDescontoPerc(0d);
            }

            if(getCamposValores().get("descontoValorItem") != null) {
                this.pedido.setDescontoValor(NullUtil.doubleNotNull(Double.parseDouble(NullUtil.stringNotNull(getCamposValores().get("descontoValorItem").toString()))));
            } else {
                this.pedido.setDescontoValor(0d);
            }
            
            // Both "0" and an empty value mean that no data package was chosen; any other value
            // must be a numeric service id.
            if(!NullUtil.isEmpty(pacoteDeDados) && !"0".equals(pacoteDeDados) ) {
                this.pedido.setPacoteDados(getServicoBO().buscaPeloId(Long.parseLong(pacoteDeDados)));
            }

            if (getCamposValores().get("tabela") != null) {
                TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia = getTipTabPrecoTelLookup().lookupPorChave(getCamposValores().get("tabela"));
                this.pedido.setTipoTabelaPrecoTelefonia(tipoTabelaPrecoTelefonia);
            }

            //Operacao telefonia
            OperacaoTelefonia operacaoTelefoniaPdv = null;
            PlanoTelefonia planoTelefoniaPdv = null;
            if (getCamposValores().get("operacaoTelefonia") != null){
                operacaoTelefoniaPdv = getOperacaoTelefoniaLookup().lookupPorChave(getCamposValores().get("operacaoTelefonia"));
                this.pedido.setOperacaoTelefonia(operacaoTelefoniaPdv);
            }
            //Plano telefonia
            if (getCamposValores().get("planoTelefonia") != null){
                planoTelefoniaPdv = getPlanoTelefoniaLookup().lookupPorChave(getCamposValores().get("planoTelefonia"));
                this.pedido.setPlanoTelefonia(planoTelefoniaPdv);
            }
            //Grade
            this.pedido.setGrade(dadosChipBO.buscarGradeChip(this.pedido.getItem().getId()));
            
            // Preço
            if(planoTelefoniaPdv != null){
                // The price depends on both the chip and the plan. Without a plan, any price
                // already set on this instance remains.
                this.pedido.setPreco(getDadosChipBO().pesquisaPrecoChip(retorno, planoTelefoniaPdv).doubleValue());
            }
            
            // Autorizacao
            if (getCamposValores().get("autorizacao") != null){
                this.pedido.setAutorizacao(getCamposValores().get("autorizacao"));
            }
            
            // Contrato
            if (getCamposValores().get("contrato") != null){
                this.pedido.setContrato(getCamposValores().get("contrato"));
            }
            
            // Valor Mensal Plano
            if (getCamposValores().get("valorMensalPlano") != null){
                this.pedido.setValorMensalPlano(NullUtil.bigDecimalNotNull(BigDecimalUtil.valueOf(NullUtil.stringNotNull(getCamposValores().get("valorMensalPlano").toString()))));
            }
            
            // falha quando o chip não possui preços cadastrados
            retorno.getPrecos().iterator().next();
            long l = idTemp;
            idTemp = l - 1;
            // The chip line takes the temporary id computed at the start, which distinguishes it
            // from persisted lines until the order is saved.
            this.pedido.setId(l);
            // The chip line joins the order's own item collection, so the next partial save
            // triggered by the inclusion hooks persists it along with the device.
            colecao.add((Pojo) this.pedido);
        } catch (RuntimeException e) {
            throw e;
        }
        
    }
    /**
     * Returns true when the item posted under "item" belongs to a CHIP, MODEM, TABLET or CELULAR
     * telephony group, and false for any other group. The item is looked up again for each
     * comparison.
     */
    public boolean verificaItemChip(){
        if(!getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP) &&
                !getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) &&
                !getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET) &&
                !getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)){
            return false;
        }else return true;
    }
    /**
     * Adds the chip line before the device only when all of these hold: the item's group is MODEM,
     * TABLET or CELULAR; hiddenItemDigitado is not "true" after trimming; and validaChip finds the
     * ICCID. Because the conditions short-circuit, validaChip, which itself adds the chip, runs
     * only for such devices. In that branch the chip line is removed again when super.incluiPojo
     * does not succeed; every case returns the inherited result.
     */
    @Override
    public Boolean incluiPojo() {
        // Para aparelhos não digitados no PDV, verifica se o serial do chip existe na base de dados
        // e, nesse caso, inclui também o item chip.
        if(getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != null &&
                getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.NENHUM &&
                (getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) ||
                 getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET) ||
                 getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) &&
                 getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.CHIP) &&
                (getCamposValores().get("hiddenItemDigitado") == null || !getCamposValores().get("hiddenItemDigitado").trim().equals("true")) &&
                validaChip(getCamposValores().get("iccidChip"))) {
            Boolean incluido = super.incluiPojo();
            if (!Boolean.TRUE.equals(incluido)) {
                getColecao().remove(this.pedido);
            }
            return incluido;
        }
        // para todos os demais retornos.
        return super.incluiPojo();
    }
    
    /**
     * Returns 1 when the operation found for the key has type PORTABILIDADE. It returns 0 for any
     * other type, a missing type or an unknown key, so the page can test the result numerically.
     */
    public int getValidaOperacaoPortabilidade(String operacaoTelefonia) {
        int retorno = 0;
        
        OperacaoTelefonia operacao = getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia);
        if(operacao != null && operacao.getTipoOperacao() != null && operacao.getTipoOperacao().equals(TipoOperacao.PORTABILIDADE)) {
            retorno = 1;
        }        
        
        return retorno;
    }
    
    /**
     * All three plan listings delegate to PlanoPDVHelper; the alteration variant also receives the
     * plan already chosen for the line.
     */
    public List<String> getListaPlanoTelefonia(String operacaoTelefonia) {
         return getPlanoPDVHelper().getListaPlanoTelefonia(operacaoTelefonia);
    }

    public List<String> getListaTodosPlanoTelefonia() {
        return getPlanoPDVHelper().getListaTodosPlanoTelefonia();
    }
    
    public List<String> getListaPlanoTelefoniaAlteracao(String operacaoTelefonia, String idplano) {
         return getPlanoPDVHelper().getListaPlanoTelefoniaAlteracao(operacaoTelefonia, idplano);
    }
    
    /**
     * Resolves the plan key before delegating and sends "NENHUM" as the current promotion. Any
     * failure, including one in the lookup, becomes a ValidationException carrying translated
     * messages.
     */
    public List<String> getListaPromocaoItem(String item, String data, String tipoTabelaPreco, String plano) throws ValidationException {
        
        try {
            PlanoTelefonia planoTelefonia = getPlanoTelefoniaLookup().lookupPorChave(plano);
            return getPromocaoPDVHelper().getListaPromocaoItem(item, data, tipoTabelaPreco, "NENHUM", planoTelefonia);
        }catch(Exception e){
            throw montaExcecao(e);
        }
    }
       
    /**
     * Unlike getListaPromocaoItem, this passes the line's existing promotion id and no plan.
     */
    public List<String> getListaPromocaoItemAlteracao(String item, String data, String tipoTabelaPreco, String idPromocao) throws ValidationException {
       try{
             return getPromocaoPDVHelper().getListaPromocaoItem(item, data, tipoTabelaPreco, idPromocao,null);
        }catch(Exception e){
            throw montaExcecao(e);
        }
    }

    public List<String> getListaTodasPromocoesItem() {
        return getPromocaoPDVHelper().getListaTodasPromocoesItem();
    }
    
    /**
     * Returns the name of the operation's TipoOperacao, or an empty string when the key is unknown
     * or the operation has no type.
     */
    public String getTipoOperacaoTelefonia(String operacao) {
        String retorno = "";
        OperacaoTelefonia operacaoTelefonia = getOperacaoTelefoniaLookup().lookupPorChave(operacao);
        
        if(operacaoTelefonia != null && operacaoTelefonia.getTipoOperacao() != null) {
            retorno = operacaoTelefonia.getTipoOperacao().toString();
        }
        return retorno;
    }
    
    /**
     * Builds the list of form field names the page should show for an operation and plan. Empty
     * ids, or a plan that is not found, give an empty list. The operation's CampoTelefonia entries
     * are filtered by plan type: a PRE plan keeps only PRE entries, and any other plan keeps every
     * entry whose type is not PRE, including entries with no type. Entries without a TipoCampo are
     * ignored. Discount and ICCID markers are then appended.
     */
    public List<String> getCamposHabilitadosOperacao(String idOperacao, String tipoPlano) {
        List<String> retorno = new ArrayList<>();
        
        if(!idOperacao.equals("") && !tipoPlano.equals("")) {
            OperacaoTelefonia operacaoTelefonia = getOperacaoTelefoniaLookup().lookupPorChave(idOperacao);
            PlanoTelefonia planoTelefonia = getPlanoTelefoniaLookup().lookupPorChave(tipoPlano);
            // The accessories and pre-to-postpaid migration operations are identified by official
            // code; see the constants above, which hold the same values.
            final OperacaoTelefonia operacaoAcessorios = getOperacaoTelefoniaBO().buscaPeloCodigoOficial("15461");
            final OperacaoTelefonia operacaoMigracaoPrePos = getOperacaoTelefoniaBO().buscaPeloCodigoOficial("15463");
            
            if(planoTelefonia != null) {
                for(CampoTelefonia campoTelefonia : operacaoTelefonia.getListaCampoTelefonia()) {
                    if(planoTelefonia.getTipoPlano() == TipoPlano.PRE) {
                        if(campoTelefonia.getTipoPlano() == TipoPlano.PRE) {
                            if(campoTelefonia.getTipoCampo() != null) {
                                retorno.add(campoTelefonia.getTipoCampo().getCampoFormulario());
                            }
                        }
                    }else {
                        if(campoTelefonia.getTipoPlano() != TipoPlano.PRE) {
                            if(campoTelefonia.getTipoCampo() != null) {
                                retorno.add(campoTelefonia.getTipoCampo().getCampoFormulario());
                            }
                        }
                    }
                }

                // The discount marker follows the parameter pedido.estoque.perDescItensOp. When it
                // is explicitly false, only the accessories operation gets hdescontos, and every
                // other operation gets dhdescontos instead. When it is true or unset, hdescontos
                // is always added.
                Boolean permiteDesconto = getParametroBO().getParametroLogico("pedido.estoque.perDescItensOp");
                if(permiteDesconto != null && permiteDesconto == false) {
                    // Verifica se o campo a ser habilitado ou desabilitado, serão para os itens da Operação Acessórios.
                    if (operacaoTelefonia.equals(operacaoAcessorios)) {
                        retorno.add("hdescontos");
                    } else {
                        // remove o campo hdescontos já adicionado no Obj retorno e adiciona o campo dhdescontos "que desabilita"
                        if(retorno.contains("hdescontos")){
                            retorno.remove("hdescontos");
                        }
                        retorno.add("dhdescontos");
                    }
                }else{
                    //Habilita todos os campo referente a desconto.
                    retorno.add("hdescontos");
                }
                // Verifica se a Opearação é de migração de pré para pós-pago.
                if(operacaoMigracaoPrePos != null && operacaoTelefonia.equals(operacaoMigracaoPrePos)){
                    // Habilita o campo para digitar o Iccid na tela do PDV.
                    retorno.add("habIccid");
                    return retorno;
                }
                // Remove o campo habIccid que cria e habilita o campo no PDV 
                // e adiciona o atributo dabIccid que cria e deshabilita o campo no PDV.
                if(retorno.contains("habIccid")) {
                    retorno.remove("habIccid");
                }
                // Every other operation ends with dabIccid, and any habIccid contributed by the
                // field entries is removed first.
                retorno.add("dabIccid");
            }
        }
        return retorno;
    }

    /**
     * Valida se o valor informado no param do campo item não é produto que possui serial cadastrado.
     */
    public int getValProdPossuiSerial(String item, String operacaoVenda) {
        // Returns 1 when the item is a serial-controlled product and the sale operation is either
        // unknown or has a NotaFiscalAjuste outside the two accepted values. Items that are not
        // products, unknown items and products without serial control always give 0. Both lookups
        // are read from the fields directly, without the configuration check the getters perform.
        int retorno = 0;
        
        Produto produto =  produtoLookup.lookupPorChave(item);
        OperacaoSaida operacaoPdv = operacaoSaidaLookup.lookupPorChave(operacaoVenda);
        
        if(produto != null && produto.getUsaSerial()){ 
            Collection<NFAjuste> opcoesNfAjuste = new ArrayList<>();
            opcoesNfAjuste.add(NFAjuste.TRANSFERENCIA_ESTOQUE);
            opcoesNfAjuste.add(NFAjuste.NF_CUPOM);
            // Retorna 0 apenas quando a operação de venda é de transferência de estoque ou NF cupom.
            if(operacaoPdv == null) {
                retorno = 1;
            }else if(operacaoPdv.getNotaFiscalAjuste().entre(opcoesNfAjuste)){
                retorno = 0;
            }else {
                retorno = 1;
            }
        } 
        
        return retorno;
    }

    /**
     * Retorna 1 se o serviço possui código oficial, senão 0.
     * @param servico a chave do serviço.
     * @return 1 se o serviço possui código oficial, senão 0.
     */
    public int getQuantidadeServicoOficial(String servico) {
        // A code that is present but empty counts as absent, so the result is 0 for an empty
        // string as well as for null or an unknown service.
        int retorno = 0;
        
        Servico sv = getServicoLookup().lookupPorChave(servico);
        if(sv != null && sv.getCodigoOficial()!= null && sv.getCodigoOficial().length() > 0 ) {
            retorno = 1;
        }
        
        return retorno;
    }

    /**
    * Retorna o preço do item telefonia conforme data, plano, operação télefonica, tipo de preço, tabela de preço. 
    */
    public Map<String, Object> getPrecoItemTelefonia(String item, String data, String planoTelefonia,String operacaoTelefonia, String servico, String tipoPreco, String tipoTabelaPrecoTelefonia,String promocao, String tabela, 
                                      String unidade,String vendedor, String pessoa, String tipoVendaTelefonia) throws ValidationException {
        // Delegates to PrecoPDVHelper, adding the regional of the logged-in filial and this
        // class's logger; any failure is translated into a ValidationException.
        try {
            return getPrecoPDVService().getPrecoItemTelefonia(item, data, planoTelefonia, operacaoTelefonia, servico, tipoPreco, tipoTabelaPrecoTelefonia, promocao, tabela, unidade,
                    vendedor, pessoa, tipoVendaTelefonia, acessoService.getFilial().getRegional(), logger);
        } catch(Exception e) {
            throw montaExcecao(e);
        }
    }

    /**
    * Retorna estoque do item com relacionamento com a grade
    */
    public Map<String, Object> getEstoqueItem(String codigo, String codigoGrade) {
        // The result map always has the key "estoque". Stock is read only when a grade is known. A
        // product with exactly one grade uses that grade when none was posted, but a product with
        // two or more grades and no grade code gives 0.0. For example, item "A" with a single
        // grade G and an empty grade code reports the stock of A in G.
        Item item = getItemLookup().lookupPorChave(codigo);
        RelacionamentoGrade grade = getGradeLookup().lookupPorChave(codigoGrade);
        Double estoque = 0.0;
        if (item != null) {
            if (grade == null && item instanceof Produto) {
                Produto produto = (Produto) item;
                if (!NullUtil.isEmpty(produto.getRelacionamentosGrade())) {
                    if (produto.getRelacionamentosGrade().size() == 1) {
                        grade = produto.getRelacionamentosGrade().iterator().next();
                    }
                }
            }
            if (grade != null) {
                estoque = getItemFacade().getEstoque(item, grade);
            }
        }

        Map<String, Object> retorno = new HashMap<>();
        retorno.put("estoque", estoque);
        return retorno;
    }
    /**
     * The item's unidade is itself a relation whose getUnidade yields the Unidade entity returned
     * to the page.
     */
    public Unidade getUnidadeItem(String codigo) {
        Item item = getItemLookup().lookupPorChave(codigo);
        return item.getUnidade().getUnidade();
    }

    /**
     * Indica se o preço pode ser digitado para a operação de venda informada.
     * @param codigoOperacaoVenda o código da operação de venda.
     * @return "1" se for a operação de venda configurada para o pedido, senão "0".
     */
    public String habilitaPrecoParaDigitacao(String codigoOperacaoVenda) {
        // Compares the text of the configured sale operation's id with the code exactly. For
        // example, id 7 matches "7" but not "07" or " 7".
        String retorno = "0";
        if(pedidoConfiguration.getGeral().getOperacaoVenda().getId().toString().equals(codigoOperacaoVenda)) {
            retorno = "1";
        }
        
        return retorno;
    }

    /**
     * The helper is cast to its raw type before the call; the operation may be null when the key
     * is unknown, and the helper receives it as is.
     */
    public List<String> carregaTabelasOperacao(String operacaoTelefonia) {
        // recupera a o objeto operacao através do parametro
        OperacaoTelefonia operacao = getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia);
        // envia o objeto operação para o helper retornar a lista de Tabelas de Preço dentro da operação telefônica.
        return ((TipoTabelaPrecoTelefoniaHelper)getTipoTabelaPrecoTelefoniaHelper()).carregaTabelasPrecoTelefoniaOperacao(operacao);
    }

    /**
     * Sobrescreve a criação do bloco de retornos adicionais para incluir o total dos itens.
     */
    @SuppressWarnings("unchecked")
    @Override
    protected Map<String, Object> getRetornosAdicionais() {
       // Adds to the inherited response the total of all lines with discounts and whether the
       // order holds only services. It also adds the current line's price table, first serial and
       // phone numbers. The line is deproxied so its telephony getters can be read and the values
       // serialized. A null serial collection leaves the "serial" key out, while an empty one
       // sends an empty string. Missing or empty phone numbers are sent as empty strings so the
       // page always finds both keys.
       Map<String, Object> params = super.getRetornosAdicionais();
       @SuppressWarnings("cast")
       PedidoItemValidationService<Pojo> itemValidation = (PedidoItemValidationService) getValidationService();
       TotalItens totalItens = itemValidation.totaliza(getColecao());
       // devido a tipo abstrato e necessidade de serialização da entidade.
       PedidoItemTelefonia pit = PersistentUtil.deproxy(getPojo(), PedidoItemTelefonia.class);
       // envia os valores da interface para o pdv
       params.put("totalItens", totalItens.getTotalComDesconto());
       params.put("possuiSomenteServicos", itemValidation.isSomenteServico(getColecao()));
       if (pit.getTabelaPrecoItem() != null) {
           TabelaPreco tabelaPreco = pit.getTabelaPrecoItem().getTabelaPreco();
           params.put("tabelaItem", tabelaPreco.getId());
           params.put("tabelaItemDescricao", tabelaPreco.getDescricaoAbreviada());
       }
       if(pit.getSeriaisPedido() != null) {
           if(pit.getSeriaisPedido().isEmpty()) {
               params.put("serial", "");
           } else {
               Iterator iterator = pit.getSeriaisPedido().iterator();
               if(iterator.hasNext()) {
                   SerialPedido serial = (SerialPedido) iterator.next();
                   params.put("serial", serial.getSerial());
               }
           }
       }
       // Caso estejam definidos os números de telefone, adicionar os mesmos ao JSON de retorno.
       if (pit.getNumeroTelefone() != null && !pit.getNumeroTelefone().isEmpty()) {
           params.put("numeroTelefone", pit.getNumeroTelefone());
       } else {
           params.put("numeroTelefone", "");
       }
       
       if (pit.getNumeroTelefonePortado() != null && !pit.getNumeroTelefonePortado().isEmpty()) {
           params.put("numeroTelefonePortado", pit.getNumeroTelefonePortado());
       } else {
            params.put("numeroTelefonePortado", "");
       }
       
       return params;
    }

    /**
     * Returns an empty string, so this controller contributes no serialized items to auto-save.
     */
    protected String serializaItensAutoSave() {
        return "";
    }

    /**
     * Binds the posted form onto the current line. The order header is filled first. The raw
     * telephony and item fields are read before super.populaObjeto, because they are resolved here
     * through lookups rather than by the generic binding. When the posted operation is "0", all of
     * that mapping, including item, grade, unit, price table, complement and serials, is skipped.
     */
    @Override
    public void populaObjeto() {
        getPedidoDWRHelper().preencheCabecalho(getCamposValores());
        String codigoItem = getCamposValores().get("item");
        String grade = getCamposValores().get("gradeLookup");
        String unidade = getCamposValores().get("unidadeItem");
        String tabelaItem = getCamposValores().get("valorUnitarioItemLookup");
        String observacao = getCamposValores().get("observacaoItem");
        String descricaoAvulsa = getCamposValores().get("descricaoAvulsaItem");
        String seriaisSerializados = getCamposValores().get("seriais");
        
        // para telefonia
        String operacaoTelefonia = getCamposValores().get("operacaoTelefonia");
        String planoTelefonia = getCamposValores().get("planoTelefonia");
        String tipoPreco = getCamposValores().get("tipoPreco");
        String tipoTabelaPrecoTelefonia = getCamposValores().get("tabela");
        String idPacoteDados = getCamposValores().get("pacoteDados");
        String idPromocaoTelefonia = getCamposValores().get("promocao");
        
        // Replaces the posted type-of-sale name in the field map with the name of the enum value,
        // so the inherited binding sees a valid name or null.
        TipoVendaTelefonia tipoVendaTelefonia = getParametroTipoVendaTelefonia();
        getCamposValores().remove("tipoVendaTelefonia");
        
        // O campo hidden do campo de tipo de venda está nulo, para nao gerar erro ao salvar o pedido
        // utiliza o codigo abaixo para atribuir valor inicial a esse campo.
        getCamposValores().put("tipoVendaTelefonia", tipoVendaTelefonia == null ? null : tipoVendaTelefonia.name());
        
        // Missing discount fields are given "0" before the inherited binding runs; incluiItens
        // later reads these same keys through toString.
        if (getCamposValores().get("descontoValorItem") == null) {
            getCamposValores().put("descontoValorItem", "0");
        }
        if (getCamposValores().get("descontoPercentualItem") == null) {
            getCamposValores().put("descontoPercentualItem", "0");
        }        
        // The inherited binding builds the line (a copy of the existing one when altering).
        super.populaObjeto();
        PedidoItemTelefonia pojoAux = PersistentUtil.deproxy(getPojo(), PedidoItemTelefonia.class);
        msgSerie = new ListaMensagens();
        
        // mapeando campos de Pedido para PedidoItem
        if (!"0".equals(operacaoTelefonia)) {
            pojoAux.setOperacaoTelefonia(getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia));
        
            // A plan of "0" means that none was chosen, and the plan already on the line is kept.
            if (!"0".equals(planoTelefonia)) {
                pojoAux.setPlanoTelefonia(getPlanoTelefoniaLookup().lookupPorChave(planoTelefonia));            
            }

            if (!"0".equals(operacaoTelefonia)) {
                pojoAux.setOperacaoTelefonia(getOperacaoTelefoniaLookup().lookupPorChave(operacaoTelefonia));
            }
            
            if (!"0".equals(planoTelefonia)) {
                pojoAux.setPlanoTelefonia(getPlanoTelefoniaLookup().lookupPorChave(planoTelefonia));            
            }
            
            if (!NullUtil.isEmpty(tipoPreco)) {
                pojoAux.setTipoPreco(getTipoPrecoLookup().lookupPorChave(tipoPreco));
            }              
            
            if (!NullUtil.isEmpty(tipoTabelaPrecoTelefonia)) {
                pojoAux.setTipoTabelaPrecoTelefonia(getTipTabPrecoTelLookup().lookupPorChave(tipoTabelaPrecoTelefonia));
            }
            
            // Carrega o pacote de dados.
            if(!NullUtil.isEmpty(idPacoteDados) && !"0".equals(idPacoteDados)) {
                pojoAux.setPacoteDados(getServicoBO().buscaPeloId(Long.parseLong(idPacoteDados)));
            }
            
            // Carrega a promoção.
            if(!NullUtil.isEmpty(idPromocaoTelefonia) && !"0".equals(idPromocaoTelefonia) && !"".equals(idPromocaoTelefonia)) {
                pojoAux.setPromocaoTelefonia(getPromocaoBO().buscaPeloId(Long.parseLong(idPromocaoTelefonia)));
            }
            
            // A null quantity would fail when unboxed in the conversion below, so it is set to
            // zero first.
            if (pojoAux.getQuantidade() == null) {
                pojoAux.setQuantidade(0.0);
            }

            pojoAux.setItem(getItemLookup().lookupPorChave(codigoItem));
            pojoAux.setGrade(getGradeLookup().lookupPorChave(grade));
            pojoAux.setUnidade(getUnidadeLookup().lookupPorChave(unidade));

            if (pojoAux.getUnidade() != null) {
                // The converted quantity is the quantity times the unit's conversion factor; for
                // example, 3 units with factor 12 give 36.
                pojoAux.setQuantidadeConvertida(pojoAux.getQuantidade() * pojoAux.getUnidade().getFatorConversao());
            }

            TabelaPreco tabelaPreco = getTabelaPrecoLookup().lookupPorChave(tabelaItem);
            // The facade applies the chosen price table to the line; a table key that is not found
            // is passed on as null.
            getPedidoCadastroFacade().selecionaTabelaPreco(pojoAux, tabelaPreco);
            // Cria o complemento quando há observação ou descrição avulsa.
            if ((!NullUtil.isEmpty(observacao) || !NullUtil.isEmpty(descricaoAvulsa)) && pojoAux.getComplemento() == null) {
                pojoAux.setComplemento(new ComplementoPedidoItem());
            }

            if (pojoAux.getComplemento() != null) {
                Complemento complemento = pojoAux.getComplemento();

                // Only ComplementoPedidoItem can carry these texts, so any other complement type
                // stops the binding with a ClassCastException that names the class found.
                if (!(complemento instanceof ComplementoPedidoItem)) {
                    throw new ClassCastException("O complemento do pedido não é do tipo ComplementoPedidoItem. Encontrado: " + complemento.getClass().getName());
                }

                ComplementoPedidoItem complementoPedidoItem = (ComplementoPedidoItem) complemento;
                complementoPedidoItem.setDescricaoAvulsa(descricaoAvulsa);
                complementoPedidoItem.setObservacao(observacao);
            }

            // A fresh list is created on each binding so that valida reports only messages from
            // this request's serial selection.
            msgSerie = new ListaMensagens();
            getSelecaoSeriaisHelper().atualizaSeriaisTelefonia(getPojo(), seriaisSerializados, msgSerie);
        }
    }
    
    /**
     * Returns null for an empty name. Otherwise the posted text must match an enum constant
     * exactly, or valueOf throws IllegalArgumentException.
     */
    private TipoVendaTelefonia getParametroTipoVendaTelefonia() {
        String nomeTipoVenda = getCamposValores().get("tipoVendaTelefonia");
        return NullUtil.isEmpty(nomeTipoVenda) ? null : TipoVendaTelefonia.valueOf(nomeTipoVenda);
    }

    /**
     * Valida se o item e a operação de venda, foram inseridos na compatibilidade para venda de aparelhos.
     * @param pojo uma classe do tipo PedidoItemTelefonia.
     * @param msg a lista de mensagens de erro.
     */
    private void validaOperacaoVendaSoAparelho(Pojo pojo, ListaMensagens msg) {
        // The operation is read from getPojo, while the group comes from the pojo argument; valida
        // passes getPojo for both. An item group without an official code is compared as an empty
        // string and is therefore rejected under this operation.
        final OperacaoTelefonia opercaoVendasAparelhosOp = getOperacaoTelefoniaBO().buscaPeloCodigoOficial(CODIGO_OFICIAL_OPERACAO_VENDA_APARELHOS_OPERADORA);
        
        if(getPojo().getOperacaoTelefonia() != null) {
            
            if(getPojo().getOperacaoTelefonia().equals(opercaoVendasAparelhosOp) == true) {
                
                if(CODIGO_OFICIAL_GRUPO_APARELHOS_OPERADORA.equals(NullUtil.stringNotNull(pojo.getItem().getGrupo().getCodigoOficial())) == false) {
                    msg.adicionarErro("Para a Operação de Venda: " + opercaoVendasAparelhosOp.getDescricao() + " é permitida apenas a inclusão de produtos que pertencem ao grupo de aparelhos da operadora.");
                }
                
            }
        }
        
    }

    /**
     * Collects every validation message for the current line, and for the chip line when there is
     * one. It returns false once any error has been recorded by the time of the intermediate
     * check. Steps run in this order: serial messages, stock, discounts, the device-only operation
     * rule, promotion prices, the chip serial, chip-line validation and, finally, the generic item
     * validation.
     */
    @Override
    protected boolean valida(ListaMensagens msg) {
        // Inclui as mensagens da seleção de seriais.
        msg.adicionarLista(msgSerie);
        
        String formato = "dd/MM/yyyy";
        Date date = null;
        
        try {
            // The order date must be dd/MM/yyyy. A date that does not parse is only logged and
            // leaves date null for the item validators.
            date = new SimpleDateFormat(formato).parse(getCamposValores().get("dataPedido"));
        } catch (ParseException e) {
            logger.warn("Erro ao ler a data do pedido.", e);
        }
        boolean retorno = true;
        
        // Verifica se o item foi informado.
        if( getPojo().getItem() != null) {
                      
        // The reservation map is an empty, immutable map, so stock is checked without any local
        // reservation.
        Map<ChaveProdutoGrade, Double> reservaLocal = Collections.emptyMap();
            // Valida se o item informado é param aparelho, antes de acionar a estoque.
            if(getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != null &&
                    getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.NENHUM){
                   // testa se é aparelho, se não existe mensagem de erro(msg) e se existe serial de Chip. 
                       if ((getPojo().getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)
                            || getPojo().getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
                            || getPojo().getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET))
                        && (getCamposValores().get("iccidChip") != null)
                        && (!msg.contemMensagens())) {
                            String iccidEstoque = getCamposValores().get("iccidChip");
                            Item chipEstoque = NullUtil.isEmpty(iccidEstoque) ? null : getDadosChipBO().existeChip(iccidEstoque);
                            if (chipEstoque != null) {
                                pedido.setItem(chipEstoque);
                                pedido.setGrade(getDadosChipBO().buscarGradeChip(chipEstoque.getId()));
                                pedido.setQuantidade(getPojo().getQuantidade());
                                getValidaItem().realizaValidacaoEstoque(pedido, getColecaoConvertidaPedidoItem(getColecao()), reservaLocal,pedido.getItem().getDescricao(), msg, pedidoDWRHelper.getPedido());
                            }
                            getValidaItem().realizaValidacaoEstoque((PedidoItem) getPojo(), getColecaoConvertidaPedidoItem(getColecao()), reservaLocal , ((PedidoItemTelefonia)getPojo()).getItem().getDescricao(), msg, pedidoDWRHelper.getPedido());
                    } else{
                        getValidaItem().realizaValidacaoEstoque((PedidoItem) getPojo(), getColecaoConvertidaPedidoItem(getColecao()), reservaLocal , ((PedidoItemTelefonia)getPojo()).getItem().getDescricao(), msg, pedidoDWRHelper.getPedido());
                    }
            } else {
                getValidaItem().realizaValidacaoEstoque((PedidoItem) getPojo(), getColecaoConvertidaPedidoItem(getColecao()), reservaLocal , ((PedidoItemTelefonia)getPojo()).getItem().getDescricao(), msg, pedidoDWRHelper.getPedido());
            }
        }
            
        OperacaoTelefonia operacaoAcessorios = getOperacaoTelefoniaBO().buscaPeloCodigoOficial(CODIGO_OFICIAL_OPERACAO_ACESSORIOS);
        Boolean permiteDesconto = getParametroBO().getParametroLogico("pedido.estoque.perDescItensOp");
        
        // With the parameter pedido.estoque.perDescItensOp explicitly false, any percentage
        // discount or discount on the item total greater than zero is rejected on lines of any
        // operation other than accessories. Lines without an operation are not checked.
        if(permiteDesconto != null && permiteDesconto == false && getPojo().getOperacaoTelefonia() != null &&
                !getPojo().getOperacaoTelefonia().equals(operacaoAcessorios) && (
                getPojo().getDescontoPerc() > 0 || (getPojo().getDescontoSobreTotalItem() != null && getPojo().getDescontoSobreTotalItem().doubleValue() > 0))) {
            msg.adicionarErro("O sistema está configurado para não permitir descontos sobre os itens da operadora, não é permitido informar descontos para o item " + getPojo().getItem().getDescricao());
        }
        // Na operação de venda de aparelhos da operadora, só aceita itens do grupo de aparelhos da operadora.
        validaOperacaoVendaSoAparelho(getPojo(), msg);

        // Aplica o preço da promoção ao item e ao chip.
        if (getCamposValores().get("promocao") != null) {
            Double precoItemPojo = 0.0;
            Double precoItemChip = 0.0;
            precoItemPojo = getPrecoPDVService().verificaExistePromocao(
                getCamposValores().get("promocao").toString(), getPojo().getItem(), getPedidoDWRHelper().getPedido().getDataPedido(), 
                getPlanoTelefoniaLookup().lookupPorChave(getCamposValores().get("planoTelefonia")), 
                getServicoLookup().lookupPorChave(getCamposValores().get("pacoteDados")), logger, 
                getCamposValores().get("tabela").toString());

            // A promotion price of zero means that no promotion price was found, so the line keeps
            // its current price.
            if (precoItemPojo != 0) {
                getPojo().setPreco(precoItemPojo);
            }
            if (getCamposValores().get("iccidChip") != null) {
                precoItemChip = getPrecoPDVService().verificaExistePromocao(
                        getCamposValores().get("promocao").toString(), pedido.getItem(), getPedidoDWRHelper().getPedido().getDataPedido(), 
                        getPlanoTelefoniaLookup().lookupPorChave(getCamposValores().get("planoTelefonia")), 
                        getServicoLookup().lookupPorChave(getCamposValores().get("pacoteDados")), logger,
                        getCamposValores().get("tabela").toString());
                // The chip line gets the promotion and its price only when a nonzero chip price is
                // found for the same promotion, plan and data package.
                if (precoItemChip != 0) {
                    PromocaoTelefonia promocaoTelefonia = getPromocaoBO().buscaPeloId(Long.parseLong(getCamposValores().get("promocao")));
                    //set o preco da promocao no chip
                    pedido.setPreco(precoItemChip);
                    pedido.setPromocaoTelefonia(promocaoTelefonia);
                }
            }
        }
    
        if (msg.getErros().size() > 0) {
            retorno = false;
        }
        //Validação de Chip:
        // define o ICCID informado como serial do chip
        if ((getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != null &&
                getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.NENHUM) &&
                 getPojo().getItem().getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
            if(getPojo().getItem() instanceof Produto && ((Produto)getPojo().getItem()).getUsaSerial()){
                String iccIdChip = getCamposValores().get("iccidChip");
                if(!NullUtil.isEmpty(iccIdChip)){
                    PedidoItem pedidoItem = new PedidoItem();
                    Collection<SerialPedido>seriaisPedido = new ArrayList<SerialPedido>();
                    SerialPedido serial = new SerialPedido();
                    pedidoItem.setItem(getPojo().getItem());
                    serial.setPedidoItem(pedidoItem);
                    serial.setSerial(iccIdChip);
                    seriaisPedido.add(serial);
                    getPojo().setSeriaisPedido(seriaisPedido);
                }
            } 
        }
        // This holds for CHIP or MODEM items, and for CELULAR items only when an ICCID was posted.
        // The device's header, type of sale, operation, plan, price type and unit are copied onto
        // the chip line before it is validated.
        if(getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != null &&
                getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.NENHUM &&
                (getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP) ||
                        getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM) ||
                        getItemLookup().lookupPorChave(getCamposValores().get("item")).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR) &&
                         getCamposValores().get("iccidChip") != null)){

            getPedidoDWRHelper().preencheCabecalho(getCamposValores());

            pedido.setTipoVendaTelefonia(getPojo().getTipoVendaTelefonia());
            pedido.setOperacaoTelefonia(getPojo().getOperacaoTelefonia());
            pedido.setPlanoTelefonia(getPojo().getPlanoTelefonia());
            
            pedido.setTipoPreco(getPojo().getTipoPreco());
            pedido.setUnidade(getPojo().getUnidade());
            // The chip line is validated only when the serial selection produced no messages and
            // the current item is not itself a chip.
            if (!msgSerie.contemMensagens() && getPojo().getItem().getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.CHIP) {
                retorno = validaItemTelefonia.validaCamposItem(pedido, msg,produtoLookup, getColecao(), date,  pedidoDWRHelper.getPedido());
            }
        }
        // The generic validation of the current line runs last, and only if nothing so far has
        // failed or added a message.
        if (retorno && !msg.contemMensagens()){
            getPedidoDWRHelper().preencheCabecalho(getCamposValores());
            // chamada de Validação Genérica
            retorno = validaItemTelefonia.validaCamposItem((PedidoItemTelefonia) getPojo(), msg, produtoLookup, getColecao(), date, pedidoDWRHelper.getPedido());
        }
        return retorno;
    }
    
    /**
     * Returns "*" or "/" followed by the text of the unit's conversion factor: "*" when the unit
     * multiplies, "/" otherwise. An empty code returns an empty string.
     */
    public String getCarregaDadosUnidade(String unidade) {
        String retorno = "";
        if (!NullUtil.isEmpty(unidade)) {
            Unidade un = getUnidadeLookup().lookupPorChave(unidade);
            
            if(un.getDivideMutiplica().equals(DivideMultiplica.MULTIPLICA)) {
                retorno = "*" + un.getFatorConversao().toString();
            }else {
                retorno = "/" + un.getFatorConversao().toString();
            }
        }        
        return retorno;
    }

    /**
     * The items are not carried in the serialized collection string: the getter returns a constant
     * and the setter discards its argument. The real collection lives in the order, through
     * getColecao.
     */
    protected String getColecaoSerializada() {
        return "***";
    }

    protected void setColecaoSerializada(String colecaoSerializada) {
    }

    @Override
    protected Collection<Pojo> getColecao() {
        // Creates the order's item set when absent. A LinkedHashSet keeps the lines in insertion
        // order, so a chip added by incluiItens stays just before the device it accompanies.
        Pedido pedido = getPedidoDWRHelper().getPedido();
        if (pedido.getItens() == null) {
            pedido.setItens(new LinkedHashSet<Pojo>());
        }
        return pedido.getItens();
    }
    
    /**
     * Copies the lines into a new list typed for the PedidoItem validators; a null collection
     * gives an empty list.
     */
    private Collection<PedidoItem> getColecaoConvertidaPedidoItem(Collection<Pojo> colecao){
        Collection<PedidoItem> colecaoPedidoItem = new ArrayList<>();
        
        if(colecao != null){
            for(Pojo p : colecao){
                colecaoPedidoItem.add(p);
            }
            return colecaoPedidoItem;
        }
        
        return colecaoPedidoItem;
    }

    /**
     * Lines are changed only through the order's own collection, so replacing the collection is
     * rejected.
     */
    protected void setColecao(Collection<Pojo> colecao) {
        throw new UnsupportedOperationException("PedidoItemMestreDetalhe.setColecao(colecao) não implementado.");
    }

    @Override
    public Boolean excluiPojo() {
        // While the helper reports ECF export, deleting a line marks it cancelled instead of
        // removing it from the order.
        if (getPedidoDWRHelper().isExportacaoECF() == true) {
            return cancelaPojo();
        }

        return super.excluiPojo();
    }

    /**
     * Returns false when the line is not found. A line that is already cancelled raises a
     * validation error. Otherwise the line is flagged, the alteration hook runs, which includes
     * the partial save, and the response is rebuilt.
     */
    private Boolean cancelaPojo() {
        Pojo candidato = buscaElementoExistente();
        if (candidato == null) {
            return false;
        }
        bloqueiaAlteracaoCancelamento(candidato);

        candidato.setCancelado(true);
        aposAlteracao();
        setRetorno(processaRetorno());
        setColecaoSerializada("");
        return true;
    }

    @Override
    protected void alteraElemento(Pojo candidato) {
        // Cancelled lines cannot be altered; the check runs before the inherited alteration.
        bloqueiaAlteracaoCancelamento(candidato);
        super.alteraElemento(candidato);
    }

    /**
     * Bloqueia alterações caso o item esteja cancelado.
     * @param candidato o item candidato.
     */
    private void bloqueiaAlteracaoCancelamento(Pojo candidato) {
        // falso requires the condition to be false; a null cancelado flag counts as not cancelled.
        new ValidationDSL()
            .falso("Este item já está cancelado.", NullUtil.booleanNotNull(candidato.getCancelado()))
            .valida();
    }

    @SuppressWarnings("unchecked")
    @Override
    public Boolean validaInclusaoMestreDetalhe() {
        return super.validaInclusaoMestreDetalhe();
    }

    @Override
    protected void aposInclusao() {
        // Inclusion, alteration and exclusion all end with aposAlteracaoDados, after the inherited
        // hook has finished.
        super.aposInclusao();
        aposAlteracaoDados();
    }

    @Override
    protected void aposAlteracao() {
        super.aposAlteracao();
        aposAlteracaoDados();
    }

    @Override
    protected void aposExclusao() {
        super.aposExclusao();
        aposAlteracaoDados();
    }

    /**
     * Chamado após alterações de dados.
     */
    protected void aposAlteracaoDados() {
        // The single point where grid changes are persisted as a partial save of the whole order.
        getPedidoDWRHelper().salvaParcial();
    }

    /**
     * Salva um backup do pedido que está sendo modificado.
     */
    private void guardaCopiaPedido() {
        // Pairs with recarregaPedido: efetuaOperacao takes this copy before every operation and
        // reloads the order if the operation throws.
        getPedidoDWRHelper().guardaCopia();
    }

    /**
     * Recarrega o pedido para restaurar o seu estado existente no banco de dados.
     */
    private void recarregaPedido() {
        getPedidoDWRHelper().recarrega();
    }

    private ValidationException montaExcecao(Exception e) {
        // The original exception is kept as the cause alongside the translated messages shown on
        // the page.
        return new ValidationException(getExceptionTranslationService().toListaMensagens(e), e);
    }

    /**
     * Each collaborator getter fails fast with ConfigurationException when the matching setter was
     * never called; only getOperacaoSaidaLookup and getDadosChipBO return their field without this
     * check.
     */
    public SimpleLookupFacade<Item> getItemLookup() {
        if (itemLookup == null) {
            throw new ConfigurationException("Lookup de item de estoque não configurado.");
        }

        return itemLookup;
    }

    public void setServicoLookup(SimpleLookupFacade<Servico> servicoLookup) {
        this.servicoLookup = servicoLookup;
    }

    public SimpleLookupFacade<Servico> getServicoLookup() {
        if (servicoLookup == null) {
            throw new ConfigurationException("Lookup de servico de estoque não configurado.");
        }

        return servicoLookup;
    }

    public void setItemLookup(SimpleLookupFacade<Item> itemLookup) {
        this.itemLookup = itemLookup;
    }

    public SimpleLookupFacade<TabelaPreco> getTabelaPrecoLookup() {
        if (tabelaPrecoLookup == null) {
            throw new ConfigurationException("Lookup de tabela de preços não configurado.");
        }

        return tabelaPrecoLookup;
    }

    public void setTabelaPrecoLookup(SimpleLookupFacade<TabelaPreco> tabelaPrecoLookup) {
        this.tabelaPrecoLookup = tabelaPrecoLookup;
    }

    public SimpleLookupFacade<Vendedor> getVendedorLookup() {
        if (vendedorLookup == null) {
            throw new ConfigurationException("Lookup de vendedor não configurado.");
        }

        return vendedorLookup;
    }

    public void setVendedorLookup(SimpleLookupFacade<Vendedor> vendedorLookup) {
        this.vendedorLookup = vendedorLookup;
    }

    public SimpleLookupFacade<Unidade> getUnidadeLookup() {
        if (unidadeLookup == null) {
            throw new ConfigurationException("Lookup de unidades não configurado.");
        }

        return unidadeLookup;
    }

    public void setUnidadeLookup(SimpleLookupFacade<Unidade> unidadeLookup) {
        this.unidadeLookup = unidadeLookup;
    }

    public ItemCadastroFacade<Item> getItemFacade() {
        if (itemFacade == null) {
            throw new ConfigurationException("Fachada de itens não configurada");
        }

        return itemFacade;
    }

    public void setItemFacade(ItemCadastroFacade<Item> itemFacade) {
        this.itemFacade = itemFacade;
    }

    public SimpleLookupFacade<RelacionamentoGrade> getGradeLookup() {
        if (gradeLookup == null) {
            throw new ConfigurationException("Lookup de grade não configurado.");
        }

        return gradeLookup;
    }

    public void setGradeLookup(SimpleLookupFacade<RelacionamentoGrade> gradeLookup) {
        this.gradeLookup = gradeLookup;
    }

    public SimpleLookupFacade<Pessoa> getPessoaLookup() {
        if (pessoaLookup == null) {
            throw new ConfigurationException("Lookup de pessoa não configurado");
        }

        return pessoaLookup;
    }

    public void setPessoaLookup(SimpleLookupFacade<Pessoa> pessoaLookup) {
        this.pessoaLookup = pessoaLookup;
    }

    public PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration() {
        if (pedidoConfiguration == null) {
            throw new ConfigurationException("Serviço de configuração de pedidos não informado.");
        }

        return pedidoConfiguration;
    }

    public void setPedidoConfiguration(PedidoConfigurationService<PedidoConfiguration> pedidoConfiguration) {
        this.pedidoConfiguration = pedidoConfiguration;
    }

    public SelecaoSeriaisHelper<Pojo> getSelecaoSeriaisHelper() {
        if (selecaoSeriaisHelper == null) {
            throw new ConfigurationException("Helper de seleção de seriais não informado");
        }

        return selecaoSeriaisHelper;
    }

    public SimpleLookupFacade<OperacaoSaida> getOperacaoSaidaLookup() {
        // May return null, as there is no configuration check; getValProdPossuiSerial reads the
        // field directly.
        return operacaoSaidaLookup;
    }

    public void setOperacaoSaidaLookup(SimpleLookupFacade<OperacaoSaida> operacaoSaidaLookup) {
        this.operacaoSaidaLookup = operacaoSaidaLookup;
    }

    public void setSelecaoSeriaisHelper(SelecaoSeriaisHelper<Pojo> selecaoSeriaisHelper) {
        this.selecaoSeriaisHelper = selecaoSeriaisHelper;
    }

    public PedidoCadastroFacade<Pedido> getPedidoCadastroFacade() {
        if (pedidoCadastroFacade == null) {
            throw new ConfigurationException("Fachada de cadastro de pedidos não informada.");
        }

        return pedidoCadastroFacade;
    }

    public void setPedidoCadastroFacade(PedidoCadastroFacade<Pedido> pedidoCadastroFacade) {
        this.pedidoCadastroFacade = pedidoCadastroFacade;
    }

    public SimpleLookupFacade<OperacaoTelefonia> getOperacaoTelefoniaLookup() {
        if (operacaoTelefoniaLookup == null) {
            throw new ConfigurationException("Lookup de operacão telefonia não configurado.");
        }

        return operacaoTelefoniaLookup;
    }

    public void setOperacaoTelefoniaLookup(SimpleLookupFacade<OperacaoTelefonia> operacaoTelefoniaLookup) {
        this.operacaoTelefoniaLookup = operacaoTelefoniaLookup;
    }

    public SimpleLookupFacade<PlanoTelefonia> getPlanoTelefoniaLookup() {
        if (planoTelefoniaLookup == null) {
            throw new ConfigurationException("Lookup de plano telefonia não configurado.");
        }

        return planoTelefoniaLookup;
    }

    public void setPlanoTelefoniaLookup(SimpleLookupFacade<PlanoTelefonia> planoTelefoniaLookup) {
        this.planoTelefoniaLookup = planoTelefoniaLookup;
    }

    public SimpleLookupFacade<TipoPreco> getTipoPrecoLookup() {
        if (tipoPrecoLookup == null) {
            throw new ConfigurationException("Lookup de tipo preço não configurado.");
        }

        return tipoPrecoLookup;
    }

    public void setTipoPrecoLookup(SimpleLookupFacade<TipoPreco> tipoPrecoLookup) {
        this.tipoPrecoLookup = tipoPrecoLookup;
    }

    public SimpleLookupFacade<TipoTabelaPrecoTelefonia> getTipTabPrecoTelLookup() {
        if (tipTabPrecoTelLookup == null) {
            throw new ConfigurationException("Lookup de tipo tabela não configurado.");
        }

        return tipTabPrecoTelLookup;
    }

    public void setTipTabPrecoTelLookup(SimpleLookupFacade<TipoTabelaPrecoTelefonia> tipTabPrecoTelLookup) {
        this.tipTabPrecoTelLookup = tipTabPrecoTelLookup;
    }

    public PedidoDWRHelper getPedidoDWRHelper() {
        if (pedidoDWRHelper == null) {
            throw new ConfigurationException("Helper do DWR do pedido não informado.");
        }

        return pedidoDWRHelper;
    }

    public void setPedidoDWRHelper(PedidoDWRHelper pedidoDWRHelper) {
        this.pedidoDWRHelper = pedidoDWRHelper;
    }

    public OperadoraServiceFacade getOperadoraServiceFacade() {
        if (operadoraPrecoServiceFacade == null) {
            throw new ConfigurationException("Fachada de serviço de operadora não informada.");
        }

        return operadoraPrecoServiceFacade;
    }

    public void setOperadoraServiceFacade(OperadoraServiceFacade operadoraPrecoServiceFacade) {
        this.operadoraPrecoServiceFacade = operadoraPrecoServiceFacade;
    }

    public PromocaoTelefoniaBO<PromocaoTelefonia> getPromocaoBO() {
        if(promocaoBO == null) {
            throw new ConfigurationException("BO de promoção telefonia não configurado.");
        }
        
        return promocaoBO;
    }
    
    public void setPromocaoBO(PromocaoTelefoniaBO<PromocaoTelefonia> promocaoBO) {
        this.promocaoBO = promocaoBO;
    }

    public SimpleLookupFacade<Produto> getProdutoLookup() {
        if(produtoLookup == null) {
            throw new ConfigurationException("Lookup de produto não configurado");
        }
        return produtoLookup;
    }

    public void setProdutoLookup(SimpleLookupFacade<Produto> produtoLookup) {
        this.produtoLookup = produtoLookup;
    }

    public PedidoItemTelefoniaValidationImpl getValidaItemTelefonia() {
        if(validaItemTelefonia == null) {
            throw new ConfigurationException("Validação item telefonia não configurado.");
        }
        return validaItemTelefonia;
    }

    public void setValidaItemTelefonia(PedidoItemTelefoniaValidationImpl validaItemTelefonia) {
        this.validaItemTelefonia = validaItemTelefonia;
    }

    public ItemBO<Servico> getServicoBO() {
        if(servicoBO == null) {
            throw new ConfigurationException("BO de serviço não informado.");
        }
        return servicoBO;
    }

    public void setServicoBO(ItemBO<Servico> servicoBO) {
        this.servicoBO = servicoBO;
    }

    public SerialBO<Serial> getSerialBO() {
        if(serialBO == null) {
            throw new ConfigurationException("SerialBO não configurado.");
        }
        return serialBO;
    }

    public void setSerialBO(SerialBO<Serial> serialBO) {
        this.serialBO = serialBO;
    }
    
    public AcessoService<Permissao> getAcessoService () {
        if (acessoService == null) {
            throw new ConfigurationException("AcessoService não configurado.");
        }
        return acessoService;
    }

    public void setAcessoService (AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> getSincronizacaoTelefoniaFacade() {
        if(sincronizacaoTelefoniaFacade == null) {
            throw new ConfigurationException("Parâmetro Telefonia para (PLANO SIM) não configurado.");
        }
        
        return sincronizacaoTelefoniaFacade;
    }


    public void setSincronizacaoTelefoniaFacade(SincronizacaoTelefoniaFacade<SincronizacaoTelefonia> sincronizacaoTelefoniaFacade) {
        this.sincronizacaoTelefoniaFacade = sincronizacaoTelefoniaFacade;
    }

    public PrecoPDVHelper getPrecoPDVService() {
        if(precoPDVService == null) {
            throw new ConfigurationException("Service preço não configurado.");
        }
        
        return precoPDVService;
    }

    public void setPrecoPDVService(PrecoPDVHelper precoPDVService) {
        this.precoPDVService = precoPDVService;
    }

    public PlanoPDVHelper getPlanoPDVHelper() {
        if(planoPDVHelper == null) {
            throw new ConfigurationException("Service plano não configurado.");
        }
        
        return planoPDVHelper;
    }

    public void setPlanoPDVHelper(PlanoPDVHelper planoPDVHelper) {
        this.planoPDVHelper = planoPDVHelper;
    }

    public PromocaoPDVHelper getPromocaoPDVHelper() {
        if(promocaoPDVHelper == null) {
            throw new ConfigurationException("Service promoção não configurado.");
        }
        
        return promocaoPDVHelper;
    }

    public void setPromocaoPDVHelper(PromocaoPDVHelper promocaoPDVHelper) {
        this.promocaoPDVHelper = promocaoPDVHelper;
    }

    public PedidoItemValidationService<PedidoItem> getValidaItem() {
        if(validaItem == null) {
            throw new ConfigurationException("Service valida Pedido Item não configurado.");
        }
        
        return validaItem;
    }

    public void setValidaItem(PedidoItemValidationService<PedidoItem> validaItem) {
        this.validaItem = validaItem;
    }

    public Map<String, Boolean> desabilitaCampoImei(String codigo) {
        Map<String, Boolean> retorno = new HashMap<>();
        
        // Returns two flags for the page: an empty code, a NENHUM group or any unlisted group
        // gives both false. A CHIP gives imei true. A CELULAR, TABLET or MODEM gives iccid true.
        // For example, a tablet code yields iccid true and imei false.
        if (NullUtil.isEmpty(codigo)){
            retorno.put("iccid", false);
            retorno.put("imei", false);
        }else if(getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia() == TipoGrupoTelefonia.NENHUM){
            retorno.put("iccid", false);
            retorno.put("imei", false);
        }else if(getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CHIP)){
            retorno.put("iccid", false);
            retorno.put("imei", true);
        }else if(getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
                || getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)
                || getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)
                ){
            retorno.put("iccid", true);
            retorno.put("imei", false);
        }else{
            retorno.put("iccid", false);
            retorno.put("imei", false);
        }
        return retorno;
    }
    public boolean desabilitaCampoIccid(String codigo){
         // Returns true only for CELULAR, TABLET or MODEM items; an empty code and any other group
         // give false.
         if (NullUtil.isEmpty(codigo)){
             return false;
         }else if(getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia() == TipoGrupoTelefonia.NENHUM){
             return false;
         }else if(getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.CELULAR)
                || getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.TABLET)
                || getItemLookup().lookupPorChave(codigo).getGrupo().getTipoGrupoTelefonia().equals(TipoGrupoTelefonia.MODEM)
                ){
            return true;
         }else{
            return false;
         }
    }
    public String getItemChipComBaseNoSerial(String serial) {
        // Resolves an ICCID typed in the chip field to the code of the in-stock item that owns it.
        // The messages gather several errors: no match, the same serial under more than one item,
        // or a serial held by another filial than the user's. The item found must belong to the
        // CHIP group. All messages are handed to trataMensagens before the code is returned.
        Collection<Serial> listaSeriais = NullUtil.collectionNotNull(getSerialBO().buscaSeriaisEmEstoque(serial));
        ListaMensagens msg = new ListaMensagens();

        if (listaSeriais.size() == 0) {
            msg.adicionarErro("Não foi encontrado em estoque um item com este serial.");
            ValidationUtil.trataMensagens(msg);
        } else {
            if (listaSeriais.size() > 1) {
                StringBuilder cods = new StringBuilder();
                for (Serial s : listaSeriais) {
                    cods.append(s.getItem().getCodigo()).append(", ");
                }

                // The trailing separator is cut off. For example, codes A1 and B2 build "A1, B2, "
                // (8 characters), and substring(0, 6) gives "A1, B2".
                msg.adicionarErro("Existe mais de um item com esta mesma série. Favor informar o produto primeiro.\nProdutos: " + cods.toString().substring(0, cods.toString().length() - 2));
            } else {
                for (Serial s : listaSeriais) {
                    // teste que a serial encontrada pertence a filial onde esta em uso
                    if (!s.getFilial().equals(getAcessoService().getFilial())) {
                        msg.adicionarErro("O item com este número de série se encontra na filial " + s.getFilial().getCodigoFilial().toString() + " - " + s.getFilial().getNome() + ".");
                    }
                }
            }
        }
        
        // The group check uses the first serial found, whether one or several matched.
        Item it = listaSeriais.iterator().next().getItem();
        
        // testar qual foi o serial informado
        if(it.getGrupo().getTipoGrupoTelefonia() != TipoGrupoTelefonia.CHIP){
            msg.adicionarErro("Aparentemente você está tentando inserir um número de série  IMEI  no campo  ICCID, confirme se o número de série informado pertence a um produto CHIP.");
        }

        ValidationUtil.trataMensagens(msg);
        return it.getCodigo();
    }
    public String getItemComBaseNoSerial(String serial) {
        // Mirror of getItemChipComBaseNoSerial for the device field: the same stock, duplicate and
        // filial checks apply, but here the item found must not be a CHIP.
        Collection<Serial> listaSeriais = NullUtil.collectionNotNull(getSerialBO().buscaSeriaisEmEstoque(serial));
        ListaMensagens msg = new ListaMensagens();
        
        if (listaSeriais.size() == 0) {
            msg.adicionarErro("Não foi encontrado em estoque um item com este serial.");
            ValidationUtil.trataMensagens(msg);
        } else {
            if (listaSeriais.size() > 1) {
                StringBuilder cods = new StringBuilder();
                for (Serial s : listaSeriais) {
                    cods.append(s.getItem().getCodigo()).append(", ");
                }

                msg.adicionarErro("Existe mais de um item com esta mesma série. Favor informar o produto primeiro.\nProdutos: " + cods.toString().substring(0, cods.toString().length() - 2));
            } else {
                for (Serial s : listaSeriais) {
                    // teste que a serial encontrada pertence a filial onde esta em uso
                    if (!s.getFilial().equals(getAcessoService().getFilial())) {
                        msg.adicionarErro("O item com este número de série se encontra na filial " + s.getFilial().getCodigoFilial().toString() + " - " + s.getFilial().getNome() + ".");
                    }
                }
            }
        }
        
        Item it = listaSeriais.iterator().next().getItem();
        
        // testar qual foi o serial informado
        if(it.getGrupo().getTipoGrupoTelefonia() == TipoGrupoTelefonia.CHIP){
            msg.adicionarErro("Aparentemente você está tentando inserir um número de série  ICCID  no campo  IMEI, confirme se o número de série informado pertence a um produto Aparelho.");
        }

        ValidationUtil.trataMensagens(msg);
        return it.getCodigo();
    }

    
    /**
    *  Retorna "0" quando o valor mensal do plano deve ser habilitado para a operação e o tipo do plano, senão "1".
    */
    public String getHabilitaCampoMensalidade(String idplano, String idoperacao) {
        // Empty ids give "1". The plan id must be numeric, since new Long throws
        // NumberFormatException otherwise, and the plan type comes from the helper field directly.
        if(!idplano.equals("") && !idoperacao.equals("")) {
            TipoPlano tipoPlano = planoPDVHelper.getTipoPlano(new Long(idplano));
            OperacaoTelefonia operacao = getOperacaoTelefoniaLookup().lookupPorChave(idoperacao);

            // The operation and plan type decide whether the monthly plan value is enabled; true
            // maps to "0".
            return OperacaoTelefoniaUtil.getHabilitaValorMensalPlano(operacao, tipoPlano) ? "0" : "1";
        }

        return "1";
    }
    public List<BigDecimal> getParametrosTelefonia(){
        Filial filial = getAcessoService().getFilial();
        // The page reads the list by position: index 0 is the filial's tax-relief percentage and
        // index 1 its maximum price, both taken for the logged-in filial.
        List<BigDecimal> retorno = new ArrayList<BigDecimal>();
        
        // Percentual
        retorno.add(getParametroPorFilialTelefoniaService().getPercentualDesoneracao(filial));
        // Valor Máximo
        retorno.add(getParametroPorFilialTelefoniaService().getPrecoMaxDesoneracao(filial));
        return retorno;
    }
    public String getHabilitaDesoneracao(String idTabela){
        
        String retorno = "1";
        // An empty id skips the lookup. Any other id must be numeric, since new Long throws
        // NumberFormatException otherwise.
        TipoTabelaPrecoTelefonia tipoTabelaPrecoTelefonia = NullUtil.isEmpty(idTabela) ? null :  getTipoTabelaPrecoTelefoniaBO().buscaPeloId(new Long(idTabela));
        
        if(tipoTabelaPrecoTelefonia != null) {
            // A null flag counts as false. The result is "0" only when the table abates the Lei do
            // Bem value; any other case, including an unknown table, gives "1".
            boolean habilitaDesoneracao = NullUtil.booleanNotNull(tipoTabelaPrecoTelefonia.getAbateValorLeiDoBem());
            retorno = habilitaDesoneracao ? "0" : "1";
        }
        return retorno;
    }

    public ParametroPorFilialTelefoniaService getParametroPorFilialTelefoniaService() {
        if(parametroPorFilialTelefoniaService == null) {
            throw new ConfigurationException("O serviço de parâmetros de telefonia por filial não foi configurado.");
        }
        
        return parametroPorFilialTelefoniaService;
    }

    public void setParametroPorFilialTelefoniaService(ParametroPorFilialTelefoniaService parametroPorFilialTelefoniaService) {
        this.parametroPorFilialTelefoniaService = parametroPorFilialTelefoniaService;
    }

    public TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaBO() {
        if(tipoTabelaPrecoTelefoniaBO == null) {
            throw new ConfigurationException("A fachada de tabela de preços de telefonia não foi configurada.");
        }
        
        return tipoTabelaPrecoTelefoniaBO;
    }

    public void setTipoTabelaPrecoTelefoniaBO(TipoTabelaPrecoTelefoniaBO<TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaBO) {
        this.tipoTabelaPrecoTelefoniaBO = tipoTabelaPrecoTelefoniaBO;
    }

    /**
     * Retorna o BO de operação de telefonia.
     * @return o BO de operação de telefonia.
     * @throws com.ats.framework.exception.ConfigurationException sempre que não estiver configurado.
     */
    public OperacaoTelefoniaBO<OperacaoTelefonia> getOperacaoTelefoniaBO() {
        if(operacaoTelefoniaBO == null) {
            throw new ConfigurationException("O BO de operação de telefonia não foi configurado.");
        }
        return operacaoTelefoniaBO;
    }

    /**
     * Configura o BO de operação de telefonia.
     * @param operacaoTelefoniaBO o BO de operação de telefonia.
     */
    public void setOperacaoTelefoniaBO(OperacaoTelefoniaBO<OperacaoTelefonia> operacaoTelefoniaBO) {
        this.operacaoTelefoniaBO = operacaoTelefoniaBO;
    }

    public boolean isExisteChip() {
        return existeChip;
    }

    public void setExisteChip(boolean existeChip) {
        this.existeChip = existeChip;
    }

    public ParametroBO<Parametro> getParametroBO() {
        if(parametroBO == null) {
            throw new ConfigurationException("O BO de parâmetro não foi configurado.");
        }
        
        return parametroBO;
    }

    public void setParametroBO(ParametroBO<Parametro> parametroBO) {
        this.parametroBO = parametroBO;
    }

    /**
     * @return valor de tipoTabelaPrecoTelefoniaHelper
     */
    public TipoTabelaPrecoTelefoniaHelper<DialogoManutencaoBean,TipoTabelaPrecoTelefonia> getTipoTabelaPrecoTelefoniaHelper() {
        if(tipoTabelaPrecoTelefoniaHelper == null) {
            throw new ConfigurationException("O Helper de Tabela de preços telefonia não foi configurado corretamente.");
        }
        return tipoTabelaPrecoTelefoniaHelper;
    }

    /**
     * @param tipoTabelaPrecoTelefoniaHelper o valor de tipoTabelaPrecoTelefoniaHelper a definir
     */
    public void setTipoTabelaPrecoTelefoniaHelper(TipoTabelaPrecoTelefoniaHelper<DialogoManutencaoBean,TipoTabelaPrecoTelefonia> tipoTabelaPrecoTelefoniaHelper) {
        this.tipoTabelaPrecoTelefoniaHelper = tipoTabelaPrecoTelefoniaHelper;
    }

    public ExceptionTranslationService getExceptionTranslationService() {
        if(exceptionTranslationService == null) {
            throw new ConfigurationException("Serviço de tradução de exceções não informado.");
        }

        return exceptionTranslationService;
    }

    public void setExceptionTranslationService(ExceptionTranslationService exceptionTranslationService) {
        this.exceptionTranslationService = exceptionTranslationService;
    }

    public DadosChipBO<DadosChip> getDadosChipBO() {
        return dadosChipBO;
    }

    public void setDadosChipBO(DadosChipBO<DadosChip> dadosChipBO) {
        this.dadosChipBO = dadosChipBO;
    }

}
