/*
 * Dialog bean for viewing, saving, removing and printing one CartaCliente. The page sets
 * cartaSelecionada, visualizarCarta loads that letter into carta, and salvar and excluir act on
 * carta through CartaClienteFacade and report through messageService. Both dialog buttons are
 * hidden and the confirm and cancel hooks return null, so only these actions drive the dialog. The
 * facade and message service have no null guard and must be set before any action.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.financeiro.facade.CartaClienteFacade;
import com.ats.financeiro.facade.impl.CartaVelocityHelperImpl;
import com.ats.financeiro.model.pojo.CartaCliente;
import com.ats.financeiro.view.helper.impl.CadastroCartaClienteHelperImpl;
import com.ats.financeiro.view.helper.impl.ConsultaClienteHelperImpl;
import com.ats.financeiro.view.helper.impl.ConsultaDocumentoHelperImpl;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import org.apache.log4j.Logger;

public class CartaClienteDialogoBeanImpl extends AbstractDialogoBean {

	private static final Logger logger = Logger.getLogger(CartaClienteDialogoBeanImpl.class);

	private static final long serialVersionUID = 1L;

	private CartaCliente carta;

	/**
	 * Id of the letter to show; null and 0 both mean no letter.
	 */
	private Long cartaSelecionada;

	private CartaClienteFacade<CartaCliente> cartaClienteFacade;

	private CadastroCartaClienteHelperImpl helper;

	private ConsultaDocumentoHelperImpl consultaDocumento;


	private ConsultaClienteHelperImpl consultaCliente;


	private MessageService messageService;

	public void visualizarCarta() {
		if (cartaSelecionada != null && cartaSelecionada != 0) {
			setCarta(getCartaClienteFacade().buscaPeloId(cartaSelecionada));
		} else {
			setCarta(null);
		}
	}

	public void salvar() {
		logger.info("Efetuando insercao registro carta cliente");
		try {
			// A null id marks a new letter and leads to inclui; otherwise atualiza runs and carta
			// is replaced by the instance it returns.
			if (getCarta().getId() == null) {
				getCartaClienteFacade().inclui(carta);
				messageService.info("Carta cadastrada com sucesso.");
			} else {
				carta = getCartaClienteFacade().atualiza(carta);
				messageService.info("Carta atualizada com sucesso.");
			}
			// Reloads from cartaSelecionada, not from the saved letter, so a letter just included
			// while cartaSelecionada is null or 0 is cleared from the view afterward.
			visualizarCarta();
		} catch (Exception ex) {
			// Failures are logged with their stack trace and shown with the same info-level call
			// used for success.
			logger.error(ex.getMessage(), ex);
			messageService.info("Não foi possível efetuar o registro.");
		}
	}

	public void excluir() {
		logger.info("Efetuando remocao registro carta cliente");
		try {
			getCartaClienteFacade().exclui(carta);
			messageService.info("Carta removida com sucesso.");
		} catch (Exception ex) {
			logger.error(ex.getMessage(), ex);
			messageService.info("Não foi possível efetuar o registro.");
		}
		// Sits after the try block, so carta is cleared whether or not the removal succeeded.
		carta = null;
	}

	/**
	 * Printing goes to the static CartaVelocityHelperImpl.imprimirMock with the current carta, and
	 * its exceptions reach the caller.
	 */
	public void imprimir() throws Exception {
		CartaVelocityHelperImpl.imprimirMock(carta);

	}

	public Boolean getCancelarVisible() {
		return false;
	}

	public CartaCliente getCarta() {
		return carta;
	}

	public void setCarta(CartaCliente carta) {
		this.carta = carta;
	}

	@Override
	protected String executaConfirmacao() {
		return null;
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	public Long getCartaSelecionada() {
		return cartaSelecionada;
	}

	public void setCartaSelecionada(Long cartaSelecionada) {
		this.cartaSelecionada = cartaSelecionada;
	}

	public ConsultaDocumentoHelperImpl getConsultaDocumento() {
		return consultaDocumento;
	}

	public void setConsultaDocumento(ConsultaDocumentoHelperImpl consultaDocumento) {
		this.consultaDocumento = consultaDocumento;
	}

	public ConsultaClienteHelperImpl getConsultaCliente() {
		return consultaCliente;
	}

	public void setConsultaCliente(ConsultaClienteHelperImpl consultaCliente) {
		this.consultaCliente = consultaCliente;
	}

	public MessageService getMessageService() {
		return messageService;
	}

	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

	public CadastroCartaClienteHelperImpl getHelper() {
		return helper;
	}

	public void setHelper(CadastroCartaClienteHelperImpl helper) {
		this.helper = helper;
	}

	public void setCartaClienteFacade(CartaClienteFacade<CartaCliente> cartaClienteFacade) {
		this.cartaClienteFacade = cartaClienteFacade;
	}

	public CartaClienteFacade<CartaCliente> getCartaClienteFacade() {
		return cartaClienteFacade;
	}

	@Override
	public Boolean getConfirmarVisible() {
		return false;
	}

}
