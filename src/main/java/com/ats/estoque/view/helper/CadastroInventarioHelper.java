/*
 * Marker contract typed by a dialog bean and an inventory type; it declares no methods.
 */
package com.ats.estoque.view.helper;

import com.ats.estoque.model.pojo.Inventario;
import com.ats.framework.view.bean.DialogoBean;

public interface CadastroInventarioHelper<Bean extends DialogoBean, Pojo extends Inventario> {

}
