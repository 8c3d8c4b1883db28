/*
 * Backs the serial-number popup for an inventory group. Rows are read from and written back to the
 * group's SerieInventariada list. On validation, the group quantity is either taken from the
 * number of typed serials or checked against it. The group in mestre must be set before the hooks
 * run, and getMestre throws ConfigurationException otherwise; the message service getter fails the
 * same way when none was set.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.GrupoInventario;
import com.ats.estoque.model.pojo.SerieInventariada;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.SerieGrupoInventarioHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.service.util.MessageService;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SerieGrupoInventarioHelperImpl extends AbstractPopupSerieHelper implements SerieGrupoInventarioHelper{

	private GrupoInventario mestre;
	private MessageService messageService;
	
	@Override
	public MessageService getMessageService() {
		if(messageService == null){
			throw new ConfigurationException("Serviço de mensagens não configurado.");
		}
		return messageService;
	}

	@Override
	public void setMessageService(MessageService messageService) {
		this.messageService = messageService;
	}
	
	public GrupoInventario getMestre() {
		if(mestre == null){
			throw new ConfigurationException("Mestre não configurado");
		}
		return mestre;
	}

	@Override
	public void setMestre(GrupoInventario mestre) {
		this.mestre = mestre;
	}
	
	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<SerialAuxiliar>();
		for(SerieInventariada seIn: NullUtil.collectionNotNull(getMestre().getSeries())){
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(seIn.getSerial());
			aux.setAtributos(ClassUtil.copiaObjeto(seIn.getAtributos()));
			seriais.add(aux);
		}
		return seriais;
	}

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// Existing entities are looked up by serial number, so a number typed again keeps its
		// entity and a new number gets a fresh SerieInventariada; blank rows are skipped.
		Map<String, SerieInventariada> originais = MapUtil.cria(getMestre().getSeries(), SerieInventariada.class, "serial");
		List<SerieInventariada> seriais = new ArrayList<SerieInventariada>();
		for(SerialAuxiliar aux : numerosSerie){
			if(!NullUtil.isEmpty(aux.getNumero())){
				SerieInventariada serial = NullUtil.coalesce(originais.get(aux.getNumero()), new SerieInventariada());
				serial.setSerial(aux.getNumero());
				serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
				seriais.add(serial);
			}
				
		}
		// The group's own collection is cleared and refilled in place rather than replaced, so
		// anything holding that collection instance sees the new contents.
		getMestre().getSeries().clear();
		getMestre().getSeries().addAll(seriais);
	}

	@Override
	protected void validaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		super.validaSeriais(numerosSerie);
		// A quantity that is not positive is filled from the row count, so 0 with four serials
		// becomes 4. A positive quantity must equal the count after intValue, so 5 with four
		// serials fails, while 4.7 truncates to 4 and passes.
		if(!BigDecimalUtil.isPositive(getMestre().getQuantidade())){
			getMestre().setQuantidade(new BigDecimal(numerosSerie.size()));
		}else{
			new ValidationDSL().verdadeiro("A quantidade de séries digitadas não coincide com a quantidade informada.", getMestre().getQuantidade().intValue() == numerosSerie.size()).valida() ;
		}
	}

}
