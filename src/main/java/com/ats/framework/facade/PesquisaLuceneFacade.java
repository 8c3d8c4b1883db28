/*
 * Search screens that list rows through the text index, from the text the user typed; the text
 * can be kept per user through the inherited FiltroPreservadoFacade.
 */
package com.ats.framework.facade;

public interface PesquisaLuceneFacade<Pojo, Filtro> extends PesquisaPaginavelFacade<Pojo, Filtro>, FiltroPreservadoFacade {

}
