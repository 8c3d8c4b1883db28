/*
 * Form helper contract for maintaining the use of inventory causes. It adds nothing to FormHelper
 * beyond fixing its type parameters.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.view.bean.DialogoManutencaoBean;
import com.ats.framework.view.helper.FormHelper;

public interface CadastroUsoCausaInventarioHelper<Bean extends DialogoManutencaoBean, Pojo extends CausaInventario> extends FormHelper<Bean, Pojo> {

}
