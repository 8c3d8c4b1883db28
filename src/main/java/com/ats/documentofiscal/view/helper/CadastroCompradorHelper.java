/*
 * Marker interface that narrows the person-registration helper contract to Comprador pojos and
 * adds no members.
 */
package com.ats.documentofiscal.view.helper;

import com.ats.basico.view.helper.CadastroPessoaHelper;
import com.ats.documentofiscal.model.pojo.Comprador;
import com.ats.framework.view.bean.DialogoManutencaoBean;

public interface CadastroCompradorHelper<Bean extends DialogoManutencaoBean, Pojo extends Comprador>
	extends CadastroPessoaHelper<Bean,Pojo> {

}
