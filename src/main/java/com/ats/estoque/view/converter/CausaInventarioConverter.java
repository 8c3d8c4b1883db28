/*
 * A converter for CausaInventario that passes the name causaInventarioBO and the property id to
 * PersistentConverter.
 */
package com.ats.estoque.view.converter;

import com.ats.estoque.model.pojo.CausaInventario;
import com.ats.framework.view.converter.PersistentConverter;

public class CausaInventarioConverter<Pojo extends CausaInventario> extends PersistentConverter<Pojo> {

	public CausaInventarioConverter() {
		super("causaInventarioBO", "id");
	}
}
