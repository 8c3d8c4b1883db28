/*
 * Business rules of the items of fiscal documents: validation of the items and of their IPI data,
 * conversion of IPI situation codes between exit and entry, and comparison of the taxes of a returned
 * item with those of its origin.
 */
package com.ats.documentofiscal.model.bo;

import com.ats.basico.model.pojo.EnquadramentoIPI;
import com.ats.documentofiscal.model.pojo.ImpostoItemNota;
import com.ats.documentofiscal.model.pojo.IpiItem;
import com.ats.documentofiscal.model.pojo.ItemNota;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.ListaMensagens;

import java.util.Collection;

import org.springframework.transaction.annotation.Transactional;

public interface ItemNotaBO<Pojo extends ItemNota> extends BO<Pojo> {

	void validaDadosIPI(IpiItem ipiItem, boolean isNotaSaida, boolean isNotaEntradaMercadoria, ListaMensagens msg);

	boolean validaCstIPIEnquadramento(String cstIPI, EnquadramentoIPI enquadramentoIPI, boolean isNotaSaida);

	void validaItens(Collection<Pojo> itens);

	String descreveItem(Pojo item);

	String transformaCstIpiParaEntrada(String cstIpiSaida);

	String transformaCstIpiParaSaida(String cstIpiEntrada);

	boolean possuiImpostoDiferente(ImpostoItemNota impostoOrigem, ImpostoItemNota impostoDestino);

	@Transactional(readOnly = true)
	boolean alterouImpostoDevolucao(ItemNota itemNota);
}
