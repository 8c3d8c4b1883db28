/*
 * Backs a popup where the user ticks rows of an order and turns the ticked rows into an expedition
 * record. The caller must set the order (setPojo), a ControleExpedicao and the
 * ControleExpedicaoAlert rows before requisitar runs, since it uses the order and the record with
 * no null checks. exibir resets the select-all box and the script-panel flag. trataCheckBox and
 * processaTodos keep the select-all box and the row ticks in step. ocultar drops the rows when the
 * popup closes.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.framework.util.NullUtil;
import com.ats.framework.view.helper.impl.AbstractPopupHelper;
import com.ats.ordemservico.model.pojo.ControleExpedicao;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.model.pojo.OrdemServico;
import com.ats.ordemservico.model.pojo.auxiliar.ControleExpedicaoAlert;
import com.ats.ordemservico.model.pojo.enumeration.TipoRegistroExpedicao;
import com.ats.ordemservico.view.helper.PopupOrdemServicoAlertItensRequisitadosHelper;

import java.util.ArrayList;
import java.util.List;

public class PopupOrdemServicoAlertItensRequisitadosHelperImpl extends AbstractPopupHelper implements PopupOrdemServicoAlertItensRequisitadosHelper {

	private List<ControleExpedicaoAlert> itens;
	private OrdemServico pojo;
	private Boolean renderizaPanelScriptControleExpedicao;
	private ControleExpedicao controleExpedicao;
	private Boolean marcarTodos;
	
	@Override
	public String exibir() {
		// Cleared on each opening, so a script panel raised by an earlier requisitar is not
		// rendered again.
		setRenderizaPanelScriptControleExpedicao(false);
		setMarcarTodos(false);
		return super.exibir();
	}
	
	@Override
	public String ocultar() {
		// Swaps in a fresh empty list rather than clearing, so a list the caller passed to
		// setItens keeps its contents.
		setItens(new ArrayList<ControleExpedicaoAlert>());
		return super.ocultar();
	}
	
	public void requisitar() {
		ControleExpedicao pojoExpedicao = getControleExpedicao();
		OrdemServico aux = getPojo();
		pojoExpedicao.setOrdemServico(aux);
		// The record takes the order's dataPedido as its date and is always marked as a
		// REQUISICAO.
		pojoExpedicao.setData(aux.getDataPedido());
		pojoExpedicao.setTipoRegistro(TipoRegistroExpedicao.REQUISICAO);
		List<ItemControleExpedicao> itens = new ArrayList<ItemControleExpedicao>();
		for(ControleExpedicaoAlert item:NullUtil.listNotNull(getItens())){
			// Only ticked rows become items, each with the row's quantity and the item and grade
			// of its PedidoItem; a row with a null selecionado goes through
			// NullUtil.booleanNotNull before the test.
			if(NullUtil.booleanNotNull(item.getSelecionado())){
				ItemControleExpedicao itemControleExpedicao = new ItemControleExpedicao();		
				itemControleExpedicao.setItem(item.getPedidoItem().getItem());
				itemControleExpedicao.setQuantidade(item.getQuantidade());
				itemControleExpedicao.setGrade(item.getPedidoItem().getGrade());
				itens.add(itemControleExpedicao);
			}
		}		
		// Replaces rather than appends, so calling requisitar twice leaves only the second
		// selection on the record.
		pojoExpedicao.setItens(new ArrayList<ItemControleExpedicao>());
		pojoExpedicao.getItens().addAll(itens);
		
		// Raised only after the record is filled, so the panel that reads the flag sees the
		// finished items.
		setRenderizaPanelScriptControleExpedicao(true);
	}
	
	/**
	 * Marcar e desmarcar o checkbox de todos os itens.
	 */
	public void trataCheckBox(ControleExpedicaoAlert item){
		// An unticked row always clears the select-all box. Otherwise, when the box is off, every
		// row is checked: with three rows all ticked it turns on, and with one unticked row it
		// returns early and stays off.
		if(item != null && !NullUtil.booleanNotNull(item.getSelecionado())){
			setMarcarTodos(false);
		}else if(!NullUtil.booleanNotNull(getMarcarTodos())){
			for(ControleExpedicaoAlert i:NullUtil.listNotNull(getItens())){
				if(NullUtil.booleanNotNull(i.getSelecionado()) == false){
					return;
				}
			}
			setMarcarTodos(true);
		}
	}
	
	/**
	 * Marcar todos os itens e desmarcar todos os itens.
	 */
	public void processaTodos(){
		for(ControleExpedicaoAlert item:NullUtil.listNotNull(getItens())){
			// Copies the select-all value into every row, so the box's new value must already be
			// bound when this runs.
			item.setSelecionado(NullUtil.booleanNotNull(getMarcarTodos()));
		}
	}

	public Boolean getMarcarTodos() {
		return marcarTodos;
	}

	public void setMarcarTodos(Boolean marcarTodos) {
		this.marcarTodos = marcarTodos;
	}

	public List<ControleExpedicaoAlert> getItens() {
		return itens;
	}

	@Override
	public void setItens(List<ControleExpedicaoAlert> itens) {
		this.itens = itens;
	}

	@Override
	public void setPojo(OrdemServico pojo) {
		this.pojo = pojo;
	}

	public OrdemServico getPojo() {
		return pojo;
	}

	@Override
	public void setControleExpedicao(ControleExpedicao controleExpedicao) {
		this.controleExpedicao = controleExpedicao;
	}

	public ControleExpedicao getControleExpedicao() {
		return controleExpedicao;
	}

	public Boolean getRenderizaPanelScriptControleExpedicao() {
		// Passed through NullUtil.booleanNotNull, so a read before exibir has set the field does
		// not hand the view the raw null field.
		return NullUtil.booleanNotNull(renderizaPanelScriptControleExpedicao);
	}

	public void setRenderizaPanelScriptControleExpedicao(Boolean renderizaPanelScriptControleExpedicao) {
		this.renderizaPanelScriptControleExpedicao = renderizaPanelScriptControleExpedicao;
	}		
}
