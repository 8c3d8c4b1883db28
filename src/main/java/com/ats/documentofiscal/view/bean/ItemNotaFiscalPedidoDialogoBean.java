/*
 * Contract for a dialog that works on one ItemNota subtype, exposing serialized item data,
 * tax-mode flags, a unit IPI value and item-based CNAE and service-list text.
 */
package com.ats.documentofiscal.view.bean;

import com.ats.basico.model.pojo.itemestoque.Item;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.view.bean.DialogoBean;
import com.ats.framework.view.bean.PojoBean;

import java.math.BigDecimal;

public interface ItemNotaFiscalPedidoDialogoBean<Pojo extends ItemNota> extends DialogoBean, PojoBean<Pojo> {

	/**
	 * The getter and setter pair carries the items as one String, so the view can read and write
	 * them as a single field.
	 */
	public String getItensSerializados();
		
	public void setItensSerializados(String serializados);
	
	public boolean isUtilizaCsosn();
	
	public boolean isUsaIpiValor();

	public boolean isPermiteAlterarIcms();
	
	public boolean isItemServico();
	
	public BigDecimal getIpiUnitario();

	/**
	 * Both lookups take the Item as an argument rather than reading it from the bound pojo.
	 */
	public String getCodDescCNAE(Item item);
	
	public String getCodDescListaServico(Item item);
	
}
