/*
 * Declares the rules of the requests of goods that the facades call besides the generic ones:
 * whether a request may still be altered or deleted.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.SolicitacaoRemessa;
import com.ats.framework.model.bo.BO;

public interface SolicitacaoRemessaBO<Pojo extends SolicitacaoRemessa> extends BO<Pojo> {

	void validaSolicitacaoVinculadaAPedido(Pojo pojo);

	void validaSolicitacaoItensAprovados(Pojo pojo);

}
