/*
 * Application of a product (where it is used), a row of the applications table of the product form.
 */
package com.ats.basico.model.pojo.itemestoque.auxiliar;

import com.ats.framework.model.pojo.impl.PersistentImpl;

public class AplicacaoProduto extends PersistentImpl {

	private static final long serialVersionUID = -2359551863551411589L;
}
