/*
 * Lets a stock-time filter hold serial numbers edited through the serial popup. Rows are built
 * from the filter's plain string list, with no ids or attributes, and are written back as strings.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.model.pojo.filtro.TempoEstoqueSerialFilter;
import com.ats.estoque.view.helper.SerieTempoEstoqueHelper;
import com.ats.framework.util.NullUtil;

import java.util.ArrayList;
import java.util.Collection;

public class SerieTempoEstoqueHelperImpl extends AbstractPopupSerieHelper implements SerieTempoEstoqueHelper {

	private TempoEstoqueSerialFilter mestre;
	
	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		// A null or empty list on the filter yields an empty row collection.
		if(NullUtil.isEmpty(getMestre().getSeriais())){
			return new ArrayList<SerialAuxiliar>();
		}
		Collection<SerialAuxiliar> retorno = new ArrayList<SerialAuxiliar>();
		for(String ser :getMestre().getSeriais()){
			SerialAuxiliar serieAux = new SerialAuxiliar();
			serieAux.setNumero(ser);
			retorno.add(serieAux);
		}
		return retorno;
	}

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// The filter's list is created when null and otherwise cleared and refilled in place, with
		// each row adding its number.
		if(getMestre().getSeriais() == null){
			getMestre().setSeriais(new ArrayList<String>());
		}else{
			getMestre().getSeriais().clear();
		}
		for(SerialAuxiliar serialAux : numerosSerie){
			getMestre().getSeriais().add(serialAux.getNumero());
		}
			
	}

	public TempoEstoqueSerialFilter getMestre() {
		return mestre;
	}
	@Override
	public void setMestre(TempoEstoqueSerialFilter mestre) {
		this.mestre = mestre;
	}

}
