/*
 * Maintenance of the telephony business rule documents: the generic operations, and the content of a
 * stored document read back from the database for the download.
 */
package com.ats.verba.facade.impl;

import com.ats.framework.facade.impl.GenericCadastroFacade;
import com.ats.verba.facade.DescricaoRegraNegocioTelefoniaCadastroFacade;
import com.ats.verba.model.pojo.DescricaoRegraNegocioTelefoniaCadastravel;

/**
 * Fachada de cadastro das descrições de regras de negócio de telefonia.
 *
 * @param <Pojo> Documento.
 */
public class DescricaoRegraNegocioTelefoniaCadastroFacadeImpl<Pojo extends DescricaoRegraNegocioTelefoniaCadastravel>
		extends GenericCadastroFacade<Pojo> implements DescricaoRegraNegocioTelefoniaCadastroFacade<Pojo> {

	private static final long serialVersionUID = -2948163205813572210L;

	/**
	 * The content is read from the stored document, so a document still being typed (no id)
	 * gives the bytes it holds.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public byte[] getConteudo(DescricaoRegraNegocioTelefoniaCadastravel documento) {
		if (documento == null) {
			return null;
		}
		if (documento.getId() == null) {
			return documento.getDados();
		}
		Pojo gravado = getBo().busca((Pojo) documento);
		return gravado != null ? gravado.getDados() : null;
	}

}
