/*
 * Backs a popup where the user types serial numbers for one outgoing stock-transfer item
 * (`mestre`). When the popup opens, `listaSeriais` fills it with the item's current serials.
 * `salvar` then cleans each typed serial, checks it against the current filial's stock through
 * `SerialBO` and groups the accepted ones by item. It checks pending orders through
 * `SeriaisService` and rebuilds the transfer items into `seriaisTransferencia` before calling the
 * superclass save. `produtoAtual` narrows which item a serial may belong to. `modoInclusao`
 * decides whether existing serials are shown.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.basico.model.bo.itemestoque.ProdutoBO;
import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.basico.model.pojo.itemestoque.Produto;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.SerialTransferencia;
import com.ats.estoque.model.pojo.TransferenciaEstoqueItem;
import com.ats.estoque.model.pojo.auxiliar.ItemGrupoSeriesAuxiliar;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.model.service.SeriaisService;
import com.ats.estoque.view.helper.SerieTransferenciaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.collection.CollectionUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.faces.event.AjaxBehaviorEvent;

public class SerieTransferenciaHelperImpl extends AbstractPopupSerieHelper implements SerieTransferenciaHelper {
    private SerialBO<Serial> serialBO;
    private AcessoService<Permissao> acessoService;
    private List<SerialTransferencia> seriais;
    private TransferenciaEstoqueItem mestre;
    private List<ItemGrupoSeriesAuxiliar> itensTransferencia;
    private ProdutoBO<Produto> produtoBO;
    private Collection<TransferenciaEstoqueItem> seriaisTransferencia;
    private Produto produtoAtual;
    private Boolean modoInclusao;
    private String legendas;
    private Boolean habilitaBtnSeries;

    private SeriaisService<AcertoEstoqueSerial> seriaisService;


    /**
     * The three markers in this legend are the same suffixes `salvar` appends to rejected serials,
     * so the header explains what the user sees in the list.
     */
    public SerieTransferenciaHelperImpl() {
        super();

        StringBuilder legend = new StringBuilder();
        legend.append("(*)   Serial não está em estoque.   ");
        legend.append("(**)  Existe mais de um item com este serial. Informe item e depois o serial.   ");
        legend.append("(***) Serial não está em estoque para este item.");

        setLegendas(legend.toString());
    }


    /**
     * The button is enabled only when a current product exists and does not use serials; with no
     * product it is always disabled.
     */
    public void trataSeriesListener(AjaxBehaviorEvent event) {
        if (getProdutoAtual() != null) {
            setHabilitaBtnSeries(!getProdutoAtual().getUsaSerial());
        } else {
            setHabilitaBtnSeries(false);
        }
    }

    /**
     * Reports this popup as a non-inbound movement, so serials are taken out of stock rather than
     * received.
     */
    @Override
    public boolean isMovimentoEntrada() {
        return false;
    }

    /**
     * `getModoInclusao` treats an unset flag as true, so the popup starts empty until `salvar`
     * turns inclusion mode off. Outside inclusion mode `mestre` must be set, because its serial
     * list is read here.
     */
    @Override
    protected Collection<SerialAuxiliar> listaSeriais() {
        final Collection<SerialAuxiliar> retorno = new ArrayList<>();

        if (getModoInclusao() || NullUtil.isEmpty(getMestre().getSeriaisTransferencia())) {
            return retorno;
        }

        for (final SerialTransferencia serialTransferencia : getMestre().getSeriaisTransferencia()) {
            final SerialAuxiliar aux = new SerialAuxiliar();
            aux.setNumero(serialTransferencia.getSerial());
            retorno.add(aux);
        }

        return retorno;
    }

    /**
     * Leaves the given serials untouched; the typed serials are turned into transfer items only in
     * `salvar`.
     */
    @Override
    protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
    }

    /**
     * Returns the superclass result on success. On any failure it returns null after reporting the
     * exception, so the popup stays open with the rearranged text.
     */
    @Override
    public String salvar() {
        ListaMensagens msgs = new ListaMensagens();
        List<String> seriaisDigitadosValidos = new ArrayList<String>();
        List<String> seriaisDigitadosInvalidos = new ArrayList<String>();
        Serial serialAux = null;

        try {
            /**
             * Map temporario para adicionar e validar os seriais digitados.
             * O item antes de poder ser colocado no mapa(Produto, List<String>)
             * deve existir em estoque.
             * */
            Map<Item, Collection<String>> listaSeriaisDigitados = new HashMap<Item, Collection<String>>();
            // Takes the `numero` of every typed entry, including entries that still carry a marker
            // from an earlier failed save.
            Collection<String> seriesDigitadas = CollectionUtil.pluck(getSeriesDigitadas(), SerialAuxiliar.class, String.class, "numero");

            for (String serie : seriesDigitadas) {
                // Strips the markers so a re-submitted line is checked again; for example "123
                // (**)" becomes "123". "(***)" is removed without its space, and `trim` drops the
                // leftover space.
                serie = serie.replace(" (*)", "").replace(" (**)", "").replace("(***)", "").trim();
                serialAux = null;

                // Only serials in stock at the user's current filial count; a serial held by
                // another filial is treated as not in stock.
                Collection<Serial> seriais =
                        getSerialBO().buscaSeriaisEmEstoque(serie, getAcessoService().getFilial());

                if (NullUtil.isEmpty(seriais)) {
                    seriaisDigitadosInvalidos.add(serie.concat(" (*)"));
                    continue;
                }

                /**
                 * Significa que existem mais de um item com o mesmo serial em estoque.
                 */
                if (seriais.size() > 1) {

                    /**
                     * Se nenhum item foi informado, bloqueia.
                     */
                    if (getProdutoAtual() == null) {
                        seriaisDigitadosInvalidos.add(serie.concat(" (**)"));
                        continue;
                    }

                    // Picks the stock entry whose item matches the chosen product, unwrapping the
                    // persistent proxy before the comparison; the first match wins.
                    for (Serial serial : seriais) {
                        Item it = PersistentUtil.deproxy(serial.getItem(), Item.class);
                        if (it.equals(getProdutoAtual())) {
                            serialAux = serial;
                            break;
                        }
                    }

                    // The serial exists for other items but not for the chosen product.
                    if (serialAux == null) {
                        seriaisDigitadosInvalidos.add(serie.concat(" (***)"));
                        continue;
                    }


                } else {
                    Item it = PersistentUtil.deproxy(seriais.iterator().next().getItem(), Item.class);

                    // With one stock entry and no product chosen, the serial is accepted for
                    // whatever item holds it. With a product chosen, it is accepted only if that
                    // product equals the stock entry's item.
                    serialAux = getProdutoAtual() == null
                            ? seriais.iterator().next()
                            : getProdutoAtual().equals(it) ? seriais.iterator().next() : null;

                    /**
                     * Se tiver um item informado e este item nao bater com o item do seriais em estoque
                     */
                    if (serialAux == null) {
                        seriaisDigitadosInvalidos.add(serie.concat(" (***)"));
                        continue;
                    }
                }


                // The valid list keeps the cleaned text for redisplay, while the map below stores
                // the number as recorded on the stock serial.
                seriaisDigitadosValidos.add(serie);
                Item it = PersistentUtil.deproxy(serialAux.getItem(), Item.class);

                // Groups accepted serials per item; for example A and B of item X and C of item Y
                // give {X=[A,B], Y=[C]}.
                if (listaSeriaisDigitados.get(it) == null) {
                    Collection<String> itens = new ArrayList<String>();
                    itens.add(serialAux.getSerial());

                    listaSeriaisDigitados.put(it, itens);
                } else {
                    listaSeriaisDigitados.get(it).add(serialAux.getSerial());
                }
            }

            // Rewrites the popup text with the valid serials first and the marked ones after;
            // typed A, B(not in stock), C becomes "A\nC\nB (*)". The thrown exception skips
            // everything below, so nothing is saved while any serial is rejected.
            if (!NullUtil.isEmpty(seriaisDigitadosInvalidos)) {

                msgs.adicionarErro("Existem seriais digitados que não encontram-se no estoque da filial de origem.\n\n" +
                        "Estes seriais foram reposicionados para o fim da lista e marcados com os sinais" +
                        " (*), (**) ou (***), de acordo com a sua situação. Vide legenda no cabeçalho desta tela" +
                        " que explica o significado de cada um destes sinais.");

                setTexto(StringUtil.join(seriaisDigitadosValidos, "\n"));
                setTexto(getTexto() + "\n" + StringUtil.join(seriaisDigitadosInvalidos, "\n"));

                if (msgs.contemErros()) {
                    throw new ValidationException(msgs);
                }
            }


            // Throws on the first item whose serials the service flags as pending in orders, so
            // later items are not checked.
            validaSerialEmPedido(listaSeriaisDigitados, msgs);


            // Ids provisorios negativos para os itens ainda nao gravados.
            Long ultimoId = Long.valueOf(-1L);
            // Only `mestre` counts as already saved. It is keyed by its product and id, with a
            // snapshot of its serials taken before they are changed below.
            HashMap<Item, HashMap<Long, List<String>>> itensGravadosColecaoMapeada = new HashMap<Item, HashMap<Long, List<String>>>();
            HashMap<Long, List<String>> mapaSeriais = new HashMap<Long, List<String>>();
            List<String> listSeriais = new ArrayList<String>();

            for (SerialTransferencia serialTransferencia : NullUtil.collectionNotNull(getMestre().getSeriaisTransferencia())) {
                listSeriais.add(serialTransferencia.getSerial());
            }
            mapaSeriais.put(getMestre().getId(), listSeriais);
            itensGravadosColecaoMapeada.put(getMestre().getProduto(), mapaSeriais);

            Collection<TransferenciaEstoqueItem> itensNovos = new ArrayList<TransferenciaEstoqueItem>();
            // A typed item equal to `mestre`'s product updates `mestre` in place. Every other item
            // becomes a new transfer item.
            for (Item item : listaSeriaisDigitados.keySet()) {
                if (itensGravadosColecaoMapeada.get(item) != null) {
                    Long indexProdutoNaLista = itensGravadosColecaoMapeada.get(item).keySet().iterator().next();

                    // Quantity is reset, then `limparSeriaisTransferencia` keeps only the serials
                    // still typed and recounts. The loop adds only serials missing from the
                    // earlier snapshot. Example: `mestre` had A and B, typed B and C; B is kept
                    // (quantity 1), C is added, and the quantity ends at 2.
                    TransferenciaEstoqueItem transferenciaEstoqueItem = getMestre();
                    transferenciaEstoqueItem.setQuantidade(0.00);
                    if (transferenciaEstoqueItem.getSeriaisTransferencia() == null) {
                        transferenciaEstoqueItem.setSeriaisTransferencia(new ArrayList<SerialTransferencia>());
                    } else {
                        limparSeriaisTransferencia(transferenciaEstoqueItem, listaSeriaisDigitados, item);
                    }

                    for (String serial : listaSeriaisDigitados.get(item)) {
                        // The check runs against the snapshot, not the cleaned list, so a serial
                        // kept by the cleanup is never added twice.
                        if (!itensGravadosColecaoMapeada.get(item).get(indexProdutoNaLista).contains(serial)) {

                            transferenciaEstoqueItem.setQuantidade(transferenciaEstoqueItem.getQuantidade() + 1);
                            transferenciaEstoqueItem.setQuantidadeConvertida(transferenciaEstoqueItem.getQuantidade());

                            SerialTransferencia serialTransferencia = new SerialTransferencia();
                            serialTransferencia.setSerial(serial);
                            serialTransferencia.setTransferenciaEstoqueItem(transferenciaEstoqueItem);

                            transferenciaEstoqueItem.getSeriaisTransferencia().add(serialTransferencia);
                        }
                    }

                    // The unit always comes from the item, overriding whatever unit `mestre` had.
                    transferenciaEstoqueItem.setUnidade(item.getUnidade().getUnidade());

                    itensNovos.add(transferenciaEstoqueItem);

                } else {

                    // Assumes each grouped item is a `Produto` with at least one grade
                    // relationship; the first grade found is used.
                    TransferenciaEstoqueItem transferenciaEstoqueItem = new TransferenciaEstoqueItem();
                    transferenciaEstoqueItem.setId(ultimoId);
                    transferenciaEstoqueItem.setProduto((Produto) item);
                    transferenciaEstoqueItem.setGrade(((Produto) item).getRelacionamentosGrade().iterator().next());
                    // A new item's quantity is simply its serial count; three typed serials give
                    // 3.0.
                    transferenciaEstoqueItem.setQuantidade(new Double(listaSeriaisDigitados.get(item).size()));
                    transferenciaEstoqueItem.setQuantidadeConvertida(transferenciaEstoqueItem.getQuantidade());


                    Collection<SerialTransferencia> seriaisTransferencia = new ArrayList<SerialTransferencia>();
                    for (String serial : listaSeriaisDigitados.get(item)) {
                        SerialTransferencia serialTransferencia = new SerialTransferencia();
                        serialTransferencia.setSerial(serial);
                        serialTransferencia.setTransferenciaEstoqueItem(transferenciaEstoqueItem);
                        seriaisTransferencia.add(serialTransferencia);
                    }
                    transferenciaEstoqueItem.setSeriaisTransferencia(seriaisTransferencia);

                    transferenciaEstoqueItem.setUnidade(item.getUnidade().getUnidade());

                    itensNovos.add(transferenciaEstoqueItem);

                    // Each new item gets a distinct provisional id: -1, then -2, and so on.
                    ultimoId--;
                }
            }

            // The result replaces the list exposed by `getSeriaisTransferencia`. Leaving inclusion
            // mode makes the next `listaSeriais` show `mestre`'s serials.
            this.seriaisTransferencia = itensNovos;
            setModoInclusao(false);

            return super.salvar();

        } catch (Exception e) {
            // Validation and service failures alike end here and are shown through the message
            // service instead of propagating.
            getMessageService().exception(e);
        }

        return null;
    }

    /**
     * Does nothing when the item has no serials, so the caller's zero quantity then stands. It
     * filters a copy, because removing from the collection being iterated would fail. It then
     * refills the original collection so the same instance stays attached to the item.
     */
    private void limparSeriaisTransferencia(TransferenciaEstoqueItem transferenciaEstoqueItem, Map<Item, Collection<String>> listaSeriaisDigitados, Item item) {

        if (NullUtil.isEmpty(transferenciaEstoqueItem.getSeriaisTransferencia())) {
            return;
        }

        final Collection<SerialTransferencia> seriais = new ArrayList<>();

        seriais.addAll(transferenciaEstoqueItem.getSeriaisTransferencia());

        for (final SerialTransferencia serie : transferenciaEstoqueItem.getSeriaisTransferencia()) {
            // Expects the map to hold an entry for `item`; the caller only passes keys taken from
            // that map.
            if (!listaSeriaisDigitados.get(item).contains(serie.getSerial())) {
                seriais.remove(serie);
            }
        }
        transferenciaEstoqueItem.getSeriaisTransferencia().clear();
        transferenciaEstoqueItem.getSeriaisTransferencia().addAll(seriais);
        // Quantity becomes the number of serials that survived the filter.
        transferenciaEstoqueItem.setQuantidade(new Double(NullUtil.collectionNotNull(seriais).size()));

    }

    /**
     * Items that are not `Produto` are skipped. A copy of each serial group is passed, so the
     * service cannot alter the grouped map.
     */
    private void validaSerialEmPedido(Map<Item, Collection<String>> listaSeriaisDigitados, ListaMensagens msgs) {
        Produto prod;
        for (Item item : listaSeriaisDigitados.keySet()) {
            if (!(item instanceof Produto)) {
                continue;
            }
            prod = (Produto) item;
            final List<String> seriais = new ArrayList<String>();
            seriais.addAll(listaSeriaisDigitados.get(item));
            getSeriaisService().mapeiaSeriaisPendentesEmPedidos(prod, msgs, seriais);
            if (msgs.contemErros()) {
                throw new ValidationException(msgs);
            }
        }
    }

    /**
     * This and the other service getters throw `ConfigurationException` when the dependency was
     * never injected, instead of returning null.
     */
    public SerialBO<Serial> getSerialBO() {
        if (this.serialBO == null) {
            throw new ConfigurationException("O BO de serial não foi configurado.");
        }
        return serialBO;
    }

    public void setSerialBO(SerialBO<Serial> serialBO) {
        this.serialBO = serialBO;
    }

    public AcessoService<Permissao> getAcessoService() {
        if (this.acessoService == null) {
            throw new ConfigurationException("O serviço AcessoService não foi configurado.");
        }
        return acessoService;
    }

    public void setAcessoService(AcessoService<Permissao> acessoService) {
        this.acessoService = acessoService;
    }

    public List<SerialTransferencia> getSeriais() {
        return seriais;
    }

    public void setSeriais(List<SerialTransferencia> seriais) {
        this.seriais = seriais;
    }

    @Override
    public TransferenciaEstoqueItem getMestre() {
        return mestre;
    }

    @Override
    public void setMestre(TransferenciaEstoqueItem mestre) {
        this.mestre = mestre;
    }

    public List<ItemGrupoSeriesAuxiliar> getItensTransferencia() {
        return itensTransferencia;
    }

    public void setItensTransferencia(List<ItemGrupoSeriesAuxiliar> itensTransferencia) {
        this.itensTransferencia = itensTransferencia;
    }

    public ProdutoBO<Produto> getProdutoBO() {
        if (this.produtoBO == null) {
            throw new ConfigurationException("O BO de produto não foi configurado.");
        }
        return produtoBO;
    }

    public void setProdutoBO(ProdutoBO<Produto> produtoBO) {
        this.produtoBO = produtoBO;
    }

    @Override
    public Collection<TransferenciaEstoqueItem> getSeriaisTransferencia() {
        // Never returns null; it creates and keeps an empty list on first access.
        if (seriaisTransferencia == null) {
            seriaisTransferencia = new ArrayList<TransferenciaEstoqueItem>();
        }
        return seriaisTransferencia;
    }

    @Override
    public void setSeriaisTransferencia(Collection<TransferenciaEstoqueItem> seriaisTransferencia) {
        this.seriaisTransferencia = seriaisTransferencia;
    }

    @Override
    public Produto getProdutoAtual() {
        return produtoAtual;
    }

    @Override
    public void setProdutoAtual(Produto produtoAtual) {
        this.produtoAtual = produtoAtual;
    }

    /**
     * An unset flag is stored as true, so a fresh helper starts in inclusion mode.
     */
    public Boolean getModoInclusao() {
        if (modoInclusao == null) {
            setModoInclusao(true);
        }
        return modoInclusao;
    }

    @Override
    public void setModoInclusao(Boolean modoInclusao) {
        this.modoInclusao = modoInclusao;
    }

    public String getLegendas() {
        return legendas;
    }

    public void setLegendas(String legendas) {
        this.legendas = legendas;
    }

    public SeriaisService<AcertoEstoqueSerial> getSeriaisService() {
        if (this.seriaisService == null) {
            throw new ConfigurationException("O Serial service não configurado.");
        }
        return this.seriaisService;
    }

    public void setSeriaisService(SeriaisService<AcertoEstoqueSerial> seriaisService) {
        this.seriaisService = seriaisService;
    }

    /**
     * An unset flag reads as false but is not stored.
     */
    public Boolean getHabilitaBtnSeries() {
        if (habilitaBtnSeries == null) {
            return false;
        }
        return habilitaBtnSeries;
    }

    public void setHabilitaBtnSeries(Boolean habilitaBtnSeries) {
        this.habilitaBtnSeries = habilitaBtnSeries;
    }

}
