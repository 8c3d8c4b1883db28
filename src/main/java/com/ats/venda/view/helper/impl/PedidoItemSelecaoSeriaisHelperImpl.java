/*
 * Converts an order item's serial numbers between its SerialPedido list and the string of Serial
 * objects used by the serial-selection view. It can also attach one serial found in stock for the
 * item. serializaSeriais builds Serial objects and passes them to ClassUtil.objetoParaString,
 * while atualizaSeriais reverses this with stringParaObjeto. Here ConfigurationException is the
 * checked javax.naming type, so callers of getSerialBO must handle it.
 */
package com.ats.venda.view.helper.impl;

import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.util.TipoMovEstoque;
import com.ats.estoque.view.helper.SelecaoSeriaisHelper;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.ListaMensagens;
import com.ats.framework.util.NullUtil;
import com.ats.venda.model.pojo.PedidoItem;
import com.ats.venda.model.pojo.SerialPedido;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.naming.ConfigurationException;

public class PedidoItemSelecaoSeriaisHelperImpl implements SelecaoSeriaisHelper<PedidoItem> {

	private SerialBO<Serial> serialBO;

	/**
	 * Throws the checked javax.naming.ConfigurationException, which atualizaSeriaisTelefonia
	 * catches and turns into a message.
	 */
	public SerialBO<Serial> getSerialBO() throws ConfigurationException {
		if (serialBO == null) {
			throw new ConfigurationException("BO de serial não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

	@Override
	public void atualizaSeriais(PedidoItem item, String seriaisSerializados) {
		if (NullUtil.isEmpty(seriaisSerializados)) {
			item.setSeriaisPedido(new ArrayList<SerialPedido>());
			return;
		}

		@SuppressWarnings("unchecked")
		Collection<Serial> seriais = (Collection<Serial>) ClassUtil.stringParaObjeto(seriaisSerializados);
		Collection<SerialPedido> seriaisPedido = new ArrayList<SerialPedido>();
		for (Serial ser : seriais) {
			SerialPedido serp = new SerialPedido();
			serp.setSerial(ser.getSerial());
			serp.setPedidoItem(item);
			seriaisPedido.add(serp);
		}
		item.setSeriaisPedido(seriaisPedido);
	}

	@Override
	public String serializaSeriais(PedidoItem item) {
		Collection<SerialPedido> seriaisPedido = item.getSeriaisPedido();
		Collection<Serial> seriais = new ArrayList<Serial>();
		if (!NullUtil.isEmpty(seriaisPedido)) {
			// ids provisorios negativos para os seriais montados em memoria
			long id = -100000;
			for (SerialPedido serp : seriaisPedido) {
				Serial ser = new Serial();
				ser.setId(id);
				ser.setItem(item.getItem());
				ser.setSerial(serp.getSerial());
				// Every built serial is tagged with the code of TipoMovEstoque.SAIDA_PDV.
				ser.setTipoMovEstoque(TipoMovEstoque.SAIDA_PDV.getCodigo());
				seriais.add(ser);
				id++;
			}
		}
		return ClassUtil.objetoParaString(seriais);
	}

	@Override
	public void atualizaSeriaisTelefonia(PedidoItem item, String numeroSerie, ListaMensagens mensagens) {
		if (NullUtil.isEmpty(numeroSerie)) {
			item.setSeriaisPedido(new ArrayList<SerialPedido>());
			return;
		}

		List<Serial> seriais = null;

		try {
			seriais = getSerialBO().buscaPorCampo("serial", numeroSerie);
		} catch (ConfigurationException e) {
			e.printStackTrace();
			mensagens.adicionarErro(e.getMessage());
			return;
		}

		Serial serial = null;
		if(seriais != null && seriais.size() > 0){
			for (Serial numSerie : seriais) {
				if(numSerie.getItem().getId() == item.getItem().getId()){
					serial = numSerie;
					break;
				}
			}
		}
		
		if (serial == null) {
			mensagens.adicionarErro("Série não esta disponível no estoque, verifique a série informada e tente novamente.");
		}
		else {
			Collection<SerialPedido> seriaisPedido = new ArrayList<SerialPedido>();
			SerialPedido serp = new SerialPedido();
			serp.setSerial(serial.getSerial());
			serp.setPedidoItem(item);
			seriaisPedido.add(serp);
			item.setSeriaisPedido(seriaisPedido);
		}
	}

}
