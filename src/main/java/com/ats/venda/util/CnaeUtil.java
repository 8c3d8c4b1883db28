/*
 * Describes the service classification of a service item for the invoice screens: the item of the
 * federal list of services (code and description) and the CNAE that the service has in the city of
 * the issuing branch (each service keeps one tax record per city).
 */
package com.ats.venda.util;

import com.ats.basico.model.pojo.Cidade;
import com.ats.basico.model.pojo.ListaServico;
import com.ats.basico.model.pojo.itemestoque.ImpostoServicoLocal;
import com.ats.basico.model.pojo.itemestoque.Servico;
import com.ats.framework.util.NullUtil;

public final class CnaeUtil {

	private CnaeUtil() {
	}

	/**
	 * @return o item da lista de serviços do serviço, como "01.07 - Suporte técnico", ou vazio
	 */
	public static String buscaDescCodListaServico(Cidade cidade, Servico servico) {
		if (servico == null || servico.getImposto() == null || servico.getImposto().getListaServico() == null) {
			return "";
		}
		ListaServico lista = servico.getImposto().getListaServico();
		return descreve(lista.getItemListaServico(), lista.getDescricao());
	}

	/**
	 * @return o CNAE do serviço na cidade informada, ou vazio quando o serviço não tem imposto
	 *         nessa cidade
	 */
	public static String buscaDescCodCnae(Cidade cidade, Servico servico) {
		ImpostoServicoLocal imposto = impostoLocal(cidade, servico);
		return imposto == null ? "" : NullUtil.stringNotNull(imposto.getCnaeLocal());
	}

	private static ImpostoServicoLocal impostoLocal(Cidade cidade, Servico servico) {
		if (servico == null || cidade == null) {
			return null;
		}
		for (ImpostoServicoLocal imposto : NullUtil.collectionNotNull(servico.getImpostoServicoLocal())) {
			if (imposto.getCidade() != null && imposto.getCidade().equals(cidade)) {
				return imposto;
			}
		}
		return null;
	}

	private static String descreve(String codigo, String descricao) {
		if (NullUtil.isEmpty(codigo)) {
			return NullUtil.stringNotNull(descricao);
		}
		if (NullUtil.isEmpty(descricao)) {
			return codigo;
		}
		return codigo + " - " + descricao;
	}

}
