/*
 * Builds JSF SelectItem lists of document types fetched from TipoDocumentoFacade.buscaTodos, using
 * the description as label and description and getTipoDocto() as value. getItens lists every type,
 * while getItensReceber and getItensPagar keep only types marked RECEBER or PAGAR, plus those
 * marked AMBOS. Each list may get a blank item depending on incluiVazio and is returned sorted
 * alphabetically by SelectItemUtil. The facade must be injected first; every call fetches the
 * types again, nothing is cached.
 */
package com.ats.financeiro.view.helper.impl;

import com.ats.financeiro.facade.TipoDocumentoFacade;
import com.ats.financeiro.model.pojo.TipoDocumento;
import com.ats.financeiro.model.pojo.enumeration.AmbasReceberPagar;
import com.ats.financeiro.view.helper.TipoDocumentoSelectItemHelper;
import com.ats.framework.exception.ConfigurationException;
import com.ats.framework.util.NullUtil;
import com.ats.framework.util.SelectItemUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.faces.model.SelectItem;

import org.apache.log4j.Logger;

public class TipoDocumentoSelectItemHelperImpl implements TipoDocumentoSelectItemHelper {

	/** The Constant logger. */
	private static final Logger logger = Logger.getLogger(TipoDocumentoSelectItemHelperImpl.class);

	/** The facade. */
	private TipoDocumentoFacade<TipoDocumento> facade;

	/** The inclui vazio. */
	private Boolean incluiVazio;

	/**
	 * Gets the facade.
	 *
	 * @return the facade
	 */
	public TipoDocumentoFacade<TipoDocumento> getFacade() {
		if (this.facade == null) {
			throw new ConfigurationException("A fachada de tipos de documento não foi setada corretamente");
		}
		return this.facade;
	}

	/**
	 * Sets the facade.
	 *
	 * @param facade
	 *            the new facade
	 */
	public void setFacade(final TipoDocumentoFacade<TipoDocumento> facade) {
		this.facade = facade;
	}

	public Boolean getIncluiVazio() {
		return NullUtil.booleanNotNull(this.incluiVazio);
	}

	public void setIncluiVazio(final Boolean incluiVazio) {
		this.incluiVazio = incluiVazio;
	}

	@Override
	public Collection<SelectItem> getItens() {
		final Collection<SelectItem> retorno = new ArrayList<>();
		final Collection<TipoDocumento> colecao = this.getFacade().buscaTodos();
		logger.debug("o tamanho da colecao recuperada e : " + ((colecao != null) ? colecao.size() : 0));

		// In getItens the blank item goes in before the types and regardless of how many were
		// found.
		if (this.getIncluiVazio()) {
			retorno.add(new SelectItem("", ""));
		}

		// A null or empty result from the facade leaves only the optional blank item.
		if ((colecao != null) && (colecao.size() > 0)) {
			for (final TipoDocumento tipoDoc : colecao) {
				final SelectItem item = new SelectItem();
				item.setDescription(tipoDoc.getDescricao().toString());
				item.setLabel(tipoDoc.getDescricao().toString());
				item.setValue(tipoDoc.getTipoDocto());

				retorno.add(item);
			}
		}

		logger.debug("saiu de getitens com o seguinte numero de resultados : " + retorno.size());

		// The cast relies on retorno being the ArrayList created above.
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	public Collection<SelectItem> getItensReceber() {
		final Collection<SelectItem> retorno = new ArrayList<>();
		final Collection<TipoDocumento> colecao = this.getFacade().buscaTodos();
		logger.debug("o tamanho da colecao recuperada e : " + ((colecao != null) ? colecao.size() : 0));
		if ((colecao != null) && (colecao.size() > 0)) {
			for (final TipoDocumento tipoDoc : colecao) {
				// A type is kept here when marked RECEBER or AMBOS; e.g. types A:RECEBER, B:PAGAR,
				// C:AMBOS yield A and C here and B and C in getItensPagar.
				if (tipoDoc.getTipo().equals(AmbasReceberPagar.RECEBER) || tipoDoc.getTipo().equals(AmbasReceberPagar.AMBOS)) {
					final SelectItem item = new SelectItem();
					item.setDescription(tipoDoc.getDescricao().toString());
					item.setLabel(tipoDoc.getDescricao().toString());
					item.setValue(tipoDoc.getTipoDocto());
					retorno.add(item);
				}
			}
		}
		// Here the blank item is added after filtering, and only when more than one type matched.
		if (this.getIncluiVazio() && (retorno.size() > 1)) {
			retorno.add(new SelectItem("", ""));
		}
		logger.debug("saiu de getItensReceber com o seguinte numero de resultados : " + retorno.size());
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}

	public Collection<SelectItem> getItensPagar() {
		final Collection<SelectItem> retorno = new ArrayList<>();
		final Collection<TipoDocumento> colecao = this.getFacade().buscaTodos();
		logger.debug("o tamanho da colecao recuperada e : " + ((colecao != null) ? colecao.size() : 0));
		if ((colecao != null) && (colecao.size() > 0)) {
			for (final TipoDocumento tipoDoc : colecao) {
				// Same filter as getItensReceber, with PAGAR in place of RECEBER.
				if (tipoDoc.getTipo().equals(AmbasReceberPagar.PAGAR) || tipoDoc.getTipo().equals(AmbasReceberPagar.AMBOS)) {
					final SelectItem item = new SelectItem();
					item.setDescription(tipoDoc.getDescricao().toString());
					item.setLabel(tipoDoc.getDescricao().toString());
					item.setValue(tipoDoc.getTipoDocto());
					retorno.add(item);
				}
			}
		}
		if (this.getIncluiVazio() && (retorno.size() > 1)) {
			retorno.add(new SelectItem("", ""));
		}
		logger.debug("saiu de getItensPagar com o seguinte numero de resultados : " + retorno.size());
		return SelectItemUtil.ordenaOrdemAlfabeticaDescricao((List<SelectItem>) retorno);
	}
}
