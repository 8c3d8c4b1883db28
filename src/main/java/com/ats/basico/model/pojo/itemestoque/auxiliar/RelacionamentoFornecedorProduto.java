/*
 * Supplier code of a product, a row of the suppliers table of the product form.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

public class RelacionamentoFornecedorProduto extends PersistentImpl {

	private static final long serialVersionUID = 4345095310398556807L;
}
