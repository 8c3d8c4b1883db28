/*
 * Checks the serial numbers counted in an inventory against the stock of the branch: each
 * number read is reported as counted (in stock at the branch), in stock at another branch, or not
 * found; the numbers in stock at the branch that were not read are reported as missing.
 */
package com.ats.estoque.model.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.estoque.model.bo.SerialBO;
import com.ats.estoque.model.pojo.Serial;
import com.ats.estoque.model.pojo.auxiliar.SerialConferidoInventario;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ImportaPlanilhaSerieInventariadaServiceImpl implements Serializable {

	private static final long serialVersionUID = 190867354850256375L;

	/**
	 * Situation texts written into each result line; SITUACAO_OUTRA_FILIAL gets the other branch's
	 * code appended.
	 */
	static final String SITUACAO_CONFERIDA = "Conferida";
	static final String SITUACAO_OUTRA_FILIAL = "Em estoque em outra filial";
	static final String SITUACAO_NAO_ENCONTRADA = "Não encontrada no estoque";
	static final String SITUACAO_NAO_CONFERIDA = "Em estoque e não conferida";

	private SerialBO<Serial> serialBO;

	public List<SerialConferidoInventario> executaConferenciaSeriais(List<String> series, Filial filial) {
		List<SerialConferidoInventario> retorno = new ArrayList<SerialConferidoInventario>();
		// Blank entries are dropped and the rest are trimmed; the LinkedHashSet keeps the order of
		// first reading and counts a number read twice only once, e.g. [" A1", "A1", ""] becomes
		// [A1].
		Set<String> lidas = new LinkedHashSet<String>();
		for (String serie : NullUtil.listNotNull(series)) {
			if (!StringUtils.isBlank(serie)) {
				lidas.add(serie.trim());
			}
		}
		for (String serie : lidas) {
			Collection<Serial> emEstoque = getSerialBO().buscaSeriaisEmEstoque(serie);
			Serial naFilial = null;
			Serial outra = null;
			// If several stock records match a number, a record at the branch wins (the last such
			// one), otherwise the first record at another branch is used. With a null filial,
			// every match counts as another branch.
			for (Serial serial : NullUtil.collectionNotNull(emEstoque)) {
				if (filial != null && filial.equals(serial.getFilial())) {
					naFilial = serial;
				} else if (outra == null) {
					outra = serial;
				}
			}
			if (naFilial != null) {
				retorno.add(monta(serie, naFilial, SITUACAO_CONFERIDA));
			} else if (outra != null) {
				// The other branch's code is appended in parentheses, e.g. code 12 gives "Em
				// estoque em outra filial (12)"; a record with no branch appends nothing.
				String codigoFilial = outra.getFilial() == null ? "" : " (" + outra.getFilial().getCodigo() + ")";
				retorno.add(monta(serie, outra, SITUACAO_OUTRA_FILIAL + codigoFilial));
			} else {
				retorno.add(monta(serie, null, SITUACAO_NAO_ENCONTRADA));
			}
		}
		// Then the numbers in stock at the branch that are absent from the read set are added, so
		// the result lists the read numbers first and the missing ones after them.
		for (Serial serial : NullUtil.collectionNotNull(getSerialBO().listaSeriaisEmEstoqueForaDaLista(new ArrayList<String>(lidas), filial))) {
			retorno.add(monta(serial.getSerial(), serial, SITUACAO_NAO_CONFERIDA));
		}
		return retorno;
	}

	/**
	 * Code and description are filled only when a serial with an item is known; a number that was
	 * not found carries only its number and situation.
	 */
	private static SerialConferidoInventario monta(String numero, Serial serial, String situacao) {
		SerialConferidoInventario conferido = new SerialConferidoInventario();
		conferido.setSerial(numero);
		conferido.setSituacao(situacao);
		if (serial != null && serial.getItem() != null) {
			conferido.setCodigo(serial.getItem().getCodigo());
			conferido.setDescricao(serial.getItem().getDescricao());
		}
		return conferido;
	}

	public SerialBO<Serial> getSerialBO() {
		if (serialBO == null) {
			throw new ConfigurationException("SerialBO não configurado.");
		}
		return serialBO;
	}

	public void setSerialBO(SerialBO<Serial> serialBO) {
		this.serialBO = serialBO;
	}

}
