/*
 * Drives a dialog that collects product filters (supplier, manufacturer, group, subgroup, family,
 * brand, collection) together with one adjustment value per active default price table. On
 * confirmation it checks the input and passes everything to ItemPrecoGeralFacade.alteraPrecos;
 * from the same filters, gerarRelatorio builds an ItemPrecoGeralDialogoManutencaoFilter and hands
 * it to the injected print dialog bean for an Excel export. Group and subgroup can also be set by
 * code through lookup facades. Facade, lookups and print bean must be injected before use, or
 * their getters throw ConfigurationException.
 */
package com.ats.basico.view.bean.impl;

import com.ats.basico.facade.ItemPrecoGeralFacade;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.Fornecedor;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.basico.model.pojo.TabelaPreco;
import com.ats.basico.model.pojo.itemestoque.ColecaoProduto;
import com.ats.basico.model.pojo.itemestoque.Fabricante;
import com.ats.basico.model.pojo.itemestoque.Familia;
import com.ats.basico.model.pojo.itemestoque.Grupo;
import com.ats.basico.model.pojo.itemestoque.Marca;
import com.ats.basico.model.pojo.itemestoque.SubGrupo;
import com.ats.basico.model.pojo.itemestoque.filtro.ItemPrecoGeralDialogoManutencaoFilter;
import com.ats.basico.view.bean.ItemPrecoGeralDialogoManutencaoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.facade.SimpleLookupFacade;
import com.ats.framework.model.pojo.ChaveValor;
import com.ats.framework.model.pojo.impl.ChaveValorImpl;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.DialogoImpressaoBean;

import java.util.ArrayList;
import java.util.Collection;

import org.apache.log4j.Logger;

public class ItemPrecoGeralDialogoManutencaoBeanImpl extends AbstractDialogoBean implements
        ItemPrecoGeralDialogoManutencaoBean {

    private static final long serialVersionUID = 4235429684704838637L;

    private static final Logger logger = Logger.getLogger(ItemPrecoGeralDialogoManutencaoBeanImpl.class);

    private ItemPrecoGeralFacade facade;

    private SimpleLookupFacade<Grupo> grupoLookup;
    private SimpleLookupFacade<SubGrupo> subGrupoLookup;

    private Pessoa fornecedor;
    private Fabricante fabricante;
    private Grupo grupo;
    private SubGrupo subGrupo;
    private Familia familia;
    private Marca marca;

    /**
     * Pairs each price table with the value typed for it; filled lazily by getPrecos and sent as
     * an array to the facade.
     */
    private Collection<ChaveValor<TabelaPreco, Double>> precos;
    /**
     * Decimal places passed to alteraPrecos; read through getDecimal, which defaults it to 2.
     */
    private Integer decimal;

    public boolean realizado;
    private String rotuloCliente;
    private ColecaoProduto colecao;

    private DialogoImpressaoBean<ItemPrecoGeralDialogoManutencaoFilter> dialogoImpressaoBean;

    /**
     * Sets the print dialog's format string to "XLS" before exporting with
     * FormatoExportacao.EXCEL, so the stored format and the export format agree; failures,
     * including a missing print bean, go to the message service.
     */
    public void gerarRelatorio() {

        try {

            getDialogoImpressaoBean().setFormato("XLS");
            this.getDialogoImpressaoBean().exportar(FormatoExportacao.EXCEL, geraFiltro());

        } catch (Exception e) {
            getMsgService().exception(e);
        }

    }

    /**
     * Resets only the filter selections; the price values, decimal places, realizado flag and
     * client label are kept.
     */
    public void limpa() {

        setFornecedor(null);
        setFabricante(null);
        setGrupo(null);
        setSubGrupo(null);
        setFamilia(null);
        setMarca(null);
        setColecao(null);
    }

    public ItemPrecoGeralDialogoManutencaoFilter geraFiltro() {
        ItemPrecoGeralDialogoManutencaoFilter filtro = new ItemPrecoGeralDialogoManutencaoFilter();

        filtro.setFornecedor(getFornecedor());
        filtro.setFabricante(getFabricante());
        filtro.setGrupo(getGrupo());
        filtro.setSubGrupo(getSubGrupo());
        filtro.setFamilia(getFamilia());
        filtro.setMarca(getMarca());
        filtro.setColecao(getColecao());
        // The filter always covers exactly one branch: the current branch of the logged-in access
        // service, wrapped in a single-element array.
        filtro.setFiliais(new Filial[] { getAcessoService().getFilial() });
        return filtro;

    }

    public DialogoImpressaoBean<ItemPrecoGeralDialogoManutencaoFilter> getDialogoImpressaoBean() {
        if (dialogoImpressaoBean == null) {
            throw new ConfigurationException("Dialogo Impressao Bean não configurado.");
        }

        return dialogoImpressaoBean;
    }

    public void setDialogoImpressaoBean(DialogoImpressaoBean<ItemPrecoGeralDialogoManutencaoFilter> dialogoImpressaoBean) {
        this.dialogoImpressaoBean = dialogoImpressaoBean;
    }

    @Override
    public Fabricante getFabricante() {
        return fabricante;
    }

    @Override
    public void setFabricante(Fabricante fabricante) {
        this.fabricante = fabricante;
    }

    @Override
    public Pessoa getFornecedor() {
        return fornecedor;
    }

    @Override
    public void setFornecedor(Pessoa fornecedor) {
        this.fornecedor = fornecedor;
    }

    public Grupo getGrupo() {
        return grupo;
    }

    public void setGrupo(Grupo grupo) {
        this.grupo = grupo;
    }

    public SubGrupo getSubGrupo() {
        return subGrupo;
    }

    public void setSubGrupo(SubGrupo subGrupo) {
        this.subGrupo = subGrupo;
    }

    @Override
    public Familia getFamilia() {
        return familia;
    }

    @Override
    public void setFamilia(Familia familia) {
        this.familia = familia;
    }

    @Override
    public Marca getMarca() {
        return marca;
    }

    @Override
    public void setMarca(Marca marca) {
        this.marca = marca;
    }

    /**
     * Returns an empty string instead of null when no group is selected, so a bound text field
     * shows blank.
     */
    @Override
    public String getCodGrupo() {
        if (getGrupo() == null) {
            return "";
        }
        return getGrupo().getId().toString();
    }

    @Override
    public void setCodGrupo(String codGrupo) {
        // Replaces the selected group with whatever the lookup facade returns for the typed key.
        Grupo grupo = getGrupoLookup().lookupPorChave(codGrupo);
        setGrupo(grupo);
    }

    /**
     * Same rule as getCodGrupo: empty string when no subgroup is selected, otherwise its id as
     * text.
     */
    @Override
    public String getCodSubGrupo() {
        if (getSubGrupo() == null) {
            return "";
        }
        return getSubGrupo().getId().toString();
    }

    @Override
    public void setCodSubGrupo(String codSubGrupo) {
        SubGrupo subGrupo = getSubGrupoLookup().lookupPorChave(codSubGrupo);
        setSubGrupo(subGrupo);
    }

    /**
     * Built once and cached: one entry per active default table, each starting at 0.0. For
     * example, tables A (active), B (inactive) and C (active) give [A→0.0, C→0.0]. If the facade
     * returns null, the list stays empty; tables that change later only show up after
     * setPrecos(null).
     */
    @Override
    public Collection<ChaveValor<TabelaPreco, Double>> getPrecos() {
        if (precos == null) {
            precos = new ArrayList<ChaveValor<TabelaPreco, Double>>();
            Collection<TabelaPreco> tabelasPadrao = getFacade().getTabelasPadrao();

            if (tabelasPadrao != null) {
                for (TabelaPreco tabela : tabelasPadrao) {
                    if (tabela.getAtivo()) {
                        ChaveValor<TabelaPreco, Double> cv = new ChaveValorImpl<TabelaPreco, Double>(tabela, 0d);
                        precos.add(cv);
                    }
                }
            }
        }

        return precos;
    }

    @Override
    public void setPrecos(Collection<ChaveValor<TabelaPreco, Double>> precos) {
        this.precos = precos;
    }

    @Override
    public Integer getDecimal() {
        if (decimal == null) {
            decimal = 2;
        }
        return decimal;
    }

    @Override
    public void setDecimal(Integer decimal) {
        this.decimal = decimal;
    }

    protected String executaCancelamento() {
        return null;
    }

    /**
     * Collects messages in a ListaMensagens and hands them to ValidationUtil.trataMensagens. The
     * returned flag is cleared only by the supplier check; the all-zero price check contributes
     * only a message.
     */
    public boolean valida() {
        boolean validou = true;
        ListaMensagens msg = new ListaMensagens();

        if (getPrecos().size() > 0 && getPrecos() != null) {
            boolean valida = true;
            for (ChaveValor<TabelaPreco, Double> tab : NullUtil.collectionNotNull(getPrecos())) {
                // A null value counts as zero, so a list where every entry is null or 0 produces
                // the "no value informed" error.
                if (NullUtil.doubleNotNull(tab.getValor()).doubleValue() != 0) {
                    valida = false;
                }
            }
            if (valida) {
                msg.adicionarErro("Não é possível realizar o reajuste de preços, pois não existe nenhum valor informado para o reajuste.");
            }
        }

        // The supplier is unproxied before the type test, since a persistence proxy of a Pessoa
        // would not pass instanceof Fornecedor; the error applies only when the client label is
        // "FORNECEDOR", compared ignoring case.
        if (getFornecedor() != null && !((PersistentUtil.deproxy(getFornecedor(), Pessoa.class) instanceof Fornecedor))) {

            if (getRotuloCliente().equalsIgnoreCase("FORNECEDOR")) {
                msg.adicionarErro("Para realizar o reajuste informe o código de um fornecedor válido.");
                validou = false;
            }

        }
        ValidationUtil.trataMensagens(msg);
        return validou;
    }

    /**
     * Returns RETORNO_CONFIRMAR whether or not validation passed; the facade is called and
     * realizado set to true only when valida returns true, and any exception returns null after
     * being shown.
     */
    protected String executaConfirmacao() {
        logger.info("Entrando em executaConfirmacao()");

        try {
            if (valida()) {
                // The supplier is unproxied and cast to Fornecedor and the price pairs are passed
                // as a raw ChaveValor array in list order.
                getFacade().alteraPrecos(getFornecedor() == null ? null
                        : (Fornecedor) PersistentUtil.deproxy(getFornecedor(), Pessoa.class), getFabricante(),
                        getGrupo(), getSubGrupo(), getFamilia(), getMarca(),
                        getColecao(), getDecimal(),
                        getPrecos().toArray(new ChaveValor[getPrecos().size()]));

                logger.info("Atualização de preços OK.");
                setRealizado(true);

            }

            return RETORNO_CONFIRMAR;
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    /**
     * The lookup getters throw ConfigurationException when not injected, so setCodGrupo and
     * setCodSubGrupo fail at once instead of with a null dereference.
     */
    public SimpleLookupFacade<Grupo> getGrupoLookup() {
        if (grupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de grupo não configurada.");
        }
        return grupoLookup;
    }

    public void setGrupoLookup(SimpleLookupFacade<Grupo> grupoLookup) {
        this.grupoLookup = grupoLookup;
    }

    public SimpleLookupFacade<SubGrupo> getSubGrupoLookup() {
        if (subGrupoLookup == null) {
            throw new ConfigurationException("Fachada de lookup de subgrupo não configurada.");
        }
        return subGrupoLookup;
    }

    public void setSubGrupoLookup(SimpleLookupFacade<SubGrupo> subGrupoLookup) {
        this.subGrupoLookup = subGrupoLookup;
    }

    public ItemPrecoGeralFacade getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não configurada.");
        }
        return facade;
    }

    public void setFacade(ItemPrecoGeralFacade facade) {
        this.facade = facade;
    }

    public boolean getRealizado() {
        return realizado;
    }

    public void setRealizado(boolean realizado) {
        this.realizado = realizado;
    }

    public void setRotuloCliente(String rotuloCliente) {
        this.rotuloCliente = rotuloCliente;
    }

    public String getRotuloCliente() {
        return rotuloCliente;
    }

    public ColecaoProduto getColecao() {
        return colecao;
    }

    public void setColecao(ColecaoProduto colecao) {
        this.colecao = colecao;
    }

}
