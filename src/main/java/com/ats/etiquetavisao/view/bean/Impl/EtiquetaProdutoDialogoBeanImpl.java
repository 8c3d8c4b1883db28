/*
 * Backs a dialog that builds a list of product label requests and prints them. The list is filled
 * in one of two ways: a product filter search, or an entry document found by its access key. Both
 * paths pass each entry through adicionaEtiqueta, which merges repeated products and grades and
 * then lets configuraSelecao recompute the quantities from the grades. On print, each selected
 * entry is expanded into one EtiquetaProduto per copy, with prices, installment text and dates
 * filled in. Interleave 2 of 5 barcode fields are checked before EtiquetaHelper prints. The
 * collaborators are injected through setters, and inicializa must run first so that helperView
 * holds this bean.
 */
package com.ats.etiquetavisao.view.bean.Impl;

import com.ats.basico.model.bo.TabelaPrecoBO;
import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.bo.itemestoque.RelacionamentoGradeBO;
import com.ats.basico.model.decorator.PessoaDecorator;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.LocalizacaoFilial;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.basico.model.pojo.itemestoque.RelacionamentoGrade;
import com.ats.basico.model.pojo.itemestoque.TabelaPrecoItem;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaClienteAux;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.EtiquetaProduto;
import com.ats.basico.model.pojo.itemestoque.etiqueta.auxiliar.GradeProdutoEtiquetaAux;
import com.ats.documentofiscal.model.bo.DocumentoEntradaBO;
import com.ats.documentofiscal.model.pojo.DocumentoEntrada;
import com.ats.documentofiscal.model.pojo.DocumentoFiscalItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.estoque.model.bo.MovimentoEstoqueBO;
import com.ats.estoque.model.pojo.MovimentoEstoque;
import com.ats.etiqueta.model.pojo.filtro.EtiquetaProdutoFilter;
import com.ats.etiqueta.pojo.auxiliar.Atributo;
import com.ats.etiqueta.pojo.auxiliar.EtiquetaItem;
import com.ats.etiqueta.pojo.enumeration.Barcode;
import com.ats.etiqueta.pojo.enumeration.TipoAtributo;
import com.ats.etiquetavisao.view.helper.EtiquetaHelper;
import com.ats.etiquetavisao.view.helper.EtiquetaProdutoHelper;
import com.ats.financeiro.model.pojo.OperacaoEntrada;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.Wrapper;
import com.ats.framework.service.util.decorator.DecoratorFactory;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.CollectionUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.security.InvalidParameterException;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.faces.model.SelectItem;

import org.apache.commons.beanutils.BeanUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EtiquetaProdutoDialogoBeanImpl extends AbstractDialogoBean {

	private static final long serialVersionUID = -3991790972720588217L;
	private static final Logger logger = LoggerFactory.getLogger(EtiquetaProdutoDialogoBeanImpl.class);

    /**
     * Injected service collaborators. Their getters throw ConfigurationException while they are
     * unset, so every search or print path needs them configured before it runs.
     */
    private ProdutoBO<Produto> produtoBO;
    private RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO;
    private DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO;

    /**
     * Shared search and pricing criteria. pesquisar clears its search fields after every search,
     * but tipoPreco and tipoPrecoParcelado are kept and read later by imprimir.
     */
    private EtiquetaProdutoFilter filtro;
    /**
     * Working list of label entries, at most one per product id, since adicionaEtiqueta merges
     * repeats. It stays null until the first entry is added.
     */
    private List<EtiquetaClienteAux> listaProdutosFiltrados;
    private Boolean selecionaTodos;
    /**
     * Default copy count. The setter immediately pushes it onto every entry in the list.
     */
    private int quantidadePadrao;
    /**
     * A value of 0 selects the filter search. pesquisar treats any other value as access-key mode,
     * while tipoPesquisaProcessa opens the popup only for the value 1.
     */
    private int tipoPesquisa;
    private EtiquetaHelper etiquetaHelper;
    private Boolean desativaQuantidadePadrao;
    private Boolean exibePoupNF;
    private EtiquetaProdutoHelper helperView;
    private EtiquetaNFEntradaBeanImpl etiquetaNFEntradaBean;
    /**
     * Row chosen in the view. excluir removes it from the list by equality.
     */
    private EtiquetaClienteAux pojoSelecionado;
    private TabelaPrecoBO<TabelaPreco> tabelaPrecoBO;
    private MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO;
    private DecoratorFactory<Object,Wrapper<Object>> decoratorFactory;

    /**
     * Gives the helper view a reference to this bean. The helper is called back from
     * configuraSelecao and setSelecionaTodos, so this must run before those.
     */
    public void inicializa() {
        getHelperView().setEtiquetaProduto(this);
    }

    @Override
    protected String executaConfirmacao() {
        return null;
    }

    @Override
    protected String executaCancelamento() {
        return null;
    }

    /**
     * These labels appear as options in the price-type list, and pricing code compares them as
     * plain strings with the filter's tipoPreco and tipoPrecoParcelado. Changing a label changes
     * which pricing rule is chosen.
     */
    public static final String PRIORIZAR_PRECO_GRADE = "Priorizar preço da Grade";
    public static final String PRECO_PADRAO = "Preço Padrão";


    /**
     * Processa o tipo de pesquisa escolhida pelo usuario.
     */
    public void tipoPesquisaProcessa() {
        // In key mode this dialog hands itself to the entry-document bean before showing the
        // popup, so that bean holds a reference back to this dialog. Any other mode only hides the
        // popup.
        if (this.getTipoPesquisa() == 1) {
            //
            // Exibe o poup de carregamento da chave de acesso.
            getEtiquetaNFEntradaBean().setEtiquetaProdutoDialogoBeanImpl(this);
            setEtiquetaNFEntradaBean(getEtiquetaNFEntradaBean());
            this.setExibePoupNF(true);
        }
        else {
            //
            // Remove o poup da tela.
            this.setExibePoupNF(false);
        }
    }

    @Override
    public String cancelar() {
        // The superclass cancel runs first; the fixed string returned is the navigation outcome.
        super.cancelar();
        return "cadastroAcabado";
    }

    public void exibirPoup() {
        this.setExibePoupNF(true);

        // The back reference is set before limpaPoup, so the popup bean is already linked to this
        // dialog when it is reset.
        getEtiquetaNFEntradaBean().setEtiquetaProdutoDialogoBeanImpl(this);
        setEtiquetaNFEntradaBean(getEtiquetaNFEntradaBean());

        getEtiquetaNFEntradaBean().limpaPoup();
    }

    public void ocultaPoup() {
        setExibePoupNF(false);
    }

    /**
     * setQuantidadePadrao and setSelecionaTodos both have side effects. The first pushes the value
     * onto the list, and the second calls the helper view, so helperView must be configured before
     * clearing.
     */
    public void limpar() {
        if (this.getListaProdutosFiltrados() != null)
            this.getListaProdutosFiltrados().clear();

        limpaFiltro();
        this.setQuantidadePadrao(0);
        this.setSelecionaTodos(false);
        this.setDesativaQuantidadePadrao(false);;
    }

    /**
     * Only the search criteria are reset. The price types chosen in the filter stay in place for
     * the next print.
     */
    private void limpaFiltro() {
        this.getFiltro().setChaveAcesso("");
        this.getFiltro().setFornecedor(null);
        this.getFiltro().setIdFabricante(null);
        this.getFiltro().setIdFamilia(null);
        this.getFiltro().setIdGrupo(null);
        this.getFiltro().setIdLocalizacao(null);
        this.getFiltro().setIdMarca(null);
        this.getFiltro().setIdSubGrupo(null);
        this.getFiltro().setProdutoFinal(null);
        this.getFiltro().setProdutoInicial(null);
    }

    public void pesquisar() {
        logger.info("Entrando em pesquisar()");
        if (this.tipoPesquisa == 0)
            pesquisaPorFiltro();
        else
            pesquisarPorChave();

        // The filter is cleared even when validation failed or nothing was found, so the user has
        // to re-enter the criteria for every search.
        limpaFiltro();
    }

    /**
     * Implementa a funcionalidade da pesquisa por filtros.<br>
     */
    private void pesquisaPorFiltro() {
        validaFiltros();
        // validaFiltros reports problems through the message service, and the query runs only when
        // that service holds no errors.
        if (getMsgService().getErrors().isEmpty()) {
            List<Produto> lista = (List<Produto>) getProdutoBO().buscaListaProduto(this.getFiltro());
            if (lista != null && lista.size() > 0) {
                for (Produto produto : lista) {
                    // One entry is built per product, holding one grade row per grid relation with
                    // that relation's price. No quantities are set here, so configuraSelecao will
                    // start each product at zero unless it is merged with an earlier entry that
                    // has grade quantities.
                    EtiquetaClienteAux etiqueta = new EtiquetaClienteAux();
                    etiqueta.setProduto(this.converteProdutoEtiqueta(produto));
                    etiqueta.setListaGradeProdutoEtiquetaAux(new ArrayList<GradeProdutoEtiquetaAux>());

                    for (Iterator<RelacionamentoGrade> iterator = produto.getRelacionamentosGrade().iterator(); iterator.hasNext();) {
                        RelacionamentoGrade rel = iterator.next();
                        GradeProdutoEtiquetaAux grade = new GradeProdutoEtiquetaAux();
                        grade.setIdRelacaoGrade(rel.getId());
                        grade.setDescricaoGrade(getRelacionamentoGradeBO().getDescricao(rel));
                        grade.setDescricaoResumidaGrade(getRelacionamentoGradeBO().getDescricaoResumida(rel));
                        grade.setReferenciaGrade(NullUtil.stringNotNull(rel.getReferencia()));
                        grade.setEtiquetaClienteAux(etiqueta);
                        grade.setPreco(rel.getPreco());

                        etiqueta.getListaGradeProdutoEtiquetaAux().add(grade);
                    }
                    adicionaEtiqueta(etiqueta);
                }
            }
            else
                getMsgService().info("Não foi encontrado registro para a chave informada.");
        }
    }

    /**
     * Pesquisa a etiqueta do produto pela chave informada.<br>
     */
    private void pesquisarPorChave() {
        try {
            //
            // Validação dos filtros.
            new ValidationDSL().naoVazio("Chave de acesso", getFiltro().getChaveAcesso()).valida();

            List<DocumentoEntrada> docs = getDocumentoEntradaBO().buscaNotaEtiquetaProduto(null, null, getFiltro().getChaveAcesso());
            if (NullUtil.isEmpty(docs))
                getMsgService().info("Não foi encontrado registro para a chave informada.");
            else {
                // Importing more than one document for the same key would be ambiguous, so the
                // import is refused with an error and nothing is added.
                if (NullUtil.length(docs) > 1) {
                    getMsgService().error("Foi encontrado mais de um registro para esta " +
                                          "chave de acesso, portanto não será possível importa-la.");
                }
                else {
                    DocumentoFiscalItem<OperacaoEntrada> nota = CollectionUtil.primeiro(docs);

                    // Each note item becomes its own entry with a single grade row carrying the
                    // item quantity. Items of the same product are then merged by
                    // adicionaEtiqueta, and same-grade items have their quantities summed.
                    for (ItemNota it : nota.getItens()) {
                        EtiquetaClienteAux etiqueta = new EtiquetaClienteAux();
                        etiqueta.setProduto(converteProdutoEtiqueta(getProdutoBO().buscaPeloId(it.getItem().getId())));
                        etiqueta.setListaGradeProdutoEtiquetaAux(new ArrayList<GradeProdutoEtiquetaAux>());

                        GradeProdutoEtiquetaAux grade = new GradeProdutoEtiquetaAux();
                        grade.setIdRelacaoGrade(it.getGrade().getId());
                        // Unlike the filter path, this fills descricaoGrade from the grade's short
                        // description and leaves descricaoResumidaGrade unset.
                        grade.setDescricaoGrade(it.getGrade().getDescricaoResumida());
                        grade.setReferenciaGrade(NullUtil.stringNotNull(it.getGrade().getReferencia()));
                        grade.setEtiquetaClienteAux(etiqueta);
                        // The quantity is passed through BigDecimalUtil.currency and then
                        // truncated by intValue, so for example 2.5 units yields 2 labels.
                        grade.setQuantidadeEtiqueta(BigDecimalUtil.currency(it.getQuantidade()).intValue());
                        etiqueta.getListaGradeProdutoEtiquetaAux().add(grade);

                        adicionaEtiqueta(etiqueta);
                    }
                }
            }
        }
        catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    /**
     * Merges an incoming entry into the list by product id. A new product is appended. For a
     * repeated product, the quantities are added and the grade rows are merged by idRelacaoGrade.
     * In both cases configuraSelecao then recomputes the product totals from the grade rows.
     */
    public void adicionaEtiqueta(EtiquetaClienteAux etiqueta) {
        if (listaProdutosFiltrados == null)
            listaProdutosFiltrados = new ArrayList<EtiquetaClienteAux>();

        EtiquetaClienteAux semelhante = null;
        for (EtiquetaClienteAux aux : listaProdutosFiltrados) {
            // The lookup is a linear scan, and the first entry with the same product id is the one
            // that gets merged into.
            if (aux.getProduto().getId().equals(etiqueta.getProduto().getId())) {
                semelhante = aux;
                break;
            }
        }

        if (semelhante == null) {
            listaProdutosFiltrados.add(etiqueta);
            configuraSelecao(etiqueta.getProduto().getId());
        }
        else {
            semelhante.setQuantidadeEtiqueta(semelhante.getQuantidadeEtiqueta() + etiqueta.getQuantidadeEtiqueta());
            semelhante.setQuantidadeGrade(semelhante.getQuantidadeGrade() + etiqueta.getQuantidadeGrade());

            // A null grade list on either side is replaced with an empty one, so the merge below
            // never iterates null.
            etiqueta.setListaGradeProdutoEtiquetaAux(NullUtil.coalesce(etiqueta.getListaGradeProdutoEtiquetaAux(), new ArrayList<GradeProdutoEtiquetaAux>()));
            semelhante.setListaGradeProdutoEtiquetaAux(NullUtil.coalesce(semelhante.getListaGradeProdutoEtiquetaAux(), new ArrayList<GradeProdutoEtiquetaAux>()));

            Map<Long, GradeProdutoEtiquetaAux> map = MapUtil.cria(semelhante.getListaGradeProdutoEtiquetaAux(),
                                                                  GradeProdutoEtiquetaAux.class,
                                                                  "idRelacaoGrade");
            // Example: the existing grade rows are A=2, and the incoming rows are A=3 and B=1. The
            // result is A=5 and B=1, and configuraSelecao then sets both product quantities to 6.
            // Any summed product-level values from the lines above are overwritten whenever the
            // grade total is positive.
            for (GradeProdutoEtiquetaAux auxGrade : etiqueta.getListaGradeProdutoEtiquetaAux()) {
                if (!map.containsKey(auxGrade.getIdRelacaoGrade()))
                    map.put(auxGrade.getIdRelacaoGrade(), auxGrade);
                else{
                    GradeProdutoEtiquetaAux original = map.get(auxGrade.getIdRelacaoGrade());
                    original.setQuantidadeEtiqueta(original.getQuantidadeEtiqueta() + auxGrade.getQuantidadeEtiqueta());
                }
            }
            // The list is rebuilt from the map values, so after a merge the grade rows follow the
            // map's iteration order rather than their original order.
            semelhante.getListaGradeProdutoEtiquetaAux().clear();
            semelhante.getListaGradeProdutoEtiquetaAux().addAll(map.values());
            configuraSelecao(semelhante.getProduto().getId());
        }
    }

    private void validaFiltros() {
        if (tipoPesquisa == 0) {
            if (this.getFiltro().getProdutoInicial() != null && this.getFiltro().getProdutoFinal() != null) {
                // Only products whose range bounds are both filled are compared, by id. A
                // one-sided range passes without any check.
                if (this.getFiltro().getProdutoInicial().getId() > this.getFiltro().getProdutoFinal().getId())
                    getMsgService().error("Código produto final não pode ser inferior ao código produto inicial.");
            }
        }
    }

    /**
     * This overwrites the quantity of every entry, including entries driven by grade rows. For
     * those entries, recalculaEtiqueta restores the grade total at print time.
     */
    public void quantidadeTodos(){
        int quantidade = this.getQuantidadePadrao();

        if (getListaProdutosFiltrados() != null && getListaProdutosFiltrados().size() > 0){
            for (EtiquetaClienteAux etiqueta : getListaProdutosFiltrados()) {
                etiqueta.setQuantidadeEtiqueta(quantidade);
            }
        }
    }

    /**
     * A null or non-positive id does nothing, and the helper is not called in that case. Otherwise
     * only the first entry with a matching id is updated.
     */
    public void configuraSelecao(Long id){
        if (id != null && id > 0) {
            for (Iterator<EtiquetaClienteAux> iterator = getListaProdutosFiltrados().iterator(); iterator.hasNext();) {
                EtiquetaClienteAux etiqueta = iterator.next();
                if (etiqueta.getProduto().getId().equals(id)) {
                    //Varre a lista da grade somando a quantidade dos produtos para desabilita-la de alteração.
                    int quantidadeGrade = 0;
                    // Only positive grade quantities count toward the total. When the total is
                    // positive, the product quantity is locked to it. When it is zero, both
                    // product quantities are reset to 0 and editing is unlocked, which also
                    // discards any quantity that had been typed earlier.
                    for (GradeProdutoEtiquetaAux grade : etiqueta.getListaGradeProdutoEtiquetaAux()) {
                        if (grade.getQuantidadeEtiqueta() > 0)
                            quantidadeGrade = quantidadeGrade + grade.getQuantidadeEtiqueta();
                    }

                    if (quantidadeGrade > 0){
                        etiqueta.setQuantidadeEtiqueta(quantidadeGrade);
                        etiqueta.setQuantidadeGrade(quantidadeGrade);
                        etiqueta.setDesativaQuantidade(true);
                    }
                    else{
                        etiqueta.setDesativaQuantidade(false);
                        etiqueta.setQuantidadeGrade(0);
                        etiqueta.setQuantidadeEtiqueta(0);
                    }

                    break;
                }
            }

            getHelperView().validaQuantidadePadrao();
        }
    }

    public String imprimir() {
        logger.info("Entrando em imprimir()");
        if (getListaProdutosFiltrados() != null && getListaProdutosFiltrados().size() > 0) {
            // A label layout must be chosen, which is checked as an id greater than zero, before
            // any expansion work is done.
            if (getEtiquetaHelper().getIdSelecionado() > 0){
                try {
                    logger.info("{} produtos filtrados.", getListaProdutosFiltrados().size());
                    List<EtiquetaProduto> dados = new ArrayList<EtiquetaProduto>();

                    NumberFormat format = NumberFormat.getCurrencyInstance();
                    for (EtiquetaClienteAux etiqueta : getListaProdutosFiltrados()) {
                        // The grade totals are re-synced first, so edits made to grade rows after
                        // the last configuraSelecao are counted.
                        recalculaEtiqueta(etiqueta);
                        if (etiqueta.getSelecionado() && etiqueta.getQuantidadeEtiqueta() > 0) {
                            // Each grade row yields as many copies as its own quantity. For
                            // example, A=2 and B=1 give three labels, and grade rows with a
                            // quantity of 0 give none.
                            if (etiqueta.getQuantidadeGrade() > 0) {
                                for (GradeProdutoEtiquetaAux grade : etiqueta.getListaGradeProdutoEtiquetaAux()) {
                                    for (int i = 0; i < grade.getQuantidadeEtiqueta(); i++) {
                                        EtiquetaProduto prod = duplicaObjetoEtiqueta(etiqueta.getProduto(), grade);
                                        prod.setGradeDescricao(grade.getDescricaoGrade());
                                        prod.setGradeDescricaoResumida(grade.getDescricaoResumidaGrade());
                                        prod.setReferenciaGrade(grade.getReferenciaGrade());
                                        // The grade price is used only when the price type favours
                                        // grade prices and this grade has one; otherwise the price
                                        // comes from the price tables.
                                        if (getFiltro().getTipoPreco().equals(PRIORIZAR_PRECO_GRADE) && grade.getPreco() != null)
                                            prod.setPreco(format.format(grade.getPreco()));
                                        else
                                            prod.setPreco(retornaPrecoTabelaProduto(prod));

                                        dados.add(prod);
                                    }
                                }
                            }
                            else {
                                // Products without grade quantities yield quantidadeEtiqueta
                                // copies with empty grade fields, and they are always priced from
                                // the tables.
                                for (int i = 0; i < etiqueta.getQuantidadeEtiqueta(); i++) {
                                    EtiquetaProduto prod = duplicaObjetoEtiqueta(etiqueta.getProduto(), null);
                                    prod.setGradeDescricao("");
                                    prod.setGradeDescricaoResumida("");
                                    prod.setReferenciaGrade("");
                                    prod.setPreco(retornaPrecoTabelaProduto(prod));
                                    dados.add(prod);
                                }
                            }
                        }
                    }
                    //
                    // Valida os códigos de barra do tipo Interleave 2 of 5.
                    if (validaBarcodeInt2of5(dados)) {
                        logger.info("Preparando para imprimir {} etiquetas de produto.", dados.size());
                        getEtiquetaHelper().imprime(dados);
                    }
                    // Every path returns null, which in JSF means the same view is shown again.
                    return null;
                }
                catch (Exception e) {
                    getMsgService().exception(e);
                }
            }
            else
                getMsgService().info("O preenchimento do campo '''Etiqueta''' é obrigatório.");
        }
        else
            getMsgService().info("Não existem dados para serem impressos.");

        return null;
    }

    /**
     * Encontra os atributos de código de barra do tipo INT2OF5 pertencente da etiqueta.
     */
    private List<Atributo> retornaAtributosBarcodeInt2of5() {
        // An empty list is returned when no layout or no items are loaded, which makes the barcode
        // validation a no-op.
        List<Atributo> retorno = new ArrayList<>();
        if (etiquetaHelper.getEtiqueta() != null && etiquetaHelper.getEtiqueta().getItens() != null){
            for (EtiquetaItem item : etiquetaHelper.getEtiqueta().getItens()) {
                if (TipoAtributo.BARCODE.equals(item.getAtributo().getTipo()) &&
                    Barcode.INT2OF5.equals(item.getAtributo().getBarcode()))
                {
                    retorno.add(item.getAtributo());
                }
            }
            return retorno;
        }
        else
            return retorno;
    }

    /**
     * Valida se o campo foi preenchido corretamente e exibe a mensagem na tela para o usuário.
     */
    private boolean validaBarcodeInt2of5(List<EtiquetaProduto> dados){
        boolean retorno = true;

        List<Atributo> listaAtributoBarcode = retornaAtributosBarcodeInt2of5();

        if (!listaAtributoBarcode.isEmpty()) {
            HashMap<String, EtiquetaProduto> mapProdutoComProblema = new HashMap<>();

            // Each attribute's campoUtilizado is matched by name against the fields declared on
            // EtiquetaProduto. A name with no matching field is never checked.
            Field[] fields = EtiquetaProduto.class.getDeclaredFields();

            for (Atributo atributo : NullUtil.listNotNull(listaAtributoBarcode)) {
                for (EtiquetaProduto produto : NullUtil.listNotNull(dados)){
                    // Labels are keyed by product code, so a product is tested only until it is
                    // first flagged. Its repeated copies are also reported just once.
                    if (!mapProdutoComProblema.containsKey(produto.getCodigo())){
                        for (Field field : fields) {
                            if (field.getName().equals(atributo.getCampoUtilizado())){
                                String value;

                                try {
                                    // Property read failures are treated as an empty value, and an
                                    // empty value passes the check.
                                    value = BeanUtils.getProperty(produto, field.getName());
                                }
                                catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
                                    value = "";
                                }

                                //
                                // Regra que define se o valor obtido tem um numero impar de dígito.
                                if (!NullUtil.isEmpty(value) && value.length() % 2 != 0)
                                    mapProdutoComProblema.put(produto.getCodigo(), produto);
                            }
                        }
                    }
                }
            }

            if (!mapProdutoComProblema.isEmpty()) {
                retorno = false;
                String msg = "";
                for (EtiquetaProduto produto : mapProdutoComProblema.values()) {
                    // Each flagged product adds a leading ", " separator, and the substring(2)
                    // below strips the first one.
                    msg+=", "+produto.getCodigo()+" - "+produto.getDescricao();
                }

                msg = "O(s) seguinte(s) produto(s) teve problema na geração do código de barra: "+
                      msg.substring(2, msg.length())+". "+
                     "Verifique se a quantidade de digitos é par, no preenchimento do código de barra do " +
                     "tipo 'Interleave 2 of 5'.";

                getMsgService().error(msg);
            }
        }

        return retorno;
    }

    private String retornaPrecoTabelaProduto(EtiquetaProduto prod) {
        NumberFormat format = NumberFormat.getCurrencyInstance();
        // The product is looked up again by code, once for each printed copy.
        Produto produto = getProdutoBO().buscaPeloCodigo(prod.getCodigo());

        //
        // Acessa a coleção de preços antes da verificação.
        produto.getPrecos().iterator();

        if (produto.getPrecos() != null && produto.getPrecos().size() > 0) {
            for (Iterator<TabelaPrecoItem> iterator = produto.getPrecos().iterator(); iterator.hasNext();) {
                TabelaPrecoItem tabela = iterator.next();
                // The loop has no break, so when several tables match, the last one wins. A table
                // matches when its description equals the chosen price type, or when the price
                // type is the default one and the table is flagged as default.
                if((tabela.getTabelaPreco() != null && tabela.getTabelaPreco().getDescricao().equals(this.getFiltro().getTipoPreco())) ||
                   (this.getFiltro().getTipoPreco().equals(PRECO_PADRAO) && tabela.getTabelaPreco() != null && tabela.getTabelaPreco().getPadrao()))
                {
                    prod.setPreco(format.format(tabela.getPreco()));
                }
            }

            // prod was copied from the converted entry, which already holds the default-table
            // price. So when no table matches, the default price carried over from the conversion
            // is kept; the zero string is used only if that price is empty.
            if (prod.getPreco() == null || prod.getPreco().isEmpty()) {
                prod.setPreco("R$ 0,00 ");
            }
        }
        else
            prod.setPreco("R$ 0,00");

        return prod.getPreco();
    }

    /**
     * Each copy triggers its own lookups: one for the last stock movement here, and one for the
     * product in calculaParcelamento. Printing many copies therefore multiplies these queries.
     */
    private EtiquetaProduto duplicaObjetoEtiqueta(EtiquetaProduto etiqueta, GradeProdutoEtiquetaAux grade) {
        EtiquetaProduto retorno = new EtiquetaProduto();

        retorno.setCodigo(etiqueta.getCodigo());
        retorno.setDescricao(etiqueta.getDescricao());
        retorno.setDescricaoEstendida(etiqueta.getDescricaoEstendida());
        retorno.setDescricaoReduzida(etiqueta.getDescricaoReduzida());
        retorno.setFamilia(etiqueta.getFamilia());
        retorno.setGarantia(etiqueta.getGarantia());
        // The grade fields are copied from the base entry here, but imprimir overwrites them
        // afterwards for every copy.
        retorno.setGradeDescricao(etiqueta.getGradeDescricao());
        retorno.setGradeDescricaoResumida(etiqueta.getGradeDescricaoResumida());
        retorno.setGrupo(etiqueta.getGrupo());
        retorno.setId(etiqueta.getId());
        retorno.setLocalizacao(etiqueta.getLocalizacao());
        retorno.setPeso(etiqueta.getPeso());
        retorno.setPreco(etiqueta.getPreco());
        retorno.setReferencia(etiqueta.getReferencia());
        retorno.setReferenciaFabricante(etiqueta.getReferenciaFabricante());
        retorno.setReferenciaGrade(etiqueta.getReferenciaGrade());
        retorno.setSubGrupo(etiqueta.getSubGrupo());
        retorno.setUnidadePadrao(etiqueta.getUnidadePadrao());
        retorno.setVolume(etiqueta.getVolume());
        retorno.setDataUltimaMovimentacao(getDataUltimaMovimentacao(etiqueta));
        retorno.setDataAtual(getDataAtual());
        retorno.setNomeFornecedor(etiqueta.getNomeFornecedor());
        retorno.setNomeFantasiaFornecedor(etiqueta.getNomeFantasiaFornecedor());
        retorno.setCpfCnpjFornecedor(etiqueta.getCpfCnpjFornecedor());

        calculaParcelamento(retorno, grade);

        return retorno;
    }

    /**
     * Fills the installment text from either the grade price or a price table. Unlike
     * retornaPrecoTabelaProduto, this loop breaks, so the first matching table wins. When nothing
     * matches, the value stays at zero.
     */
    private void calculaParcelamento(EtiquetaProduto etiqueta, GradeProdutoEtiquetaAux grade) {
        Produto prodEtiqueta = getProdutoBO().buscaPeloId(etiqueta.getId());
        BigDecimal valorTotalParcelado = BigDecimal.ZERO;
        BigDecimal taxaJuros = this.getTaxaJuros();
        Integer parcelas = this.getParcelas();

        // When the grade price is favoured, it is used if the grade has one; otherwise, as for the
        // label price, the default table's price is taken.
        if (grade != null && grade.getPreco() != null && this.getFiltro().getTipoPrecoParcelado().equals(PRIORIZAR_PRECO_GRADE))
            valorTotalParcelado = new BigDecimal(NullUtil.doubleNotNull(grade.getPreco()));
        else {
            for (TabelaPrecoItem tabela : prodEtiqueta.getPrecos()) {
                if ((tabela.getTabelaPreco() != null && tabela.getTabelaPreco().getDescricao().equals(this.getFiltro().getTipoPrecoParcelado())) ||
                    ((this.getFiltro().getTipoPrecoParcelado().equals(PRECO_PADRAO) || this.getFiltro().getTipoPrecoParcelado().equals(PRIORIZAR_PRECO_GRADE)) && tabela.getTabelaPreco() != null && tabela.getTabelaPreco().getPadrao()))
                {
                    valorTotalParcelado = new BigDecimal(tabela.getPreco().doubleValue());
                    break;
                }
            }
        }

        NumberFormat format = NumberFormat.getCurrencyInstance();
        // getParcelas never returns 0, so the division is always defined. For example, 100.00 over
        // 3 installments rounds HALF_UP to 33.33, giving "3x " followed by 33.33 in the currency
        // format.
        etiqueta.setPrecoParcelado(parcelas + "x " + format.format(valorTotalParcelado.divide(new BigDecimal(parcelas),
                                                                                             2,
                                                                                             RoundingMode.HALF_UP)));
        // The interest rate is only shown as text; it is not applied to the installment value
        // computed above.
        etiqueta.setTaxaJuros(taxaJuros + "% ao mês");
        etiqueta.setValorTotalParcelado(format.format(valorTotalParcelado));
    }

    private BigDecimal getTaxaJuros() {
        // The first layout item whose attribute is named taxaJuros supplies the rate, and a
        // missing one yields zero.
        for (EtiquetaItem item : NullUtil.collectionNotNull(this.getEtiquetaHelper().getEtiqueta().getItens())) {
            if ("taxaJuros".equals(item.getAtributo().getNome()))
                return NullUtil.bigDecimalNotNull(item.getAtributo().getTaxaJuros());
        }

        return BigDecimal.ZERO;
    }

    private Integer getParcelas() {
        for (EtiquetaItem item : NullUtil.collectionNotNull(this.getEtiquetaHelper().getEtiqueta().getItens())) {
            if ("precoParcelado".equals(item.getAtributo().getNome())) {
                Integer parcelas = item.getAtributo().getParcelas();

                // A null or zero installment count becomes 1, so callers can divide by the result.
                return parcelas == null || parcelas == 0 ? 1 : parcelas;
            }
        }

        return 1;
    }

    public String getDataUltimaMovimentacao(EtiquetaProduto etiqueta) {
        // An empty string is returned when the product has no stock movement.
        MovimentoEstoque movimento = getMovimentoEstoqueBO().buscaUltimoMovimentoPeloProdutoId(etiqueta.getId());

        if (movimento != null)
            return formataData(movimento.getDataMovimento());
        else
            return "";
    }

    public String getDataAtual() {
        return formataData(getAcessoService().getDataAcesso());
    }

    /**
     * Unlike configuraSelecao, this keeps a manually entered quantity when no grade row has a
     * positive quantity. It only overrides the product quantities when the grade total is
     * positive.
     */
    private void recalculaEtiqueta(EtiquetaClienteAux etiqueta){
        int quantidadeEtiquetaGrade = 0;
        for (GradeProdutoEtiquetaAux grade : etiqueta.getListaGradeProdutoEtiquetaAux()) {
            if (grade.getQuantidadeEtiqueta() > 0)
                quantidadeEtiquetaGrade += grade.getQuantidadeEtiqueta();
        }
        if (quantidadeEtiquetaGrade > 0){
            etiqueta.setQuantidadeGrade(quantidadeEtiquetaGrade);
            etiqueta.setQuantidadeEtiqueta(quantidadeEtiquetaGrade);
        }
    }

    /**
     * Maps a product to a label record, turning nulls into empty strings. The price is taken from
     * the default price table, and when several default tables exist, the last one seen wins.
     */
    public EtiquetaProduto converteProdutoEtiqueta(Produto produto){
        EtiquetaProduto retorno = new EtiquetaProduto();

        retorno.setId(produto.getId());
        retorno.setCodigo(NullUtil.stringNotNull(produto.getCodigo()));
        retorno.setDescricao(NullUtil.stringNotNull(produto.getDescricao()));
        retorno.setDescricaoEstendida(NullUtil.stringNotNull(produto.getDescricaoExtendida()));
        retorno.setDescricaoReduzida(NullUtil.stringNotNull(produto.getDescricaoReduzida()));
        if(produto.getFamilia()!=null){retorno.setFamilia(NullUtil.stringNotNull(produto.getFamilia().getNome()));}
        else {retorno.setFamilia("");}
        retorno.setGarantia(produto.getGarantia());
        retorno.setGrupo(produto.getGrupo() != null ? NullUtil.stringNotNull(produto.getGrupo().getNome()) : "");

        //
        // Busca a localização do produto na filial logada.
        retorno.setLocalizacao("");
        // When several locations belong to the logged branch, the last one seen wins. A product
        // with no location in that branch keeps an empty string.
        if (!NullUtil.listNotNull(produto.getLocalizacaoFilial()).isEmpty()) {
            for (LocalizacaoFilial loc : produto.getLocalizacaoFilial()) {
                if (loc.getFilial().equals(getAcessoService().getFilial()))
                    retorno.setLocalizacao(loc.getLocalizacao().getDescricao());
            }
        }
        if (produto.getSubGrupo() != null)
            retorno.setSubGrupo(produto.getSubGrupo().getNome());
        else
            retorno.setSubGrupo("");
        if (produto.getUnidade() != null)
            retorno.setUnidadePadrao(produto.getUnidade().getUnidade().getDescricao());
        else
            retorno.setUnidadePadrao("");

        //
        // Acessa a coleção de preços antes da verificação.
        produto.getPrecos().iterator();

        if (produto.getPrecos() != null && produto.getPrecos().size() > 0) {
            NumberFormat format = NumberFormat.getCurrencyInstance();

            for (Iterator<TabelaPrecoItem> iterator = produto.getPrecos().iterator(); iterator.hasNext();) {
                TabelaPrecoItem tabela = iterator.next();
                if(tabela.getTabelaPreco() != null && tabela.getTabelaPreco().getPadrao()){
                    retorno.setPreco(format.format(tabela.getPreco()));
                }
            }
            if (retorno.getPreco() == null || retorno.getPreco().isEmpty()) {
                retorno.setPreco("R$ 0,00 ");
            }
        }
        else
            retorno.setPreco("R$ 0,00");

        retorno.setPeso(produto.getPeso());

        retorno.setReferencia(NullUtil.stringNotNull(produto.getReferencia()));
        retorno.setReferenciaFabricante(NullUtil.stringNotNull(produto.getReferenciaFabricante()));
        retorno.setVolume(produto.getVolume());
        retorno.setNomeFornecedor("");
        retorno.setNomeFantasiaFornecedor("");
        retorno.setCpfCnpjFornecedor("");

        // The name is read from the supplier entity itself, while the trade name and CPF/CNPJ come
        // from the PessoaDecorator wrapping it. Each empty value becomes an empty string.
        if (produto.getFornecedorPrincipal() != null) {
            PessoaDecorator fornecedor = decora(produto.getFornecedorPrincipal());
            String nome = produto.getFornecedorPrincipal().getNome();
            String nomeFantasia = fornecedor.getNomeFantasia();
            String cpfCnpj = fornecedor.getCpfCnpj();

            retorno.setNomeFornecedor(!NullUtil.isEmpty(nome) ? nome : "");
            retorno.setNomeFantasiaFornecedor(!NullUtil.isEmpty(nomeFantasia) ? nomeFantasia : "");
            retorno.setCpfCnpjFornecedor(!NullUtil.isEmpty(cpfCnpj) ? cpfCnpj : "");
        }

        return retorno;
    }

    /**
     * Returns false only in filter mode when a group id greater than zero is chosen, and true in
     * every other case.
     */
    public boolean getHabilitaSubGrupo(){
        if (this.getTipoPesquisa() == 0) {
            if (this.getFiltro().getIdGrupo() != null && this.getFiltro().getIdGrupo() > 0)
                return false;
            else
                return true;
        }
        else
            return true;
    }

    public List<SelectItem> getListaTabelasPrecosAtivas(){
        List<SelectItem> retorno = new ArrayList<SelectItem>();

        // The option order is fixed: the default price first, then the valid tables of the logged
        // branch by description, and the grade-priority option last. The labels double as the
        // values compared during pricing.
        Collection<TabelaPreco> tabelaPrecos = getTabelaPrecoBO().listaTabelasValidasFilialLogada();
        retorno.add(new SelectItem(PRECO_PADRAO));
        for (TabelaPreco tabelaPreco : NullUtil.collectionNotNull(tabelaPrecos)) {
            retorno.add(new SelectItem(tabelaPreco.getDescricao()));
        }
        retorno.add(new SelectItem(PRIORIZAR_PRECO_GRADE));

        return retorno;
    }

    public String formataData(Date data){
        return DateUtil.dataParaString(data);
    }

    public String excluir() {
        try {
            if (getPojoSelecionado() == null)
                throw new InvalidParameterException("Nada selecionado para exclusão");

            // Removal uses equals on the selected entry, and a failed removal is reported through
            // the message service.
            if (!getListaProdutosFiltrados().remove(getPojoSelecionado()))
                throw new InvalidParameterException("Falha ao remover o item da lista.");
        }
        catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    protected <T, W extends Wrapper<?>> W decora(T t) {
        // The cast is unchecked, so if the factory returns a different wrapper type, the
        // ClassCastException appears at the call site.
        return (W) getDecoratorFactory().decora(t);
    }

    /**
     * Like the other guarded getters, this fails fast with ConfigurationException when the
     * collaborator was never injected.
     */
    public ProdutoBO<Produto> getProdutoBO() {
        if (produtoBO == null)
            throw new ConfigurationException("ProdutoBO não configurado.");
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    public RelacionamentoGradeBO<RelacionamentoGrade> getRelacionamentoGradeBO() {
        if (relacionamentoGradeBO == null)
            throw new ConfigurationException("Relacionamento Grade BO não configurado.");
        return relacionamentoGradeBO;
    }

    public void setRelacionamentoGradeBO(RelacionamentoGradeBO<RelacionamentoGrade> relacionamentoGradeBO) {
        this.relacionamentoGradeBO = relacionamentoGradeBO;
    }

    public DocumentoEntradaBO<DocumentoEntrada> getDocumentoEntradaBO() {
        if (documentoEntradaBO == null)
            throw new ConfigurationException("DocumentoEntradaBO não configurado.");
        return documentoEntradaBO;
    }

    public void setDocumentoEntradaBO(DocumentoEntradaBO<DocumentoEntrada> documentoEntradaBO) {
        this.documentoEntradaBO = documentoEntradaBO;
    }

    public List<EtiquetaClienteAux> getListaProdutosFiltrados() {
        return listaProdutosFiltrados;
    }

    public void setListaProdutosFiltrados(List<EtiquetaClienteAux> listaProdutosFiltrados) {
        this.listaProdutosFiltrados = listaProdutosFiltrados;
    }

    public Boolean getSelecionaTodos() {
        if (selecionaTodos == null)
            selecionaTodos = false;
        return selecionaTodos;
    }

    /**
     * Setting this flag also notifies the helper view, so the helper must already be configured.
     */
    public void setSelecionaTodos(Boolean selecionaTodos) {
        this.selecionaTodos = selecionaTodos;
        getHelperView().informaTodos();
    }

    public int getQuantidadePadrao() {
        return quantidadePadrao;
    }

    /**
     * Every change immediately rewrites the quantity of all entries through quantidadeTodos.
     */
    public void setQuantidadePadrao(int quantidadePadrao) {
        this.quantidadePadrao = quantidadePadrao;
        this.quantidadeTodos();
    }

    public int getTipoPesquisa() {
        return tipoPesquisa;
    }

    public void setTipoPesquisa(int tipoPesquisa) {
        this.tipoPesquisa = tipoPesquisa;
    }

    /**
     * The filter is required by nearly every action, so a missing filter fails here rather than
     * with a NullPointerException later.
     */
    public EtiquetaProdutoFilter getFiltro() {
        if (filtro == null)
            throw new ConfigurationException("Filtro etiqueta produto não configurado.");
        return filtro;
    }

    public void setFiltro(EtiquetaProdutoFilter filtro) {
        this.filtro = filtro;
    }

    /**
     * This getter is guarded, but retornaAtributosBarcodeInt2of5 reads the field directly.
     */
    public EtiquetaHelper getEtiquetaHelper() {
        if (etiquetaHelper == null)
            throw new ConfigurationException("Helper de etiqueta não informado.");
        return etiquetaHelper;
    }

    public void setEtiquetaHelper(EtiquetaHelper etiquetaHelper) {
        this.etiquetaHelper = etiquetaHelper;
    }

    public Boolean getDesativaQuantidadePadrao() {
        if (desativaQuantidadePadrao == null)
            desativaQuantidadePadrao = false;
        return desativaQuantidadePadrao;
    }

    public void setDesativaQuantidadePadrao(Boolean desativaQuantidadePadrao) {
        this.desativaQuantidadePadrao = desativaQuantidadePadrao;
    }

    /**
     * A null flag is normalised to false on first read, so the view always receives a non-null
     * value.
     */
    public Boolean getExibePoupNF() {
        if (exibePoupNF == null)
            exibePoupNF =  false;
        return exibePoupNF;
    }

    public void setExibePoupNF(Boolean exibePoupNF) {
        this.exibePoupNF = exibePoupNF;
    }

    public EtiquetaClienteAux getPojoSelecionado() {
        return pojoSelecionado;
    }

    public void setPojoSelecionado(EtiquetaClienteAux etiquetaClienteAux) {
        this.pojoSelecionado = etiquetaClienteAux;
    }

    public EtiquetaProdutoHelper getHelperView() {
        if (helperView == null)
            throw new ConfigurationException("Helper tela de filtragem não informado.");
        return helperView;
    }

    public void setHelperView(EtiquetaProdutoHelper helperView) {
        this.helperView = helperView;
    }

    /**
     * This getter has no guard, so the popup methods above depend on the entry-document bean
     * having been injected.
     */
    public EtiquetaNFEntradaBeanImpl getEtiquetaNFEntradaBean() {
        return etiquetaNFEntradaBean;
    }

    public void setEtiquetaNFEntradaBean(EtiquetaNFEntradaBeanImpl etiquetaNFEntradaBean) {
        this.etiquetaNFEntradaBean = etiquetaNFEntradaBean;
    }

    public TabelaPrecoBO<TabelaPreco> getTabelaPrecoBO() {
        if (tabelaPrecoBO == null)
            throw new ConfigurationException("BO da tabela de preço não informado.");
        return tabelaPrecoBO;
    }

    public void setTabelaPrecoBO(TabelaPrecoBO<TabelaPreco> tabelaPrecoBO) {
        this.tabelaPrecoBO = tabelaPrecoBO;
    }

    public MovimentoEstoqueBO<MovimentoEstoque> getMovimentoEstoqueBO() {
        if (movimentoEstoqueBO == null)
            throw new ConfigurationException("BO do movimento de estoque não informado.");
        return movimentoEstoqueBO;
    }

    public void setMovimentoEstoqueBO(MovimentoEstoqueBO<MovimentoEstoque> movimentoEstoqueBO) {
        this.movimentoEstoqueBO = movimentoEstoqueBO;
    }

    public DecoratorFactory<Object, Wrapper<Object>> getDecoratorFactory() {
        if (decoratorFactory == null)
            throw new ConfigurationException("DecoratorFactory não informado.");

        return decoratorFactory;
    }

    public void setDecoratorFactory(DecoratorFactory<Object, Wrapper<Object>> decoratorFactory) {
        this.decoratorFactory = decoratorFactory;
    }
}
