/*
 * Numbering of the notes a branch issues itself, per series: the next number follows the highest
 * number already saved for the branch and series and the numbers handed out and not yet confirmed,
 * so two notes being saved at the same time never get the same number. A number stays reserved
 * until the note that took it is confirmed as saved. Numbers have nine digits, as the notes are
 * looked up by number (the billing cancellation, the lots).
 */
package com.ats.documentofiscal.service.impl;

import com.ats.basico.model.pojo.Filial;
import com.ats.documentofiscal.model.dao.DocumentoFiscalDAO;
import com.ats.documentofiscal.model.pojo.DocumentoFiscal;
import com.ats.documentofiscal.service.NumeroNotaService;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.NumberUtil;
import com.ats.framework.util.ValidationDSL;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;

public class NumeroNotaServiceImpl implements NumeroNotaService, Serializable {

	private static final long serialVersionUID = 3860091724525610338L;

	private final Map<String, TreeSet<Long>> reservados = new HashMap<String, TreeSet<Long>>();

	private transient DocumentoFiscalDAO<DocumentoFiscal> documentoFiscalDAO;

	@Override
	public synchronized String geraNumero(Filial filial, String serie) {
		new ValidationDSL().naoNulo("Filial", filial).naoVazio("Série", serie).valida();
		long proximo = NullUtil.longNotNull(getDocumentoFiscalDAO().maiorNumeroProprio(filial, serie)) + 1;
		TreeSet<Long> reservadosSerie = reservados(filial, serie);
		if (!reservadosSerie.isEmpty()) {
			proximo = Math.max(proximo, reservadosSerie.last() + 1);
		}
		reservadosSerie.add(proximo);
		return NumberUtil.strZero(proximo, 9);
	}

	/**
	 * Frees the reservation of the number, which is now saved with the note.
	 */
	@Override
	public synchronized void confirmaGravacao(Filial filial, String serie, String numero) {
		if (filial == null || NullUtil.isEmpty(serie) || NullUtil.isEmpty(numero) || !numero.matches("\\d+")) {
			return;
		}
		reservados(filial, serie).remove(Long.valueOf(numero));
	}

	private TreeSet<Long> reservados(Filial filial, String serie) {
		String chave = filial.getId() + "/" + serie;
		TreeSet<Long> reservadosSerie = reservados.get(chave);
		if (reservadosSerie == null) {
			reservadosSerie = new TreeSet<Long>();
			reservados.put(chave, reservadosSerie);
		}
		return reservadosSerie;
	}

	public DocumentoFiscalDAO<DocumentoFiscal> getDocumentoFiscalDAO() {
		if (documentoFiscalDAO == null) {
			throw new ConfigurationException("DAO de documento fiscal não informado.");
		}
		return documentoFiscalDAO;
	}

	public void setDocumentoFiscalDAO(DocumentoFiscalDAO<DocumentoFiscal> documentoFiscalDAO) {
		this.documentoFiscalDAO = documentoFiscalDAO;
	}
}
