/*
 * Helper contract for own entry documents that adds four boolean queries for the view:
 * habilitaCondicaoPagamento, habilitaAliquotaBaseIcms, pessoaValida and produtoValido.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.documentofiscal.model.pojo.DocumentoProprioEntrada;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface DocumentoProprioEntradaHelper<Bean extends DialogoManutencaoBean, Pojo extends DocumentoProprioEntrada>
	extends DocumentoEntradaHelper<Bean, Pojo> {

    boolean habilitaCondicaoPagamento();
    
    boolean habilitaAliquotaBaseIcms();
    
    boolean pessoaValida();
    
    boolean produtoValido();

}
