package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.framework.service.util.MessageService;

import org.apache.log4j.Logger;

public class CadastroCartaClienteHelperImpl {

    /**
     * Logger.
     */
    private static final Logger logger = Logger.getLogger(CadastroCartaClienteHelperImpl.class);

    /**
     * CARTA.
     */
    private CartaCliente carta = new CartaCliente();

    /**
     * FACADE DE CARTA CLIENTE.
     */
    private CartaClienteFacade<CartaCliente> cartaClienteFacade;

    /**
     * CARTA SELECIONADA PARA USO DE TEMPLATE.
     */
    private Long cartaSelecionada;

    /**
     * Indicador da visibilidade do popup.
     */
    private boolean popUpVisivel;

    /**
     * Serviço de mensagens.
     */
    private MessageService messageService;

    /**
     * FUNÇÃO PARA SALVAR NOVA CARTA CLIENTE.
     */
    public void salvar() {
        logger.info("Efetuando insercao registro carta cliente");
        try {
            if(this.cartaSelecionada != null && !this.cartaSelecionada.equals(0L)) {
                CartaCliente template = this.buscaPeloId(this.cartaSelecionada);
                this.carta.setCorpo(template.getCorpo());
                this.carta.setLogo(template.getLogo());
                this.carta.setCobranca(template.getCobranca());
            }
            this.inclui(this.carta);
            this.messageService.info("Carta cadastrada com sucesso.");
        } catch (Exception ex) {
            this.messageService.info("Não foi possível efetuar o registro.");
            logger.error(ex.getMessage(), ex);
        }
    }

    /**
     * FUNÇÃO RESPONSÁVEL POR INCLUIR CARTA NO BANCO.
     * @param carta CARTA
     */
    public void inclui(final CartaCliente carta) {
        this.getCartaClienteFacade().inclui(carta);
        this.resetaCarta();
    }

    /**
     * FUNÇÃO RESPONSÁVEL POR BUSCAR CARTA PELO ID.
     * @param id ID DA CARTA
     */
    public CartaCliente buscaPeloId(final Long id) {
        return this.getCartaClienteFacade().buscaPeloId(id);
    }

    /**
     * RESETA CARTA CLIENTE.
     */
    public void resetaCarta() {
        this.carta = new CartaCliente();
    }

    /**
     * Cancela a ação em andamento.
     */
    public void cancelar() {
        this.resetaCarta();
        this.ocultar();
    }

    /**
     * Exibe o popup.
     *
     * @return Navegação.
     */
    public String exibir() {
        this.popUpVisivel = true;
        return null;
    }

    /**
     * Oculta o popup.
     *
     * @return Navegação.
     */
    public String ocultar() {
        this.popUpVisivel = false;
        return null;
    }

    /**
     * Retorna o valor do indicador da visibilidade do popup.
     *
     * @return Indicador da visibilidade do popup.
     */
    public boolean isPopUpVisivel() {
        return this.popUpVisivel;
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #carta}.
     * @return O VALOR DO ATRIBUTO carta.
     */
    public CartaCliente getCarta() {
        return carta;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #carta}.
     * @param carta O VALOR PARA ALTERAR O ATRIBUTO carta.
     */
    public void setCarta(final CartaCliente carta) {
        this.carta = carta;
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #cartaSelecionada}.
     * @return O VALOR DO ATRIBUTO cartaSelecionada.
     */
    public Long getCartaSelecionada() {
        return cartaSelecionada;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #cartaSelecionada}.
     * @param cartaSelecionada O VALOR PARA ALTERAR O ATRIBUTO cartaSelecionada.
     */
    public void setCartaSelecionada(final Long cartaSelecionada) {
        this.cartaSelecionada = cartaSelecionada;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #popUpVisivel}.
     * @param popUpVisivel O VALOR PARA ALTERAR O ATRIBUTO popUpVisivel.
     */
    public void setPopUpVisivel(final boolean popUpVisivel) {
        this.popUpVisivel = popUpVisivel;
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #cartaClienteFacade}.
     * @return O VALOR DO ATRIBUTO cartaClienteFacade.
     */
    public CartaClienteFacade<CartaCliente> getCartaClienteFacade() {
        return cartaClienteFacade;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #cartaClienteFacade}.
     * @param cartaClienteFacade O VALOR PARA ALTERAR O ATRIBUTO cartaClienteFacade.
     */
    public void setCartaClienteFacade(final CartaClienteFacade<CartaCliente> cartaClienteFacade) {
        this.cartaClienteFacade = cartaClienteFacade;
    }

    /**
     * RETORNA O VALOR DO ATRIBUTO {@link #messageService}.
     * @return O VALOR DO ATRIBUTO messageService.
     */
    public MessageService getMessageService() {
        return messageService;
    }

    /**
     * ALTERA O VALOR DO ATRIBUTO {@link #messageService}.
     * @param messageService O VALOR PARA ALTERAR O ATRIBUTO messageService.
     */
    public void setMessageService(final MessageService messageService) {
        this.messageService = messageService;
    }
}
