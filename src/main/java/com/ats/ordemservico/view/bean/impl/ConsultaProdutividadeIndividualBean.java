/*
 * Backs a screen that queries individual productivity as master-detail rows per seller and exports
 * the result. reiniciaConsulta puts the filter back to its defaults. efetuaFiltragem asks the
 * facade for an Object array and takes the row list and the seller map out of it. It then wraps
 * the rows in a paginated lazy list and turns on the expand-all toggle when any row has details.
 * The seller map is shared state: it is emptied before each query and on reset, refilled from the
 * query result, and handed to montaFiltroExportacao, which copies it, the loaded rows and readable
 * labels of each chosen filter into the report filter.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.collection.PaginatorLazyList;
import com.ats.framework.util.collection.PaginatorUtil;
import com.ats.ordemservico.facade.ConsultaProdutividadeFacade;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualDetalhe;
import com.ats.ordemservico.model.pojo.auxiliar.ConsultaProdutividadeIndividualMestre;
import com.ats.ordemservico.model.pojo.filtro.ConsultaProdutividadeIndividualFilter;
import com.ats.ordemservico.model.pojo.filtro.RelatorioProdutividadeIndividualFilter;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.AbstractConsultaDetalhavelExportavelBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ConsultaProdutividadeIndividualBean<Filtro extends ConsultaProdutividadeIndividualFilter, Detalhamento extends MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>
        extends
        AbstractConsultaDetalhavelExportavelBean<Filtro, RelatorioProdutividadeIndividualFilter, ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> {

    /**
     * Seller map taken from the second element of the query result and passed unchanged to the
     * export; the getter creates an empty LinkedHashMap on first read, so callers using the getter
     * never receive null.
     */
    private Map<String, String> vendedores;
    /**
     * Read through getExpandirTodosEnabled, which turns null into false; it is set to true only by
     * habilitaExpandirTodos and back to false only by reiniciaConsulta.
     */
    private Boolean expandirTodosEnabled;

    @Override
    public String reiniciaConsulta() {
        // Defaults after a reset: only invoiced sales, a period of the current week from
        // PeriodoUtil.semana, and every other criterion cleared.
        getFiltro().setApenasVendasFaturadas(true);
        getFiltro().setFiliais(null);
        getFiltro().setGrupo(null);
        getFiltro().setImprimeApenasInformacoesGrupo(null);
        getFiltro().setItem(null);
        getFiltro().setMarca(null);
        getFiltro().setPeriodo(PeriodoUtil.semana());
        getFiltro().setSubGrupo(null);
        getFiltro().setVendedor(null);
        setExpandirTodosEnabled(false);
        // This replaces the null set a few lines above, so after a reset the branch list always
        // holds exactly the logged-in user's branch.
        getFiltro().setFiliais(new Filial[] {getAcessoService().getFilial() });
        // Clears the seller columns before the superclass reset, so columns from the previous
        // query do not survive into the new screen state.
        limpaColunasGrid();
        return super.reiniciaConsulta();
    }

    private void validaFiltros(ConsultaProdutividadeIndividualFilter filtro) {

        ValidationDSL validation = new ValidationDSL();

        if (filtro != null) {

            // The immediate valida stops here when the period is null, so validaPeriodo below
            // never receives a null period.
            validation.naoNulo("Período", filtro.getPeriodo()).valida();

            // Period errors are added to the same message list, so the valida call after the
            // branch check throws them together with any branch error.
            PeriodoUtil.validaPeriodo(filtro.getPeriodo(),"Período", "Período", validation.getMensagens());

            validation.verdadeiro("Para realizar a consulta é necessário selecionar pelo menos uma filial.",
                    (filtro.getFiliais() != null) || (filtro.getFiliais().length>0)
                    );
            validation.valida();
        }
    }

    @Override
    public void processaAposRecuperarFiltroPreservado(Filtro filter) {
        // A restored filter with no period gets the current month, while a reset uses the current
        // week.
        if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
            filter.setPeriodo(PeriodoUtil.mes());
        }
    }

    @Override
    protected void efetuaFiltragem() {
        super.efetuaFiltragem();
        limpaColunasGrid();
        // The facade returns an Object array: index 0 holds the master-detail rows and index 1
        // holds the seller map; a null or empty array leaves the list empty, so the grid shows no
        // rows and the seller map stays cleared.
        Object[] dados = getConsultaProdutividadeFacade().listaDadosConsulta(getFiltro());
        List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> lista = new ArrayList<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>>();

        if ((dados != null) && (dados.length > 0)) {
            // Raw casts on the array elements; listNotNull turns a null row list into a usable
            // list.
            lista = NullUtil.listNotNull((List)dados[0]);
            setVendedores((Map<String, String>)dados[1]);
            habilitaExpandirTodos(lista);
        }
        // Even an empty result is wrapped and set, replacing any rows from an earlier query.
        setDadosConsulta(new PaginatorLazyList(PaginatorUtil.paginate(lista)));
    }

    @Override
    public Filtro getFiltro() {
        Filtro filtro = super.getFiltro();
        // A null or empty branch array is replaced on every read by the user's branch, so every
        // caller of getFiltro sees at least one branch.
        if ((filtro.getFiliais() == null) || (filtro.getFiliais().length == 0)) {
            filtro.setFiliais(new Filial[] {getAcessoService().getFilial() });
        }
        return filtro;
    }

    public int getDefaultMaximoLinhasGrid() {
        // Default number of grid rows per page.
        return 22;
    }

    public void exportarExcel() {
        // The format must be stored on the filter first, because montaFiltroExportacao copies it
        // from there into the report filter.
        getFiltro().setFormato(FormatoExportacao.EXCEL);
        getExportacao().exportarExcel();
    }

    @Override
    protected RelatorioProdutividadeIndividualFilter montaFiltroExportacao() {

        // Throws the validation message when no query rows are loaded, so nothing is exported from
        // an empty grid.
        new ValidationDSL()
            .falso("Não existem dados consultados a serem exportados." +
                    " Será necessário informar uma consulta válida para possibilitar a exportação.",
                    NullUtil.isEmpty(getDadosConsulta()))
            .valida();

        RelatorioProdutividadeIndividualFilter relatoriofilter = new RelatorioProdutividadeIndividualFilter();
        relatoriofilter.setFormato(getFiltro().getFormato());

        relatoriofilter.setVendedores(getVendedores());
        relatoriofilter.setDados(getDadosConsulta());
        // The company label is the logged-in user's branch name, not the branches chosen in the
        // filter.
        relatoriofilter.setEmpresa(getAcessoService().getFilial().getNome());

        if (getFiltro() != null) {
            // A null invoiced-only flag is reported as false.
            relatoriofilter.setFiltroApenasFaturados(NullUtil.booleanNotNull(getFiltro().getApenasVendasFaturadas()));

            // Periodo
            if (getFiltro().getPeriodo() != null) {
                relatoriofilter.setFiltroPeriodo(getFiltro().getPeriodo());
            }

            // Vendedor
            if (!PersistentUtil.isNull(getFiltro().getVendedor())) {
                // Label built as code, " - ", name; a seller with code 15 and name X becomes "15 -
                // X". Item, group and subgroup use the same format.
                String vendedor = new StringBuilder(String.valueOf(getFiltro().getVendedor().getCodigo()))
                    .append(" - ").append(getFiltro().getVendedor().getNome())
                    .toString();
                relatoriofilter.setFiltroVendedor(vendedor);
            }

            // Item
            if (!PersistentUtil.isNull(getFiltro().getItem())) {
                String item = new StringBuilder(String.valueOf(getFiltro().getItem().getCodigo()))
                    .append(" - ").append(getFiltro().getItem().getDescricao())
                    .toString();
                relatoriofilter.setFiltroItem(item);
            }

            // Marca
            if (!PersistentUtil.isNull(getFiltro().getMarca())) {
                relatoriofilter.setFiltroMarca(getFiltro().getMarca().getNome());
            }

            // Familia
            if (!PersistentUtil.isNull(getFiltro().getFamilia())) {
                relatoriofilter.setFiltroFamilia(getFiltro().getFamilia().getNome());
            }

            // Grupo
            if (!PersistentUtil.isNull(getFiltro().getGrupo())) {
                String grupo = new StringBuilder(String.valueOf(getFiltro().getGrupo().getCodigo()))
                    .append(" - ").append(getFiltro().getGrupo().getNome())
                    .toString();
                relatoriofilter.setFiltroGrupo(grupo);
            }

            // Subgrupo
            if (!PersistentUtil.isNull(getFiltro().getSubGrupo())) {
                String subGrupo = new StringBuilder(String.valueOf(getFiltro().getSubGrupo().getCodigo()))
                    .append(" - ").append(getFiltro().getSubGrupo().getNome())
                    .toString();
                relatoriofilter.setFiltroSubgrupo(subGrupo);
            }

            // Filiais
            relatoriofilter.setFiltroFiliais("");
            // Branch codes are joined with ", " after each code, so the trailing separator is
            // removed below.
            if ((getFiltro().getFiliais() != null) && (getFiltro().getFiliais().length > 0)) {
                String filiais = "";
                for (int i = 0; i < getFiltro().getFiliais().length; i++) {
                    filiais = new StringBuilder(String.valueOf(filiais))
                                .append(getFiltro().getFiliais()[i].getCodigoFilial())
                                .append(", ").toString();
                }
                // For branch codes 1 and 3 the loop builds "1, 3, " (length 6); limiting it to 6 -
                // 2 = 4 characters yields "1, 3".
                relatoriofilter.setFiltroFiliais(StringUtil.limitaTamanho(filiais, filiais.length() - 2));
            }
        }
        return relatoriofilter;
    }

    /**
     * Toggles every row: if all are currently marked expanded it collapses them all, otherwise it
     * expands only rows that have details, then flips the flag; with no rows it returns without
     * flipping.
     */
    public void comutaTodosDetalhes() {

        if ((getDadosConsulta() == null) || (getDadosConsulta().size() <= 0)) {
            return;
        }

        for (MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> mestreDetalhe : NullUtil.collectionNotNull(getDadosConsulta())) {
            if (getExpandeTodos()) {
                mestreDetalhe.setExpandido(false);
            } else {
                if (!NullUtil.isEmpty(mestreDetalhe.getDetalhes())) {
                   mestreDetalhe.setExpandido(true);
                }
            }
        }
        setExpandeTodos(!getExpandeTodos());
    }

    /**
     * Only ever switches the toggle on, stopping at the first row that has details; a result with
     * no details leaves the previous value in place.
     */
    private void habilitaExpandirTodos(
            List<MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe>> lista) {
        lista = NullUtil.listNotNull(lista);
        if (!NullUtil.isEmpty(lista)) {
            for (MestreDetalhe<ConsultaProdutividadeIndividualMestre, ConsultaProdutividadeIndividualDetalhe> vo : lista) {
                if (!NullUtil.isEmpty(vo.getDetalhes())) {
                    setExpandirTodosEnabled(true);
                    break;
                }
            }
        }
    }

    public Map<String, String> getVendedores() {
        if (vendedores == null) {
            vendedores = new LinkedHashMap<String, String>();
        }
        return vendedores;
    }

    public void setVendedores(Map<String, String> vendedores) {
        this.vendedores = vendedores;
    }

    private void limpaColunasGrid() {
        if (getVendedores() == null) {
            setVendedores(new HashMap<String, String>());
        }
        // Empties the seller map in place, so the grid starts with no seller columns until the
        // next query fills it.
        getVendedores().clear();
    }

    private ConsultaProdutividadeFacade getConsultaProdutividadeFacade() {
        // Assumes the configured facade is a ConsultaProdutividadeFacade; any other facade makes
        // this cast throw ClassCastException.
        return (ConsultaProdutividadeFacade) getFachada();
    }

    public Boolean getExpandirTodosEnabled() {
        return NullUtil.booleanNotNull(expandirTodosEnabled);
    }

    public void setExpandirTodosEnabled(Boolean expandirTodosEnabled) {
        this.expandirTodosEnabled = expandirTodosEnabled;
    }
}
