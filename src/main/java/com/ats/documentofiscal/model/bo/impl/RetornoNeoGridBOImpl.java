/*
 * Answers of the NeoGrid integration kept for each note: the latest answer of a note is the one
 * received last.
 */
package com.ats.documentofiscal.model.bo.impl;

import com.ats.documentofiscal.model.bo.RetornoNeoGridBO;
import com.ats.documentofiscal.model.pojo.RetornoNeoGrid;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.util.NullUtil;

import java.util.Date;

public class RetornoNeoGridBOImpl<Pojo extends RetornoNeoGrid> extends GenericBO<Pojo, Long> implements RetornoNeoGridBO<Pojo> {

	private static final long serialVersionUID = -3520146912275401876L;

	/**
	 * The answer of the note with the latest date, the highest id breaking ties; null when none.
	 */
	@Override
	public Pojo ultimoRetornoNota(Long idNota) {
		Pojo ultimo = null;
		for (Pojo retorno : NullUtil.collectionNotNull(buscaPorCampo("idNota", idNota))) {
			if (ultimo == null || posterior(retorno, ultimo)) {
				ultimo = retorno;
			}
		}
		return ultimo;
	}

	@Override
	public Date ultimaDataProcessamentoRetornoNota(Long idNota) {
		Pojo ultimo = ultimoRetornoNota(idNota);
		return ultimo == null ? null : ultimo.getDataHoraRetorno();
	}

	private boolean posterior(Pojo retorno, Pojo outro) {
		Date data = retorno.getDataHoraRetorno();
		Date dataOutro = outro.getDataHoraRetorno();
		if (data == null ? dataOutro != null : !data.equals(dataOutro)) {
			return dataOutro == null || (data != null && data.after(dataOutro));
		}
		return NullUtil.longNotNull(retorno.getId()) > NullUtil.longNotNull(outro.getId());
	}
}
