/*
 * Keeps the Sintegra records that a fiscal printer sends for a month as the lines of the file, in
 * file order. A month sent again by the same printer replaces the lines stored before.
 */
package com.ats.ecf.model.bo.impl;

import com.ats.ecf.model.bo.SintegraMesBO;
import com.ats.ecf.model.dao.SintegraMesDAO;
import com.ats.ecf.model.pojo.sintegra.SintegraMes;
import com.ats.framework.model.bo.impl.GenericBO;
import com.ats.framework.model.pojo.AnoMes;
import com.ats.framework.util.NullUtil;
import com.ats.sintegra.model.pojo.auxiliar.RegistroSintegra;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class SintegraMesBOImpl<Pojo extends SintegraMes> extends GenericBO<Pojo, Long> implements SintegraMesBO<Pojo> {

	private static final long serialVersionUID = 1L;

	@SuppressWarnings("unchecked")
	@Override
	public void grava(AnoMes anoMes, String numeroSerieImpressora, Collection<? extends RegistroSintegra> registros) {
		List<RegistroSintegra> ordenados = new ArrayList<RegistroSintegra>(NullUtil.collectionNotNull((Collection<RegistroSintegra>) registros));
		Collections.sort(ordenados);

		StringBuilder conteudo = new StringBuilder();
		for (RegistroSintegra registro : ordenados) {
			conteudo.append(registro.geraLinha()).append("\r\n");
		}

		Pojo mes = getSintegraMesDAO().busca(anoMes.getAno(), anoMes.getMes(), numeroSerieImpressora);
		if (mes == null) {
			mes = (Pojo) new SintegraMes();
			mes.setAno(anoMes.getAno());
			mes.setMes(anoMes.getMes());
			mes.setNumeroSerieImpressora(numeroSerieImpressora);
			mes.setConteudo(conteudo.toString());
			inclui(mes);
		} else {
			mes.setConteudo(conteudo.toString());
			altera(mes);
		}
	}

	protected SintegraMesDAO<Pojo> getSintegraMesDAO() {
		return (SintegraMesDAO<Pojo>) getDao();
	}
}
