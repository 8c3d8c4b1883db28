/*
 * Answers a remote PDV release request opened through a link. On first access to the release or
 * its order, the bean reads the "link" request parameter and rebuilds it with the current
 * application name and tenant. It then looks up the release and order through the facade and sets
 * the responding user, whose id is decoded from Base64. Accept and refuse write the status and
 * response time back through the facade. Predicate methods tell the page which release motive
 * applies, and a further method builds the customer-data URL for the order's customer.
 */
package com.ats.venda.view.bean.impl;

import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.basico.model.pojo.liberacao.StatusLiberacao;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.model.util.TenantUtil;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.StringUtil;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.facade.LiberacaoRemotaPDVFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.config.ParametroRentabilidade;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.codec.binary.Base64;

public class LiberacaoRemotaPDVBeanImpl extends AbstractDialogoBean {

    private static final long serialVersionUID = -497429376486358898L;
    private LiberacaoRemotaPDVFacade<Liberacao> facade;
    private ParametroRentabilidade parametroRentabilidade;
    private ApplicationConfigService applicationConfigService;
    /**
     * Becomes true only after a status change was saved without error.
     */
    private boolean respostaSalva;
    private Liberacao liberacao;
    private Pedido pedido;
    private Boolean navegaCliente;
    private UsuarioBO<Usuario> usuarioBO;

    /**
     * Shows the customer data; a successful accept or refuse turns this back off.
     */
    public void navegaParaDadosClientes() {
        setNavegaCliente(true);
    }

    /** The link of the request was read (once a request: the bean lives for one). */
    private boolean carregado;

    private void carregaDados() {
        // Both guards are needed: carregado keeps a failed lookup, which leaves liberacao null,
        // from being repeated within the same bean.
        if (liberacao == null && !carregado) {
            carregado = true;
            HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
            String url = request.getParameter("link");
            String nomeApp = getApplicationConfigService().getApplicationName();
            // Greedy matching makes groups 3 to 6 the last four slash-separated segments, with
            // group 2 holding everything between the scheme and them. The rebuilt link keeps the
            // scheme, group 2 and groups 4 to 6, drops group 3, and inserts the application name,
            // "/app/" and the required tenant.
            Pattern pattern = Pattern.compile("(http|https)://(.+)/(.+)/(.+)/(.*)/(.+)", Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            StringBuilder link = new StringBuilder();
            String urlIdUsuario = "";

            // Rebuilds the link with the current application and tenant; the fifth group holds the user id in Base64
            if (matcher.find()) {
                link.append(matcher.group(1)).append("://").append(matcher.group(2)).append("/").append(nomeApp).append("/app/").append(TenantUtil.getTenantRequerido()).append("/").append(matcher.group(4))
                        .append("/").append(matcher.group(5)).append("/").append(matcher.group(6));
                urlIdUsuario = matcher.group(5);
            }

            try {
                liberacao = getFacade().buscaPorLink(link.toString());
                // On a missed lookup pedido stays null, and because carregado is already set,
                // later getters return nulls without searching again.
                if (liberacao == null) {
                    getMsgService().error("Não há liberação para o link informado.");
                    return;
                }
                if (!urlIdUsuario.isEmpty()) {
                    String idUsuarioCodificado = urlIdUsuario;
                    // The segment's bytes are Base64-decoded, turned back into a string and parsed
                    // as a long id. The user found with that id becomes the responding user of the
                    // loaded release.
                    String idUsuarioDecodificado = StringUtil.fromBytes(Base64.decodeBase64(idUsuarioCodificado.getBytes()));
                    Usuario usuarioResposta = getUsuarioBO().buscaPeloId(NumberUtil.parseLong(idUsuarioDecodificado));
                    liberacao.setUsuarioResposta(usuarioResposta);
                }
                pedido = getFacade().buscaPorLiberacao(liberacao);
            } catch (Exception e) {
                getMsgService().exception(e);
            }
        }
    }

    /**
     * Either getter may be called first, because each one triggers the same one-time load.
     */
    public Liberacao getLiberacao() {
        carregaDados();
        return liberacao;
    }
    
    public Pedido getPedido() {
        carregaDados();
        return pedido;
    }
    
    /**
     * This predicate and the three after it are null-safe. Each returns true only when the release
     * and its requested release exist and the motive equals one specific MotivoLiberacao value.
     */
    public Boolean liberacaoRentabilidade(Liberacao liberacao) {
        if (liberacaoValida(liberacao) && isNotnull(liberacao.getLiberacaoSolicitada()) && liberacao.getLiberacaoSolicitada().getMotivo() == MotivoLiberacao.RENTABILIDADE_ABAIXO_PLANEJADO) {
            return true;
        }
        return false;
    }

    public Boolean liberacaoPagPedidoChequeReceber(Liberacao liberacao) {
        if (liberacaoValida(liberacao) && isNotnull(liberacao.getLiberacaoSolicitada()) && liberacao.getLiberacaoSolicitada().getMotivo() == MotivoLiberacao.LIBERACAO_PAGAMENTO_PEDIDO_CHEQUE_RECEBER) {
            return true;
        }
        return false;
    }
    
    public Boolean liberacaoParcelas(Liberacao liberacao) {
        if (liberacaoValida(liberacao) && isNotnull(liberacao.getLiberacaoSolicitada()) && liberacao.getLiberacaoSolicitada().getMotivo() == MotivoLiberacao.DIFERENCA_QUANTIDADE_PARCELAS_PERMITIDA) {
            return true;
        }
        return false;
    }
    
    public Boolean liberacaoDesconto(Liberacao liberacao) {
        if (liberacaoValida(liberacao) && isNotnull(liberacao.getLiberacaoSolicitada()) && liberacao.getLiberacaoSolicitada().getMotivo() == MotivoLiberacao.DESCONTO_MAXIMO_PERMITIDO) {
            return true;
        }
        return false;
    }
    
    private Boolean liberacaoValida(Liberacao liberacao) {
        return isNotnull(liberacao);
    }
    
    private Boolean isNotnull(Object obj) {
        if (obj != null) {
            return true;
        }
        return false;
    }
    
    /**
     * Returning null keeps JSF on the same view so the page can show the saved answer.
     */
    public String aceita() {
        gravaAlteracao(StatusLiberacao.LIBERADA);
        return null;
    }

    public String recusa() {
        gravaAlteracao(StatusLiberacao.RECUSADA);
        return null;
    }
    
    /**
     * Status and response time are set on the loaded release, which is then persisted. The two
     * flags change only after the facade call succeeds; any failure is reported and leaves them as
     * they were.
     */
    private void gravaAlteracao(StatusLiberacao status) {
        try {
            getLiberacao().setStatus(status);
            getLiberacao().setDataHoraResposta(new Date());
            getFacade().altera(getLiberacao());
            setRespostaSalva(true);
            setNavegaCliente(false);
        } catch (Exception e) {
            getMsgService().exception(e);
        }
    }
    
    public boolean isRespostaSalva() {
        return respostaSalva;
    }

    public void setRespostaSalva(boolean respostaSalva) {
        this.respostaSalva = respostaSalva;
    }

    /**
     * The base dialog's confirm and cancel actions are not supported by this bean and throw if
     * invoked.
     */
    protected String executaConfirmacao() {
        throw new UnsupportedOperationException("Método não implementado");
    }

    protected String executaCancelamento() {
        throw new UnsupportedOperationException("Método não implementado");
    }

    public String getLinkCadastroCliente() {
        // Called for its side effect of loading the order before the customer id is read.
        getPedido();
        String url = new String();

        Object request = FacesContext.getCurrentInstance().getExternalContext().getRequest();
        if (request instanceof HttpServletRequest) {
            String nomeApp = getApplicationConfigService().getApplicationName();
            url = ((HttpServletRequest) request).getRequestURL().toString();
            // Group 2 takes everything up to the last occurrence of "/" followed by the
            // application name. If the request isn't an HttpServletRequest, an empty string is
            // returned; if the pattern doesn't match, the raw request URL is returned.
            Pattern pattern = Pattern.compile(new StringBuilder("(http|https)://(.+)/").append(nomeApp).toString(), Pattern.CASE_INSENSITIVE);
            Matcher matcher = pattern.matcher(url);
            if (matcher.find()) {
                // The customer id is left-padded with '0' to 32 characters; for example, id 123
                // becomes 29 zeros followed by "123".
                url = new StringBuilder(matcher.group(1)).append("://").append(matcher.group(2)).append("/").append(nomeApp).append("/app/").append(TenantUtil.getTenantRequerido())
                        .append("/dadosClienteLiberacaoRemota/").append(StringUtil.padLeft(NullUtil.stringNotNull(pedido.getPessoa().getId().toString()), 32, '0')).toString();
            }
        }
        return url;
    }
    
    public LiberacaoRemotaPDVFacade<Liberacao> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Facade não foi configurada.");
        }
        return facade;
    }

    public void setFacade(LiberacaoRemotaPDVFacade<Liberacao> facade) {
        this.facade = facade;
    }

    public ParametroRentabilidade getParametroRentabilidade() {
        if (parametroRentabilidade == null) {
            throw new ConfigurationException("ParametroRentabilidade não foi configurada.");
        }
        return parametroRentabilidade;
    }

    public void setParametroRentabilidade(ParametroRentabilidade parametroRentabilidade) {
        this.parametroRentabilidade = parametroRentabilidade;
        
    }

    public ApplicationConfigService getApplicationConfigService() {
        if (applicationConfigService == null) {
            throw new ConfigurationException("ApplicationConfigService não foi configurada.");
        }
        return applicationConfigService;
    }
    
    public void setApplicationConfigService(ApplicationConfigService applicationConfigService) {
        this.applicationConfigService = applicationConfigService;
    }

    /**
     * NullUtil.booleanNotNull turns an unset flag into a non-null Boolean for the page.
     */
    public Boolean getNavegaCliente() {
        return NullUtil.booleanNotNull(navegaCliente);
    }

    public void setNavegaCliente(Boolean navegaCliente) {
        this.navegaCliente = navegaCliente;
    }

    public UsuarioBO<Usuario> getUsuarioBO() {
        if (usuarioBO == null) {
            throw new ConfigurationException("O BO de usuário não foi configurado corretamente.");
        }
        return usuarioBO;
    }

    public void setUsuarioBO(UsuarioBO<Usuario> usuarioBO) {
        this.usuarioBO = usuarioBO;
    }

}
