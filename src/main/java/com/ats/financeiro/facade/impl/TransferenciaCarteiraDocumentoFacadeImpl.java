/*
 * Transfer of an open document to another bank and collection portfolio; the bank number of the
 * bill (nosso número), which belonged to the old portfolio, is dropped.
 */
package com.ats.financeiro.facade.impl;

import com.ats.basico.model.pojo.Banco;
import com.ats.financeiro.facade.TransferenciaCarteiraDocumentoFacade;
import com.ats.financeiro.model.pojo.Carteira;
import com.ats.financeiro.model.pojo.Documento;
import com.ats.financeiro.model.pojo.enumeration.TipoMovimento;
import com.ats.financeiro.model.util.DocumentoUtil;
import com.ats.framework.exception.ValidationException;

public class TransferenciaCarteiraDocumentoFacadeImpl<Pojo extends Documento> extends AbstractMovimentacaoDocumentoFacade<Pojo>
		implements TransferenciaCarteiraDocumentoFacade<Pojo> {

	private static final long serialVersionUID = -1617315306339606575L;

	@Override
	public void transfere(Pojo documento, Banco banco, Carteira carteira) {
		if (banco == null || carteira == null) {
			throw new ValidationException("Informe o banco e a carteira de destino.");
		}
		Pojo atual = documentoAberto(documento, true);
		atual.setBanco(banco);
		atual.setCarteira(carteira);
		atual.setNossoNumero(null);
		gravaComMovimento(atual, TipoMovimento.TRANSFERENCIA, DocumentoUtil.valorEmAberto(atual));
	}
}
