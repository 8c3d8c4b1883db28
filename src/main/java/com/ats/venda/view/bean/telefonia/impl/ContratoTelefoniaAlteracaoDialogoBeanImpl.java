/*
 * Two-step dialog for altering a sale's telephony contracts: filtrar() loads the order for the
 * chosen branch and sale number together with its contracts, and confirmation sends the edited
 * contracts back to the facade. A non-null pedido marks that a search happened; it disables the
 * filter fields, swaps the visible button from filter to confirm and unlocks the customer and date
 * getters. A successful alteration clears order and contracts, returning the dialog to its search
 * state.
 */
package com.ats.venda.view.bean.telefonia.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.view.bean.impl.AbstractDialogoBean;
import com.ats.venda.model.facade.telefonia.ContratoTelefoniaAlteracaoFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.ContratoTelefonia;
import com.ats.venda.view.bean.telefonia.ContratoTelefoniaAlteracaoDialogoBean;

import java.util.Collection;
import java.util.Date;

import org.apache.log4j.Logger;

public class ContratoTelefoniaAlteracaoDialogoBeanImpl extends AbstractDialogoBean implements ContratoTelefoniaAlteracaoDialogoBean {

	private static final Logger logger = Logger.getLogger(ContratoTelefoniaAlteracaoDialogoBeanImpl.class);
				
	private ContratoTelefoniaAlteracaoFacade contratoTelefoniaAlteracaoFacade;
	
	private Filial filial;
	
	private Integer numeroVenda;
	
	private Pedido pedido;
	
	private Collection<ContratoTelefonia> contratos;
	
	public Filial getFilial() {
		return filial;
	}
	
	public void setFilial(Filial filial) {
		this.filial = filial;
	}
	
	public Integer getNumeroVenda() {
		return numeroVenda;
	}
	
	public void setNumeroVenda(Integer numeroVenda) {
		this.numeroVenda = numeroVenda;
	}

	public Collection<ContratoTelefonia> getContratos() {
		return contratos;
	}
	
	public void setContratos(Collection<ContratoTelefonia> contratos) {
		this.contratos = contratos;
	}
	
	/**
	 * Before any search the customer fields read as empty strings and the dates as null instead of
	 * touching the missing order.
	 */
	public String getCodigoPessoa() {
		if(!pesquisou())
			return "";
		
		return getPedido().getPessoa().getCodigo();
	}
	
	public String getNomePessoa() {
		if(!pesquisou())
			return "";
		
		return getPedido().getPessoa().getNome();
	}
	
	public Date getDataPedido() {
		if(!pesquisou())
			return null;
		
		return getPedido().getDataPedido();
	}

	/**
	 * Null when no search happened or the order has no closing record.
	 */
	public Date getDataEncerramento() {
		if(pesquisou() && getPedido().getEncerramento() != null)
			return getPedido().getEncerramento().getDataEncerramento();
		
		return null;
	}
	
	public boolean getFiltrosEnabled(){
		return !pesquisou();
	}
	
	public String filtrar(){
		logger.info("Entrando em filtrar()");
		
		// Uses the same enablement rule as confirmation; when disabled it only raises the
		// framework's disabled-command alert.
		if (!getConfirmarEnabled()){
			alertaComandoDesabilitado("filtrar");
			return null;
		}
		
		try {
			String retorno = this.executaConfirmacaoFiltragem();
			
			// executaConfirmacaoFiltragem always returns null, so the dialog stays open and
			// setRetornarTela is not reached from here.
			if (retorno == null) return null;
			
			setRetornarTela(true);
			return retorno;
		} catch (Throwable e) {
			getMsgService().exception(e);
			return null;
		}
	}

	@Override
	protected String executaCancelamento() {
		return null;
	}

	/**
	 * In this dialog confirming means saving the altered contracts, while cancelling does nothing.
	 */
	@Override
	protected String executaConfirmacao() {
		return executaConfirmacaoCancelamento();
	}
	
	private String executaConfirmacaoFiltragem() {
		try {
			// Clearing the previous order first means a failed lookup leaves the dialog in its
			// search state.
			setPedido(null);
			Pedido pedido = getContratoTelefoniaAlteracaoFacade().buscaPedido(getFilial(), getNumeroVenda());
			setPedido(pedido);
			
			// An empty history makes next() below throw; the catch reports it while the order
			// stays set and the earlier contracts list is kept.
			Collection<ContratoTelefonia> contratos = getContratoTelefoniaAlteracaoFacade().buscaContratos(pedido);
			/* força o carregamento dos históricos de cada contrato */
			for(ContratoTelefonia contrato: contratos)
				contrato.getHistoricos().iterator().next();
			setContratos(contratos);
			
			return null;
		}
		catch (Exception e) {
			getMsgService().exception(e);
			return null;
		}
	}
	
	private String executaConfirmacaoCancelamento() {
		// Kept so a failed save can restore the order and its sale number, leaving the edited
		// contracts on screen for another attempt.
		Pedido pedidoAtual = getPedido();
		
		try {
			getContratoTelefoniaAlteracaoFacade().alteraContratos(getContratos());
			
			setPedido(null);
			setContratos(null);
			
			getMsgService().info("Contrato alterado com sucesso.");
			return null;
		}
		catch (Exception e) {
			getMsgService().exception(e);
			
			setPedido(pedidoAtual);
			setNumeroVenda(pedidoAtual.getCodigoPedido());
			return null;
		}
	}	
	
	/**
	 * Filter and confirm buttons never show together: both need the base class's confirm
	 * visibility, then split on whether a search happened.
	 */
	public Boolean getFiltrarVisible() {
		if (super.getConfirmarVisible() && !pesquisou()) {
			return true;
		}
		return false;
	}

	public Boolean getConfirmarVisible() {
		if (super.getConfirmarVisible() && pesquisou()) {
			return true;
		}
		return false;
	}
	
	public Pedido getPedido() {
		return pedido;
	}
	
	public void setPedido(Pedido pedido) {
		this.pedido = pedido;
	}

	protected boolean pesquisou() {
		if (this.getPedido() != null) {
			return true;
		}

		return false;
	}
	
	public ContratoTelefoniaAlteracaoFacade getContratoTelefoniaAlteracaoFacade() {
		if (contratoTelefoniaAlteracaoFacade == null) {
			throw new ConfigurationException("Fachada de alteração de contrato de telefonia não configurada.");
		}
		return contratoTelefoniaAlteracaoFacade;
	}
	
	public void setContratoTelefoniaAlteracaoFacade(ContratoTelefoniaAlteracaoFacade contratoTelefoniaAlteracaoFacade) {
		this.contratoTelefoniaAlteracaoFacade = contratoTelefoniaAlteracaoFacade;
	}
	
}
