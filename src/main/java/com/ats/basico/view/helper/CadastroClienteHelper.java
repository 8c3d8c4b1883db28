/*
 * Form helper of the customer registration: billing and delivery addresses, classification and
 * the credit bureau tab.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Cliente;
import com.ats.basico.model.pojo.Endereco;
import com.ats.basico.view.bean.FiltragemCidadeBean;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

import javax.faces.model.SelectItem;

/**
 * Extends the person helper, so the person type and contact lists come with it; billing and
 * delivery addresses each get their own city filter and address selection helper.
 */
public interface CadastroClienteHelper<Bean extends DialogoManutencaoBean, Pojo extends Cliente> extends CadastroPessoaHelper<Bean, Pojo> {

	Endereco getAtributoEnderecoCobranca();

	Endereco getAtributoEnderecoEntrega();

	Collection<SelectItem> getListaClassificacaoCliente();

	/**
	 * The result is a boxed Boolean, not boolean, so unboxing a null result throws.
	 */
	Boolean exibeAbaSPC();

	FiltragemCidadeBean getFiltragemCidadeCobranca();

	FiltragemCidadeBean getFiltragemCidadeEntrega();

	SelecaoEnderecoHelper getSelecaoEnderecoCobrancaHelper();

	SelecaoEnderecoHelper getSelecaoEnderecoEntregaHelper();

}
