/*
 * Search screen for service orders that defaults to the PeriodoUtil.semana() period, the logged-in
 * Filial and status ABERTO. incluir checks facade parameters before opening an insert. excluir
 * deletes through the facade. alterar sends orders that have a finishing date and time, an
 * encerramento or faturado true to verificaOrdemServico instead of editing them. validaFiltros
 * forces the branch to the logged-in one on every search. A separate part prints an inspection
 * sheet (ficha de vistoria) for a chosen model through an injected print bean.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.model.pojo.Periodo;
import com.ats.framework.model.pojo.SearchFilter;
import com.ats.framework.model.util.PeriodoUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.GenericPesquisaSemLuceneManutencaoBean;
import com.ats.ordemservico.facade.OrdemServicoPesquisaFacade;
import com.ats.ordemservico.model.pojo.FichaVistoria;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ImpressaoFichaVistoria;
import com.ats.ordemservico.model.pojo.enumeration.StatusOrdemSevico;
import com.ats.ordemservico.model.pojo.filtro.OrdemServicoFilter;
import com.ats.ordemservico.view.bean.FichaVistoriaDialogoImpressaoBean;

@SuppressWarnings({ "unchecked" })
public class OrdemServicoPesquisaBeanImpl<Pojo extends OrdemServico, Filtro extends OrdemServicoFilter> extends GenericPesquisaSemLuceneManutencaoBean<Pojo, Filtro> {

    private static final long serialVersionUID = -4538369801090773267L;

    // The injected facade must implement OrdemServicoPesquisaFacade, or every caller gets a
    // ClassCastException.
    private OrdemServicoPesquisaFacade getOrdemServicoPesquisaFacade() {
        return (OrdemServicoPesquisaFacade) getFacade();
    }

    @Override
    public String incluir() {
        try {
            getOrdemServicoPesquisaFacade().validaParametros();
            return super.incluir();
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    @Override
    public String excluir() {
        try {
            // A failed delete is only reported; the inherited excluir runs only after the
            // facade delete succeeds.
            getOrdemServicoPesquisaFacade().exclui(getPojoSelecionado());
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
        return super.excluir();
    }

    @Override
    public String alterar() {
        try {
            Pojo pojo = getPojoSelecionado();

            // Each date needs its matching time to count, so dataEntrega without horaEntrega still
            // allows editing when encerramento is null and faturado is not true. Any matching case
            // calls verificaOrdemServico and returns null, so the edit screen never opens.
            if (((pojo.getDataRecusa() != null) && (pojo.getHoraRecusa() != null)) ||
                    ((pojo.getDataLiberacao() != null) && (pojo.getHoraLiberacao() != null)) ||
                    ((pojo.getDataEntrega() != null) && (pojo.getHoraEntrega() != null)) ||
                    (pojo.getEncerramento() != null) || (NullUtil.booleanNotNull(pojo.getFaturado()))) {
                getOrdemServicoPesquisaFacade().verificaOrdemServico(getPojoSelecionado());
                return null;
            } else {
                return super.alterar();
            }
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    @Override
    public String reiniciaConsulta() {
        getFiltro().setPeriodo(PeriodoUtil.semana());
        getFiltro().setFilial(getAcessoService().getFilial());

        // Status, tipo and cliente are cleared before the inherited reset, and ABERTO is set after
        // it, so the reset cannot overwrite that default; null is returned whatever the reset
        // yields.
        getFiltro().setStatus(null);
        getFiltro().setTipo(null);
        getFiltro().setCliente(null);

        super.reiniciaConsulta();

        getFiltro().setStatus(StatusOrdemSevico.ABERTO);

        return null;
    }

    @Override
    public String executaConsulta() {
        // The inherited outcome is discarded, and an empty result resets through the inherited
        // reiniciaConsulta, so the week, branch and ABERTO defaults are not reapplied.
        super.executaConsulta();
        if (getConsultou() && (getDadosPesquisa() == null || getDadosPesquisa().size() == 0)) {
            getMsgService().info("Não há resultados para os filtros informados");
            super.reiniciaConsulta();
        }

        return null;
    }

    @Override
    public void validaFiltros(SearchFilter filtro, ListaMensagens msg) {

        OrdemServicoFilter filter = (OrdemServicoFilter) filtro;
        if (filter != null) {
            if (filter.getPeriodo() == null) {
                filter.setPeriodo(PeriodoUtil.semana());
            } else {
                Periodo periodo = filter.getPeriodo();
                ValidationUtil.validaCampoNaoNulo(msg, "data inicial", periodo.getDataInicio());
                ValidationUtil.validaCampoNaoNulo(msg, "data final", periodo.getDataFinal());
                if (periodo.getDataInicio() != null && periodo.getDataFinal() != null && periodo.getDataInicio().after(periodo.getDataFinal())) {
                    msg.adicionarErro("Para realizar a consulta é necessário informar um período final maior que o inicial.");
                }
            }

            // Runs on every validation, so any Filial already on the filter is replaced by the
            // logged-in one.
            filter.setFilial(getAcessoService().getFilial());
        }

        super.validaFiltros(filtro, msg);
    }

    public void iniciaConsulta() {
        // Restaura o filtro preservado.
        inicializaFiltroPreservado();

        // After restoring, a search that had run but holds no rows is reset through the inherited
        // method, not this class's defaults.
        if ((getDadosPesquisa() == null || getDadosPesquisa().size() == 0) && getConsultou()) {
            super.reiniciaConsulta();
        }
    }

    public Boolean getSistemaVeiculo() {
        return NullUtil.booleanNotNull(getOrdemServicoPesquisaFacade().getSistemaVeiculo());
    }

    // -------------------------------- FICHA VISTORIA
    // ----------------------------------------

    // variavel do relatório da ficha de vistoria.
    private FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean;

    // Modelo seleciondo para impessão do relatório
    private FichaVistoria modelo;

    // Imprimir Ficha de vistoria
    public void imprimeFicha() {
        try {

            if (getModelo() == null) {
                // A missing model is only an error message; nothing is sent to the print bean.
                getMsgService().error("Para fazer a impressão da ficha de vistoria é necessário informar o modelo.");
            } else {
                ImpressaoFichaVistoria filtro = new ImpressaoFichaVistoria();
                // No order is attached, and the vehicle variant follows getSistemaVeiculo, where a
                // null from the facade becomes a boolean through NullUtil.booleanNotNull.
                filtro.setOs(null);
                filtro.setFichaVeiculo(getSistemaVeiculo());
                filtro.setFicha(getModelo());

                // Setando a variável e pedindo para gerar o relatório
                impressaoFichaVistoriaBean.setFormato("PDF");
                impressaoFichaVistoriaBean.setFiltro(filtro);
                impressaoFichaVistoriaBean.baixarZipado(false);
            }

        } catch (Exception e) {
            getMsgService().exception(e);
        }

    }

    // -------------------------------- GETTERS AND SETTERS
    // ----------------------------------------

    /**
     * Recupera o servi\u00E7o de relat\u00F3rio para a ficha de vistoria.
     */
    public FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> getImpressaoFichaVistoriaBean() {
        return impressaoFichaVistoriaBean;
    }

    /**
     * Seta o servi\u00E7o para impress\u00E3o do relat\u00F3rio da ficha de
     * vistoria.
     */
    public void setImpressaoFichaVistoriaBean(FichaVistoriaDialogoImpressaoBean<ImpressaoFichaVistoria> impressaoFichaVistoriaBean) {
        this.impressaoFichaVistoriaBean = impressaoFichaVistoriaBean;
    }

    /**
     * Recupera o modelo solicitado pelo usu\u00E1rio.
     */
    public FichaVistoria getModelo() {
        return modelo;
    }

    /**
     * Seta o modelo solicitado pelo usu\u00E1rio.
     */
    public void setModelo(FichaVistoria modelo) {
        this.modelo = modelo;
    }

}
