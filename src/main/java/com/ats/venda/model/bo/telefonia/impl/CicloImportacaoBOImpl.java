/*
 * Business object of the import cycles of the operator statements. A cycle is identified by the
 * statement type, the sales agent, the fortnight, the month and the year.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

public class CicloImportacaoBOImpl<Pojo extends CicloImportacao> extends GenericBO<Pojo, Long> implements CicloImportacaoBO<Pojo> {

	private static final long serialVersionUID = 6626830471152204373L;

	@Override
	public Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes, Integer ano) {
		for (Pojo ciclo : getDao().listaPorCampo("codigoAgenteVenda", codigoAgenteVenda)) {
			if (tipoExtrato == ciclo.getTipoExtrato() && quinzena == ciclo.getQuinzenaCiclo() && mes == ciclo.getMesCiclo()
					&& ano != null && ano.equals(ciclo.getAnoCiclo())) {
				return ciclo;
			}
		}
		return null;
	}

}
