/*
 * Rules of the inventory count reasons.
 */
package com.ats.estoque.model.bo;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.model.bo.BO;

public interface CausaInventarioBO<Pojo extends CausaInventario> extends BO<Pojo> {


}
