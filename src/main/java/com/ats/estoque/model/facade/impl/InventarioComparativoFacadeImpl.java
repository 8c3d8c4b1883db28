/*
 * Search of the inventory comparison: the quantities counted of each item and grade of the
 * branch's inventories of the date (InventarioBO.buscaDadosComparativoInventario), all rows read
 * at once; the screen adds the stock and the differences.
 */
package com.ats.estoque.model.facade.impl;

import com.ats.estoque.model.bo.InventarioBO;
import com.ats.estoque.model.pojo.Inventario;
import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;
import com.ats.framework.facade.impl.PesquisaSemLuceneFacadeImpl;
import com.ats.framework.model.bo.BO;
import com.ats.framework.util.collection.Paginator;
import com.ats.framework.util.collection.PaginatorUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class InventarioComparativoFacadeImpl<Pojo extends ComparativoInventario, Filtro extends ComparativoInventarioFilter> extends PesquisaSemLuceneFacadeImpl<Pojo, Filtro> {

	private static final long serialVersionUID = 5290373720585521845L;

	@Override
	@SuppressWarnings("unchecked")
	public Paginator<Pojo> listaDados(Filtro filtro) {
		List<ComparativoInventario> dados = new ArrayList<ComparativoInventario>();
		Iterator<ComparativoInventario> linhas = ((InventarioBO<Inventario>) (BO<?>) getBo()).buscaDadosComparativoInventario(filtro, 0, -1).page(0, -1);
		while (linhas.hasNext()) {
			dados.add(linhas.next());
		}
		return PaginatorUtil.paginate(dados);
	}

}
