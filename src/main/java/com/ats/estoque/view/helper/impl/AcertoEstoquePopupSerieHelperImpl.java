/*
 * Connects a stock adjustment's serial records (`AcertoEstoqueSerial`) with the rows edited in the
 * serial popup (`SerialAuxiliar`). `listaSeriais` turns each record's number and attributes into a
 * popup row. `atualizaSeriais` writes the edited rows back, reusing any existing record whose
 * number matches. `validaSeriais` either checks the number of rows against the adjustment quantity
 * or sets the quantity from that count. `setMestre` must be called before any of them, because all
 * three read the adjustment through `getMestre`.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.AcertoEstoque;
import com.ats.estoque.model.pojo.AcertoEstoqueSerial;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.AcertoEstoquePopupSerieHelper;
import com.ats.framework.util.BigDecimalUtil;
import com.ats.framework.util.ClassUtil;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.ValidationDSL;
import com.ats.framework.util.map.MapUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public class AcertoEstoquePopupSerieHelperImpl extends
		AbstractPopupSerieHelper implements AcertoEstoquePopupSerieHelper {

	private AcertoEstoque mestre;
	
	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<SerialAuxiliar>();
		
		// A null serial list on the adjustment yields an empty popup list instead of failing.
		for (AcertoEstoqueSerial aeSe : NullUtil.collectionNotNull(getMestre().getSeriais())) {
			SerialAuxiliar aux = new SerialAuxiliar();
			aux.setNumero(aeSe.getSerial().getSerial());
			aux.setAtributos(ClassUtil.copiaObjeto(aeSe.getAtributos()));
			seriais.add(aux);
		}
		
		return seriais;
	}

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		// Existing records are indexed so that a typed number found below picks up its original
		// record.
		Map<String, AcertoEstoqueSerial> originais = MapUtil.cria(getMestre().getSeriais(), AcertoEstoqueSerial.class, "serial");
		
		List<AcertoEstoqueSerial> seriais = new ArrayList<AcertoEstoqueSerial>();
		for (SerialAuxiliar aux : numerosSerie) {
			// Rows with an empty number are skipped, so blank popup lines never become serial
			// records.
			if (!NullUtil.isEmpty(aux.getNumero())) {
				// If the number matches an existing record, that record and its `Serial` are
				// reused; otherwise a new record with a new `Serial` is created.
				AcertoEstoqueSerial serial = NullUtil.coalesce(originais.get(aux.getNumero()), new AcertoEstoqueSerial());
				serial.setSerial(NullUtil.coalesce(serial.getSerial(), new Serial()));
				serial.getSerial().setSerial(aux.getNumero());
				serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
				seriais.add(serial);
			}
		}
		
		// The built list replaces the whole collection, so original serials whose numbers no
		// longer appear in the popup are removed.
		getMestre().setSeriais(seriais);
	}
	
	@Override
	protected void validaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		super.validaSeriais(numerosSerie);
		
		// With a positive quantity, the count must match exactly: a quantity of 3.0 with two
		// numbers fails. `intValue` truncates, so 2.7 is compared as 2. With a zero quantity, four
		// numbers set the quantity to 4.0.
		if (BigDecimalUtil.isPositive(BigDecimalUtil.currency(getMestre().getQuantidade()))) {
			new ValidationDSL().verdadeiro("A quantidade de séries digitadas não coincide com a quantidade informada.", getMestre().getQuantidade().intValue() == numerosSerie.size()).valida();
		} else {
			getMestre().setQuantidade(BigDecimalUtil.currency(numerosSerie.size()).doubleValue());
		}
	}

	public AcertoEstoque getMestre() {
		return mestre;
	}

	@Override
	public void setMestre(AcertoEstoque mestre) {
		this.mestre = mestre;
	}
}
