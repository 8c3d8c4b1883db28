/*
 * Business object of the inventory count reasons; the generic rules are enough.
 */
package com.ats.estoque.model.bo.impl;

import com.ats.estoque.model.bo.CausaInventarioBO;
import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.model.bo.impl.GenericBO;

public class CausaInventarioBOImpl<Pojo extends CausaInventario> extends GenericBO<Pojo, Long> implements CausaInventarioBO<Pojo> {

	private static final long serialVersionUID = 965497749939689349L;


}
