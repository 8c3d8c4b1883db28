/*
 * Business rules of purchase notes of goods on top of those of incoming documents: the notes that can
 * be returned to the supplier and the check of the quantities of a note against its purchase order.
 * Its items are numbered as it is saved, as those of an own entry note.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.NotaEntradaMercadoriaBO;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.documentofiscal.model.pojo.ItemOrdemCompra;
import com.ats.documentofiscal.model.pojo.NotaEntradaMercadoria;
import com.ats.documentofiscal.model.pojo.OrdemCompra;
import com.ats.documentofiscal.model.pojo.filtro.SelecaoNotaCompraDevolverFilter;
import com.ats.documentofiscal.service.ItemNotaValidationService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.model.util.PersistentUtil;
import com.ats.framework.util.NullUtil;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class NotaEntradaMercadoriaBOImpl<Pojo extends NotaEntradaMercadoria> extends DocumentoEntradaBOImpl<Pojo> implements NotaEntradaMercadoriaBO<Pojo> {

	private static final long serialVersionUID = 4089761623054177213L;

	private ItemNotaValidationService<ItemNota> itemNotaValidationService;

	@Override
	protected void preparaGravacao(Pojo pojo) {
		super.preparaGravacao(pojo);
		if (pojo.getItens() != null) {
			getItemNotaValidationService().processaSequencia(pojo.getItens());
		}
	}

	@Override
	public List<NotaEntradaMercadoria> buscaNotas(SelecaoNotaCompraDevolverFilter filtro) {
		return getDocumentoEntradaDAO().buscaNotas(filtro);
	}

	/**
	 * True when, for some product and grade, the items of the note add up to more than the order
	 * asked for; products absent from the order count as ordered zero. Without an order nothing is
	 * superior.
	 */
	@Override
	public boolean possuiQuantidadeSuperiorOC(Collection<ItemNota> itens, OrdemCompra ordemCompra) {
		if (ordemCompra == null) {
			return false;
		}
		OrdemCompra oc = PersistentUtil.deproxy(ordemCompra, OrdemCompra.class);
		Map<String, BigDecimal> pedido = new HashMap<String, BigDecimal>();
		for (ItemOrdemCompra itemOC : NullUtil.collectionNotNull(oc.getItensOrdemCompra())) {
			String chave = chave(itemOC.getItem() == null ? null : itemOC.getItem().getId(), itemOC.getGrade() == null ? null : itemOC.getGrade().getId());
			pedido.put(chave, NullUtil.bigDecimalNotNull(pedido.get(chave)).add(BigDecimal.valueOf(NullUtil.doubleNotNull(itemOC.getQuantidade()))));
		}
		Map<String, BigDecimal> recebido = new HashMap<String, BigDecimal>();
		for (ItemNota item : NullUtil.collectionNotNull(itens)) {
			String chave = chave(item.getItem() == null ? null : item.getItem().getId(), item.getGrade() == null ? null : item.getGrade().getId());
			recebido.put(chave, NullUtil.bigDecimalNotNull(recebido.get(chave)).add(NullUtil.bigDecimalNotNull(item.getQuantidade())));
		}
		for (Map.Entry<String, BigDecimal> entrada : recebido.entrySet()) {
			if (entrada.getValue().compareTo(NullUtil.bigDecimalNotNull(pedido.get(entrada.getKey()))) > 0) {
				return true;
			}
		}
		return false;
	}

	private static String chave(Long item, Long grade) {
		return item + "_" + grade;
	}

	public ItemNotaValidationService<ItemNota> getItemNotaValidationService() {
		if (itemNotaValidationService == null) {
			throw new ConfigurationException("Serviço de validação de itens de nota não informado.");
		}
		return itemNotaValidationService;
	}

	public void setItemNotaValidationService(ItemNotaValidationService<ItemNota> itemNotaValidationService) {
		this.itemNotaValidationService = itemNotaValidationService;
	}
}
