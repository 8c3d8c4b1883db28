/*
 * Dialog bean for putting a document under protest and for removing a protest. The view fills in
 * client, bank, portfolio and document. executaConfirmacao calls the facade's protesta, and
 * retirarProtesto checks the document's situation before calling retirarProtesto on the facade.
 * After each action all four selections are cleared so the dialog starts empty again.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.ProtestoDocumentoFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoSituacaoDocumento;
import com.ats.financeiro.view.bean.ProtestoDocumentoDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import org.apache.log4j.Logger;

public class ProtestoDocumentoDialogoBeanImpl extends AbstractDialogoBean implements ProtestoDocumentoDialogoBean {

    private static final long serialVersionUID = 244746359535805293L;

    private static final Logger logger = Logger.getLogger(ProtestoDocumentoDialogoBeanImpl.class);

    private ProtestoDocumentoFacade<Documento> facade;

    /**
     * These selections are public fields as well as bean properties, so they can be changed
     * without going through the setters.
     */
    public Documento documento;

    public Banco banco;

    public Carteira carteira;

    public Pessoa cliente;

    public Pessoa getCliente() {
        return cliente;
    }

    public void setCliente(Pessoa cliente) {
        this.cliente = cliente;
    }

    @Override
    public Documento getDocumento() {
        return documento;
    }

    @Override
    public void setDocumento(Documento documento) {
        this.documento = documento;
    }

    public Banco getBanco() {
        return banco;
    }

    public void setBanco(Banco banco) {
        this.banco = banco;
    }

    public Carteira getCarteira() {
        return carteira;
    }

    public void setCarteira(Carteira carteira) {
        this.carteira = carteira;
    }

    /**
     * Removes a protest only when the document's situation is EM_PROTESTO; otherwise the user gets
     * an error message. Whatever the outcome, all selections are cleared at the end.
     */
    public void retirarProtesto() {
    	if(getDocumento() != null){
            if (getDocumento().getSituacaoDocumento() == TipoSituacaoDocumento.EM_PROTESTO) {
                getFacade().retirarProtesto(getDocumento());
                getMsgService().info("Retirada de protesto realizada com sucesso.");
            }else{
                getMsgService().error("O documento não está protestado.");
            }
        }else{
        	getMsgService().info("Documento não selecionado. selecione o documento.");
        	setCliente(getCliente());
        }        
        setBanco(null);
        setCarteira(null);
        setCliente(null);
        setDocumento(null);
    }

    /**
     * Clears the same four selections as after a completed action, for use by the view.
     */
    public void limpar() {
        setBanco(null);
        setCarteira(null);
        setCliente(null);
        setDocumento(null);
    }

    /**
     * Cancelling keeps the current selections and returns null.
     */
    protected String executaCancelamento() {
    	return null;
    }

    /**
     * The only validation is a missing document. In that case the error goes to
     * trataMensagens, null is returned and the selections are kept.
     */
    protected String executaConfirmacao() {
        logger.info("Entrando em executaConfirmacao()");
        final ListaMensagens msg = new ListaMensagens();

        try {

        	if (getDocumento() == null) {
                msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
                setCliente(getCliente());
                ValidationUtil.trataMensagens(msg);
	            return null;
	        }
            // The selections are cleared only after protesta returns. If it throws, the catch
            // reports the error and the user's choices remain filled.
            if (getCarteira() != null) {
                // the portfolio typed goes with the document under protest
                getDocumento().setCarteira(getCarteira());
            }
            getFacade().protesta(getDocumento());
            logger.info("Protesto de documento OK.");
            getMsgService().info("Protesto realizado com sucesso!");
            setBanco(null);
            setCarteira(null);
            setCliente(null);
            setDocumento(null);
            return RETORNO_CONFIRMAR;
        } catch (Exception e) {
            getMsgService().exception(e);
        }
        return null;
    }

    /**
     * Throws ConfigurationException when no facade was injected; both protest actions go through
     * here.
     */
    public ProtestoDocumentoFacade<Documento> getFacade() {
        if (facade == null) {
            throw new ConfigurationException("Fachada não informada.");
        }
        return facade;
    }

    public void setFacade(ProtestoDocumentoFacade<Documento> facade) {
        this.facade = facade;
    }

}
