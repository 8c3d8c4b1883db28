/*
 * Form helper of the seller registration: routes and goals of the seller.
 */
package com.ats.basico.view.helper;

import com.ats.basico.model.pojo.Rota;
import com.ats.basico.model.pojo.Vendedor;
import com.ats.framework.view.bean.DialogoManutencaoBean;

import java.util.Collection;

public interface CadastroVendedorHelper<Bean extends DialogoManutencaoBean, Pojo extends Vendedor> extends CadastroPessoaHelper<Bean, Pojo> {

	Collection<Rota> getRotas();

	void setRotas(Collection<Rota> rotas);

}
