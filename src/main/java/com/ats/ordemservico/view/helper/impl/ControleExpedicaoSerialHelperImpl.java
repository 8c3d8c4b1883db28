/*
 * Connects the shared serial-number popup to one dispatch-control item. listaSeriais turns the
 * item's ControleExpedicaoSerial entries into SerialAuxiliar rows for editing, and atualizaSeriais
 * writes the edited rows back. setMestre must be called before either method, since both read the
 * item through getMestre.
 */
package com.ats.ordemservico.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.impl.AbstractPopupSerieHelper;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.map.MapUtil;
import com.ats.ordemservico.model.pojo.ControleExpedicaoSerial;
import com.ats.ordemservico.model.pojo.ItemControleExpedicao;
import com.ats.ordemservico.view.helper.ControleExpedicaoSerialHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ControleExpedicaoSerialHelperImpl extends AbstractPopupSerieHelper implements ControleExpedicaoSerialHelper {

	private ItemControleExpedicao mestre;
	
	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> serie) {
		MapUtil.cria(getMestre().getSeriais(), ControleExpedicaoSerial.class, "serial");
		
		List<ControleExpedicaoSerial> seriais = new ArrayList<ControleExpedicaoSerial>();
		
		// Rows with a blank number are dropped, and the item's list is replaced by newly built
		// objects instead of being updated in place.
		for(SerialAuxiliar aux : serie) {
			if (!NullUtil.isEmpty(aux.getNumero())) {
				ControleExpedicaoSerial serial = new ControleExpedicaoSerial();
				serial.setSerial(aux.getNumero());
				seriais.add(serial);
			}
		}
		
		getMestre().setSeriais(seriais);
	}
	
	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<>();
		
		// A null serial list is read as empty, so the popup opens with no rows.
		for(ControleExpedicaoSerial serial : NullUtil.collectionNotNull(this.getMestre().getSeriais())) {
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(serial.getSerial());
			seriais.add(aux);
		}
		
		return seriais;
	}
	
	public ItemControleExpedicao getMestre() {
		return mestre;
	}

	@Override
	public void setMestre(ItemControleExpedicao mestre) {
		this.mestre = mestre;
	}

}
