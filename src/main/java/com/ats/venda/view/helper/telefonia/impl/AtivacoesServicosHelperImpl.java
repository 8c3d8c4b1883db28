/*
 * Backs a popup in which a statement item that did not match (the divergente) can be linked by
 * hand to a record, and in which such a link can be undone. setDivergente must run first: it
 * stores the item and the two shared collections of divergent and found items that the caller also
 * displays. getListaAtivacoesServicos then offers candidates: activations looked up by NTC for
 * commission statements, or telephony order items looked up by IMEI otherwise. baixaManualmente
 * reads the chosen id from the request, persists the link through the matching facade and moves
 * the item from divergentes to encontrados, while cancelaBaixaManual reverses a manual link on the
 * stored statement item only.
 */
package com.ats.venda.view.helper.telefonia.impl;

import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.pojo.impl.PersistentImpl;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.telefonia.enumeration.StatusItemExtrato;
import com.ats.telefonia.enumeration.TipoBaixaItemExtrato;
import com.ats.telefoniapojo.model.pojo.auxiliar.RespostaExtratoPojoAuxiliar;
import com.ats.venda.model.bo.PedidoBO;
import com.ats.venda.model.bo.telefonia.AtivacoesServicosBO;
import com.ats.venda.model.facade.telefonia.ItemExtratoComissaoFacade;
import com.ats.venda.model.facade.telefonia.ItemExtratoPriceFacade;
import com.ats.venda.model.pojo.Pedido;
import com.ats.venda.model.pojo.telefonia.AtivacoesServicos;
import com.ats.venda.model.pojo.telefonia.ItemExtratoComissao;
import com.ats.venda.model.pojo.telefonia.ItemExtratoPrice;
import com.ats.venda.model.pojo.telefonia.PedidoItemTelefonia;
import com.ats.venda.view.helper.telefonia.AtivacoesServicosHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

import javax.faces.context.FacesContext;

public class AtivacoesServicosHelperImpl<Pojo extends AtivacoesServicos> extends AbstractPopupHelper implements AtivacoesServicosHelper<Pojo> {

	private Long itemExtratoId;
	private AtivacoesServicosBO<Pojo> ativacoesServicosBO;
	private PedidoBO<Pedido> pedidoBO;
	private Collection<PersistentImpl> listaAtivacoesServicos;
	private ItemExtratoComissaoFacade<ItemExtratoComissao> itemExtratoComissaoFacade;
	private ItemExtratoPriceFacade<ItemExtratoPrice> itemExtratoPriceFacade;
	/**
	 * The item the popup is working on; getListaAtivacoesServicos and baixaManualmente dereference
	 * it, so they need setDivergente to have run.
	 */
	private RespostaExtratoPojoAuxiliar divergente;
	/**
	 * Held by reference as passed to setDivergente, so the in-place add and remove in
	 * baixaManualmente change the caller's own collections.
	 */
	private Collection<RespostaExtratoPojoAuxiliar> divergentes;
	private Collection<RespostaExtratoPojoAuxiliar> encontrados;

	/**
	 * @return the itemExtratoId
	 */
	public Long getItemExtratoId() {
		return itemExtratoId;
	}

	/**
	 * @param itemExtratoId the itemExtratoId to set
	 */
	public void setItemExtratoId(Long itemExtratoId) {
		this.itemExtratoId = itemExtratoId;
	}

	public PedidoBO<Pedido> getPedidoBO() {
		// The dependency getters throw ConfigurationException rather than return null, so a
		// missing injection fails with a clear message at first use.
		if (pedidoBO == null) {
			throw new ConfigurationException("O BO de pedido não foi configurado corretamente.");
		}
		return pedidoBO;
	}

	public void setPedidoBO(PedidoBO<Pedido> pedidoBO) {
		this.pedidoBO = pedidoBO;
	}

	/**
	 * @return the listaAtivacoesServicos
	 */
	public Collection<PersistentImpl> getListaAtivacoesServicos() {
		// The result is rebuilt from the current divergente on every call; the field written by
		// setListaAtivacoesServicos is not read here.
		Collection<PersistentImpl> listaAtivacoesServicos = new ArrayList<PersistentImpl>();
		// The match ignores case, so "COMISSAO" also takes this branch; any other tipoExtrato
		// value takes the order-item branch.
		if(this.divergente.getTipoExtrato().equalsIgnoreCase("comissao")){
			for(PersistentImpl ativacao : getAtivacoesServicosBO().listaAtivacoesServicos(getDivergente().getNtc())){
				listaAtivacoesServicos.add(ativacao);
			}
			return listaAtivacoesServicos;
		}else{
			// The order items are copied one by one because a Collection<PedidoItemTelefonia>
			// cannot be returned as a Collection<PersistentImpl>.
			Collection<PedidoItemTelefonia> colecaoItensPedido = getPedidoBO().listaPedidoItemTelefonia(getDivergente().getImei());
			for(PersistentImpl ativacao : colecaoItensPedido){
				listaAtivacoesServicos.add(ativacao);
			}
			return listaAtivacoesServicos;
		}
	}

	/**
	 * @param listaAtivacoesServicos the listaAtivacoesServicos to set
	 */
	public void setListaAtivacoesServicos(Collection<PersistentImpl> listaAtivacoesServicos) {
		this.listaAtivacoesServicos = listaAtivacoesServicos;
	}

	/**
	 * @return the ativacoesServicosBO
	 */
	public AtivacoesServicosBO<Pojo> getAtivacoesServicosBO() {
		if (ativacoesServicosBO == null) {
			throw new ConfigurationException("O BO de ativações e serviços não foi configurado corretamente.");
		}
		return ativacoesServicosBO;
	}

	/**
	 * @param ativacoesServicosBO the ativacoesServicosBO to set
	 */
	public void setAtivacoesServicosBO(AtivacoesServicosBO<Pojo> ativacoesServicosBO) {
		this.ativacoesServicosBO = ativacoesServicosBO;
	}

	/**
	 * @return the itemExtratoComissaoFacade
	 */
	public ItemExtratoComissaoFacade<ItemExtratoComissao> getItemExtratoComissaoFacade() {
		if (itemExtratoComissaoFacade == null) {
			throw new ConfigurationException("A fachada de item de extrato de comissão não foi configurada corretamente.");
		}
		return itemExtratoComissaoFacade;
	}

	/**
	 * @param itemExtratoComissaoFacade the itemExtratoComissaoFacade to set
	 */
	public void setItemExtratoComissaoFacade(ItemExtratoComissaoFacade<ItemExtratoComissao> itemExtratoComissaoFacade) {
		this.itemExtratoComissaoFacade = itemExtratoComissaoFacade;
	}

	/**
	 * @return the itemExtratoPriceFacade
	 */
	public ItemExtratoPriceFacade<ItemExtratoPrice> getItemExtratoPriceFacade() {
		if (itemExtratoPriceFacade == null) {
			throw new ConfigurationException("A fachada de item de extrato de price não foi configurada corretamente.");
		}
		return itemExtratoPriceFacade;
	}

	/**
	 * @param itemExtratoPriceFacade the itemExtratoPriceFacade to set
	 */
	public void setItemExtratoPriceFacade(ItemExtratoPriceFacade<ItemExtratoPrice> itemExtratoPriceFacade) {
		this.itemExtratoPriceFacade = itemExtratoPriceFacade;
	}

	@Override
	public void salvar() {
		// Saving only closes the popup; the persistence work happens in baixaManualmente.
		ocultar();
	}

	/**
	 * @return the divergente
	 */
	public RespostaExtratoPojoAuxiliar getDivergente() {
		return divergente;
	}

	@Override
	public void setDivergente(RespostaExtratoPojoAuxiliar divergente, Collection<RespostaExtratoPojoAuxiliar> divergentes, Collection<RespostaExtratoPojoAuxiliar> encontrados) {

		this.divergente = divergente;
		this.setEncontrados(encontrados);
		this.setDivergentes(divergentes);
	}

	@Override
	public void baixaManualmente() {

		// The chosen record's id arrives as the request parameter "idAtivacao"; new Long throws
		// NumberFormatException if it is missing or not numeric.
		Map params = FacesContext.getCurrentInstance().getExternalContext().getRequestParameterMap();
		Object param = params.get("idAtivacao");

		// Uses the same "comissao" test as the candidate list, so the id is an AtivacoesServicos
		// id here and a PedidoItemTelefonia id in the other branch, matching what was listed.
		if(this.getDivergente().getTipoExtrato().equalsIgnoreCase("comissao")){
			Long ativacoesServicosId = new Long((String)param);

			ItemExtratoComissao itemExtrato = getItemExtratoComissaoFacade().buscaPeloId(this.getDivergente().getExtrato_Id());
			if(itemExtrato!=null){
				itemExtrato.setAtivacoesServicos((AtivacoesServicos) getAtivacoesServicosBO().buscaPeloId(ativacoesServicosId));
				// ENCONTRADO with tipo MANUAL is the marker that cancelaBaixaManual checks before
				// it will undo the link.
				itemExtrato.setStatusItemExtrato(StatusItemExtrato.ENCONTRADO);
				itemExtrato.setTipoBaixa(TipoBaixaItemExtrato.MANUAL);
			}
			this.itemExtratoComissaoFacade.altera(itemExtrato);
		}
		else
		{
			Long ativacoesServicosId = new Long((String)param);

			ItemExtratoPrice itemExtrato = getItemExtratoPriceFacade().buscaPeloId(this.getDivergente().getExtrato_Id());
			if(itemExtrato!=null){
				// In the price branch the link goes to the order item found by the same id, and
				// the status and tipo are set as in the commission branch.
				itemExtrato.setPedidoItemTelefonia((PedidoItemTelefonia) getPedidoBO().buscaPedidoItemPeloId(ativacoesServicosId));
				itemExtrato.setStatusItemExtrato(StatusItemExtrato.ENCONTRADO);
				itemExtrato.setTipoBaixa(TipoBaixaItemExtrato.MANUAL);
			}
			this.itemExtratoPriceFacade.altera(itemExtrato);
		}

		// Runs after the persist: the in-memory item is flagged, added to encontrados and then
		// removed from divergentes, and the removal depends on how RespostaExtratoPojoAuxiliar
		// defines equals.
		this.getDivergente().setBaixadoManualmente(true);
		this.getEncontrados().add(this.getDivergente());
		this.getDivergentes().remove(this.getDivergente());
		this.ocultar();
	}

	@Override
	public void cancelaBaixaManual(RespostaExtratoPojoAuxiliar itemCancelar) {

		// Works on the item it is given rather than on divergente, and it leaves the divergentes
		// and encontrados collections unchanged.
		if(itemCancelar.getTipoExtrato().equalsIgnoreCase("comissao")){

			ItemExtratoComissao itemExtrato = getItemExtratoComissaoFacade().buscaPeloId(itemCancelar.getExtrato_Id());

			if(itemExtrato!=null)
				if(TipoBaixaItemExtrato.MANUAL.equals(itemExtrato.getTipoBaixa())){
					itemExtrato.setAtivacoesServicos(null);
					itemExtrato.setStatusItemExtrato(StatusItemExtrato.DIVERGENTE);
					itemExtrato.setTipoBaixa(null);
					this.itemExtratoComissaoFacade.altera(itemExtrato);
				}
		}
		else
		{
			
			ItemExtratoPrice itemExtrato = getItemExtratoPriceFacade().buscaPeloId(itemCancelar.getExtrato_Id());
			
			if(itemExtrato!=null)
				if(TipoBaixaItemExtrato.MANUAL.equals(itemExtrato.getTipoBaixa())){
					// The price branch clears the order-item link and applies the same status and
					// tipo reset as the commission branch.
					itemExtrato.setPedidoItemTelefonia(null);
					itemExtrato.setStatusItemExtrato(StatusItemExtrato.DIVERGENTE);
					itemExtrato.setTipoBaixa(null);
					this.itemExtratoPriceFacade.altera(itemExtrato);
				}
		}
	}

	/**
	 * @return the divergentes
	 */
	public Collection<RespostaExtratoPojoAuxiliar> getDivergentes() {
		return divergentes;
	}


	/**
	 * @param divergentes the divergentes to set
	 */
	public void setDivergentes(Collection<RespostaExtratoPojoAuxiliar> divergentes) {
		this.divergentes = divergentes;
	}

	/**
	 * @return the encontrados
	 */
	public Collection<RespostaExtratoPojoAuxiliar> getEncontrados() {
		return encontrados;
	}

	/**
	 * @param encontrados the encontrados to set
	 */
	public void setEncontrados(Collection<RespostaExtratoPojoAuxiliar> encontrados) {
		this.encontrados = encontrados;
	}
}
