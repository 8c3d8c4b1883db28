/*
 * Backs the serial-number popup for an initial stock group. Rows come from the group's typed
 * serials together with their ids, and edited rows are written back as a new list. Validation sets
 * or checks the group quantity against the number of serials typed. The group must be set through
 * setMestre before the hooks run.
 */
package com.ats.estoque.view.helper.impl;

import com.ats.estoque.model.pojo.SerialDigitadoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.GrupoInicioEstoque;
import com.ats.estoque.model.pojo.auxiliar.SerialAuxiliar;
import com.ats.estoque.view.helper.SerieInicioEstoqueHelper;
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

public class SerieInicioEstoqueHelperImpl extends AbstractPopupSerieHelper implements SerieInicioEstoqueHelper {

	private GrupoInicioEstoque mestre;

	@Override
	public void setMestre(GrupoInicioEstoque mestre) {
		this.mestre = mestre;
	}

	@Override
	protected Collection<SerialAuxiliar> listaSeriais() {
		Collection<SerialAuxiliar> seriais = new ArrayList<SerialAuxiliar>();
		for (SerialDigitadoInicioEstoque ieSe : getMestre().getSeriesDigitadas()) {
			SerialAuxiliar aux = new SerialAuxiliar();
			// The id travels with the row so atualizaSeriais can match it back to the same entity
			// even if its number was edited.
			aux.setId(ieSe.getId());
			aux.setNumero(ieSe.getSerial());
			aux.setAtributos(ClassUtil.copiaObjeto(ieSe.getAtributos()));
			seriais.add(aux);
		}
		return seriais;
	}

	@Override
	protected void atualizaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		Map<Long, SerialDigitadoInicioEstoque> originais = MapUtil.cria(getMestre().getSeriesDigitadas(),
				SerialDigitadoInicioEstoque.class, "id");
		List<SerialDigitadoInicioEstoque> seriais = new ArrayList<SerialDigitadoInicioEstoque>();
		for (SerialAuxiliar aux : numerosSerie) {
			if (!NullUtil.isEmpty(aux.getNumero())) {
				// Matching here is by id, not by number. A row whose id is found reuses that
				// entity under its new number, and any other row gets a new
				// SerialDigitadoInicioEstoque; the id goes through NullUtil.longNotNull before the
				// lookup.
				SerialDigitadoInicioEstoque serial = NullUtil.coalesce(
						originais.get(NullUtil.longNotNull(aux.getId())),
						new SerialDigitadoInicioEstoque());
				serial.setSerial(aux.getNumero());
				serial.setAtributos(ClassUtil.copiaObjeto(aux.getAtributos()));
				seriais.add(serial);
			}

		}
		getMestre().setSeriesDigitadas(seriais);
	}

	@Override
	protected void validaSeriais(Collection<SerialAuxiliar> numerosSerie) {
		super.validaSeriais(numerosSerie);
		// A non-positive quantity becomes the row count, so 0 with two serials gives 2. A positive
		// quantity must equal the count after intValue or validation fails with the mismatch
		// message.
		if (!BigDecimalUtil.isPositive(getMestre().getQuantidade())) {
			getMestre().setQuantidade(new BigDecimal(numerosSerie.size()));
		} else {
			new ValidationDSL()
					.verdadeiro(
							"A quantidade de séries digitadas não coincide com a quantidade informada.",
							getMestre().getQuantidade().intValue() == numerosSerie.size()).valida();
		}
	}

	public GrupoInicioEstoque getMestre() {
		return mestre;
	}

}
