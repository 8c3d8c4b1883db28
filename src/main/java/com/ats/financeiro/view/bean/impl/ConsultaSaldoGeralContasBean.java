/*
 * Backs a screen that queries account balances over a period and across branches, totals the debit
 * and credit master rows, and exports the result. Each filtering clears the previous rows and the
 * expand-all flag, runs the base query, and then recomputes both totals from the new rows.
 * getFiltro fills in any missing filter values on every read, so the branch list, regime, account
 * type, account level and account list are never left null. The account mask comes from the BO
 * once and is cached in a RequestReference. The number of dot-separated segments in that mask sets
 * the default level and the mask prefix shown for the chosen level.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.enumeration.ContaCaixaConsiderada;
import com.ats.basico.model.pojo.enumeration.Regime;
import com.ats.basico.model.pojo.enumeration.TipoDebCredAmbas;
import com.ats.basico.model.pojo.filtro.SaldoGeralContasFilter;
import com.ats.caixa.model.bo.cadastro.ContaCaixaBO;
import com.ats.caixa.model.pojo.cadastro.ContaCaixa;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasDetalhe;
import com.ats.caixa.model.pojo.consulta.SaldoGeralContasGeneric;
import com.ats.financeiro.model.pojo.filtro.RelatorioSaldoGeralContasFilter;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.MestreDetalhe;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.EnumUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.RequestReference;
import com.ats.framework.util.ValidationDSL;
import com.ats.relatorio.model.pojo.enumeration.FormatoExportacao;
import com.ats.relatorio.view.bean.impl.AbstractConsultaDetalhavelExportavelBean;

public class ConsultaSaldoGeralContasBean<Filtro extends SaldoGeralContasFilter, Detalhamento extends MestreDetalhe<SaldoGeralContasGeneric, Detalhamento>> extends AbstractConsultaDetalhavelExportavelBean<Filtro, RelatorioSaldoGeralContasFilter<Detalhamento>, SaldoGeralContasGeneric, Detalhamento> {
	
	private static final long serialVersionUID = 8461904107097923815L;
	
	/**
	 * Injected through the setter. getContaCaixaBO throws ConfigurationException while this is
	 * still null, so a missing configuration fails loudly instead of causing a null dereference
	 * later.
	 */
	private ContaCaixaBO<ContaCaixa> contaCaixaBO;
    /**
     * Both totals stay null until the first filtering, which is why the export wraps them in
     * doubleNotNull.
     */
    private Double totalDevedor;
    private Double totalCredor;

    /**
     * Holds the mask for the current request. getMascaraContaCaixa reloads it when the reference
     * or the value it holds is null.
     */
    private RequestReference<String> mascaraContaCaixa;

    @Override
    protected void efetuaFiltragem() {
        // The old rows and expand-all flag are cleared before the query, so a failed or empty
        // query cannot leave the previous result or its expansion state on screen.
        setDadosConsulta(null);
        setExpandeTodos(false);

        super.efetuaFiltragem();

        // This must run after the base filtering, because it reads the rows that the filtering has
        // just loaded.
        this.totalizaDados();
    }

    @Override
    public void processaAposRecuperarFiltroPreservado(Filtro filter) {
        // A preserved filter that comes back with an empty period gets the current month, so the
        // restored query always has a period to run with.
        if (PeriodoUtil.isEmpty(filter.getPeriodo())) {
            filter.setPeriodo(PeriodoUtil.mes());
        }
    }

    /**
     * Rows marked "D" add to the debit total and rows marked "C" add to the credit total. Any
     * other marker is ignored. For example, rows D 100, C 250 and C 50 give a debit total of 100
     * and a credit total of 300. With no rows, both totals are 0.0.
     */
    private void totalizaDados() {
        totalDevedor = 0.0;
        totalCredor = 0.0;
        for (MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> mestre : NullUtil.collectionNotNull(getDadosConsulta())) {
            if (mestre.getMestre().getDebitoCredito().equals("D")) {
                totalDevedor = totalDevedor + mestre.getMestre().getValor();
            } else if (mestre.getMestre().getDebitoCredito().equals("C")) {
                totalCredor = totalCredor + mestre.getMestre().getValor();
            }
        }
    }

    @Override
    protected RelatorioSaldoGeralContasFilter<Detalhamento> montaFiltroExportacao() {
        // The export stops here with the message when no query data exists, before any report
        // filter is built.
        new ValidationDSL()
                .falso(
                        "N\u00e3o existem dados consultados a serem exportados. "
                        + "Ser\u00e1 necess\u00e1rio informar uma consulta v\u00e1lida para possibilitar a exporta\u00e7\u00e3o.",
                        NullUtil.isEmpty(getDadosConsulta()))
                .valida();


        RelatorioSaldoGeralContasFilter<Detalhamento> filtroRelatorio = new RelatorioSaldoGeralContasFilter<Detalhamento>();
        filtroRelatorio.setDados(getDadosConsulta());
        filtroRelatorio.setFormato(getFiltro().getFormato());
        filtroRelatorio.setEmpresa(getAcessoService().getFilial().getNome());
        // The net total is credit minus debit. With the totals from the example above, 300 − 100
        // gives 200.
        filtroRelatorio.setTotal(NullUtil.doubleNotNull(getTotalCredor()) - NullUtil.doubleNotNull(getTotalDevedor()));
        filtroRelatorio.setTotalCredor(NullUtil.doubleNotNull(getTotalCredor()));
        filtroRelatorio.setTotalDevedor(NullUtil.doubleNotNull(getTotalDevedor()));
        /*Detalhe da consulta*/
        filtroRelatorio.setFiltroFiliais("");
        // Joins the branch codes with ", " and leaves no separator after the last one. Codes 1, 3
        // and 7 become "1, 3, 7", and an empty branch array leaves the string empty. A branch
        // without codigoFilial is written by its codigo, as the module's lists of branches do.
        for (int i = 0; i < getFiltro().getFiliais().length; i++) {
            Filial filial = getFiltro().getFiliais()[i];
            String codigo = NullUtil.isEmpty(filial.getCodigoFilial()) ? filial.getCodigo() : filial.getCodigoFilial();
            if (i != (getFiltro().getFiliais().length - 1)) {
                filtroRelatorio.setFiltroFiliais(filtroRelatorio.getFiltroFiliais() + codigo + ", ");
            } else {
                filtroRelatorio.setFiltroFiliais(filtroRelatorio.getFiltroFiliais() + codigo);
            }
        }
        filtroRelatorio.setFiltroPeriodo(getFiltro().getPeriodo());
        filtroRelatorio.setFiltroRegime(EnumUtil.descreve(getFiltro().getRegime()));
        filtroRelatorio.setFiltroTipoConta(EnumUtil.descreve(getFiltro().getTipoDebCredAmbas()));

        return filtroRelatorio;
    }

    @Override
    public String reiniciaConsulta() {
        // Puts every filter field back to its default before the base class resets the query: the
        // user's own branch, the current month, cash regime, entry accounts, debit type, the
        // deepest level but one, and no accounts selected.
        getFiltro().setFiliais(new Filial[]{getAcessoService().getFilial()});
        getFiltro().setPeriodo(PeriodoUtil.mes());
        getFiltro().setRegime(Regime.CAIXA);
        getFiltro().setContaCaixaConsiderada(ContaCaixaConsiderada.ENTRADA);
        getFiltro().setTipoDebCredAmbas(TipoDebCredAmbas.DEBITO);
        // The default level is one less than the number of mask segments. A mask with four
        // segments gives level 3.
        getFiltro().setGrauConta(qtdeNiveisContaCaixa() - 1);
        getFiltro().setContasCaixa(new ContaCaixa[0]);

        return super.reiniciaConsulta();
    }

    @Override
    public Filtro getFiltro() {
        // The defaults are filled in on every read, not only once. A level of 0 counts as unset
        // and is always replaced, so a level of zero can never be kept.
        Filtro filtro = super.getFiltro();

        if (filtro.getFiliais() == null || filtro.getFiliais().length == 0) {
            filtro.setFiliais(new Filial[]{getAcessoService().getFilial()});
        }
        if (filtro.getRegime() == null) {
            filtro.setRegime(Regime.CAIXA);
        }
        if (filtro.getContaCaixaConsiderada() == null) {
            filtro.setContaCaixaConsiderada(ContaCaixaConsiderada.ENTRADA);
        }
        if (filtro.getTipoDebCredAmbas() == null) {
            filtro.setTipoDebCredAmbas(TipoDebCredAmbas.DEBITO);
        }
        if (filtro.getGrauConta() == 0) {
            filtro.setGrauConta(qtdeNiveisContaCaixa() - 1);
        }
        if (filtro.getContasCaixa() == null) {
            filtro.setContasCaixa(new ContaCaixa[0]);
        }

        return filtro;
    }

    /**
     * Does nothing when there are no rows. Otherwise, if everything is currently expanded, it
     * collapses every master and every nested detail, and if not, it expands them all. The flag is
     * flipped only after the loop, so expandeTodos sees the old value for the whole pass.
     */
    public void comutaTodosDetalhes() {
        if (getDadosConsulta() != null && getDadosConsulta().size() > 0) {
            for (MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> mestreDetalhe : NullUtil.collectionNotNull(getDadosConsulta())) {
                if (getExpandeTodos()) {
                    mestreDetalhe.setExpandido(false);
                } else {
                    mestreDetalhe.setExpandido(true);
                }
                this.expandeTodos(mestreDetalhe);
            }
            setExpandeTodos(!getExpandeTodos());
        }
    }

    public int getDefaultMaximoLinhasGrid() {
        return 17;
    }

    /**
     * Walks the detail tree recursively. Details whose master is a SaldoGeralContasDetalhe are the
     * leaves: their expanded state is left unchanged and recursion stops there.
     */
    private void expandeTodos(MestreDetalhe<SaldoGeralContasGeneric, Detalhamento> det) {
        for (Detalhamento detalhe : NullUtil.collectionNotNull(det.getDetalhes())) {
            if (!(detalhe.getMestre() instanceof SaldoGeralContasDetalhe)) {
                if (getExpandeTodos()) {
                    detalhe.setExpandido(false);
                } else {
                    detalhe.setExpandido(true);
                }
                this.expandeTodos(detalhe);
            }
        }
    }

    public void exportarPDF() {
        // The format must be set before exporting, because montaFiltroExportacao copies it from
        // the filter into the report filter.
        getFiltro().setFormato(FormatoExportacao.PDF);
        getExportacao().exportarPDF();
    }

    public void exportarWord() {
        getFiltro().setFormato(FormatoExportacao.WORD);
        getExportacao().exportarWord();
    }

    public void exportarExcel() {
        getFiltro().setFormato(FormatoExportacao.EXCEL);
        getExportacao().exportarExcel();
    }

    /**
     * Counts the dot-separated segments of the account mask. Java's split drops trailing empty
     * strings, so a trailing dot adds no level.
     */
    private int qtdeNiveisContaCaixa() {
        String mascara = getMascaraContaCaixa();
        String[] arrayMascara = mascara.split("\\.");
        return arrayMascara.length;
    }

    /**
     * Builds the first grauConta segments of the mask, joined by dots. For example, a mask with
     * segments a, b, c and d at level 2 gives "a.b", and level 0 gives "". The level must not
     * exceed the number of segments, or the array index will go out of range.
     */
    public String getMascaraSelecionada() {
        String mascara = "";
        String mascaraConfig = getMascaraContaCaixa();
        String[] arrayMascara = mascaraConfig.split("\\.");
        for (int i = 0; i < getFiltro().getGrauConta(); i++) {
            if (i == 0) {
                mascara += arrayMascara[i];
            } else {
                mascara += "." + arrayMascara[i];
            }
        }
        return mascara;
    }

    public int getQtdeNiveisContaCaixa() {
        return qtdeNiveisContaCaixa();
    }

    /**
     * The "considered account" option is enabled only under the cash regime.
     */
    public boolean getHabilitaContaCaixaConsiderada() {
        if (getFiltro().getRegime() == Regime.CAIXA) {
            return true;
        } else {
            return false;
        }
    }

    public void listenerRegime() {
        // Switching to the accrual regime forces the considered account back to ENTRADA, because
        // the field is disabled in that regime and cannot be changed by the user.
        if (getFiltro().getRegime() == Regime.COMPETENCIA) {
            getFiltro().setContaCaixaConsiderada(ContaCaixaConsiderada.ENTRADA);
        }
    }

    private String getMascaraContaCaixa() {
        if (mascaraContaCaixa == null || mascaraContaCaixa.get() == null) {
            // Calls configMascara on the BO. getContaCaixaBO throws if the BO has not been
            // configured.
            mascaraContaCaixa = new RequestReference<String>(getContaCaixaBO().configMascara());
        }

        return mascaraContaCaixa.get();
    }

    @Override
    public void setFiltro(Filtro filtro) {
        super.setFiltro(filtro);
    }

    public Double getTotalDevedor() {
        return totalDevedor;
    }

    public void setTotalDevedor(Double totalDevedor) {
        this.totalDevedor = totalDevedor;
    }

    public Double getTotalCredor() {
        return totalCredor;
    }

    public void setTotalCredor(Double totalCredor) {
        this.totalCredor = totalCredor;
    }

    public void setContaCaixaBO(ContaCaixaBO<ContaCaixa> contaCaixaBO) {
        this.contaCaixaBO = contaCaixaBO;
    }

    public ContaCaixaBO<ContaCaixa> getContaCaixaBO() {
        if (contaCaixaBO == null) {
            throw new ConfigurationException("O BO de contas caixa n\u00e3o foi configurado corretamente!");
        }
        return this.contaCaixaBO;
    }
}
