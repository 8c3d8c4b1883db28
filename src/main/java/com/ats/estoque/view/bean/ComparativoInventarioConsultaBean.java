/*
 * Marker interface, with no methods, binding a query bean's pojo to ComparativoInventario and its
 * filter to ComparativoInventarioFilter.
 */
package com.ats.estoque.view.bean;

import com.ats.estoque.model.pojo.auxiliar.ComparativoInventario;
import com.ats.estoque.model.pojo.filtro.ComparativoInventarioFilter;

public interface ComparativoInventarioConsultaBean<Pojo extends ComparativoInventario, Filtro extends ComparativoInventarioFilter> {

}
