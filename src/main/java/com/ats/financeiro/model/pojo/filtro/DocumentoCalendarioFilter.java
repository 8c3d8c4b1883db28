/*
 * Criteria of the due-date calendar of documents: branches, the month shown and the document types.
 */
package com.ats.financeiro.model.pojo.filtro;

import com.ats.basico.model.pojo.Filial;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.model.pojo.Filter;

/**
 * Month-based criteria: the calendar covers one AnoMes rather than a free period of dates.
 */
public class DocumentoCalendarioFilter implements Filter {

	private static final long serialVersionUID = 815006531539804272L;

	private Filial[] filiais;
	private AnoMes anoMes;
	/**
	 * An array, so several document types can be shown in the same calendar.
	 */
	private TipoDocumento[] tiposDocumento;

	public Filial[] getFiliais() {
		return filiais;
	}

	public void setFiliais(Filial[] filiais) {
		this.filiais = filiais;
	}

	public AnoMes getAnoMes() {
		return anoMes;
	}

	public void setAnoMes(AnoMes anoMes) {
		this.anoMes = anoMes;
	}

	public TipoDocumento[] getTiposDocumento() {
		return tiposDocumento;
	}

	public void setTiposDocumento(TipoDocumento[] tiposDocumento) {
		this.tiposDocumento = tiposDocumento;
	}
}
