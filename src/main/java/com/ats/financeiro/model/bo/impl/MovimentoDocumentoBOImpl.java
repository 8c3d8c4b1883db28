/*
 * Business rules of the movements of financial documents: the movements of one document, oldest
 * first.
 */
package com.ats.financeiro.model.bo.impl;

import com.ats.financeiro.model.bo.MovimentoDocumentoBO;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.MovimentoDocumento;
import com.ats.framework.model.bo.impl.GenericBO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MovimentoDocumentoBOImpl<Pojo extends MovimentoDocumento> extends GenericBO<Pojo, Long> implements MovimentoDocumentoBO<Pojo> {

	private static final long serialVersionUID = -7402915473920174718L;

	/**
	 * By movement date and then by id; an unsaved document has none.
	 */
	@Override
	public List<Pojo> buscaMovimentosDocumento(Documento documento) {
		if (documento == null || documento.getId() == null) {
			return new ArrayList<Pojo>();
		}
		List<Pojo> movimentos = new ArrayList<Pojo>(getDao().listaPorCampo("documento", documento));
		Collections.sort(movimentos, new Comparator<Pojo>() {

			@Override
			public int compare(Pojo a, Pojo b) {
				int res = compara(a.getDataMovimentacao(), b.getDataMovimentacao());
				return res != 0 ? res : compara(a.getId(), b.getId());
			}

			private <T extends Comparable<T>> int compara(T x, T y) {
				if (x == null) {
					return y == null ? 0 : -1;
				}
				return y == null ? 1 : x.compareTo(y);
			}
		});
		return movimentos;
	}
}
