/*
 * Print dialog for a single service order. carregaParametros copies idPedido, modo and
 * liberadoPorSenhaAlcada from request attributes into a new filter and the release flag. despachar
 * validates and then, unless that flag is set, blocks reprinting an order already marked printed
 * when the configuration forbids reprints, before delegating to the generic dispatch.
 * aposImpressao clears the flag and records the print through the cadastro facade. terminar and
 * cancelar store the action derived from modo in the request and return "terminar." plus that
 * action. Both facades must be injected, or their getters throw ConfigurationException.
 */
package com.ats.ordemservico.view.bean.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.exception.ValidationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.view.bean.util.DialogoManutencaoUtil;
import com.ats.ordemservico.facade.OrdemServicoCadastroFacade;
import com.ats.ordemservico.facade.impl.RelatorioOrdemServicoFacadeImpl;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.filtro.RelatorioOrdemServicoFilter;
import com.ats.ordemservico.service.OrdemServicoConfigurationService;
import com.ats.relatorio.model.pojo.Relatorio;
import com.ats.relatorio.view.bean.impl.GenericDialogoImpressaoBean;

import java.text.MessageFormat;
import java.util.Collection;

import javax.faces.context.ExternalContext;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

@SuppressWarnings("all")

public class OrdemServicoImpressaoBeanImpl extends GenericDialogoImpressaoBean<RelatorioOrdemServicoFilter> {

    private static final long serialVersionUID = 4962327967209909436L;

    // ############### Services #################

    private OrdemServicoCadastroFacade<OrdemServico> facadeCadastro;

    private OrdemServicoConfigurationService oSConfService;

    /**
     * When true, despachar skips the reprint check; it is read from the request and cleared after
     * each print, so one release covers one print.
     */
    private boolean liberadoPorSenhaAlcada;

    @Override
    public RelatorioOrdemServicoFilter getFiltro() {
        return super.getFiltro();
    }

    @Override
    public void setFiltro(RelatorioOrdemServicoFilter filtro) {
        super.setFiltro(filtro);
    }

    public void carregaParametros() {

        // Reads the raw inherited filter, creates one when absent, and always stores it back at
        // the end, even when no request attributes apply.
        RelatorioOrdemServicoFilter filter = super.getFiltro();
        if (filter == null) {
            filter = new RelatorioOrdemServicoFilter();
        }

        // All three attributes must be present; if any is missing, nothing is read, the flag keeps
        // its value and the filter is stored unchanged.
        if (((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute("idPedido") != null
                && ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute("modo") != null
                && ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute("liberadoPorSenhaAlcada") != null) {

            // An order's print request starts from a new filter, so its idPedido and modo are
            // this order's, not the last one printed in the session; the release flag is
            // overwritten from the request every time.
            filter = new RelatorioOrdemServicoFilter();
            if (filter.getIdPedido() == null) {
                Object idPedido = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute("idPedido");

                filter.setIdPedido(NumberUtil.parseLong(idPedido.toString()));
            }
            if (NullUtil.isEmpty(filter.getModo())) {
                Object modo = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getAttribute("modo");

                filter.setModo(modo.toString());

            }

            String stringAprovado = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest())
                    .getAttribute("liberadoPorSenhaAlcada").toString();
            // Only a case-insensitive "true" releases the print; for example "TRUE" gives true,
            // while "sim" or an empty string gives false.
            if (!NullUtil.isEmpty(stringAprovado)) {
                boolean liberado = stringAprovado.equalsIgnoreCase("true");

                setLiberadoPorSenhaAlcada(liberado);

            } else
                setLiberadoPorSenhaAlcada(false);

        }

        super.setFiltro(filter);

    }

    // Terminar Bean
    public String terminar() {
        preparaParametros();
        // preparaParametros first puts the same action in the request attribute acaoManutencao; if
        // modoParaAcao yields "x", the outcome is "terminar.x".
        return "terminar." + getAcao();
    }

    public String pesquisaManutencao() {
        return "impressaoPesquisa.pesquisar";
    }

    // Cancelar Bean
    public String cancelar() {
        // Cancelling navigates exactly like finishing, including setting the acaoManutencao
        // request attribute.
        return terminar();
    }

    // Registra a impressão da ordem de serviço
    @Override
    protected void aposImpressao() {
        // The flag is cleared after the inherited post-print step, so a later print from the same
        // bean goes through the reprint check again.
        super.aposImpressao();
        setLiberadoPorSenhaAlcada(false);

        getFacadeCadastro().registraImpressao(getFiltro().getIdPedido());

    }

    private void validaImpressao() {
        // The order is loaded only when the configuration disallows reprints. A null idPedido goes
        // through NullUtil.longNotNull, and a missing order passes. An order already marked
        // impresso raises a ValidationException whose alert shows the order code padded by
        // StringUtil.strZero to 8 characters and the client name.
        if ((!getoSConfService().getParametroOrdemServicoService().getPermiteReimpressaoOs())) {

            OrdemServico os = getFacadeCadastro().busca(NullUtil.longNotNull(getFiltro().getIdPedido()));

            if (os != null && NullUtil.booleanNotNull(os.getImpresso())) {

                ListaMensagens msg = new ListaMensagens();

                msg.adicionarAlerta(MessageFormat.format("A ordem de serviço N\u00BA{0}, do cliente:{1} já foi impressa, por este motivo não será possivel realizar a sua impressão novamente.", StringUtil.strZero((os.getCodigoPedido().toString()), 8), os.getPessoa().getNome()));
                throw new ValidationException(msg);
            }

        }

    }

    // Valida a reimpressão antes de despachar o relatório
    @Override
    protected String despachar(boolean zip, boolean inline) {
        try {
            // A false valida() stops without dispatching. Any exception, including the reprint
            // ValidationException, is shown through the message service, and null is returned so
            // the page stays.
            if (!valida()) {
                return null;
            }

            // Sem liberação por senha de alçada, a reimpressão é validada.
            if (!NullUtil.booleanNotNull(isLiberadoPorSenhaAlcada())) {

                validaImpressao();
            }

            // Chama a super para efetivar a ação
            return super.despachar(zip, inline);
        } catch (Exception e) {
            getMsgService().exception(e);
            return null;
        }
    }

    // ação da tela
    private String getAcao() {
        return DialogoManutencaoUtil.modoParaAcao(getModo());
    }

    // modo de uso da tela
    public String getModo() {
        return getFiltro().getModo();
    }

    // Lista de Relatórios do Sistema
    protected Collection<Relatorio> listaRelatorios() {
        // The double cast means the injected facade must be a RelatorioOrdemServicoFacadeImpl at
        // runtime, or a ClassCastException is raised.
        return ((RelatorioOrdemServicoFacadeImpl) (Object) getFacade()).listaRelatorios(getFiltro(), getNomeView());
    }

    // Prepara parâmetros da tela
    private void preparaParametros() {

        ExternalContext ext = FacesContext.getCurrentInstance().getExternalContext();
        HttpServletRequest req = (HttpServletRequest) ext.getRequest();
        req.setAttribute("acaoManutencao", getAcao());
    }

    /**
     * @return the facadeCadastro
     */
    public OrdemServicoCadastroFacade<OrdemServico> getFacadeCadastro() {
        // Fails fast with a ConfigurationException rather than returning null; aposImpressao and
        // validaImpressao depend on this facade.
        if (this.facadeCadastro == null)
            throw new ConfigurationException("Fachada de cadastro de ordem de serviço não configurado corretamente.");
        return this.facadeCadastro;
    }

    /**
     * @param facadeCadastro the facadeCadastro to set
     */
    public void setFacadeCadastro(OrdemServicoCadastroFacade<OrdemServico> facadeCadastro) {
        this.facadeCadastro = facadeCadastro;
    }

    /**
     * @return the oSConfService
     */
    public OrdemServicoConfigurationService getoSConfService() {
        if (this.oSConfService == null)
            throw new ConfigurationException("Parâmetro de ordem de serviço não foi configurado corretamente.");
        return this.oSConfService;
    }

    /**
     * @param oSConfService the oSConfService to set
     */
    public void setoSConfService(OrdemServicoConfigurationService oSConfService) {
        this.oSConfService = oSConfService;
    }

    public boolean isLiberadoPorSenhaAlcada() {
        return liberadoPorSenhaAlcada;
    }

    public void setLiberadoPorSenhaAlcada(boolean liberadoPorSenhaAlcada) {
        this.liberadoPorSenhaAlcada = liberadoPorSenhaAlcada;
    }

}
