/*
 * Records how the delivery of one load assembly was closed, through a popup bound to a
 * MontagemCargaMestre row. exibir resets all state, stores the row, seeds the closing type and the
 * date and time, then opens the popup. confirmar checks the typed delivered quantities, reloads
 * the stored MontagemCarga, and copies the quantities onto its items. It then creates or updates
 * the load's FechamentoEntrega, hands the load to the bean, clears state, hides the popup and
 * re-runs the bean's query. The items table is built lazily from the row's details, and limpa
 * discards it so each opening rebuilds it.
 */
package com.ats.entregavisao.view.helper.impl;

import com.ats.entrega.model.bo.MontagemCargaBO;
import com.ats.entregapojo.model.pojo.FechamentoEntrega;
import com.ats.entregapojo.model.pojo.MontagemCarga;
import com.ats.entregapojo.model.pojo.MontagemCargaItem;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaDetalhe;
import com.ats.entregapojo.model.pojo.auxiliar.MontagemCargaMestre;
import com.ats.entregapojo.model.pojo.enumeration.TipoFechamentoEntrega;
import com.ats.entregavisao.view.bean.impl.FechamentoEntregaBeanImpl;
import com.ats.entregavisao.view.helper.PopupFechamentoEntregaHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.facade.ConfiguracaoTabelaFacade;
import com.ats.framework.model.pojo.SearchFilterColumn;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.DateUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.helper.TabelaOrdenavelHelper;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.framework.view.helper.impl.AbstractTabelaOrdenavelHelper;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class PopupFechamentoEntregaHelperImpl extends AbstractPopupHelper implements PopupFechamentoEntregaHelper {

    /**
     * Date and time are kept apart for the form and joined by DateUtil.combinaDataHora only when
     * the closing is saved.
     */
    private Date dataFechamento;
    private Date horaFechamento;

    private TipoFechamentoEntrega tipoFechamento;

    /**
     * The row being closed; null after limpa, so each method that reads it after hide checks for
     * null first.
     */
    private MontagemCargaMestre mestre;

    /**
     * Always 200 or 580, recalculated by defineAltura on every call to setTipoFechamento,
     * including the null set in limpa.
     */
    private Integer heightPopup;

    /**
     * Cached table helper; null means the next getTabelaOrdenavel call builds a fresh one from the
     * current row.
     */
    private TabelaOrdenavelHelper<MontagemCargaDetalhe> tabelaOrdenavel;
    private ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel;

    private MessageService msgService;

    private MontagemCargaBO<MontagemCarga> montagemCargaBO;

    private FechamentoEntregaBeanImpl fechamentoEntregaBean;

    private AcessoService<Permissao> acessoServ;

    /**
     * Order matters: limpa nulls the date and time so defineDataHoraFechamento falls back to now,
     * and setMestre must precede the status step because that step reads the row.
     */
    @Override
    public String exibir(MontagemCargaMestre mestre) {

        limpa();

        setMestre(mestre);

        setaStatusFechamentoInicial();

        defineDataHoraFechamento();

        return super.exibir();
    }

    /**
     * Requires a non-null row; a row with no stored status starts as NAO_ENTREGUE, and going
     * through the setter also sizes the popup.
     */
    private void setaStatusFechamentoInicial() {

        if (getMestre().getStatusFechamento() != null) {
            setTipoFechamento(getMestre().getStatusFechamento());
        } else {
            setTipoFechamento(TipoFechamentoEntrega.NAO_ENTREGUE);
        }
    }

    private void defineAlturaPopup(TipoFechamentoEntrega tipo) {
        defineAltura(tipo);
    }

    // Only a partial closing shows the items table, so the popup needs more height
    private void defineAltura(TipoFechamentoEntrega tipo) {
        if (tipo == null || tipo == TipoFechamentoEntrega.TOTAL || tipo == TipoFechamentoEntrega.NAO_ENTREGUE) {
            setHeightPopup(200);
        } else {
            setHeightPopup(580);
        }
    }

    /**
     * Prefers the row's stored closing timestamp, split into its date and time parts; otherwise it
     * fills only the parts still null with the current date and time, which after limpa means
     * both.
     */
    private void defineDataHoraFechamento() {
        MontagemCargaMestre mestre = getMestre();

        if (mestre != null && mestre.getDataHoraFechamentoEntrega() != null) {
            Date dataHora = mestre.getDataHoraFechamentoEntrega();

            setDataFechamento(DateUtil.somenteData(dataHora));
            setHoraFechamento(DateUtil.somenteHora(dataHora));
        } else {

            if (getDataFechamento() == null) {
                setDataFechamento(DateUtil.somenteData(DateUtil.getDataAtual()));
            }
            if (getHoraFechamento() == null) {
                setHoraFechamento(DateUtil.somenteHora(new Date()));
            }
        }
    }

    /**
     * Clearing the type through its setter also resets the height to 200.
     */
    private void limpa() {
        setMestre(null);
        setDataFechamento(null);
        setTipoFechamento(null);
        setHoraFechamento(null);

        setTabelaOrdenavel(null);
    }

    @Override
    public String ocultar() {
        limpa();
        return super.ocultar();
    }

    /**
     * Quantities are checked before anything is loaded, so bad input aborts without touching the
     * stored load; any exception, validation included, goes to the message service and the popup
     * stays open, since state is cleared only after a successful save.
     */
    public String confirmar() {
        try {
            validaQuantidadeEntrega();
            executaGravacao();

            limpa();
            super.ocultar();

            getFechamentoEntregaBean().executaConsulta();

        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Does nothing when no row is set; validaMontagem throws when the id no longer matches a
     * stored load.
     */
    private void executaGravacao() {
        MontagemCargaMestre mestre = getMestre();

        if (mestre != null) {

            MontagemCarga montagemCarga = getMontagemCargaBO().buscaPeloId(mestre.getId());

            validaMontagem(montagemCarga);

            // Stays null for NAO_ENTREGUE, so item quantities are left untouched and the closing
            // keeps the NAO_ENTREGUE type.
            Boolean fechamentoTotal = null;
            if (getTipoFechamento() != TipoFechamentoEntrega.NAO_ENTREGUE) {
                // Details are indexed by id and looked up with each stored item's id, so every
                // stored item needs a detail row with the same id.
                Map<Long, MontagemCargaDetalhe> mapItens = PersistentUtil.mapeiaPorId(NullUtil.listNotNull(mestre.getDetalhes()));

                fechamentoTotal = true;

                for (MontagemCargaItem item : montagemCarga.getItens()) {

                    MontagemCargaDetalhe detalhe = mapItens.get(item.getId());

                    Integer qtdeEntrega = NullUtil.integerNotNull(detalhe.getQuantidadeEntrega());

                    Integer qtdePedido = item.getQuantidade();

                    Integer qtdeTotal = null;

                    // Under TOTAL the ordered quantity replaces the typed one: ordered 10, typed 4
                    // saves 10; under PARCIAL it saves 4 and marks the closing as not total.
                    qtdeTotal = fechamentoCompletoItem(qtdePedido);

                    qtdeEntrega = (qtdeTotal != null) ? qtdeTotal : qtdeEntrega;

                    // One short item is enough to clear the flag; a PARCIAL closing where every
                    // item reached its ordered quantity ends with the flag still true.
                    if (qtdeEntrega < qtdePedido) {
                        fechamentoTotal = false;

                    }

                    item.setQuantidadeEntrega(qtdeEntrega);
                }

            }

            criaAtualizaFechamentoSeNecessario(montagemCarga, fechamentoTotal);

            // The bean receives the modified load first, then the BO's desanexa is called on it.
            getFechamentoEntregaBean().alteracaoManual(montagemCarga);

            getMontagemCargaBO().desanexa(montagemCarga);
        }
    }

    /**
     * Returns the ordered quantity only for TOTAL and null otherwise, so the caller keeps the
     * typed value; the type must be non-null here.
     */
    private Integer fechamentoCompletoItem(Integer qtdePedido) {
        if (getTipoFechamento().equals(TipoFechamentoEntrega.TOTAL)) {
            return qtdePedido;
        } else {
            return null;
        }
    }

    /**
     * Reuses the load's existing closing or creates one, and always restamps the chosen date and
     * time, the current system time and the current user.
     */
    private void criaAtualizaFechamentoSeNecessario(MontagemCarga montagemCarga, Boolean fechamentoTotal) {
        FechamentoEntrega fechamento = montagemCarga.getFechamentoEntrega();

        // Normalised through NullUtil.booleanNotNull before the condition below unboxes it; the
        // NAO_ENTREGUE path passes null here.
        fechamentoTotal = NullUtil.booleanNotNull(fechamentoTotal);

        if (montagemCarga.getFechamentoEntrega() == null) {
            fechamento = new FechamentoEntrega();
        }
        fechamento.setDataHoraFechamentoEntrega(DateUtil.combinaDataHora(getDataFechamento(), getHoraFechamento()));
        fechamento.setDataHoraSistema(new Date());
        fechamento.setUsuario(getAcessoServ().getUsuario());

        // Every item delivered in full: the closing is recorded as total
        if (fechamentoTotal && getTipoFechamento() != TipoFechamentoEntrega.TOTAL) {
            fechamento.setTipoFechamentoEntrega(TipoFechamentoEntrega.TOTAL);
        } else {
            // Otherwise the chosen type is kept, for example PARCIAL with at least one short item,
            // or NAO_ENTREGUE.
            fechamento.setTipoFechamentoEntrega(getTipoFechamento());
        }

        montagemCarga.setFechamentoEntrega(fechamento);
    }

    private void validaMontagem(MontagemCarga montagemCarga) {
        if (PersistentUtil.isNull(montagemCarga)) {
            throw new ValidationException("Não e possível realizar a atualização dos itens da montagem pois não a montagem de carga gravada.");
        }
    }

    /**
     * Errors for all rows are collected before ValidationUtil.trataMensagens handles them, so
     * every bad row is reported together; a missing row or empty detail list means nothing to
     * check.
     */
    private void validaQuantidadeEntrega() {
        MontagemCargaMestre mestre = getMestre();
        if (mestre == null || NullUtil.isEmpty(mestre.getDetalhes())) {
            return;
        } else {

            ListaMensagens msg = new ListaMensagens();

            for (MontagemCargaDetalhe detalhe : mestre.getDetalhes()) {

                validaQuantidade(detalhe, msg);
            }
            ValidationUtil.trataMensagens(msg);
        }
    }

    /**
     * Null details are skipped and null quantities count as zero; the negative check runs first,
     * so a value is never reported both ways, e.g. ordered 5: entered 7 gives the over-order
     * message and entered -1 the negative one.
     */
    private void validaQuantidade(MontagemCargaDetalhe detalhe, ListaMensagens msg) {

        if (!validaDetalhe(detalhe)) {
            return;
        }

        Integer qtde = NullUtil.integerNotNull(detalhe.getQuantidade());

        Integer qtdeEntregue = NullUtil.integerNotNull(detalhe.getQuantidadeEntrega());

        if (qtdeEntregue < 0) {
            msg.adicionarErro(montaMensagemQtdeNegativa(detalhe));

        } else if (qtdeEntregue > qtde) {
            msg.adicionarErro(montaMensagemQtdeSuperiorPedido(detalhe));
        }
    }

    /**
     * Same rules for a single row, but the first failure is thrown and reported at once through
     * the message service instead of being collected.
     */
    public void validaQuantidade(MontagemCargaDetalhe detalhe) {

        try {
            if (!validaDetalhe(detalhe)) {
                return;
            }

            Integer qtde = NullUtil.integerNotNull(detalhe.getQuantidade());

            Integer qtdeEntregue = NullUtil.integerNotNull(detalhe.getQuantidadeEntrega());

            if (qtdeEntregue < 0) {
                throw new ValidationException(montaMensagemQtdeNegativa(detalhe));
            } else if (qtdeEntregue > qtde) {
                throw new ValidationException(montaMensagemQtdeSuperiorPedido(detalhe));
            }

        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }

    private String montaMensagemQtdeNegativa(MontagemCargaDetalhe detalhe) {

        final String codProduto = detalhe.getCodProduto();
        final String produto = detalhe.getProduto();
        final Integer pedido = detalhe.getCodigoPedido();

        return MessageFormat.format("A quantidade informada no produto {0}, cód.:{1}, do pedido {2} não pode ser negativa.", produto, codProduto, pedido);
    }

    private String montaMensagemQtdeSuperiorPedido(MontagemCargaDetalhe detalhe) {
        final String codProduto = detalhe.getCodProduto();
        final String produto = detalhe.getProduto();
        final Integer qtde = NullUtil.integerNotNull(detalhe.getQuantidade());
        final Integer pedido = detalhe.getCodigoPedido();

        // The plural is chosen only when the ordered quantity exceeds 1, so 0 and 1 both read as
        // singular.
        return MessageFormat.format("Identificamos que a quantidade do produto {0}, cod.:{1}, no pedido {2} é de {3} {4}. A quantidade informada não pode ser superior a este valor.", produto, codProduto, pedido, qtde, qtde > 1 ? "unidades" : "unidade");
    }

    private boolean validaDetalhe(MontagemCargaDetalhe detalhe) {

        if (detalhe != null) {
            return true;
        }

        return false;
    }

    /**
     * True only for PARCIAL; null and every other type disable the table.
     */
    public Boolean getTabelaEnabled() {
        boolean retorno = false;

        TipoFechamentoEntrega tipo = getTipoFechamento();
        if (tipo != null) {
            if (tipo == TipoFechamentoEntrega.PARCIAL) {
                retorno = true;
            }
        }
        return retorno;
    }

    /**
     * When the row points to a stored closing (id above 0), its date, time and type overwrite the
     * popup fields, the type through the setter so the height follows, before the closing is
     * passed to desanexa; the row's details are returned either way.
     */
    private List<MontagemCargaDetalhe> listaDadosTabelaOrdenavel() {
        List<MontagemCargaDetalhe> lista = new ArrayList<MontagemCargaDetalhe>();

        MontagemCargaMestre mestre = getMestre();

        if (mestre != null) {
            if (NullUtil.longNotNull(mestre.getFechamentoEntregaId()) > 0) {

                FechamentoEntrega fechamento = getMontagemCargaBO().buscaFechamentoEntrega(mestre.getFechamentoEntregaId());

                if (fechamento != null) {
                    setDataFechamento(DateUtil.somenteData(fechamento.getDataHoraFechamentoEntrega()));
                    setHoraFechamento(DateUtil.somenteHora(fechamento.getDataHoraFechamentoEntrega()));
                    setTipoFechamento(fechamento.getTipoFechamentoEntrega());

                    getMontagemCargaBO().desanexa(fechamento);
                }

            }

            lista = NullUtil.listNotNull(mestre.getDetalhes());
        }

        return lista;
    }

    public TabelaOrdenavelHelper<MontagemCargaDetalhe> getTabelaOrdenavel() {
        // Data and facade are read once when the helper is built, and a missing facade throws
        // ConfigurationException at that point; limpa drops the helper so a new row is picked up.
        if (tabelaOrdenavel == null) {

            AbstractTabelaOrdenavelHelper<MontagemCargaDetalhe> helper = new AbstractTabelaOrdenavelHelper<MontagemCargaDetalhe>() {

                final String nomeView = "itensFechamento";

                final ConfiguracaoTabelaFacade configuracaoTabela = getFachadaConfiguracaoTabelaOrdenavel();

                final List<MontagemCargaDetalhe> dados = NullUtil.listNotNull(listaDadosTabelaOrdenavel());

                protected List<MontagemCargaDetalhe> getListaDados() {
                    return this.dados;
                }

                protected ConfiguracaoTabelaFacade getFachadaConfiguracao() {
                    return this.configuracaoTabela;
                }

                protected String getNomeView() {
                    return this.nomeView;
                }

                protected void atualizaOrdenacao(Collection<SearchFilterColumn> colunas) {

                }

                // Fixed page size of 13 rows, the same for the default and the current maximum.
                public int getDefaultMaximoLinhas() {
                    return 13;
                }

                public int getMaximoLinhas() {
                    return 13;
                }
            };

            tabelaOrdenavel = helper;
        }
        return tabelaOrdenavel;
    }

    public void setTabelaOrdenavel(TabelaOrdenavelHelper<MontagemCargaDetalhe> tabelaOrdenavel) {
        this.tabelaOrdenavel = tabelaOrdenavel;
    }

    public Date getDataFechamento() {
        return dataFechamento;
    }

    public void setDataFechamento(Date dataFechamento) {
        this.dataFechamento = dataFechamento;
    }

    public Date getHoraFechamento() {
        return horaFechamento;
    }

    public void setHoraFechamento(Date horaFechamento) {
        this.horaFechamento = horaFechamento;
    }

    public TipoFechamentoEntrega getTipoFechamento() {
        return tipoFechamento;
    }

    /**
     * Assign the type only through this setter, since it also keeps the popup height in step.
     */
    public void setTipoFechamento(TipoFechamentoEntrega tipoFechamento) {
        this.tipoFechamento = tipoFechamento;
        defineAlturaPopup(tipoFechamento);
    }

    public MontagemCargaMestre getMestre() {
        return mestre;
    }

    public void setMestre(MontagemCargaMestre mestre) {
        this.mestre = mestre;
    }

    public Integer getHeightPopup() {
        return heightPopup;
    }

    public void setHeightPopup(Integer heightPopup) {
        this.heightPopup = heightPopup;
    }

    /**
     * The required collaborators throw ConfigurationException when unset instead of returning
     * null; the bean getter below has no such check.
     */
    public ConfiguracaoTabelaFacade getFachadaConfiguracaoTabelaOrdenavel() {

        if (fachadaConfiguracaoTabelaOrdenavel == null) {
            throw new ConfigurationException("Fachada de configuração da tabela ordenavel não configurada.");
        }
        return fachadaConfiguracaoTabelaOrdenavel;
    }

    public void setFachadaConfiguracaoTabelaOrdenavel(ConfiguracaoTabelaFacade fachadaConfiguracaoTabelaOrdenavel) {
        this.fachadaConfiguracaoTabelaOrdenavel = fachadaConfiguracaoTabelaOrdenavel;
    }

    public MessageService getMsgService() {
        if (msgService == null) {
            throw new ConfigurationException("MessageService não configurado");
        }
        return msgService;
    }

    public void setMsgService(MessageService msgService) {
        this.msgService = msgService;
    }

    public MontagemCargaBO<MontagemCarga> getMontagemCargaBO() {
        if (montagemCargaBO == null) {
            throw new ConfigurationException("BO de montagem de carga não configurado.");
        }
        return montagemCargaBO;
    }

    public void setMontagemCargaBO(MontagemCargaBO<MontagemCarga> montagemCargaBO) {
        this.montagemCargaBO = montagemCargaBO;
    }

    public FechamentoEntregaBeanImpl getFechamentoEntregaBean() {
        return fechamentoEntregaBean;
    }

    @Override
    public void setFechamentoEntregaBean(FechamentoEntregaBeanImpl fechamentoEntregaBean) {
        this.fechamentoEntregaBean = fechamentoEntregaBean;
    }

    public AcessoService<Permissao> getAcessoServ() {
        if (acessoServ == null) {
            throw new ConfigurationException("AcessoService não informado.");
        }
        return acessoServ;
    }

    public void setAcessoServ(AcessoService<Permissao> acessoServ) {
        this.acessoServ = acessoServ;
    }
}
