/*
 * Marker type, bounded to ContaReceberOperadoraFilter subtypes, that declares no members.
 */
package com.ats.telefoniavisao.view.bean;

import com.ats.telefoniapojo.model.pojo.filter.ContaReceberOperadoraFilter;

public interface ContasAReceberOperadoraDialogoImpressaoBean<Filtro extends ContaReceberOperadoraFilter> {

}
