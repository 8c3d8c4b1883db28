/*
 * Contract for order release handling, plus the nested LiberacaoPedidoBean callback contract. The
 * helper requests a release for a MotivoLiberacao, decides whether an order can be finished for a
 * branch, finishes it with release and reports whether everything is released. The bean side
 * exposes the order being edited, its mode, its save and reopen actions, and the services, BOs and
 * configuration objects the helper can draw on.
 */
package com.ats.venda.view.helper;

import com.ats.basico.config.ParametroPorFilialFatura;
import com.ats.basico.model.bo.LiberacaoBO;
import com.ats.basico.model.bo.ParametroPorFilialUsuarioLiberacaoRemotaBO;
import com.ats.basico.model.pojo.Filial;
import com.ats.basico.model.pojo.ParamPorFilialUsuLibRemota;
import com.ats.basico.model.pojo.liberacao.EnviaLiberacao;
import com.ats.basico.model.pojo.liberacao.Liberacao;
import com.ats.framework.model.bo.acesso.UsuarioBO;
import com.ats.framework.model.pojo.acesso.Permissao;
import com.ats.framework.model.pojo.acesso.Usuario;
import com.ats.framework.service.acesso.AcessoService;
import com.ats.framework.service.config.ApplicationConfigService;
import com.ats.framework.service.util.MailService;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.enumeration.MotivoLiberacao;
import com.ats.message.service.SmsService;
import com.ats.resulthgestor.model.service.LiberacaoRemotaResulthGestorService;
import com.ats.venda.model.facade.PedidoCadastroFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.service.config.ParametroRentabilidade;
import com.ats.venda.service.config.PedidoConfigurationService;
import com.ats.venda.service.config.impl.PedidoConfiguration;
import com.ats.venda.service.faturamento.CalculaRentabilidadeService;

public interface LiberacaoPedidoHelper {

    EnviaLiberacao requerLiberacao(MotivoLiberacao motivoLiberacao);

    /**
     * Takes the current branch and a boxed Boolean flag; because it is boxed, the flag may arrive
     * as null, and implementations must handle that.
     */
    boolean podeFinalizar(Filial filialAtual, Boolean digitacaoVenda);

    String finalizaPedidoLiberacao();

    boolean isTudoLiberado();

    void initGravacaoPedido();

    /**
     * Typed by the Pedido subtype, so getPojo, setPojo, getUltimoPojo and getPedidoFacade all
     * share one order type.
     */
    interface LiberacaoPedidoBean<Pojo extends Pedido> {

        Pojo getPojo();

        void setPojo(Pojo pojo);

        /**
         * Returns a second order of the same type, held apart from the one getPojo returns.
         */
        Pojo getUltimoPojo();

        String getModo();

        void setModo(String modo);

        Boolean isFilialTelefonia();

        /**
         * gravar is the only save-related action here that returns a result, a String;
         * reabrePedidoModoAlteracao and processaParaGravacao return nothing.
         */
        String gravar();

        void reabrePedidoModoAlteracao();

        void processaParaGravacao();

        /**
         * Both flags are boxed Booleans, so null can be passed.
         */
        void setTentouSalvar(Boolean tentouSalvar);

        void setRetornarTela(Boolean retornar);

        /**
         * The remaining accessors hand over the collaborators: users, branch parameters, messages,
         * access control, order configuration, the three credit popups, rentability, the order
         * facade, remote-release users, mail, SMS, application configuration, releases,
         * rentability calculation and the remote release service.
         */
        UsuarioBO<Usuario> getUsuarioBO();

        ParametroPorFilialFatura getParametroPorFilialFatura();

        MessageService getMsgService();

        AcessoService<Permissao> getAcessoServiceConcreto();

        PedidoConfigurationService<PedidoConfiguration> getPedidoConfiguration();

        DadosCreditoClienteHelper getDadosCreditoClienteHelper();

        DadosCreditoFornecedorHelper getDadosCreditoFornecedorHelper();

        DadosCreditoVendedorHelper getDadosCreditoVendedorHelper();

        ParametroRentabilidade getParametroRentabilidade();

        PedidoCadastroFacade<Pojo> getPedidoFacade();

        ParametroPorFilialUsuarioLiberacaoRemotaBO<ParamPorFilialUsuLibRemota> getParametroUsuariosLiberacaoBO();

        MailService getMailService();

        SmsService getSmsService();

        ApplicationConfigService getApplicationConfigService();

        LiberacaoBO<Liberacao> getLiberacaoBO();

        CalculaRentabilidadeService getCalculaRentabilidadeService();

        LiberacaoRemotaResulthGestorService getLiberacaoGestorService();
    }
}
