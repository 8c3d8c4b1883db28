/*
 * Backs a popup where serial numbers are typed for a GrupoItemNota. listaSeriais turns the group's
 * typed serials into SerialAuxiliar rows, and atualizaSeriais writes the edited rows back.
 * validaSeriais ties the number of serials to the group's quantity.
 */
package com.ats.documentofiscal.view.helper.impl;

import com.ats.documentofiscal.model.pojo.ItemNotaSerial;
import com.ats.documentofiscal.model.pojo.auxiliar.GrupoItemNota;
import com.ats.documentofiscal.view.helper.SerieGrupoItemNotaHelper;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.impl.AbstractPopupSerieHelper;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;
import com.sun.faces.config.ConfigurationException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

public class SerieGrupoItemNotaHelperImpl extends AbstractPopupSerieHelper implements SerieGrupoItemNotaHelper {

	private MessageService messageService;
	private GrupoItemNota mestre;

	@SuppressWarnings("unchecked")
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<SerialAuxiliar>();

		// Attributes go through ClassUtil.copiaObjeto, both here and on the way back in
		// atualizaSeriais.
		for (ItemNotaSerial it : getMestre().getSeriaisDigitados()) {
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(it.getSerial());
			aux.setAtributos(ClassUtil.copiaObjeto(it.getAtributos()));

			seriais.add(aux);
		}

		return seriais;
	}

	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// Existing serials are indexed by their serial property so that an unchanged number reuses
		// its ItemNotaSerial instance instead of creating a new one.
		Map<String, ItemNotaSerial> originais = MapUtil.cria(getMestre().getSeriaisDigitados(), ItemNotaSerial.class, "serial");
		List<ItemNotaSerial> seriais = new ArrayList<ItemNotaSerial>();

		for (SerialAuxiliar aux : numerosSerie) {
			// Rows with a blank number are dropped, and serials missing from the edited list
			// disappear when the list is replaced below.
			if (!NullUtil.isEmpty(aux.getNumero())) {
				ItemNotaSerial serial = NullUtil.coalesce(originais.get(aux.getNumero()), new ItemNotaSerial());

				serial.setSerial(aux.getNumero());
				serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));

				seriais.add(serial);
			}
		}

		getMestre().setSeriaisDigitados(seriais);
	}

	@Override
	protected void validaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		super.validaSeriais(numerosSerie);

		// With a positive quantity the counts must match, using intValue: quantity 3 with two
		// serials fails. With zero or no quantity, two serials set the quantity to 2.
		if (BigDecimalUtil.isPositive(getMestre().getQuantidade())) {
			new ValidationDSL().verdadeiro("A quantidade de séries digitadas não coincide com a quantidade informada.", getMestre().getQuantidade().intValue() == numerosSerie.size())
					.valida();
		} else {
			getMestre().setQuantidade(new BigDecimal(numerosSerie.size()));
		}
	}

	public GrupoItemNota getMestre() {
		// Fails fast when the popup is used before setMestre.
		if (mestre == null) {
			throw new ConfigurationException("Mestre não informado.");
		}

		return mestre;
	}

	@Override
	public void setMestre(GrupoItemNota mestre) {
		this.mestre = mestre;
	}

	public MessageService getMessageService() {
		if (messageService == null) {
			throw new ConfigurationException("Serviço de mensagens não informado.");
		}

		return messageService;
	}

	@Override
	@Resource(name = "messageService")
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}

}
