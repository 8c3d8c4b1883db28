/*
 * Search screens that list rows through an ordered database query built from the filter (without
 * the text index).
 */
package com.ats.framework.facade;

public interface PesquisaSemLuceneFacade<Pojo, Filtro> extends PesquisaPaginavelFacade<Pojo, Filtro> {

}
