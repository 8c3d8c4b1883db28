/*
 * Business object of the import cycles of the operator statements. A cycle is identified by the
 * statement type, the sales agent, the fortnight, the month and the year; the cycle found comes with
 * the lines of its statement loaded, since the import screen reads them after the lookup.
 */
package com.ats.venda.model.bo.telefonia.impl;

import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.enumeration.Quinzena;
import com.ats.framework.util.enumeration.Meses;
import com.ats.telefoniapojo.enumeration.TipoExtrato;
import com.ats.venda.model.bo.telefonia.CicloImportacaoBO;
import com.ats.venda.model.pojo.telefonia.CicloImportacao;

import org.hibernate.Hibernate;

public class CicloImportacaoBOImpl<Pojo extends CicloImportacao> extends GenericBO<Pojo, Long> implements CicloImportacaoBO<Pojo> {

	private static final long serialVersionUID = 6626830471152204373L;

	@Override
	public Pojo buscaPorCamposCiclo(TipoExtrato tipoExtrato, String codigoAgenteVenda, Quinzena quinzena, Meses mes, Integer ano) {
		for (Pojo ciclo : getDao().listaPorCampo("codigoAgenteVenda", codigoAgenteVenda)) {
			if (tipoExtrato == ciclo.getTipoExtrato() && quinzena == ciclo.getQuinzenaCiclo() && mes == ciclo.getMesCiclo()
					&& ano != null && ano.equals(ciclo.getAnoCiclo())) {
				if (ciclo.getImportacaoExtrato() != null) {
					Hibernate.initialize(ciclo.getImportacaoExtrato().getColecaoItemComissao());
					Hibernate.initialize(ciclo.getImportacaoExtrato().getColecaoItemPrice());
				}
				return ciclo;
			}
		}
		return null;
	}

}
