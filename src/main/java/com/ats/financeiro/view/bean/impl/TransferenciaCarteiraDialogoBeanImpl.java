/*
 * Drives a dialog that moves a document to another bank and carteira through an injected facade.
 * The view fills the documento, banco, carteira and cliente fields. On confirmation the bean
 * checks that cliente and documento are given together. It then clears the document's nosso número
 * if there is one, calls the facade, and reports the outcome through the message service. The four
 * fields are reset only on success. setFacade must be called before confirming, or getFacade
 * throws.
 */
package com.ats.financeiro.view.bean.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.basico.model.pojo.Pessoa;
import com.ats.financeiro.facade.TransferenciaCarteiraDocumentoFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.view.bean.TransferenciaCarteiraDialogoBean;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationUtil;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;

import org.apache.log4j.Logger;

@SuppressWarnings({ "rawtypes", "unused" })
public class TransferenciaCarteiraDialogoBeanImpl extends AbstractDialogoBean implements TransferenciaCarteiraDialogoBean
{
	private static final long serialVersionUID = 9185108875935945007L;

	private static final Logger logger = Logger.getLogger(TransferenciaCarteiraDialogoBeanImpl.class);

	// Read only through getFacade, which refuses a null value, so a missing injection is reported
	// at confirmation time.
	private TransferenciaCarteiraDocumentoFacade<Documento> facade;

	// Dialog state set by the view, read by executaConfirmacao and set back to null by limpar or
	// by a successful transfer.
	public Documento documento;
	public Banco banco;
	public Carteira carteira;
	public Pessoa cliente;



	public Pessoa getCliente()
	{
		return cliente;
	}

	public void setCliente(Pessoa cliente)
	{
		this.cliente = cliente;
	}

	@Override
	public Documento getDocumento()
	{
		return documento;
	}

	@Override
	public void setDocumento(Documento documento)
	{
		this.documento = documento;
	}

	@Override
	public Banco getBanco()
	{
		return banco;
	}

	@Override
	public void setBanco(Banco banco)
	{
		this.banco = banco;
	}

	@Override
	public Carteira getCarteira()
	{
		return carteira;
	}

	@Override
	public void setCarteira(Carteira carteira)
	{
		this.carteira = carteira;
	}

	
	@Override
	protected String executaCancelamento()
	{
		// Cancelling returns null and leaves all four fields as they are.
		return null;
	}
	
	// Same reset that executaConfirmacao performs after a successful transfer.
	public void limpar()
	{
		setBanco(null);
		setCarteira(null);
		setCliente(null);
		setDocumento(null);
	}
	
	@Override
	protected String executaConfirmacao()
	{
		logger.info("Entrando em executaConfirmacao()");
		
		ListaMensagens msg = new ListaMensagens();
		
		try
		{
			// Only the case where exactly one of cliente and documento is set is rejected here,
			// with missing Banco and Carteira reported alongside; when both are null neither
			// branch runs and the code goes on to the facade call.
			if(this.getCliente() != null && this.getDocumento() == null)
			{
				msg.adicionarErro("O preenchimento do campo \"Documento\" é obrigatório.");
				
				this.setCliente(this.getCliente());
				
				if(this.getBanco() == null)
					msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
				if(this.getCarteira() == null)
					msg.adicionarErro("O preenchimento do campo \"Carteira\" é obrigatório.");
				
				ValidationUtil.trataMensagens(msg);
				
				// Returning null after the messages keeps the dialog from confirming while the
				// fields stay filled for correction.
				return null;
			}
			
			else if(this.getDocumento() != null && this.getCliente() == null)
			{
				msg.adicionarErro("O preenchimento do campo \"Cliente\" é obrigatório.");
				
				if(this.getBanco() == null)
					msg.adicionarErro("O preenchimento do campo \"Banco\" é obrigatório.");
				if(this.getCarteira() == null)
					msg.adicionarErro("O preenchimento do campo \"Carteira\" é obrigatório.");
				
				ValidationUtil.trataMensagens(msg);
				
				return null;
			}
			
			// Records whether a nosso número was removed so the success message can tell the user;
			// it is cleared on the document before the facade receives it.
			boolean controle = false;
			if (getDocumento() != null && !NullUtil.isEmpty(getDocumento().getNossoNumero()))
			{
				getDocumento().setNossoNumero(null);
				controle = true;
			}
			getFacade().transfere(getDocumento(), getBanco(), getCarteira());
			
			if (controle)
				getMsgService().info("Transferência de carteira realizada com sucesso. Ao realizar a transferência o nosso número do documento foi removido.");
			else {
				logger.info("Transferência de carteira OK.");			
				getMsgService().info("Transferência de carteira realizada com sucesso!");
			}
			// Reached only after transfere returns normally; on an exception the fields are kept.
			setBanco(null);
			setCliente(null);
			setCarteira(null);
			setDocumento(null);
			return RETORNO_CONFIRMAR;
		}
		catch(Exception e)
		{
			// Any failure, including the ConfigurationException from getFacade, is passed to the
			// message service and null is returned.
			getMsgService().exception(e);
		}
		return null;
	}

	public TransferenciaCarteiraDocumentoFacade<Documento> getFacade()
	{
		if (this.facade == null)
			throw new ConfigurationException("Fachada não informada.");
		return facade;
	}

	public void setFacade(TransferenciaCarteiraDocumentoFacade<Documento> facade)
	{
		this.facade = facade;
	}

}
